/*
 * Bundles legacy login inputs as one Serializable value.
 */
package soldelia.forum.util.user

import java.io.Serializable

/**
 * The four credential fields default to empty strings, while the last three default to null, so a
 * missing value stays distinguishable.
 */
data class AuthenticationLegacyAuthData(
    val loginUsername: String = "",
    val loginPassword: String = "",
    val loginSecurityQuestionId: String = "",
    val loginSecurityAnswer: String = "",
    val isQuickRegister: String? = null,
    val loginType: String? = null,
    val loginEmailPhone: String? = null
) : Serializable
