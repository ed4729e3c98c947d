package com.zenlaren.data

import org.json.JSONObject

/**
 * A UID2 identity as the token service returns it: the advertising token with the refresh token,
 * and three epoch times in milliseconds - when the identity expires, from when it should be
 * refreshed, and when the refresh token expires.
 */
data class UID2Identity(
    val advertisingToken: String,
    val refreshToken: String,
    val identityExpires: Long,
    val refreshFrom: Long,
    val refreshExpires: Long,
    val refreshResponseKey: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put(PARAM_ADVERTISING_TOKEN, advertisingToken)
        put(PARAM_REFRESH_TOKEN, refreshToken)
        put(PARAM_IDENTITY_EXPIRES, identityExpires)
        put(PARAM_REFRESH_FROM, refreshFrom)
        put(PARAM_REFRESH_EXPIRES, refreshExpires)
        put(PARAM_REFRESH_RESPONSE_KEY, refreshResponseKey)
    }

    companion object {
        private const val PARAM_ADVERTISING_TOKEN = "advertising_token"
        private const val PARAM_REFRESH_TOKEN = "refresh_token"
        private const val PARAM_IDENTITY_EXPIRES = "identity_expires"
        private const val PARAM_REFRESH_FROM = "refresh_from"
        private const val PARAM_REFRESH_EXPIRES = "refresh_expires"
        private const val PARAM_REFRESH_RESPONSE_KEY = "refresh_response_key"

        /**
         * Builds an identity from its JSON form; null when the JSON is missing any field.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): UID2Identity? {
            return try {
                UID2Identity(
                    json.getString(PARAM_ADVERTISING_TOKEN),
                    json.getString(PARAM_REFRESH_TOKEN),
                    json.getLong(PARAM_IDENTITY_EXPIRES),
                    json.getLong(PARAM_REFRESH_FROM),
                    json.getLong(PARAM_REFRESH_EXPIRES),
                    json.getString(PARAM_REFRESH_RESPONSE_KEY)
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
