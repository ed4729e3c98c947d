/*
 * Supplies post header views with a default More-button handler that opens the post's pop-up menu,
 * using a PostWebViewPostMenu built from the implementer's activity, thread and post to handle the
 * menu clicks.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.view.View
import android.widget.ImageView
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.util.PostListPopUpMenuHelper

interface PostHeaderActionInterface {

    var activity: Activity
    var post: TPost?
    var thread: TThread?

    fun showMoreMenu(viewModel: PostWebViewActivityViewModel, postView: View, btnMore: ImageView, count: Int) {
        // The menu opens only when both thread and post are set and the activity is neither
        // finishing nor destroyed, so no pop-up is attached to a dying window.
        if (thread != null && post != null && !activity.isFinishing && !activity.isDestroyed) {
            PostListPopUpMenuHelper.showPopUpMenu(activity, btnMore, post!!.position, thread, post, viewModel.authorId.value, PostWebViewPostMenu(activity, thread!!, post!!, postView, count, viewModel))
        }
    }
}
