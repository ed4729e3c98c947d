/*
 * Serializable forum group with a gid, short and long names, and its fid list.
 */
package soldelia.forum.dto.menu

import java.io.Serializable

data class TForumGid(
    val gid: String,
    val name: String,
    val longName: String,
    val fids: List<String> = emptyList()
) : Serializable
