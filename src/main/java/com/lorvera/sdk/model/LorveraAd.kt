/*
 * Holds one ad as Gson reads it from short JSON keys, and derives typed views from its raw codes:
 * adType from type, behaveAs and isScroller from behaviour, and sc from the smartCreative string.
 * These getters recompute on each read and keep no state of their own.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraAd(
    @SerializedName("id")
    val id: String,
    @SerializedName("t")
    val token: String,
    @SerializedName("cid")
    val creativeId: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("w")
    val width: Int,
    @SerializedName("h")
    val height: Int,
    @SerializedName("html")
    val html: String,
    @SerializedName("video")
    val videoUrl: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("sc")
    val smartCreative: String,
    @SerializedName("isMRAIDSupport")
    val isMRAIDSupport: Boolean,
    @SerializedName("behaviour")
    val behaviour: Int,
    @SerializedName("creativeUnit")
    val adUnit: String,
    @SerializedName("isInternal")
    val isInternal: Boolean,
    @SerializedName("isServingExtra")
    val isServingExtra: Boolean,
    @SerializedName("isTargeted")
    val isTargeted: Boolean,
    @SerializedName("creativeStandardId")
    val creativeStandardId: Int,
    @SerializedName("config")
    val config: LorveraAdConfig,
    @SerializedName("message")
    val message: LorveraAdMessage,
    @SerializedName("option")
    val options: LorveraAdOptions
) : Serializable {

    enum class Type {
        HTML,
        VIDEO,
        GOOGLE_AD,
        UNKNOWN
    }

    val adType: Type
        get() = when (type) {
            // Codes 2 and 4 both map to HTML, while 0, 1 and any other unlisted code fall through
            // to UNKNOWN.
            2,4 -> Type.HTML
            3 -> Type.VIDEO
            5 -> Type.GOOGLE_AD
            else -> Type.UNKNOWN
        }

    enum class Behaviour {
        NORMAL_AD,
        HEADERSCROLLER,
        INTERSCROLLER
    }

    val behaveAs: Behaviour
        get() = when (behaviour) {
            // Any behaviour other than 1 or 2, for example 0 or 3, counts as NORMAL_AD.
            1 -> Behaviour.HEADERSCROLLER
            2 -> Behaviour.INTERSCROLLER
            else -> Behaviour.NORMAL_AD
        }

    /**
     * Matches exactly the two codes that behaveAs maps to HEADERSCROLLER or INTERSCROLLER.
     */
    fun isScroller() = behaviour == 1 || behaviour == 2

    /**
     * Parsed again on every read, so a non-numeric smartCreative such as "abc" throws
     * NumberFormatException here rather than during JSON parsing.
     */
    val sc: Int
        get() = Integer.parseInt(smartCreative)
}
