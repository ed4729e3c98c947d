/*
 * Implements the thread header and toolbar actions as default methods, which rely on an activity,
 * an optional toolbar and two bookmark flags supplied by the implementing class. Sharing builds a
 * share payload for the social share dialog, wires screenshot hand-off and reports the share to
 * the server, which sends back the new share count. Bookmarking runs in a fixed order:
 * updateThreadBookmark sets the in-progress flag, then removes the bookmark, adds it, or opens a
 * type dialog. The Volley listeners later clear that flag, update threadBookmarked and call
 * updateBookmarkIcon, which adjusts the thread's counters and posts UpdateThreadHeaderMsg through
 * EventBus so the header redraws.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.android.volley.Response
import com.android.volley.VolleyError
import de.greenrobot.event.EventBus
import org.jsoup.Jsoup
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.ImageViewerActivity
import soldelia.forum.app.MenuFragment
import soldelia.forum.app.PostListBaseFragment
import soldelia.forum.app.PostListControlPanelFragment
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.ScreenCapShareFragment
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.app.sns.SNS
import soldelia.forum.app.sns.SocialShareDialog
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TShareAddedWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.gcm.GcmNotificationUtil
import soldelia.forum.interfaces.DrawerLayoutManager
import soldelia.forum.interfaces.MenuManager
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.CreateScreenShotTask
import soldelia.forum.util.FaLegacyHelper
import soldelia.forum.util.GAHelper
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.TUtil
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.user.AuthenticationFun
import unnamed.CommonHelpers

/**
 * Default handlers for thread header and toolbar actions.
 * Covers: share thread, FID drawer, more panel, MY drawer, admin record, image viewer, bookmark.
 */
internal interface PostWebViewThreadHeaderActionInterface {
    /**
     * Only read by gaScreen for its resource lookup; every action method takes its own activity
     * argument instead.
     */
    val activity: Activity
    /**
     * Nullable; when null, updateBookmarkIcon does nothing at all, so the thread's bookmark fields
     * and header event are skipped too.
     */
    var toolbar: AppToolbar?
    var threadBookmarked: Boolean
    /**
     * Shared between updateThreadBookmark, the bookmark type dialog and the asynchronous Volley
     * listeners; it stays true from the tap until one of them clears it.
     */
    var threadBookmarkInProgress: Boolean

    /**
     * The text comes from the post's HTML reduced to plain text by Jsoup, or from thread.message
     * when there is no post or its content is null or empty.
     */
    fun shareThread(activity: Activity, thread: TThread, post: TPost? = null, shareIdx: Int,
                    screenshotView: View) {
        val tid = thread.tid
        val title = thread.subject
        var content: String? = if(post != null && !post.content.isNullOrEmpty()) {
            val content = Jsoup.parse(post.content).text()
            content
        } else {
            thread.message
        }
        try {
            // Caps the text at 1024 characters: a 1500-character text keeps its first 1021
            // characters plus "...", which gives exactly 1024.
            if (AppUtil.isValidStr(content) && content!!.length > 1024) {
                content = String.format("%s...", content.substring(0, 1021))
            }
        } catch (e: Exception) {
            TUtil.printException(e)
        }
        val firstThreadImg = TUtil.Null2Str(thread.coverimage)
        val url = IForumConstant.getShareThreadUrl(tid, thread.page)
        val data = SNS.ShareDataForPost(title, content, url, firstThreadImg, tid, shareIdx, thread.navigation)
        val dlg = SocialShareDialog(activity, "MODE_POST_LIST")
        val tool = dlg.socialShareTool
        tool.setShareDataObj("post", data)
        tool.setScreenshotView(screenshotView)
        // Passes the tid so the merged screenshot event can be matched to this thread.
        tool.setScreenShotListener(createShareScreenShotListener(tid))
        dlg.show()

        GAHelper.log_click_on_share_btn_event(activity)

        //count up by one
        val shareAddedListener: Response.Listener<TShareAddedWrapper> = Response.Listener { shareAddedResponse ->
            if (null != shareAddedResponse) {
                val shareAddedData = shareAddedResponse.data
                if (null != shareAddedData) {
                    // A null at any level (response, data or share_count) skips the update
                    // silently, leaving the thread's share count unchanged.
                    val shareCount = shareAddedData.share_count
                    if (null != shareCount) {
                        thread.setNumOfShares(shareCount)
                        EventBus.getDefault().post(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg())
                    }
                }
            }
        }
        // Sent on each shareThread call, right after the dialog is shown, without waiting for the
        // user to pick a channel; errors go to ToastErrorListener.
        TPhoneService.newInstance(TAG).calculate_share(shareAddedListener, ToastErrorListener(activity), "thread", tid, "")
    }

    /**
     * Does nothing, not even logging, when the activity does not implement MenuManager.
     */
    fun showFidDrawer(activity: Activity) {
        if (activity is MenuManager) {
            activity.toggleMenu()
            GAHelper.log_leftMenuOpen_event(activity.getApplication(), activity.getResources().getString(R.string.xd_ga_postList), "button")
        }
    }

    fun showMorePanel(activity: Activity, thread: TThread, keyword: String?) {
        // Returns before the FragmentActivity cast, so an invalid activity never reaches the
        // fragment manager.
        if (AuthenticationFun.isActivityInvalid(activity)) return
        val fragment_manager = (activity as FragmentActivity).getSupportFragmentManager()
        val transaction = fragment_manager.beginTransaction()
        // Arguments are enter, exit, popEnter and popExit, so the panel slides in from the right
        // and slides back out to the right when popped.
        transaction.setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_left_partial,
            R.anim.slide_in_left_partial, R.anim.slide_out_right
        )
        // The third argument is true only when a non-empty search keyword is present.
        val control_panel_frg = PostListControlPanelFragment.newInstance(thread, null, !keyword.isNullOrEmpty())
        transaction.add(R.id.post_container, control_panel_frg, PostListControlPanelFragment::class.java.getName())
        // Putting the transaction on the back stack lets the back button remove the panel again.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showMyDrawer(activity: Activity) {
        if (activity is DrawerLayoutManager) {
            GAHelper.log_my_btn_clicked_event(activity, activity.getResources().getString(R.string.xd_ga_threadList))
            // The menu update is posted before the drawer toggles, so its content is refreshed as
            // it opens.
            EventBus.getDefault().post(MenuFragment.MenuUpdateMsg())
            activity.toggleRightMenu()
        }
    }

    fun toAdminControlRecord(activity: Activity, thread: TThread, logViewThreadMenu: Boolean, isAdminMode: Boolean) {
        // Only the A/B log depends on the flag; navigation to the admin record happens in either
        // case.
        if(logViewThreadMenu) {
            activity.run {
                val fid = thread.navigation.forum.fid
                val tid = thread.tid
                val uid = thread.author.uid
                val isAuthorUid = PostPermissionUtil.isAuthorUid(uid)
                ABTestManager.addGeneralLog_ViewthreadMenu(this, "viewthread_admin_log", fid, tid, isAuthorUid)
            }
        }

        NaviManager.viewAdminControlRecord(activity, thread.tid, thread.firstPid, false, isAdminMode)
    }

    fun toImgViewer(activity: Activity, thread: TThread) {
        run {
            GAHelper.setGa_from(PostListBaseFragment.ga_from)
            val intent = Intent(activity, ImageViewerActivity::class.java)
            val extras = Bundle()
            extras.putSerializable("ARGS_THREAD", thread)
            extras.putInt("ARGS_VIEW_MODE", 1)
            intent.putExtras(extras)
            // With SINGLE_TOP and CLEAR_TOP, an existing viewer instance in the task is brought to
            // the front, with activities above it cleared, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            NaviManager.startActivity(activity, intent)
        }
    }

    /**
     * Nothing happens when post is null, because the whole body runs inside post?.let.
     */
    fun updateThreadBookmark(activity: Activity, thread: TThread, post: TPost? = null, actionTag: String) {
        // Drops the tap while a bookmark change is pending. The flag is cleared by the success and
        // error listeners, or by cancelling the type dialog.
        if(threadBookmarkInProgress) { return }

        post?.let {
            if (!PostPermissionUtil.allowBookmarkPost(activity, post, actionTag)) {
                return
            }
            // Set only after the permission check passes, so a refused tap leaves the flag clear.
            threadBookmarkInProgress = true
            var IsSubscribeAuthorOnly: String? = null
            val gid = thread.navigation?.group?.gid
            val fid = thread.navigation?.forum?.fid
            val gname = ForumsManager.getGidLongName(gid)
            val fname = ForumsManager.getFidName(fid)
            // Three outcomes: a bookmarked thread is removed (logged "n"), the user's own thread
            // is bookmarked for all posts (logged "y"), and any other thread opens the type dialog
            // with the value still null.
            if (threadBookmarked) {
                // Unbookmark it
                unbookmarkThread(activity, thread)
                IsSubscribeAuthorOnly = "n"
            } else {
                val author_uid = thread.author.uid
                val isTargetUser = PostPermissionUtil.isAuthorUid(author_uid)
                if (isTargetUser) {
                    IsSubscribeAuthorOnly = "y"
                    bookmarkThread(activity, thread, false)
                } else {
                    // show bookmark Type dialog, if Author ID is not user itself.
                    showBookmarkDlg(activity, thread)
                }
            }
            // Logged at tap time, before the server answers; in the dialog branch the chosen
            // button logs again through logGA_bookmark.
            GAHelper.log_click_on_add_remove_bookmark_thread_event(
                activity, gaScreen, gid, gname, fid, fname, thread.tid, IsSubscribeAuthorOnly
            )
        }
    }

    /**
     * Reads navigation, group and forum without safe calls, unlike the null-safe reads in
     * updateThreadBookmark.
     */
    private fun logFaLegacy_UpdateBookmarkContent(activity: Activity, thread: TThread, bookmark: Boolean) {
        val content = CommonHelpers.concat2(thread.navigation.group.gid, thread.navigation.group.name)
        val itemId = CommonHelpers.concat2(thread.navigation.forum.fid, thread.navigation.forum.name)
        if (bookmark) {
            FaLegacyHelper.logSubscribeContent(activity, content, itemId)
        } else {
            FaLegacyHelper.logUnsubscribeContent(activity, content, itemId)
        }
    }

    /**
     * Both getters run on each access instead of caching the value.
     */
    private val gaScreen: String get() = activity.getResources().getString(R.string.xd_ga_screen_postlist)
    private val TAG: String get() = PostWebViewThreadHeaderActionInterface::class.java.getSimpleName()

    /* ***************************************************************** *
     * Get Common Handlers
     * ***************************************************************** */
    private fun createShareScreenShotListener(tid: String): CreateScreenShotTask.ScreenShotListener {
        // A null or non-existent screenshot file is ignored. The event is sticky, so a
        // ScreenCapShareFragment that subscribes later still receives the path.
        return CreateScreenShotTask.ScreenShotListener { screenshot_file ->
            if (null != screenshot_file) {
                if (screenshot_file.exists()) {
                    EventBus.getDefault().postSticky(ScreenCapShareFragment.GetMergedImgPath(screenshot_file.getAbsolutePath(), tid))
                }
            }
        }
    }

    /* ***************************************************************** *
     * Bookmark Actions
     * ***************************************************************** */
    private fun bookmarkThread(activity: Activity, thread: TThread, isSubscribeAuthorOnly: Boolean) {
        // The catch covers only building and dispatching the request; the listeners run later,
        // outside this try.
        try {
            // The server gets "1" or "0", and the success listener stores the same string on the
            // thread.
            val IsSubscribeAuthorOnly = if (isSubscribeAuthorOnly) "1" else "0"
            val success: Response.Listener<TStatusWrapper> = Response.Listener { _ ->
                threadBookmarkInProgress = false
                threadBookmarked = true
                Toast.makeText(activity, R.string.xd_bookmark_addSuccess, Toast.LENGTH_LONG).show()
                thread.setIsSubscribeAuthorOnly(IsSubscribeAuthorOnly)
                // threadBookmarked is already true here, so the icon becomes filled and the count
                // rises by one.
                updateBookmarkIcon(thread)

                // if notification is not enabled then prompt a dialog for user to enable it
                Notification.Companion.checkIfEnableNotificationSettingNeeded(activity, SettingsNotificationStatus.Subscription, activity.resources.getString(R.string.xd_ga_screen_postlist))
                // Requested on each successful bookmark, after the subscription notification check
                // above.
                GcmNotificationUtil.requestNotificationPermission()

                logFaLegacy_UpdateBookmarkContent(activity, thread, true)
            }
            val error: ToastErrorListener = object : ToastErrorListener(activity) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    threadBookmarkInProgress = false
                    // On failure threadBookmarked is unchanged, so the icon is redrawn to match
                    // the state before the request.
                    toolbar?.run { toolbarMenu.findItem(R.id.postBookmark).setIcon(if (threadBookmarked) R.drawable.icon_bookmark_fill else R.drawable.icon_bookmark) }
                    AppUtil.showSimpleErrorDialog(activity, error)
                    return true
                }
            }
            TPhoneService.newInstance(TAG).addMyBookmark(success, error, "thread", thread.tid, "", "", IsSubscribeAuthorOnly)
        } catch (e: Exception) {
            TUtil.printException(e)
        }
    }

    private fun unbookmarkThread(activity: Activity, thread: TThread) {
        try {
            // threadBookmarked is set false before updateBookmarkIcon runs, so that call lowers
            // the bookmark count.
            val success: Response.Listener<TStatusWrapper> = Response.Listener { _ ->
                threadBookmarked = false
                threadBookmarkInProgress = false
                Toast.makeText(activity, R.string.xd_bookmark_delSuccess, Toast.LENGTH_LONG).show()
                updateBookmarkIcon(thread)

                logFaLegacy_UpdateBookmarkContent(activity, thread, false)
            }
            val error: ToastErrorListener = object : ToastErrorListener(activity) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    threadBookmarkInProgress = false
                    toolbar?.run { toolbarMenu.findItem(R.id.postBookmark).setIcon(if (threadBookmarked) R.drawable.icon_bookmark_fill else R.drawable.icon_bookmark) }
                    AppUtil.showSimpleErrorDialog(activity, error)
                    return true
                }
            }
            // deleteMyBookmark takes a list of ids, so a one-element list is built for the single
            // tid.
            val ids = ArrayList<String>(1)
            ids.add(thread.tid)
            TPhoneService.newInstance(TAG).deleteMyBookmark(success, error, "thread", ids)
        } catch (e: Exception) {
            TUtil.printException(e)
        }
    }

    // [Show Bookmark Related UI]
    private fun showBookmarkDlg(activity: Activity, thread: TThread) {
        val bookmarkDlg = Dialog(activity, R.style.TransparentDialog)
        bookmarkDlg.setCanceledOnTouchOutside(true)
        bookmarkDlg.setCancelable(true)
        var bookmarkRequested = false
        // Dismiss also fires after a button click. bookmarkRequested keeps the flag set in that
        // case until the network result arrives, while back or an outside touch clears it so the
        // next tap works.
        bookmarkDlg.setOnDismissListener { if (!bookmarkRequested) threadBookmarkInProgress = false }
        val layoutInflater = LayoutInflater.from(activity)
        val contentView = layoutInflater.inflate(R.layout.dlg_bookmark, null)
        bookmarkDlg.setContentView(contentView)
        val btnSubscribeAll = contentView.findViewById<View>(R.id.btnSubscribeAll)
        btnSubscribeAll.setOnClickListener {
            // Must be set before dismiss() is called, or the dismiss listener would clear the
            // in-progress flag while the request is still pending.
            bookmarkRequested = true
            bookmarkThread(activity, thread, false)
            logGA_bookmark(activity, thread, "y", "n")
            bookmarkDlg.dismiss()
        }
        val btnSubscribeAuthorOnly = contentView.findViewById<View>(R.id.btnSubscribeAuthorOnly)
        btnSubscribeAuthorOnly.setOnClickListener {
            bookmarkRequested = true
            bookmarkThread(activity, thread, true)
            logGA_bookmark(activity, thread, "y", "y")
            bookmarkDlg.dismiss()
        }

        bookmarkDlg.show()
    }

    /**
     * bookmarkdrop carries the author-only choice: "n" for all posts and "y" for author-only;
     * bookmark is always "y" from the dialog.
     */
    private fun logGA_bookmark(activity: Activity, thread: TThread, bookmark: String,
                               bookmarkdrop: String) {
        GAHelper.log_click_on_add_remove_bookmark_thread_event(
            activity, gaScreen,
            thread.navigation.group.gid,
            thread.navigation.group.name,
            thread.navigation.forum.fid,
            thread.navigation.forum.name,
            thread.tid,
            bookmark, bookmarkdrop
        )
    }

    /**
     * Called only from the success listeners, after threadBookmarked has been set to the new
     * state.
     */
    private fun updateBookmarkIcon(thread: TThread) {
        toolbar?.run {
            val pid_menu_post_bookmark = toolbarMenu.findItem(R.id.postBookmark)
            pid_menu_post_bookmark.setIcon(if (threadBookmarked) R.drawable.icon_bookmark_fill else R.drawable.icon_bookmark)
            thread.setIsBookmarked(if (threadBookmarked) "1" else "0")
            // Adjusts the string counter by one: "5" becomes "6" after a bookmark and "4" after
            // removal.
            var num_of_bookmarks = thread.getNumOfBookmarks().toInt()
            num_of_bookmarks =
                if (threadBookmarked) (num_of_bookmarks + 1) else (num_of_bookmarks - 1)
            thread.setNumOfBookmarks(num_of_bookmarks.toString() + "")

            // Lets the thread header pick up the new bookmark count and state.
            EventBus.getDefault().post(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg())
        }
    }
}
