/*
 * Gson maps the setting key onto settings, and SettingsRequest.exec treats a null value as a
 * failure.
 */
package com.lorvera.sdk.network.response

import com.google.gson.annotations.SerializedName
import com.lorvera.sdk.model.LorveraSettings
import java.io.Serializable

internal data class SettingsResponse(
        @SerializedName("setting") var settings: LorveraSettings? = null
): Serializable {
}
