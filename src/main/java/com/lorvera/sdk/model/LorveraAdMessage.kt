/*
 * Holds the three strings of an ad's message, content, cancel and confirm, as Gson reads them.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraAdMessage(
    @SerializedName("content")
    val content: String,
    @SerializedName("cancel")
    val cancel: String,
    @SerializedName("confirm")
    val confirm: String
) : Serializable
