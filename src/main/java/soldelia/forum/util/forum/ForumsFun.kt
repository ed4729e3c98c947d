/*
 * Decides from UserManager and ForumsManager state whether the current user may view or post in a
 * forum, whether they are banned site-wide or in one forum, and which ban-end text to show, and
 * picks an icon for a forum group. The view and post checks use the same order. The user's allow
 * list wins first, then the disallow list. A forum with no permission list is open to everyone.
 * Otherwise the user's group id must be listed.
 */
package soldelia.forum.util.forum

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import soldelia.forum.app.R
import soldelia.forum.util.Feature
import soldelia.forum.util.user.UserManager

object ForumsFun {
  private const val TAG = "ForumsFun"

  @JvmStatic
  fun allowFidView(fid: String?): Boolean {
    return when {
      UserManager.fidsViewAllow.contains(fid) -> true
      UserManager.fidsViewDisallow.contains(fid) -> false
      ForumsManager.getFidViewPermissions(fid).isEmpty() -> true
      else -> ForumsManager.getFidViewPermissions(fid).contains(
        if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW) {
          // With the registration-flow flag on and updateUsername set, the check uses group "13"
          // instead of the user's own group, and a null group id falls back to "7".
          if (UserManager.updateUsername) "13" else UserManager.groupId ?: "7"
        } else {
          UserManager.groupId ?: "7"
        }
      )
    }
  }

  @JvmStatic
  fun allowFidPost(fid: String?): Boolean {
    return when {
      UserManager.fidsPostAllow.contains(fid) -> true
      UserManager.fidsPostDisallow.contains(fid) -> false
      ForumsManager.getFidPostPermissions(fid).isEmpty() -> true
      else -> ForumsManager.getFidPostPermissions(fid).contains(
        if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW) {
          if (UserManager.updateUsername) "13" else UserManager.groupId ?: "7"
        } else {
          UserManager.groupId ?: "7"
        }
      )
    }
  }

  @JvmStatic
  fun bannedFullSite(): Boolean {
    if (!Feature.ENABLE_UWANTS_SP31_SHOW_UNBAN_DATE_MSG) return false
    // A full-site ban is recognised only through group "4", and only while the flag is on.
    return UserManager.groupId == "4"
  }

  @JvmStatic
  fun bannedFid(fid: String?): Boolean {
    return UserManager.fidsBanned.find { it.fid == fid } != null
  }

  @JvmStatic
  fun bannedMsg(fid: String?, onlyDate: Boolean = false): String? {
    // A site-wide ban takes precedence, with its dates read from the user's banned-member record,
    // yet a non-empty forum id is still required.
    if (!Feature.ENABLE_UWANTS_SP31_SHOW_UNBAN_DATE_MSG) return null
    if (fid.isNullOrEmpty()) return null
    if (bannedFullSite()) {
      return if (onlyDate) UserManager.user?.bannedMember?.endDateShortened
        else UserManager.user?.bannedMember?.endDateGeneral
    }
    if (UserManager.fidsBanned.isEmpty()) return null
    val fidsBanned = UserManager.fidsBanned.find { it.fid == fid }
    return if (onlyDate) fidsBanned?.endDateShortened
      else fidsBanned?.endDateGeneral
  }

  @JvmStatic
  fun getGidDrawable(view: View, gid: String?): Drawable? {
    if (gid.isNullOrEmpty()) {
      return null
    }
    val resourcesId = when (gid) {
      "forums_gid_visited_fids" ->  R.drawable.icon_history
      "forums_gid_bookmarked_fids" -> R.drawable.icon_gid_custom
      "forums_gid_thread_created_fids" -> R.drawable.icon_post
      else -> view.resources.getIdentifier("icon_gid_${gid}", "drawable", view.context.packageName)
    }
    return if (resourcesId == 0) null else ResourcesCompat.getDrawable(view.resources, resourcesId, null)
  }
}
