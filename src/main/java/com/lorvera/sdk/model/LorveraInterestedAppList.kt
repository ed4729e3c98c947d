/*
 * A Gson model holding app identifiers read from the app_id_list JSON key.
 */
package com.lorvera.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LorveraInterestedAppList(
    @SerializedName("app_id_list")
    val appIdList: List<String>
) : Serializable
