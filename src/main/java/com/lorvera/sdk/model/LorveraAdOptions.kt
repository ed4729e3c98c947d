/*
 * Holds ad display options that Gson reads from the annotated JSON keys. The autoplay, landing
 * button and mute button settings arrive as integer codes. The getters turn each code into an enum
 * constant by its ordinal.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraAdOptions(
    @SerializedName("clicktoaction")
    val landingButtonText: String,
    @SerializedName("clicktoaction2")
    val centerLandingButtonText: String,
    @SerializedName("promotiontext")
    val promotionText: String,
    @SerializedName("instantplay")
    private val instantPlay: Int,
    @SerializedName("clicktoactiondisplay")
    private val landingButtonDisplay: Int,
    @SerializedName("mutebuttondisplay")
    private val muteButtonDisplay: Int
) : Serializable {
    /**
     * Maps the code by ordinal, so 1 gives WIFI_ONLY. An out-of-range code such as 3 or -1 falls
     * back to DISABLED instead of throwing.
     */
    val autoPlayMode: AutoPlayMode get() = try {
        AutoPlayMode.values()[instantPlay]
    } catch (exception: IndexOutOfBoundsException) {
        AutoPlayMode.DISABLED
    }

    val landingButtonDisplayMode: ButtonDisplayMode get() = try {
        ButtonDisplayMode.values()[landingButtonDisplay]
    } catch (exception: IndexOutOfBoundsException) {
        ButtonDisplayMode.HIDE
    }

    val audioButtonDisplayMode: ButtonDisplayMode get() = try {
        ButtonDisplayMode.values()[muteButtonDisplay]
    } catch (exception: IndexOutOfBoundsException) {
        ButtonDisplayMode.HIDE
    }

    /**
     * The constant order is the wire contract, so reordering these changes what each received code
     * means.
     */
    enum class AutoPlayMode {
        DISABLED,
        WIFI_ONLY,
        ENABLED
    }

    /**
     * The ordinals match incoming codes (0 SHOW, 2 HIDE), so the order must stay fixed.
     */
    enum class ButtonDisplayMode {
        SHOW,
        SHOW_WITH_OVERLAY,
        HIDE
    }
}
