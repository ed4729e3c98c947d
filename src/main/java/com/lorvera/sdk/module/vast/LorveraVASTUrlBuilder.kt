/*
 * Builds a VAST playlist request URL asynchronously. build asks GoogleAdvertisingId.get for two
 * values and passes them to buildRequestUrl for the fixed query part. It then appends the optional
 * profile, duration and custom parameters and hands the finished string to the callback. The
 * mutable properties are read only when that inner callback runs, not when build is called.
 */
package com.lorvera.sdk.module.vast

import android.content.Context
import com.google.gson.Gson
import com.lorvera.sdk.LorveraSDKApplication
import com.lorvera.sdk.google.GoogleAdvertisingId
import com.lorvera.sdk.module.location.LocationManager
import com.lorvera.sdk.utils.TokenGenerator
import java.net.URLEncoder

class LorveraVASTUrlBuilder(
    private val context: Context,
    var adProfile: String = "",
    var contentDuration: Int = 0,
    var customParams: Map<String, Any> = LinkedHashMap()
) {
    private val baseUrl: String = "https://ads.vendor.example/vast/v1/playlist"

    /**
     * The query holds s and oo, a token, the current Unix time in whole seconds as "_" (12345678
     * ms gives "_=12345") and the current coordinates; device fields follow only when deviceInfo
     * is present.
     */
    private fun buildRequestUrl(s: String, oo: Boolean): StringBuilder {
        val t = (System.currentTimeMillis() / 1000).toString()
        val currentLocation = LocationManager.instance.getCurrentLocation()
        val lat = currentLocation.latitude
        val lon = currentLocation.longitude

        val baseUrl = baseUrl.plus("?s=").plus(s).plus("&oo=").plus(oo).plus("&token=").plus(TokenGenerator.generateUniqueToken())
            .plus("&_=").plus(t).plus("&lat=").plus(lat).plus("&lon=").plus(lon)
            .let { StringBuilder(it) }

        val deviceInfo = LorveraSDKApplication.deviceInfo
        // When deviceInfo is null, the URL carries no app, device or SDK fields but is still
        // returned and used.
        if (deviceInfo != null) {
            baseUrl.append("&app_ver=${deviceInfo.appVersion}")
                   .append("&app_id=${deviceInfo.appIdentifier}")
                   .append("&make=${deviceInfo.deviceManufacturer}")
                   .append("&model=${deviceInfo.deviceModel}")
                   .append("&os=Android")
                   .append("&osv=${deviceInfo.osVersion}")
                   .append("&sdk=2")
                   .append("&ver=${deviceInfo.sdkVersion}")
                   .append("&ss=${deviceInfo.sdkBuildVersion}")
        }

        return baseUrl
    }

    fun build(callback: (String) -> Unit) {
        GoogleAdvertisingId.get(context) { s, oo ->
            val url = buildRequestUrl(s, oo)

            // A blank profile, a duration of zero or less and an empty map are each left out of
            // the URL.
            if (adProfile.isNotBlank()) {
                url.append("&ap=$adProfile")
            }
            if (contentDuration > 0) {
                url.append("&duration=$contentDuration")
            }
            if (customParams.isNotEmpty()) {
                // The whole map becomes a single kv value, first serialized to JSON and then
                // URL-encoded; for example, {"a":1} becomes %7B%22a%22%3A1%7D.
                val kv = URLEncoder.encode(Gson().toJson(customParams), "UTF-8")
                url.append("&kv=$kv")
            }

            callback.invoke(url.toString())
        }
    }
}
