/*
 * Holds one video tracking event as request parameters whose JSON keys are the short names given
 * in @SerializedName. Callers use build, which turns the advertising-id flag into a string and
 * attaches a token so the caller never supplies one.
 */
package com.lorvera.sdk.network.request.datacollection

import com.google.gson.annotations.SerializedName
import com.lorvera.sdk.network.request.RequestParams
import com.lorvera.sdk.utils.TokenGenerator

data class VideoTrackingRequestParams(
    @SerializedName("s") val advertisingId: String,
    @SerializedName("oo") val advertisingIdStatus: String,
    @SerializedName("t") val eventType: String,
    @SerializedName("e") val eventAction: String,
    @SerializedName("k") val adCode: String,
    @SerializedName("id") val creativeId: String,
    @SerializedName("token") val uniqueToken: String
): RequestParams() {

    /**
     * Prints the Kotlin property names rather than the short serialized keys, so log output reads
     * without the key mapping.
     */
    override fun toString(): String {
        return "VideoTrackingRequestParams(" +
                "advertisingId=$advertisingId, " +
                "advertisingIdStatus=$advertisingIdStatus, " +
                "eventType=$eventType, " +
                "eventAction=$eventAction, " +
                "adCode=$adCode, " +
                "creativeId=$creativeId, " +
                "uniqueToken=$uniqueToken" +
                ")"
    }

    companion object {
        fun build(
            adCode: String,
            eventType: String,
            eventAction: String,
            advertisingId: String,
            advertisingIdStatus: Boolean,
            creativeId: String
        ): VideoTrackingRequestParams {
            // advertisingIdStatus true becomes "1" and false becomes "0"; uniqueToken is taken
            // from TokenGenerator on each call to build.
            return VideoTrackingRequestParams(
                advertisingId = advertisingId,
                advertisingIdStatus = if (advertisingIdStatus) "1" else "0",
                eventType = eventType,
                eventAction = eventAction,
                adCode = adCode,
                creativeId = creativeId,
                uniqueToken = TokenGenerator.generateUniqueToken()
            )
        }
    }
}
