/*
 * Data holder that Gson maps from JSON keys playerId, createdAt and updatedAt.
 */
package com.soldelia.pns.network.utils

import com.google.gson.annotations.SerializedName

data class APIResPlayerID (
    @SerializedName("playerId")
    val playerId: String,
    @SerializedName("createdAt")
    val createdAt: Int,
    @SerializedName("updatedAt")
    val updatedAt: Int
)
