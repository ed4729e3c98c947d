/*
 * Parses a device-code JSON response and converts it to a DeviceCode with millisecond timings.
 * fromJson returns null when device_code, user_code, verification_uri or a whole-number expires_in
 * is missing. verification_uri_complete and interval are optional, and a non-numeric interval
 * becomes null.
 */
package com.cyvelin.auth.network.data

import com.cyvelin.auth.data.DeviceCode
import java.util.concurrent.TimeUnit
import org.json.JSONObject

data class DeviceCodeResponse(
    val deviceCode: String,
    val userCode: String,
    val verificationUri: String,
    val verificationUriComplete: String?,
    val expiresIn: Long,
    val interval: Long?
) {
    /**
     * expires_in is in seconds and is added to timeStampNow as milliseconds: expiresIn 600 with
     * timeStampNow 1000 gives expiresInMillis 600000 and expiryDateUnixMillis 601000. deviceCode
     * and interval are not carried over.
     */
    fun toDeviceCode(timeStampNow: Long): DeviceCode = DeviceCode(
        userCode = userCode,
        verificationUri = verificationUri,
        verificationUriComplete = verificationUriComplete,
        expiresInMillis = TimeUnit.SECONDS.toMillis(expiresIn),
        expiryDateUnixMillis = timeStampNow + TimeUnit.SECONDS.toMillis(expiresIn)
    )

    companion object {
        fun fromJson(json: JSONObject): DeviceCodeResponse? {
            val deviceCode = json.opt("device_code")?.toString() ?: return null
            val userCode = json.opt("user_code")?.toString() ?: return null
            val verificationUri = json.opt("verification_uri")?.toString() ?: return null
            // A fractional value such as 600.5 fails toLongOrNull, so the whole parse returns
            // null.
            val expiresIn = json.opt("expires_in")?.toString()?.toLongOrNull() ?: return null
            val verificationUriComplete = json.opt("verification_uri_complete")?.toString()
            val interval = json.opt("interval")?.toString()?.toLongOrNull()

            return DeviceCodeResponse(
                deviceCode = deviceCode,
                userCode = userCode,
                verificationUri = verificationUri,
                verificationUriComplete = verificationUriComplete,
                expiresIn = expiresIn,
                interval = interval
            )
        }
    }
}
