/*
 * A Gson model of settings in which the debug and location flags arrive as integers and are
 * exposed only through Boolean getters.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraSettings(
    @SerializedName("DebugMode")
    private val debugMode: Int,
    @SerializedName("EnableLocation")
    private val enableLocation: Int,
    @SerializedName("geoTimeout")
    val geoTimeout: Int,
    @SerializedName("InterPageFrequency")
    val interPageFrequency: Int
) : Serializable {
    /**
     * Only the exact value 1 counts as true, so 0, 2 or any other code gives false.
     */
    val remoteDebug: Boolean
        get() = debugMode == 1

    val locationTrackingEnabled: Boolean
        get() = enableLocation == 1
}
