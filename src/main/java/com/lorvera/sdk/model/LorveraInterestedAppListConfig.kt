/*
 * A Gson model holding a list size, the app_list string and a scan frequency, each read from its
 * annotated JSON key.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraInterestedAppListConfig(
    @SerializedName("app_list_size")
    val appListSize: Int,
    @SerializedName("app_list")
    val apiList: String,
    @SerializedName("scan_frequency")
    val scanFrequency: Int
) : Serializable
