/*
 * Carries the query values for the served request as strings, each tagged with a short serialized
 * name. build turns typed inputs into those strings and adds a freshly requested token and the
 * current time on each call.
 */
package com.lorvera.sdk.network.request.impression

import com.google.gson.annotations.SerializedName
import com.lorvera.sdk.network.request.RequestParams
import com.lorvera.sdk.utils.TokenGenerator

data class ServeRequestParams(
    @SerializedName("c") val creativeId: String,
    @SerializedName("crs") val creativeStandardId: String,
    @SerializedName("t") val isTargeted: String,
    @SerializedName("internal") val isInternal: String,
    @SerializedName("serving_extra") val servingExtra: String,
    @SerializedName("k") val adCode: String,
    @SerializedName("s") val advertisingId: String,
    @SerializedName("oo") val advertisingIdStatus: String,
    @SerializedName("token") val uniqueToken: String,
    @SerializedName("_") val timeStamp: String
) : RequestParams() {

    companion object {
        fun build(adCode: String, advertisingId: String, advertisingIdStatus: Boolean, creativeId: String, creativeStandardId: Int, isTargeted: String, isInternal: String, servingExtra: String): ServeRequestParams {
            // Whole seconds since the epoch, truncated by integer division: 1700000000999 ms
            // becomes 1700000000.
            val timeStamp = System.currentTimeMillis() / 1000
            return ServeRequestParams(
                creativeId,
                creativeStandardId.toString(),
                isTargeted,
                isInternal,
                servingExtra,
                adCode,
                advertisingId,
                if (advertisingIdStatus) "1" else "0",
                TokenGenerator.generateUniqueToken(),
                timeStamp.toString()
            )
        }
    }
}
