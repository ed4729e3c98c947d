/*
 * Gathers the checks that decide whether the current user may reply to, quote, bookmark, report or
 * message about a post. allowPost runs its checks in a fixed order, stops at the first one that
 * fails, and, when asked, shows the matching dialog and sends a warning log through ABTestManager.
 * The other allow methods pass a LoginDoneMsg to AuthenticationFun.isValidUserForAction. That
 * message carries the action tag and the post so the action can resume after login.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.JvmStatic
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.R
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.util.AppUtil
import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.Feature
import soldelia.forum.util.ForumUserRightManager
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationFun.LoginDoneMsg
import soldelia.forum.util.user.UserManager

object PostPermissionUtil {

    private val TAG = PostPermissionUtil::class.java.simpleName

    /**
     * Returns true only if every check passes. checkAndPrompt is a nullable Boolean: null and
     * false both skip the dialogs and logs but still return the same result.
     */
    @JvmStatic
    fun allowPost(activity: Activity, actionTag: String, thread: TThread?, post: TPost?, gaFrom: String, checkAndPrompt: Boolean? = true): Boolean {
        if (thread == null) {
            return false
        }
        // An unverified user fails here. The log call is chained with also, so it runs whatever
        // the login prompt returns.
        if (UserManager.isValidUserForAction().not()) {
            if (checkAndPrompt == true) {
                isValidUserForAction(activity, gaFrom, AuthenticationFun.LoginDoneMsg(actionTag, TAG, post)).also {
                    generalLog_NewThreadOrPostWarning(activity, thread, AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_MEMBER_NOT_VERIFIED)
                }
            }
            return false
        }
        // Closed, auto-closed, archived and buy/sale threads all land here. Archived threads get
        // their own message. Otherwise the closed message is shown, while the log reason still
        // tells auto-closed apart from manually closed.
        if (isThreadClosed(thread) || PostListUtil.isThreadForBuySale(thread)) {
            if (checkAndPrompt == true) {
                val strResId = if (PostListUtil.isArchived(thread)) {
                    R.string.xd_postList_thread_archived_alert
                } else {
                    R.string.xd_postList_thread_closed_alert
                }
                AlertDialog.Builder(activity)
                        .setCancelable(true)
                        .setMessage(strResId)
                        .setPositiveButton(R.string.xd_general_confirm, null)
                        .create().show()
                        .also {
                            generalLog_NewThreadOrPostWarning(activity, thread, AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, when {
                                PostListUtil.isArchived(thread) -> AB_GeneralLog.VALUE_TR_DES_REASON_THREAD_ARCHIVED
                                PostListUtil.isAutoClosed(thread) -> AB_GeneralLog.VALUE_TR_DES_REASON_SYSTEM_AUTO_CLOSED
                                else -> AB_GeneralLog.VALUE_TR_DES_REASON_THREAD_CLOSED
                            })
                        }
            }
            return false
        }
        // When the post's author has blocked the viewer, the result is always false. A dialog and
        // log appear only if blockQuoteMessage is a valid string.
        if (post != null && PostListUtil.isPostAuthorBlockedMe(post)) {
            if (checkAndPrompt == true) {
                val blockQuoteMessage = post.blockQuoteMessage
                if (AppUtil.isValidStr(blockQuoteMessage)) {
                    AppUtil.showDlg(activity, blockQuoteMessage)
                    generalLog_NewThreadOrPostWarning(activity, thread, AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_BLOCKED_BY_AUTHOR)
                }
            }
            return false
        }
        // Either the thread blocks replies, or this is the quote action (matched by its localized
        // resource string) and the viewer has blocked the post's author.
        if (PostListUtil.isBlockReply(thread) || (actionTag == activity.resources.getString(R.string.xd_ga_quotePostForm) && post != null && PostListUtil.isPostAuthorBlockedByMe(post))) {
            if (checkAndPrompt == true) {
                AppUtil.showDlg(activity, ConfigSettingManager.getLocalization(activity).xd_postlist_userBlacklist_blockReply).also {
                    generalLog_NewThreadOrPostWarning(activity, thread, AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_BLOCKED_BY_AUTHOR)
                }
            }
            return false
        }
        // A ban applies per forum, keyed by the thread's navigation fid. A missing member info
        // counts as not banned.
        if (MyInfoManager.getMemberInfo()?.isBanned(thread.navigation.forum.fid) == true) {
            if (checkAndPrompt == true) {
                ForumUserRightManager.showUserDisabledReply(activity).also {
                    generalLog_NewThreadOrPostWarning(activity, thread, AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_BANNED_BY_FID)
                }
            }
            return false
        }
        // The allowreply check runs unless the feature flag is on and UserManager.updateUsername
        // is true. In that one case, a thread whose allowreply is not "1" still passes.
        if (!Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW || !UserManager.updateUsername) {
            if ("1" != thread.allowreply) {
                if (checkAndPrompt == true) {
                    ForumUserRightManager.showUserRightDialog(activity, thread.navigation.forum.fid, ForumUserRightManager.PermType.REPLY, thread.tid)
                }
                return false
            }
        }
        return true
    }

    /**
     * Reads fid and tid from PostWebViewUtil.getThreadIds. If that returns null, both ids go to
     * the log as null.
     */
    private fun generalLog_NewThreadOrPostWarning(activity: Activity, thread: TThread, interface_type: String?, reason: String?) {
        val threadIds = PostWebViewUtil.getThreadIds(thread)
        ABTestManager.addGeneralLog_NewThreadOrPostWarning(activity, interface_type, reason, threadIds?.getString("fid"), threadIds?.getString("tid"))
    }

    @JvmStatic
    fun isAuthorUid(uid: String): Boolean {
        return UserManager.isLoggedIn() && UserManager.uid == uid
    }

    /**
     * && binds tighter than ||. A null post is therefore always banned. A non-null post counts
     * only if banPost is "1", its author is banned in the forum, or the author's groupid is "4" or
     * "5", and the viewer is not a moderator for this thread.
     */
    fun isBannedPostOrAuthor(post: TPost?, thread: TThread? = null): Boolean {
        return post == null || ("1" == post.banPost || (post.isAuthorFIdBanned || (post.getAuthor()?.groupid == "4" || post.getAuthor()?.groupid == "5"))) && PostListUtil.isModerator(thread).not()
    }

    @JvmStatic
    fun isThreadClosed(thread: TThread?): Boolean {
        // A null thread counts as closed, so allowPost's own null check already returns false
        // before this is reached.
        return thread == null || PostListUtil.isThreadClosed(thread) || PostListUtil.isAutoClosed(thread) || PostListUtil.isArchived(thread)
    }

    private fun isValidUserForAction(activity: Activity, msg: String?, actionMsg: LoginDoneMsg): Boolean {
        return AuthenticationFun.isValidUserForAction(activity, msg, Intent().apply { putExtra("actionMsg", actionMsg) })
    }

    /**
     * The login message for this action carries a fixed bookmark GA label.
     */
    fun allowBookmarkPost(activity: Activity, post: TPost, actionTag: String): Boolean {
        val threadPosition = NumberUtil.parseInt(post.number)
        return isValidUserForAction(activity
                , String.format("%s - %s", activity.resources.getString(R.string.xd_ga_postList)
                , activity.resources.getString(R.string.xd_ga_bookmark))
                , when {
            // For example, number "12" resumes with the post at position 12. A negative parse
            // result resumes with no post and position 0.
            threadPosition >= 0 -> {
                LoginDoneMsg(actionTag, TAG, post, threadPosition)
            }
            else -> {
                LoginDoneMsg(actionTag, TAG, null, 0)
            }
        })
    }

    fun allowReportPost(activity: Activity, actionTag: String, post: TPost): Boolean {
        // Report passes TAG as the message argument, while allowSendPm passes the action tag.
        return isValidUserForAction(activity, TAG, LoginDoneMsg(actionTag, TAG, post))
    }

    fun allowSendPm(activity: Activity, actionTag: String, post: TPost): Boolean {
        return isValidUserForAction(activity, actionTag, LoginDoneMsg(actionTag, TAG, post))
    }

}
