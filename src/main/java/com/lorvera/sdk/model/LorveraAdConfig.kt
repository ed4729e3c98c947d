/*
 * Holds an ad's close settings, where only an allowClose of exactly 1 enables closing, so 0 or 2
 * leave it disabled.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraAdConfig(
    @SerializedName("allowclose")
    val allowClose: Int,
    @SerializedName("closetimeout")
    val closeTimeout: Int
) : Serializable {

    val closeEnabled: Boolean
        get() = allowClose == 1
}
