/*
 * Handles the actions offered on a single post in a thread view, such as blocking, bookmarking,
 * editing, pinning, hiding, quoting, reporting, sharing and voting. Each public entry point takes
 * nullable activity, thread and post arguments and quietly returns if any of them is null. It then
 * shows a confirmation dialog, starts an activity, or calls a network helper. On success it
 * updates the post or thread object in place and posts EventBus messages so the list fragments
 * redraw. Most of these messages target the web-view list; the classic list gets a whole-page
 * refresh. Analytics screen and source labels come from string resources through the shared
 * private helpers.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError

import de.greenrobot.event.EventBus

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.PostEditActivity
import soldelia.forum.app.PostListBaseFragment
import soldelia.forum.app.PostListFragment
import soldelia.forum.app.PostReplyActivity
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.ScreenCapShareFragment
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.app.sns.SNS
import soldelia.forum.app.sns.SocialShareDialog
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.FaLegacyHelper
import soldelia.forum.util.Feature
import soldelia.forum.util.GAHelper
import soldelia.forum.util.IConstant
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.MyBlockUserManager
import soldelia.forum.util.MyCollectionHelper
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.UserFollowingManager
import soldelia.forum.util.VolleyErrorHelper

import org.jsoup.Jsoup

object PostActionUtil {
    /**
     * Log tag handed to TPhoneService.newInstance by the reporting, sharing and voting calls.
     */
    private val TAG = PostActionUtil::class.java.simpleName

    /**
     * Toggles whether the post's author is blocked, but only after the user confirms in a dialog.
     * The block or unblock request is wrapped in a Runnable, and only the dialog's positive button
     * runs it. If the user cancels, nothing is sent.
     */
    fun blockAuthor(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        // The comparison is written with the literal first, so a null flag or any value other than
        // "1" ends the method with no dialog.
        if ("1" != post.allowUserBlock) {
            return
        }

        val fid = thread.getNavigation().getForum().getFid()
        val tid = thread.getTid()
        val uid = post.getAuthor().getUid()
        val username = post.getAuthor().getUsername()
        val alertMsg: String
        val runnable: Runnable

        // Chooses the direction. "1" means the author is already blocked, so the action becomes an
        // unblock. Any other value, including null, leads to a block.
        val isAuthorBlocked = "1" == post.getAuthorUserBlocked()
        if (isAuthorBlocked) {
            runnable = Runnable {
                MyBlockUserManager.getInstance(activity).deleteBlockUser(
                    uid,
                    getGaScreen(activity),
                    getGaFrom(activity)
                ) { success, wrapper, error ->
                    if (success) {
                        // Assumes the manager supplies a non-null wrapper whenever success is
                        // true; a null wrapper here throws a NullPointerException.
                        AppUtil.showToastStatusMsg(activity, wrapper!!, null)
                    } else {
                        AppUtil.showSimpleErrorDialog(activity, error)
                    }
                }
            }
            // The prompt includes the username, and blocking and unblocking use separate string
            // resources.
            alertMsg = activity.getResources().getString(R.string.xd_blackList_unblockUserAlert, username)
        } else {
            runnable = Runnable {
                // Unlike the unblock call, the block request also sends the forum id and thread
                // id.
                MyBlockUserManager.getInstance(activity).addBlockUser(
                    uid,
                    getGaScreen(activity),
                    getGaFrom(activity),
                    fid,
                    tid
                ) { success, wrapper, error ->
                    if (success) {
                        AppUtil.showToastStatusMsg(activity, wrapper!!, null)
                    } else {
                        AppUtil.showSimpleErrorDialog(activity, error)
                    }
                }
            }
            alertMsg = activity.getResources().getString(R.string.xd_blackList_blockUserAlert, username)
        }

        // The negative button has a null listener, so cancelling only dismisses the dialog.
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setMessage(alertMsg)
        alertDialogBuilder.setPositiveButton(
            activity.getResources().getString(R.string.xd_general_confirm),
            DialogInterface.OnClickListener { _, _ -> runnable.run() })
        alertDialogBuilder.setNegativeButton(
            activity.getResources().getString(R.string.xd_general_cancel), null
        )
        alertDialogBuilder.show()
    }

    /**
     * Adds or removes a bookmark on the post after PostPermissionUtil allows it. The flag passed
     * to the helper is true only when the current isBookmarked value is exactly "0". For example,
     * "0" requests an add, while "1" or null requests a removal.
     */
    fun bookmarkPost(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        if (!PostPermissionUtil.allowBookmarkPost(
                activity,
                post,
                "bookmark_post"
            )
        ) {
            return
        }

        // The helper takes a list of post ids; here the list always holds just this one pid.
        val threadPidArr = ArrayList<String>()
        threadPidArr.add(post.getPid())
        MyCollectionHelper.handleBookmarkPost(
            activity,
            threadPidArr,
            post.getPosition(),
            ("0" == post.getIsBookmarked()),
            post.getFid(),
            getGaScreen(activity),
            getGaFrom(activity),
            thread.getTid()
        ) { success, position, isBookmarked, _ ->
            if (success) {
                // The stored flag comes from the callback's isBookmarked, not from the requested
                // direction. If the helper reports true, the post stores "1" and the toast shows
                // the add-success text. A failed callback changes nothing and shows nothing here.
                post.setIsBookmarked(if (isBookmarked) "1" else "0")
                // Tells the web-view list to redraw the post at the position the callback
                // returned.
                EventBus.getDefault().post(PostWebViewListFragment.Companion.HandleBookmarkPostMsg(position))
                Toast.makeText(
                    activity,
                    if (isBookmarked) R.string.xd_bookmark_addSuccess_post else R.string.xd_bookmark_delSuccess_post,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Opens PostEditActivity for this post. The request code is the same one used by the quote
     * screen in gotoPostQuote, so the caller's result handling covers both.
     */
    fun editPost(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        val bundle = Bundle()
        bundle.putString("fid", thread.getNavigation().getForum().getFid())
        bundle.putString("tid", thread.getTid())
        bundle.putString("pid", post.getPid())
        // The post number travels under its own key, next to the fid, tid and pid.
        bundle.putString("BUNDLE_KEY_POST_NUM", post.getNumber())
        bundle.putInt(
            "BUNDLE_KEY_POST_ACTION",
            3
        )

        val intent = Intent(activity, PostEditActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION)
    }

    /**
     * Follows or unfollows the post's author; UserFollowingManager decides which, and the source
     * label is fixed to "Post List".
     */
    fun followPostAuthor(activity: Activity?, thread: TThread?, post: TPost?, view: View) {
        activity ?: return
        thread ?: return
        post ?: return

        // A null forum id becomes an empty string here, while the other actions pass the fid
        // through unchanged.
        val fid = thread.getNavigation().getForum().getFid() ?: ""
        val tid = thread.getTid()
        UserFollowingManager.getInstance().toggleFollowUid(
            activity,
            post.getAuthor().getUid(),
            post.getAuthor().getUsername(),
            "Post List",
            fid,
            tid
        )
    }

    /**
     * With isTopLevelPost false (the default), firePinPost pins this post at once with no prompt.
     * With true, a cancelable dialog asks first, and confirming unpins instead.
     */
    fun handlePinPost(activity: Activity?, thread: TThread?, post: TPost?, isTopLevelPost: Boolean = false) {
        activity ?: return
        thread ?: return
        post ?: return

        if (!isTopLevelPost) {
            firePinPost(activity, false, thread, post)
        } else {
            val alertDialogBuilder = AlertDialog.Builder(activity)
            alertDialogBuilder.setCancelable(true)
            // This message is hard-coded rather than read from resources like the other dialog
            // texts.
            alertDialogBuilder.setMessage("確定取消置頂此帖子？")

            alertDialogBuilder.setNegativeButton(
                R.string.xd_general_cancel,
                null as? DialogInterface.OnClickListener
            )
            // Only the confirm button reaches firePinPost, with isUnpin set to true.
            alertDialogBuilder.setPositiveButton(
                R.string.xd_general_confirm,
                DialogInterface.OnClickListener { _, _ -> firePinPost(activity, true, thread, post) }
            )

            alertDialogBuilder.create().show()
        }
    }

    /**
     * Asks the thread author to confirm hiding the post, then calls PostListUtil with the hide
     * flag set to true. The result message is always shown in a dialog, and the list is updated
     * only on success.
     */
    fun hidePost(
        activity: Activity?,
        thread: TThread?,
        post: TPost?
    ) {
        activity ?: return
        thread ?: return
        post ?: return

        // The tracking log is written on every tap, before the user confirms or cancels.
        logPostHideClicked(activity, thread, post)

        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setMessage(
            ConfigSettingManager.getLocalization(activity)
                .xd_threadauthor_hide_post_dialog_message
        )

        alertDialogBuilder.setNegativeButton(
            R.string.xd_general_cancel,
            null as? DialogInterface.OnClickListener
        )
        alertDialogBuilder.setPositiveButton(
            R.string.xd_general_confirm,
            DialogInterface.OnClickListener { _, _ ->
                PostListUtil.handleThreadAuthorHiddenPost(
                    activity,
                    post.getPid(),
                    post.getPosition(),
                    true,
                    getGaScreen(activity),
                    getGaFrom(activity),
                    thread.getNavigation().getForum().getFid(),
                    thread.getTid()
                ) { success, _, isHidden, message ->
                    AppUtil.closeWaitDialog()
                    // The server message is shown whether or not the request succeeded.
                    AppUtil.showDlg(activity, message)
                    if (success) {
                        // The web-view list gets targeted updates, while the classic list gets a
                        // full page refresh.
                        if (PostWebViewManager.getAllowPostWebView(activity)) {
                            // For moderators the post stays in the list and its header is redrawn
                            // with the hidden marker. For everyone else the post is removed by
                            // pid.
                            if (PostListUtil.isModerator(thread)) {
                                // A callback isHidden of true stores "2"; false stores "0".
                                post.setHiddenReply(if (isHidden) "2" else "0")
                                EventBus.getDefault().post(
                                    PostWebViewListFragment.Companion.RefreshPostHeaderMsg(post.getPosition(), post)
                                )
                            } else {
                                EventBus.getDefault().post(
                                    PostWebViewListFragment.Companion.RemovePostMsg(post.getPid())
                                )
                            }
                        } else {
                            // The string is the reason label carried by the refresh message.
                            EventBus.getDefault()
                                .post(PostListFragment.RefreshPostListInOnePage("fireThreadAuthorHidePost"))
                        }
                    }
                }
            }
        )

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Shows a popup for one post, using the share URL built from the thread id and the given pid.
     * The URL handler passed in returns false for every URL.
     */
    fun openSinglePostDialog(activity: Activity?, thread: TThread?, pid: String?) {
        activity ?: return
        thread ?: return
        pid ?: return

        val tid = thread.getTid()
        PostListUtil.showSinglePostQuote(
            activity,
            tid,
            thread.getNavigation(),
            IForumConstant.getSharePostThreadUrl(tid, pid),
            MyUrlHandlingMethodImpl()
        )
    }

    /**
     * Starts a quote of the post once PostPermissionUtil.allowPost passes. Depending on a feature
     * flag, it opens the in-list quick reply or the full reply screen. The quote click analytics
     * event is logged in both cases, but not when permission is refused.
     */
    fun quotePost(
        activity: Activity?,
        thread: TThread?,
        post: TPost?,
        disableMultiplePostQuote: Boolean = false
    ) {
        activity ?: return
        thread ?: return
        post ?: return

        // gaFrom is the text of a string resource. logPostQuoteEntryClicked maps it by value, so
        // the mapping depends on that resource's text.
        val gaFrom = activity.getResources().getString(R.string.xd_ga_post_more_quote_btn)
        val gaForm = activity.getResources().getString(R.string.xd_ga_quotePostForm)
        if (!PostPermissionUtil.allowPost(activity, gaForm, thread, post, gaFrom ?: "")) {
            return
        }

        if (Feature.ENABLE_QUICK_REPLY_QUOTE) {
            // Copies the forum id into the post, so the post carried by the message includes it.
            post.setFid(thread.getNavigation().getForum().getFid())
            val msg = PostWebViewListFragment.Companion.ToggleQuickReplyMsg(
                true,
                post
            )
            // A sticky post stays held by EventBus, so a subscriber that registers later still
            // receives the quick reply request.
            EventBus.getDefault().postSticky(msg)

            logPostQuoteEntryClicked(activity, thread, gaFrom)
        } else {
            // A null extra string means the reply screen starts with no preset message.
            gotoPostQuote(activity, thread, post, null, gaFrom)
        }

        GAHelper.log_click_on_quote_event(
            activity,
            thread.getNavigation().getGroup().getGid(),
            thread.getNavigation().getGroup().getName(),
            thread.getNavigation().getForum().getFid(),
            thread.getNavigation().getForum().getName(),
            thread.getTid()
        )
    }

    /**
     * Posts a sticky RefreshByPidMsg so a list fragment can reload at this post. The analytics
     * labels are fixed to "Search" and "Control Panel".
     */
    fun redirectToPost(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        EventBus.getDefault().postSticky(PostListBaseFragment.RefreshByPidMsg(post.getPid()))
        GAHelper.log_click_on_land_to_post_event(
            activity, "Search",
            "Control Panel", thread.getTid(), post.getPid()
        )
    }

    fun redirectToPostRating(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        NaviManager.viewAdminViewRatings(activity, thread.getTid(), post.getPid())
    }

    /**
     * Opens the report screen for the post, subject to a permission check and a 60-second
     * throttle. The throttle reads PostListUtil.lastPostReportedTime but never updates it. For
     * example, if the last report was at t and now is t+30000 ms, reporting is refused; at t+60000
     * it is allowed. A stored value of 0 or less never throttles.
     */
    fun reportPost(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        // The throttle is computed first, but it is acted on only after the permission check
        // passes.
        val isReportPostSpammingOver = 0 < PostListUtil.lastPostReportedTime &&
                System.currentTimeMillis() - PostListUtil.lastPostReportedTime < 60000
        if (!PostPermissionUtil.allowReportPost(
                activity,
                String.format("%s - report", getGaFrom(activity)),
                post
            )
        ) {
            return
        }

        // Implement the postspamming limit.
        if (isReportPostSpammingOver) {
            // The discuss app takes the text from the localization config; other builds use the
            // string resource.
            AppUtil.showToastStatusMsg(
                activity,
                if (AppUtil.isDiscussApp()) ConfigSettingManager.getLocalization(
                    activity
                )
                    .xd_postList_not_allow_report_shortly else activity.getResources()
                    .getString(R.string.xd_postList_not_allow_report_shortly),
                null
            )
            return
        }

        val gid = thread.getNavigation().getGroup().getGid()
        val fid = thread.getNavigation().getForum().getFid()
        val tid = thread.getTid()
        val pid = post.getPid()
        val reportedUsername = post.getAuthor().getUsername()
        // When the thread author can hide this post, the server is asked about hiding limits
        // before the report screen opens. A wait dialog covers the request.
        if (("1" == post.getAllowHiddenPostByThreadAuthor())) {
            AppUtil.showWaitDialog(activity)
            TPhoneService.newInstance(TAG).hiddenPostByTACheck(
                {
                    AppUtil.closeWaitDialog()
                    // A non-empty limitReach selects the longer reportPost overload, which also
                    // carries the hide flag and the limit. A null response or empty limitReach
                    // falls back to the plain report.
                    if (it != null && AppUtil.isValidStr(it.limitReach)) {
                        NaviManager.reportPost(
                            activity,
                            tid,
                            pid,
                            reportedUsername,
                            gid,
                            fid,
                            post.getAllowHiddenPostByThreadAuthor(),
                            it.limitReach
                        )
                    } else {
                        NaviManager.reportPost(
                            activity, tid, pid, reportedUsername, gid, fid
                        )
                    }
                },
                { volleyError ->
                    AppUtil.closeWaitDialog()
                    // On a network error the report screen is not opened; only the error dialog is
                    // shown.
                    AppUtil.showDlg(activity, VolleyErrorHelper.getMessage(volleyError, activity))
                }, tid
            )
        } else {
            NaviManager.reportPost(activity, tid, pid, reportedUsername, gid, fid)
        }
    }

    /**
     * Logs a candy-list tracking event for this pid, then opens the list of candy rewards for the
     * post at its position.
     */
    fun rewardCandy(activity: Activity?, thread: TThread?, post: TPost?) {
        activity ?: return
        thread ?: return
        post ?: return

        ABTestManager.addGeneralLog_Candy(
            activity,
            "candy_list",
            "post_more",
            null, null, null, post.getPid()
        )
        NaviManager.viewPostCandyRewardsList(activity, thread, post, post.getPosition())
    }

    /**
     * Opens the social share dialog for one post and at the same time asks the server to count a
     * share. The description comes from the post, falling back to the thread message. It is capped
     * at 1024 characters: a 1500-character text becomes its first 1021 characters plus "...",
     * while a text of exactly 1024 characters is kept as it is.
     */
    fun sharePost(activity: Activity?, thread: TThread?, post: TPost?, postView: View, postLevel: Int) {
        activity ?: return
        thread ?: return
        post ?: return

        val tid = thread.getTid()
        val threadTitle = thread.getSubject()
        var threadDesc: String
        threadDesc = thread.getMessage()
        // Discuss app branch: uses the post's share message, with carriage returns, newlines and
        // <br> tags each turned into spaces.
        threadDesc = if (AppUtil.isDiscussApp()) {
            if (!AppUtil.isValidStr(post.getSharePostMessage()))
                threadDesc
            else {
                val sharePostMessage = post.getSharePostMessage().replace("\r", " ")
                    .replace("\n", " ").replace("<br>", " ")
                if (sharePostMessage.length > 1024) String.format(
                    "%s...",
                    sharePostMessage.substring(0, 1024 - 3)
                ) else sharePostMessage
            }
        } else {
            try {
                // Other apps: the post's HTML content is turned into plain text with Jsoup, and an
                // empty content keeps the thread message.
                if (!AppUtil.isValidStr(post.getContent()))
                    threadDesc
                else {
                    threadDesc = Jsoup.parse(post.getContent()).text()
                    if (threadDesc.length <= 1024)
                        threadDesc
                    else
                        String.format("%s...", threadDesc.substring(0, 1024 - 3))
                }
            } catch (e: java.lang.Exception) {
                threadDesc = thread.getMessage()
                TUtil.printException(e)
                threadDesc
            }

        }
        val tLink = IForumConstant.getSharePostThreadUrl(tid, post.getPid())
        // The image is the post's share image in the discuss app and the thread cover elsewhere.
        // TUtil.Null2Str is applied to either one.
        val tImageUrl = TUtil.Null2Str(
            if (AppUtil.isDiscussApp()) post.getSharePostImage() else thread.coverimage
        )
        val shareData = SNS.ShareDataForPost(
            threadTitle,
            threadDesc,
            tLink,
            tImageUrl,
            tid,
            postLevel,
            thread.getNavigation()
        )
        val dialog = SocialShareDialog(
            activity,
            "MODE_POST"
        )
        dialog.socialShareTool.setShareDataObj(
            "post",
            shareData
        )
        // The post's own view is handed over for screenshots. The resulting file path is posted
        // stickily only if the file exists.
        dialog.socialShareTool.setScreenshotView(postView)
        dialog.socialShareTool.setScreenShotListener { file ->
            if (file != null && file.exists()) {
                EventBus.getDefault().postSticky(ScreenCapShareFragment.GetMergedImgPath(file.absolutePath, tid))
            }
        }
        dialog.show()
        GAHelper.log_click_on_share_btn_in_post_level_event(
            activity,
            getGaScreen(activity),
            post.getPid()
        )

        // The share count request runs as soon as the dialog opens, not after a share completes.
        // The count and thread header change only when the response holds a non-null share_count.
        TPhoneService.newInstance(TAG).calculate_share(
            { wrapper ->
                val shareCount = wrapper?.getData()?.getShare_count()
                if (shareCount != null) {
                    thread.setNumOfShares(shareCount)
                    EventBus.getDefault().post(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg())
                }
            },
            ToastErrorListener(activity),
            "thread",
            thread.getTid(),
            ""
        )
    }

    /**
     * Sends the selected poll option ids, using the forum id and thread id that PostWebViewUtil
     * extracts from the thread. If that bundle is null, both ids are sent as null. onFireListener
     * runs when OK is tapped, after either the success dialog or the error dialog.
     */
    fun submitPollResult(
        activity: Activity?,
        thread: TThread?,
        pids: List<String>,
        onFireListener: (() -> Unit)?
    ) {
        activity ?: return
        thread ?: return

        val bundle = PostWebViewUtil.getThreadIds(thread)
        TPhoneService.newInstance(TAG).vote(
            { wrapper ->
                if (wrapper?.getStatus() != null && wrapper.getPoll() != null) {
                    val status = wrapper.getStatus()
                    val poll = wrapper.getPoll()
                    if (poll != null) {
                        // The thread's poll is replaced with the server's updated one before the
                        // result dialog appears.
                        thread.setPoll(poll)
                    }
                    AlertDialog.Builder(activity).setMessage(status.getMessage())
                        .setPositiveButton(R.string.xd_general_ok) { _, _ -> onFireListener?.invoke() }
                        .show()
                    FaLegacyHelper.logPostVote(activity)
                }
            },
            { volleyError ->
                val alertDialogBuilder = AlertDialog.Builder(activity)
                alertDialogBuilder.setMessage(
                    VolleyErrorHelper.getMessage(
                        volleyError,
                        activity
                    )
                )
                alertDialogBuilder.setPositiveButton(R.string.xd_general_ok) { _, _ -> onFireListener?.invoke() }
                alertDialogBuilder.show()
            },
            bundle?.getString("fid"),
            bundle?.getString("tid"),
            pids
        )
    }

    /**
     * Flips the author-only filter held in the view model. A non-empty authorId is cleared to "",
     * and a null or empty one is set to this post's author uid. For example, "" becomes the uid,
     * and the uid becomes "" again.
     */
    fun toggleAuthorOnly(post: TPost?, viewModel: PostWebViewActivityViewModel?) {
        post ?: return
        viewModel ?: return

        viewModel.authorId.value =
            if (!viewModel.authorId.value.isNullOrEmpty()) "" else post.getAuthor().getUid()
    }

    // ====------------------------------------------------------------------------------------====
    // ====-- Helper methods
    // ====------------------------------------------------------------------------------------====
    private fun firePinPost(
        activity: Activity, isUnpin: Boolean, thread: TThread, post: TPost?
    ) {
        // Pins the given post or clears the thread's pin, with a wait dialog shown until the
        // response arrives. The pid sent is "0" when unpinning and the post's pid otherwise.
        AppUtil.showWaitDialog(activity)
        TPhoneService.newInstance(activity).pinPost(
            { wrapper ->
                AppUtil.closeWaitDialog()
                // Nothing is shown for a response without a status, apart from closing the wait
                // dialog.
                if (wrapper?.getStatus() != null) {
                    AppUtil.closeWaitDialog()
                    AppUtil.showToastStatusMsg(activity, wrapper.getStatus().getMessage(), {})
                    // In web-view mode the thread header is redrawn. The classic list refreshes
                    // its page and shows the overlay subject header.
                    if (PostWebViewManager.getAllowPostWebView(activity)) {
                        EventBus.getDefault().post(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true))
                    } else {
                        EventBus.getDefault().post(PostListFragment.RefreshPostListInOnePage("firePinPost"))
                        EventBus.getDefault().post(PostListFragment.ShowOverlaySubjectHeaderViewMsg())
                    }
                }
            },
            object : ToastErrorListener(activity) {
                // Overrides the listener's error handling to close the wait dialog and show the
                // error text as a toast. It returns false without a toast when the listener has no
                // context, and true otherwise.
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    AppUtil.closeWaitDialog()
                    context ?: return false
                    val message = VolleyErrorHelper.getMessage(error, context)
                    AppUtil.closeWaitDialog()
                    AppUtil.showToastStatusMsg(
                        activity,
                        message,
                        {}
                    )
                    return true
                }
            }, thread.getTid(), if (isUnpin) "0" else post?.getPid()
        )
    }

    /**
     * Returns the post-list source label used for analytics, or "" when the activity or its
     * resources are null.
     */
    private fun getGaFrom(activity: Activity?): String {
        return activity?.resources?.getString(R.string.xd_ga_postList) ?: ""
    }

    /**
     * Returns the post-list screen name used for analytics, or "" when the activity or its
     * resources are null.
     */
    private fun getGaScreen(activity: Activity?): String {
        return activity?.resources?.getString(R.string.xd_ga_screen_postlist) ?: ""
    }

    /**
     * Opens PostReplyActivity with the ids, an action code, an optional preset message and the
     * analytics source. It runs allowPost again itself, so the screen opens only if that check
     * passes here too.
     */
    private fun gotoPostQuote(
        activity: Activity, thread: TThread, post: TPost, extraString: String?,
        gaFrom: String?
    ) {
        val gaForm = activity.resources.getString(R.string.xd_ga_quotePostForm)
        if (!PostPermissionUtil.allowPost(activity, gaForm, thread, post, gaFrom ?: "")) {
            return
        }

        val bundle = Bundle()
        bundle.putString("fid", thread.getNavigation().getForum().getFid())
        bundle.putString("tid", thread.getTid())
        bundle.putString("pid", post.getPid())
        bundle.putInt("BUNDLE_KEY_POST_ACTION", 2)
        bundle.putString("BUNDLE_KEY_REPLY_MSG", extraString)
        bundle.putString("BUNDLE_KEY_GA_FROM", gaFrom)
        val abHomeTabIndex = thread.getAB_homeTabIndex()
        // A negative tab index leaves the key out of the bundle entirely.
        if (abHomeTabIndex >= 0) {
            bundle.putInt(
                "BUNDLE_KEY_AB_HOME_TAB_INDEX",
                abHomeTabIndex
            )
        }

        val intent = Intent(activity, PostReplyActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION)
    }

    /**
     * Sends a generic tracking event with a fixed description, carrying the forum, thread and post
     * ids as tr_data, tr_data2 and tr_data3.
     */
    private fun logPostHideClicked(activity: Activity, thread: TThread, post: TPost) {
        val bundle = Bundle()
        bundle.putString(
            AB_GeneralLog.PARAM_TR_DES,
            TUtil.Null2Str("ta_hidden_post_menu_click")
        )
        bundle.putString("tr_data", TUtil.Null2Str(thread.getNavigation().getForum().getFid()))
        bundle.putString("tr_data2", TUtil.Null2Str(thread.getTid()))
        bundle.putString("tr_data3", TUtil.Null2Str(post.getPid()))
        ABTestManager.getInstance(activity).generalLog_GenericTracking(bundle)
    }

    /**
     * Picks a tracking description from the analytics label, then logs it with the forum and
     * thread ids. An unknown label gets the same description as "post_more_quote_btn".
     */
    private fun logPostQuoteEntryClicked(activity: Activity, thread: TThread, gaLabel: String) {
        val trackingDes: String
        when (gaLabel) {
            "post_more_quote_btn" -> {
                trackingDes = "post_quote_more_click"
            }

            "post_content_double_click" -> {
                trackingDes = "post_quote_double_click"
            }

            "post_content_quote_btn" -> {
                trackingDes = "post_quote_button_click"
            }

            else -> {
                trackingDes = "post_quote_more_click"
            }
        }

        val bundle = Bundle()
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(trackingDes))
        bundle.putString("tr_data", TUtil.Null2Str(thread.getNavigation().getForum().getFid())
        )
        bundle.putString("tr_data2", TUtil.Null2Str(thread.getTid()))
        ABTestManager.getInstance(activity).generalLog_GenericTracking(bundle)
    }

    /**
     * URL handler passed to the single-post popup. Its call returns false for every activity, URL
     * and source.
     */
    class MyUrlHandlingMethodImpl : PostListUtil.UrlHandlingMethodInterface {
        override fun call(activity: Activity, url: String, fromRef: String): Boolean {
            return false
        }
    }
}
