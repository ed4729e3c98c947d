// Stand-in for the sign-in SDK's manager (com.cyvelin.auth.OpenPassManager), which is not served.
// Nobody is ever signed in: there are no tokens, refreshing fails, and telemetry is not sent.
package com.cyvelin.auth

import com.cyvelin.auth.data.OpenPassTokens
import com.cyvelin.auth.network.data.TelemetryEvent
import com.cyvelin.auth.utils.Logger

class OpenPassManager private constructor() {
    val logger: Logger = Logger()

    val apiClient: ApiClient = ApiClient()

    var currentTokens: OpenPassTokens? = null
        private set

    /** Keeps tokens a flow obtained; no flow obtains any here. */
    fun setTokensFromFlow(tokens: OpenPassTokens, clientId: String, expiresAtLeeway: Long, issuedAtLeeway: Long) {
        currentTokens = tokens
    }

    fun signOut(): Boolean {
        currentTokens = null
        return true
    }

    /** The API client: no server is reached. */
    class ApiClient {
        @Throws(OpenPassException::class)
        fun refreshToken(clientId: String, refreshToken: String): OpenPassTokens {
            throw OpenPassException("sign-in service is not available")
        }

        fun reportEvent(event: TelemetryEvent): Boolean = false
    }

    companion object {
        private val sharedManager by lazy { OpenPassManager() }

        @JvmStatic
        fun getInstance(): OpenPassManager = sharedManager
    }
}
