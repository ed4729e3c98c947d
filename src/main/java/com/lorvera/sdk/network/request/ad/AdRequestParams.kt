/*
 * Packs one ad request into a flat set of string fields that Gson writes under short wire keys.
 * The companion builder is the single entry point shown: it merges caller arguments with a
 * DeviceInfo snapshot, the current location from the LocationManager singleton, a fresh
 * TokenGenerator token and the current time. Booleans and numbers are turned into strings before
 * construction, so every field is already in wire form.
 */
package com.lorvera.sdk.network.request.ad

import com.google.gson.annotations.SerializedName
import com.lorvera.sdk.model.DeviceInfo
import com.lorvera.sdk.module.location.LocationManager
import com.lorvera.sdk.network.request.RequestParams
import com.lorvera.sdk.utils.TokenGenerator

/**
 * Every property is a String, so numbers and flags leave as JSON strings; the wire key comes from
 * the SerializedName annotation, so renaming a property keeps the key but editing the annotation
 * changes it.
 */
data class AdRequestParams(
    @SerializedName("k") val adCode: String,
    @SerializedName("i") val adIdentifier: String,
    @SerializedName("s") val advertisingId: String,
    @SerializedName("oo") val advertisingIdStatus: String,
    @SerializedName("w") val width: String,
    @SerializedName("app_ver") val appVersion: String,
    @SerializedName("app_id") val appIdentifier: String,
    @SerializedName("make") val deviceManufacturer: String,
    @SerializedName("model") val deviceModel: String,
    @SerializedName("os") val os: String,
    @SerializedName("osv") val osVersion: String,
    @SerializedName("sdk") val sdkType: String,
    @SerializedName("ver") val sdkVersion: String,
    @SerializedName("ss") val sdkBuildVersion: String,
    @SerializedName("scr_w") val screenWidth: String,
    @SerializedName("scr_h") val screenHeight: String,
    @SerializedName("lat") val latitude: String,
    @SerializedName("lon") val longitude: String,
    @SerializedName("token") val uniqueToken: String,
    @SerializedName("_") val timeStamp: String,
    @SerializedName("ggl_crtv") val googleCreative: String,
    @SerializedName("preload") val preload: String
) : RequestParams() {

    companion object {

        /**
         * Each call stamps a new token and timestamp, so two builds with equal arguments still
         * differ; for example width 320 becomes "320" and preload true becomes "1".
         */
        fun build(
            identifier: String,
            adCode: String,
            width: Int,
            advertisingId: String,
            advertisingIdStatus: Boolean,
            googleCreative: Boolean,
            preload: Boolean,
            deviceInfo: DeviceInfo
        ): AdRequestParams {
            // Unix time in seconds
            val timeStamp = System.currentTimeMillis() / 1000
            // Location is read once per build, so both coordinates come from the same fix.
            val currentLocation = LocationManager.instance.getCurrentLocation()
            // Named arguments make the order here independent of the constructor's; sdkType and os
            // are fixed values.
            return AdRequestParams(
                appVersion = deviceInfo.appVersion,
                appIdentifier = deviceInfo.appIdentifier,
                osVersion = deviceInfo.osVersion,
                deviceManufacturer = deviceInfo.deviceManufacturer,
                deviceModel = deviceInfo.deviceModel,
                advertisingIdStatus = if (advertisingIdStatus) "1" else "0",
                sdkType = "2",
                os = "Android",
                sdkVersion = deviceInfo.sdkVersion,
                sdkBuildVersion = deviceInfo.sdkBuildVersion,
                screenWidth = deviceInfo.screenWidth.toString(),
                screenHeight = deviceInfo.screenHeight.toString(),
                advertisingId = advertisingId,
                adIdentifier = identifier,
                adCode = adCode,
                width = width.toString(),
                timeStamp = timeStamp.toString(),
                uniqueToken = TokenGenerator.generateUniqueToken(),
                latitude = currentLocation.latitude.toString(),
                longitude = currentLocation.longitude.toString(),
                googleCreative = if (googleCreative) "1" else "0",
                preload = if (preload) "1" else "0"
            )
        }

    }
}
