/*
 * Turns a token endpoint's JSON reply into parsed tokens plus OAuth-style error fields, then lets
 * the caller convert any error code into an exception. fromJson reads the three error keys itself
 * and hands the whole object, with currentTimeSeconds, to OpenPassTokens.fromJson; toException
 * works only from the stored error fields.
 */
package com.cyvelin.auth.network.data

import com.cyvelin.auth.AuthorizationPendingException
import com.cyvelin.auth.ExpiredTokenException
import com.cyvelin.auth.ResponseErrorException
import com.cyvelin.auth.SlowDownException
import com.cyvelin.auth.data.OpenPassTokens
import org.json.JSONObject

data class OpenPassTokensResponse(
    val tokens: OpenPassTokens?,
    val error: String?,
    val errorDescription: String?,
    val errorUri: String?,
) {
    companion object {
        /**
         * currentTimeSeconds is only passed on to OpenPassTokens.fromJson, with 0 when the caller
         * gives none.
         */
        fun fromJson(json: JSONObject, currentTimeSeconds: Long = 0): OpenPassTokensResponse {
            // A missing key gives null; any present value, even a non-string one, is kept as its
            // text.
            val error = json.opt("error")?.toString()
            val errorDescription = json.opt("error_description")?.toString()
            val errorUri = json.opt("error_uri")?.toString()

            return OpenPassTokensResponse(
                tokens = OpenPassTokens.fromJson(json, currentTimeSeconds),
                error,
                errorDescription = errorDescription,
                errorUri = errorUri
            )
        }
    }

    fun toException(): ResponseErrorException? {
        // A null error yields null, meaning no exception. Each of the three known codes gets its
        // own subclass without errorUri; any other code, e.g. "invalid_grant", falls back to the
        // base type, which keeps the URI.
        return this.error?.let { error ->
                when (error) {
                    "authorization_pending" -> AuthorizationPendingException(error, errorDescription)
                    "expired_token" -> ExpiredTokenException(error, errorDescription)
                    "slow_down" -> SlowDownException(error, errorDescription)
                    else -> ResponseErrorException(error, errorDescription, errorUri)
                }
            }
    }
}
