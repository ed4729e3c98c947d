/*
 * Holds the query values for a settings request under Gson SerializedName keys. build fills these
 * values from the advertising ID, its status flag and the device info.
 */
package com.lorvera.sdk.network.request.settings

import com.google.gson.annotations.SerializedName
import com.lorvera.sdk.model.DeviceInfo
import com.lorvera.sdk.network.request.RequestParams

data class SettingsRequestParams(
        @SerializedName("s")            val advertisingId: String,
        @SerializedName("oo")           val advertisingIdStatus: String,
        @SerializedName("app_id")       val appIdentifier: String,
        @SerializedName("ostype")       val osType: String,
        @SerializedName("sdk")          val sdkType: String,
        @SerializedName("ver")          val sdkVersion: String,
        @SerializedName("_")            val timeStamp: String
): RequestParams() {
    companion object {
        /**
         * The Boolean status becomes "1" or "0", and the timestamp is in Unix seconds, so
         * 1700000123456 ms gives "1700000123".
         */
        fun build(advertisingId: String, advertisingIdStatus: Boolean, deviceInfo: DeviceInfo): SettingsRequestParams {
            return SettingsRequestParams(
                    advertisingId,
                    (if (advertisingIdStatus) "1" else "0"),
                    deviceInfo.appIdentifier,
                    "2",
                    "2",
                    deviceInfo.sdkVersion,
                    (System.currentTimeMillis() / 1000).toString()
            )
        }
    }
}
