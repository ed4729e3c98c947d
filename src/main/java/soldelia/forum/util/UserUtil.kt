/*
 * Makes a badge view scale on touch and, when clicked, passes the uid to the navigation manager to
 * handle as a URL.
 */
package soldelia.forum.util

import android.app.Activity
import android.content.Context
import android.view.View
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.common.AnimUtil

class UserUtil {
    companion object {
        val TAG: String = UserUtil::class.java.simpleName

        fun makeBadgeClickable(badgeView: View, uid: String?, context: Context?) {
            // Skips setup when context is null or uid fails AppUtil.isValidStr; the click handler
            // needs an Activity context.
            if (context == null || !AppUtil.isValidStr(uid))
                return

            AnimUtil.makeViewScalableAndClickable(badgeView) {
                // open link
                NaviManager.handleUrl(context as Activity, uid, null, false)
            }
        }
    }
}
