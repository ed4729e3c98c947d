// Stand-in for the sign-in SDK's data classes (com.cyvelin.auth.data), which are not served: client
// details, logos, device codes, package details and the token set.
package com.cyvelin.auth.data

import org.json.JSONObject

data class ClientDetails(
    val clientId: String,
    val name: String,
    val applicationUri: String?,
    val privacyPolicyUri: String?,
    val androidPackages: List<PackageDetails>,
    val logos: List<ClientLogo>,
)

data class ClientLogo(
    val type: LogoType,
    val url: String,
)

enum class LogoType(val fileType: String) {
    PNG("png"),
    SVG("svg");

    companion object {
        @JvmStatic
        fun forFileType(fileType: String): LogoType? =
            values().firstOrNull { it.fileType.equals(fileType, ignoreCase = true) }
    }
}

data class DeviceCode(
    val userCode: String,
    val verificationUri: String,
    val verificationUriComplete: String?,
    val expiresInMillis: Long,
    val expiryDateUnixMillis: Long,
)

data class PackageDetails(
    val name: String,
    val signatures: List<String>,
)

/** The claims of an ID token that callers read. */
data class IDToken(
    val subject: String?,
    val email: String?,
)

data class OpenPassTokens(
    val idTokenJWT: String,
    val accessToken: String,
    val tokenType: String,
    val expiresIn: Long,
    val refreshToken: String?,
    val refreshTokenExpiresIn: Long?,
) {
    /** The decoded ID token; not decoded here. */
    val idToken: IDToken? = null

    companion object {
        /** Null unless the JSON has an ID token, an access token and a token type. */
        @JvmStatic
        fun fromJson(json: JSONObject, currentTimeSeconds: Long = 0): OpenPassTokens? {
            val idToken = json.opt("id_token")?.toString() ?: return null
            val accessToken = json.opt("access_token")?.toString() ?: return null
            val tokenType = json.opt("token_type")?.toString() ?: return null
            val expiresIn = json.opt("expires_in")?.toString()?.toLongOrNull() ?: 0L
            return OpenPassTokens(
                idToken,
                accessToken,
                tokenType,
                expiresIn,
                json.opt("refresh_token")?.toString(),
                json.opt("refresh_token_expires_in")?.toString()?.toLongOrNull(),
            )
        }
    }
}
