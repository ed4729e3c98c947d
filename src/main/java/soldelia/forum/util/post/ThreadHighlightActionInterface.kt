/*
 * Gives implementing screens default pin and single-post-dialog actions, which pass their
 * activity, thread and current post on to PostActionUtil.
 */
package soldelia.forum.util.post

import android.app.Activity

import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread

interface ThreadHighlightActionInterface {
    var activity: Activity
    var post: TPost?
    var thread: TThread

    fun handlePinPost(isPinned: Boolean = false) {
        PostActionUtil.handlePinPost(activity, thread, post, isPinned)
    }

    fun openSinglePostDialog(postPID: String?) {
        PostActionUtil.openSinglePostDialog(activity, thread, postPID)
    }
}
