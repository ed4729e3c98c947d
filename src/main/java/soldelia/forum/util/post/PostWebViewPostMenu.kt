/*
 * Handles clicks in the per-post pop-up menu shown in the post web view. Each click first
 * dismisses the attached popup window, then routes the button id to an action supplied by the
 * PostActionInterface and PostAdminActionInterface defaults. The constructor pins thread and post
 * as non-null, unlike the nullable header interface.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import soldelia.forum.app.R
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.util.TUtil

class PostWebViewPostMenu(override var activity: Activity
                          , override var thread: TThread
                          , override var post: TPost
                          , private val postView: View
                          , private val postCount: Int
                          , private val viewModel: PostWebViewActivityViewModel): View.OnClickListener, PostActionInterface, PostAdminActionInterface {

    /**
     * Assigned from outside once the popup is shown. If it is left null, clicks still run their
     * action without dismissing anything.
     */
    var popupWindow: PopupWindow? = null
    val TAG: String
        get() = PostWebViewPostMenu::class.java.simpleName

    override fun onClick(v: View?) {
        // Dismissal errors, including Error subclasses, are only printed, so a failed dismiss
        // never stops the chosen action.
        try {
            val popupWindow = popupWindow
            popupWindow?.dismiss()
        } catch (e: Exception) {
            TUtil.printException(e)
        } catch (ex: Error) {
            TUtil.printError(ex)
        }

        // Ids not listed here, and a null view, do nothing.
        when (v?.id) {
            R.id.btnQuote -> quotePost()
            R.id.btnEdit -> editPost()
            R.id.btnAimThisUser -> toggleAuthorOnly(viewModel)
            R.id.btnReportThisUser -> reportPost()
            R.id.btnBlockUser -> blockAuthor()
            R.id.btnAdminBanPost -> selectPosts()
            R.id.btnAdminBanMember -> banPostAuthor()
            R.id.btnAdminRatePost -> ratePost()
            R.id.btnBookmarkPost -> bookmarkPost()
            R.id.btnAdminHideReply -> hideReply()
            R.id.btnThreadAuthorHidePost -> hidePost()
            R.id.btnThreadAuthorPinPost -> handlePinPost()
            R.id.btnGotoPid -> redirectToPost()
            R.id.btnViewRatings -> redirectToPostRating()
            R.id.btnShare -> sharePost(postView, postCount)
            R.id.btnFollowUser -> followPostAuthor(v)
            R.id.btnCandy -> rewardCandy(v.context)
        }
    }
}
