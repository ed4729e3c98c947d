/*
 * Gives any holder of an activity, thread and post a shared set of post actions. Every default
 * method only forwards to the matching PostActionUtil function and adds no logic of its own.
 * Implementers supply the three properties, and the util does the work.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.content.Context
import android.view.View
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread

interface PostActionInterface {
    /**
     * Implementers must set all three properties before any action is called, because every method
     * reads post and all but toggleAuthorOnly also read activity and thread.
     */
    var activity: Activity
    var thread:   TThread
    var post:     TPost

    fun redirectToPost() {
        PostActionUtil.redirectToPost(activity, thread, post)
    }

    /**
     * A call with no argument passes pin as false to the util.
     */
    fun handlePinPost(pin: Boolean = false) {
        PostActionUtil.handlePinPost(activity, thread, post, pin)
    }

    /**
     * A call with no argument passes isFull as false to the util.
     */
    fun quotePost(isFull: Boolean = false) {
        PostActionUtil.quotePost(activity, thread, post, isFull)
    }

    fun rewardCandy(context: Context) {
        PostActionUtil.rewardCandy(activity, thread, post)
    }

    fun blockAuthor() {
        PostActionUtil.blockAuthor(activity, thread, post)
    }

    fun followPostAuthor(view: View) {
        PostActionUtil.followPostAuthor(activity, thread, post, view)
    }

    fun editPost() {
        PostActionUtil.editPost(activity, thread, post)
    }

    fun hidePost() {
        PostActionUtil.hidePost(activity, thread, post)
    }

    fun sharePost(postView: View, position: Int) {
        PostActionUtil.sharePost(activity, thread, post, postView, position)
    }

    fun reportPost() {
        PostActionUtil.reportPost(activity, thread, post)
    }

    fun bookmarkPost() {
        PostActionUtil.bookmarkPost(activity, thread, post)
    }

    fun redirectToPostRating() {
        PostActionUtil.redirectToPostRating(activity, thread, post)
    }

    /**
     * Only post and the view model are forwarded here; activity and thread are not passed.
     */
    fun toggleAuthorOnly(viewModel: PostWebViewActivityViewModel) {
        PostActionUtil.toggleAuthorOnly(post, viewModel)
    }
}
