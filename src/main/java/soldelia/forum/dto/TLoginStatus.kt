/*
 * Carries the signed-in user's id, which Gson reads from the discuz_uid JSON field.
 */
package soldelia.forum.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TLoginStatus(
    @SerializedName("discuz_uid")
    val uid: String?
) : Serializable
