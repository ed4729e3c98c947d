/*
 * Describes one account linkage decoded by Gson, where SerializedName maps snake_case keys; it is
 * Serializable for Java serialization.
 */
package soldelia.forum.util.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only authMethod is numeric and only usernameUpdated is nullable; all other fields, including the
 * usingDefaultPassword flag, are non-null Strings.
 */
data class AuthenticationLinkageRecord(

    @SerializedName("auth_method")
    val authMethod: Int,

    val uid: String,

    val username: String,

    @SerializedName("username_updated")
    val usernameUpdated: String?,

    @SerializedName("reg_type")
    val regType: String,

    val dateline: String,

    val identity: String,

    @SerializedName("using_default_password")
    val usingDefaultPassword: String

) : Serializable
