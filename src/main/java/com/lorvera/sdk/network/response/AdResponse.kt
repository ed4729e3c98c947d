/*
 * Gson maps the adv key of an ad reply onto model, leaving it null when the key is absent.
 */
package com.lorvera.sdk.network.response

import com.google.gson.annotations.SerializedName
import com.lorvera.sdk.model.LorveraAd
import java.io.Serializable

internal data class AdResponse(
        @SerializedName("adv") var model: LorveraAd? = null
): Serializable
