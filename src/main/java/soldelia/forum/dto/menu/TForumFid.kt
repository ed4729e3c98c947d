/*
 * Immutable, serializable forum entry: its gid and fid, name, display mode, optional permission
 * strings, redirect and parent fids, and sub-forum fids.
 */
package soldelia.forum.dto.menu

import java.io.Serializable

import soldelia.forum.util.forum.ForumDisplayMode

data class TForumFid(
    val gid: String,
    val fid: String,
    val name: String,
    val displayMode: ForumDisplayMode = ForumDisplayMode.TEXT,
    val viewPermissionStr: String? = null,
    val postPermissionStr: String? = null,
    val redirectFid: String? = null,
    val secondHand: Boolean = false,
    val parentForumFid: String? = null,
    val subForumFids: String = ""
) : Serializable
