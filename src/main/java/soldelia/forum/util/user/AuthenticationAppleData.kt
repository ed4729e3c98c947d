/*
 * Holds account-binding details from an authentication response, decoded by Gson, whose
 * SerializedName keys map snake_case JSON onto these properties; it is Serializable for Java
 * serialization.
 */
package soldelia.forum.util.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is a non-null String, including flag-like ones such as accountExists, so callers
 * compare text rather than booleans.
 */
data class AuthenticationAppleData(

    @SerializedName("account_exists")
    val accountExists: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("bind_uid")
    val bindUid: String,

    @SerializedName("bind_username")
    val bindUsername: String,

    @SerializedName("bind_avatar")
    val bindAvatar: String,

    @SerializedName("password_type")
    val passwordType: String,

    @SerializedName("login_method")
    val loginMethod: String,
) : Serializable
