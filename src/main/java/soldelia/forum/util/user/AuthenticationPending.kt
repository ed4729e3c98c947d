/*
 * Serializable id and hash, plus member and token that default to null.
 */
package soldelia.forum.util.user

import java.io.Serializable
import soldelia.forum.dto.TMember

data class AuthenticationPending(
    val id: String?,
    val hash: String?,
    val member: TMember? = null,
    val token: String? = null
) : Serializable
