/*
 * Runs the shared sign-in and sign-out flow as default methods on an interface, while each
 * implementer holds the state and supplies the missing pieces (removeUser, handleErr, the login,
 * register and logout listeners). updateUser either logs out, through a server call or locally, or
 * fetches member info. A fetch that succeeds stores the member and runs handleLogin, and one that
 * fails on the opening screen starts a silent logout. handleLogin and handleLogout reset caches
 * and singleton managers and post sticky EventBus messages, and both end in
 * handleCommonAuthActions. Flags such as checkingAuthStatus, fetchedUserData, bindingAccount and
 * logoutMode carry state across the asynchronous Volley callbacks, so one instance must outlive
 * each request.
 */
package soldelia.forum.util.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.android.volley.Response
import com.android.volley.VolleyError

import de.greenrobot.event.EventBus

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ads.AdDataLogger
import soldelia.forum.ads.DfpTrackingPixel
import soldelia.forum.ads.NWAdManager
import soldelia.forum.app.ContentActivity
import soldelia.forum.app.HomePersonalizeFragment
import soldelia.forum.app.LeftForumTreeFragment
import soldelia.forum.app.MenuFragment
import soldelia.forum.app.OpeningActivity
import soldelia.forum.app.PostListFragment
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.SettingsNotificationActivity
import soldelia.forum.app.ad.SelmeMexID
import soldelia.forum.app.ad.Uid2
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.comm.CookieManager
import soldelia.forum.dto.TMember
import soldelia.forum.dto.TMemberLoginWrapper
import soldelia.forum.dto.TMemberRegisterWrapper
import soldelia.forum.dto.TMemberWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.upf.NWUPFTrackManager
import soldelia.forum.util.ApiParamFrom
import soldelia.forum.util.AppUtil
import soldelia.forum.util.CacheDataByIdHelper
import soldelia.forum.util.ConfigSmiliesManager
import soldelia.forum.util.CrashlyticsHelper
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.ForumAdminUtil
import soldelia.forum.util.ForumDetailsManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.HomeLatestThreadReadManager
import soldelia.forum.util.HomeLivePersonalizeManager
import soldelia.forum.util.MyBlockUserManager
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.PostListLastReadPositionManager
import soldelia.forum.util.PostListSearchHistoryManager
import soldelia.forum.util.ReminderForumRuleManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.WaterPostFilterManager
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.forum.ForumsManager

/**
 * Every default method reads and writes the implementer's properties, so behaviour depends on
 * which flags are set when each callback fires.
 */
interface UserBaseManager {
    /**
     * Read by handleLogin to avoid finishing the current activity during a bind, and cleared when
     * a bind fails.
     */
    var bindingEmailOrPhone: Boolean
    /**
     * Set from the member-info response before handleLogin runs; later read for the debug toast
     * and passed to CrashlyticsHelper.logUser.
     */
    var user: MutableLiveData<TMember>
    val context: Context
    /**
     * Nullable; chooses navigation targets, whether popWithCurrentActivity finishes anything, and
     * whether a failed member fetch forces a logout (only on OpeningActivity).
     */
    var currentActivity: FragmentActivity?
    var actionIntent: Intent?
    var logoutMode: AuthenticationUpdateUserLogoutMode
    /**
     * When true, a successful bind shows its server message at once instead of storing it in
     * boundAccountAlertMsg; it also stops handleLogin from popping the activity.
     */
    var bindingAccount: Boolean
    /**
     * Holds the bind success message when no account bind is in progress; nothing in this
     * interface reads it back.
     */
    var boundAccountAlertMsg: String?
    var checkingAuthStatus: Boolean
    /**
     * Guards the one-time cache and manager reset in handleLogin; only handleLogout clears it, and
     * only when no auth status check is running.
     */
    var fetchedUserData: Boolean
    /**
     * When true, the member-fetch outcome is logged through ABTestManager; a failure clears this
     * flag and both companion strings, while a success leaves them set.
     */
    var restoreLegacyAuthData: Boolean
    var restoreLegacyAuthDataUsername: String?
    var restoreLegacyAuthDataIsQuickGen: String?
    var showAuthFailedAlert: Boolean
    /**
     * When true, handleLogin skips replaying the actionMsg carried by actionIntent.
     */
    var fromRegister: Boolean
    /**
     * An interface property cannot have a backing field, so each key is a getter returning a fixed
     * literal; an implementer gets the same strings unless it overrides them.
     */
    val BUNDLE_KEY_UID: String
        get() = "uid"
    val BUNDLE_KEY_USERNAME: String
        get() = "username"
    val BUNDLE_KEY_USER_TYPE: String
        get() = "userType"
    val BUNDLE_KEY_EMAIL: String
        get() = "email"
    val BUNDLE_KEY_PASSWORD: String
        get() = "password"
    val BUNDLE_KEY_QUESTION_ANSWER: String
        get() = "questionAnswer"
    val BUNDLE_KEY_QUESTION_ID: String
        get() = "questionId"
    val BUNDLE_KEY_PHONE: String
        get() = "phone"
    val BUNDLE_KEY_TOKEN: String
        get() = "token"
    val BUNDLE_KEY_PENDING: String
        get() = "pending"
    var updatedPasswordUid: String?
    val TAG: String
        get() = javaClass.simpleName
    /**
     * Cleared by resetAppleIdToken after a successful Apple bind in the non-isUwantsApp branch.
     */
    var appleIdToken: String?

    fun updateUser(
        aLogout: Boolean = false,
        logoutMode: AuthenticationUpdateUserLogoutMode = AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME,
        isFromServer: Boolean = false
    ){
        // The logout path returns early, so member info is never fetched. The server branch leaves
        // the follow-up to the listeners, and its failure listener still sets logoutMode and calls
        // removeUser, so a local logout happens even when the request fails.
        if (aLogout) {
            if (isFromServer) {
                AppUtil.showWaitDialog(context)
                TPhoneService.newInstance(TAG).logout(
                    getLogoutSuccessListener(logoutMode),
                    getLogoutFailureListener(logoutMode)
                )
            }
            else {
                // Stored on the instance because handleLogout reads the property, not this
                // argument.
                this.logoutMode = logoutMode
                removeUser()
            }
            return
        }

        // No wait dialog appears during an auth status check, yet both member-info listeners still
        // call closeDialogs.
        if (!checkingAuthStatus) {
            AppUtil.showWaitDialog(context)
        }
        TPhoneService.newInstance(TAG).getMemberInfo(
            getGetMemberInfoSuccessListener(),
            getGetMemberInfoFailureListener(),
            false,
            ApiParamFrom.Auth
        )
    }

    fun removeUser()

    fun handleErr(err: VolleyError?, tag: String? = null)

    /**
     * On success the listener closes dialogs, stores the member, passes quickLink to the
     * bookmarked-forum update (skipped by the safe call if ForumsManager.getInstance() is null),
     * logs a restore success, and then runs handleLogin.
     */
    private fun getGetMemberInfoSuccessListener(): Response.Listener<TMemberWrapper> {
        return Response.Listener { newMember ->
            closeDialogs()
            // Must come before handleLogin, which reads user.value, as does
            // handleCommonAuthActions through CrashlyticsHelper.
            user.value = newMember.member
            ForumsManager.getInstance()?.updateBookmarkedFids(
                newMember.quickLink, true
            )

            // log the accidentally logged-out account is restored successful
            if (restoreLegacyAuthData) {
                ABTestManager.generalLog_auth_failed_accidentally_restore_success(restoreLegacyAuthDataUsername, restoreLegacyAuthDataIsQuickGen)
            }

            handleLogin()
        }
    }

    /**
     * On failure the listener shows the toast through super, closes dialogs and logs a restore
     * failure. The message gets a "myinfo_" prefix, so an error message "timeout" is logged as
     * "myinfo_timeout"; the restore fields are then cleared so later attempts are not tagged.
     */
    private fun getGetMemberInfoFailureListener(): Response.ErrorListener {
        return object : ToastErrorListener(context) {
            override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                super.handleErrorResponse(volleyError)
                closeDialogs()
                if (restoreLegacyAuthData) {
                    ABTestManager.generalLog_auth_failed_accidentally_restore_failed(restoreLegacyAuthDataUsername, restoreLegacyAuthDataIsQuickGen, "myinfo_" + VolleyErrorHelper.getMessage(
                        volleyError,
                        context
                    ))
                    restoreLegacyAuthData = false
                    restoreLegacyAuthDataUsername = null
                    restoreLegacyAuthDataIsQuickGen = null
                }
                // Only on the opening screen does a failed fetch end the session. The nested call
                // leaves isFromServer false, so removeUser runs locally with SILENT mode and no
                // server logout is sent.
                if (currentActivity is OpeningActivity) {
                    showAuthFailedAlert = true
                    updateUser(aLogout = true, logoutMode = AuthenticationUpdateUserLogoutMode.SILENT)
                }
                return true
            }
        }
    }


    fun getLoginSuccessListener(userType: UserType, extra: Bundle? = null): Response.Listener<TMemberLoginWrapper>
    fun getLoginFailureListener(userType: UserType): Response.ErrorListener

    /**
     * Called after every successful member fetch, including refreshes triggered by binds. The
     * heavy reset runs only while fetchedUserData is false, and handleCommonAuthActions runs every
     * time.
     */
    fun handleLogin(){
        if (TUtil.isDebugging()) {
            Toast.makeText(context, "Login SUCCESS ${user.value?.username}", Toast.LENGTH_LONG).show()
        }
        // The activity is closed only for a plain login, not during a status check or any bind.
        if (!checkingAuthStatus && !bindingAccount && !bindingEmailOrPhone) {
            popWithCurrentActivity()
        }
        // Runs on every login, even when the one-time reset below is skipped.
        NWAdManager.initAdFreeNow()

        //region: clear data and login user services
        if (!fetchedUserData) {
            // Set before the resets, so a later handleLogin, for example after a bind calls
            // updateUser, skips them until handleLogout clears the flag.
            fetchedUserData = true

            ForumDetailsManager.clearAllForumDetailsCache()
            CacheDataByIdHelper.clearAllCache()
            FeatureManager.sync(context, null)

            NWUPFTrackManager.log(context, "Member Login")
            DfpTrackingPixel().logAppUserSegments(context, "Member Login")

            // In this variant the listed singletons are destroyed; HomeLivePersonalizeManager is
            // then synced after its destroy, while other variants sync it without a destroy.
            if (AppUtil.isDiscussApp()) {
                // A/B test
                ABTestManager.getInstance(context).reloadDueToUserChange()
                HomeLatestThreadReadManager.getInstance(context).destroy()
                PostListSearchHistoryManager.getInstance(context).destroy()
                AdDataLogger.destroy()
                WaterPostFilterManager.getInstance(context).destroy()
                HomeLivePersonalizeManager.getInstance(context).destroy()
                ReminderForumRuleManager.getInstance(context).destroy()
            }
            HomeLivePersonalizeManager.getInstance(context).sync()
        //endregion
            if (!checkingAuthStatus) {
                // update forum tree view selection & remove select-all button
                EventBus.getDefault().postSticky(LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG))

                // update UI (banned user)
                EventBus.getDefault().postSticky(MyInfoManager.UpdateBannedUserUI())

                // when restore state, do the specific post-login events
                if (!fromRegister) {
                    // The Serializable "actionMsg" extra, if present, is replayed as a sticky
                    // event; with no actionIntent or no extra nothing is posted.
                    val actionMsg = actionIntent?.getSerializableExtra("actionMsg")
                    if (actionMsg != null) {
                        EventBus.getDefault().postSticky(actionMsg)
                    }
                }

                // refresh post list view
                if (PostWebViewManager.getAllowPostWebView(context)) {
                    // The refresh message depends on the post web view setting, so only one of the
                    // two list fragments is told to refresh.
                    EventBus.getDefault()
                        .postSticky(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true))
                } else {
                    EventBus.getDefault()
                        .postSticky(PostListFragment.RefreshPostListInOnePage(TAG))
                }

                EventBus.getDefault().postSticky(HomePersonalizeFragment.RefreshPersonalizeViewsActionMsg(TAG))
            }
        }

        // Runs even when fetchedUserData skipped the reset, so the menu and reset hooks fire on
        // each login.
        handleCommonAuthActions()
    }

    fun getRegisterSuccessListener(userType: UserType, extra: Bundle? = null): Response.Listener<TMemberRegisterWrapper>
    fun getRegisterFailureListener(userType: UserType): Response.ErrorListener

    /**
     * Closes both dialog kinds because the requests here may have opened either one.
     */
    fun closeDialogs() {
        AppUtil.closeWaitDialog()
        AppUtil.closeProgressDialog()
    }

    fun getLogoutSuccessListener(logoutMode: AuthenticationUpdateUserLogoutMode): Response.Listener<TStatusWrapper>

    fun resetDataAfterUserChanged()

    /**
     * The shared tail of login and logout: menu refresh, ad identifier, crash-report user, then
     * the implementer's resetDataAfterUserChanged.
     */
    private fun handleCommonAuthActions(){
        // Important events (keep at the last step)
        EventBus.getDefault().postSticky(MenuFragment.MenuUpdateMsg())
        SelmeMexID.setAdapterIdentifier(context)
        CrashlyticsHelper.logUser(user.value)
        resetDataAfterUserChanged()

    }

    /**
     * A failed server logout still logs out locally with the requested mode after the error toast.
     */
    private fun getLogoutFailureListener(anAMode: AuthenticationUpdateUserLogoutMode): Response.ErrorListener {
        return object : ToastErrorListener(context) {
            override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                super.handleErrorResponse(volleyError)
                closeDialogs()
                this@UserBaseManager.logoutMode = anAMode
                removeUser()
                return true
            }
        }
    }

    /**
     * During an auth status check, only the ad-free init and handleCommonAuthActions run;
     * clearing, logging and navigation are all skipped.
     */
    fun handleLogout(){
        if (TUtil.isDebugging()) {
            Toast.makeText(context, "Logout SUCCESS", Toast.LENGTH_LONG).show()
        }
        NWAdManager.initAdFreeNow()

        if (!checkingAuthStatus) {
            // Cleared so the next handleLogin performs its full reset again.
            fetchedUserData = false
            CookieManager.getInstance().clearMemberCookieInStore()
            ForumDetailsManager.clearAllForumDetailsCache()
            CacheDataByIdHelper.clearAllCache()

            MyInfoManager.getInstance(context).clearAppBadge()
            MyInfoManager.getInstance(context).destroy()

            // unset Forum Admin Status
            ForumsManager.getInstance()?.clearData()
            ForumAdminUtil.clearAdminSession()

            if (AppUtil.isDiscussApp()) {
                // A/B test
                ABTestManager.getInstance(context).reloadDueToUserChange()
                HomeLatestThreadReadManager.getInstance(context).destroy()
                PostListSearchHistoryManager.getInstance(context).destroy()
                // MyBlockUserManager is destroyed on logout only; handleLogin does not touch it.
                MyBlockUserManager.getInstance(context).destroy()
                AdDataLogger.destroy()
                WaterPostFilterManager.getInstance(context).destroy()
                HomeLivePersonalizeManager.getInstance(context).destroy()
                ReminderForumRuleManager.getInstance(context).destroy()
            }

            FeatureManager.sync(context, null)
            // The smilies config is removed and then synced again.
            ConfigSmiliesManager.remove(context)
            ConfigSmiliesManager.sync(context, null)

            NWUPFTrackManager.log(context, "Member Logout")
            DfpTrackingPixel().logAppUserSegments(context, "Member Logout")

            // reset cache id
            Uid2.resetIdentify()
            val postListLastReadPositionManager = PostListLastReadPositionManager.newInstance(context)
            postListLastReadPositionManager.resetLastVisitedTid()

            // Views are refreshed in place only when the current screen is ContentActivity; other
            // screens rely on the navigation below.
            if (currentActivity is ContentActivity) {
                // update personalized forum views
                EventBus.getDefault().postSticky(HomePersonalizeFragment.RefreshPersonalizeViewsActionMsg(TAG))
                // update forum tree view selection & remove select-all button
                EventBus.getDefault().postSticky(LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG))
            }
            //region: clear data after user logged out
            DataStoreManager.resetData()

            GAHelper.log_logout_event(context)

            // Navigation follows logoutMode. With REDIRECT_TO_HOME_AND_LOGIN, the home page is
            // recreated first and the authentication screen is then opened on top of it.
            when (logoutMode) {
                AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME_AND_LOGIN -> {
                    NaviManager.goToHomePageAndRecreate(currentActivity)
                    NaviManager.toAuthenticationActivity(currentActivity, null)
                }
                AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME -> {
                    NaviManager.goToHomePageAndRecreate(currentActivity)
                }
                AuthenticationUpdateUserLogoutMode.REDIRECT_TO_LOGIN -> {
                    // The login screen opened depends on the app variant.
                    if (AppUtil.isUwantsApp()) {
                        NaviManager.viewMemberLogin(
                            currentActivity,
                            null,
                            context.getString(R.string.xd_ga_menu),
                            null
                        )
                    } else {
                        NaviManager.toAuthenticationActivity(currentActivity, null)
                    }
                }
                // SILENT leaves navigation alone; it is used by the opening-screen auth failure
                // and by a failed login-and-bind.
                AuthenticationUpdateUserLogoutMode.SILENT -> {}
            }
            //endregion
        }

        handleCommonAuthActions()
    }

    /**
     * Finishes currentActivity only if it is valid, is neither OpeningActivity nor
     * ContentActivity, and either the app is running or it is not SettingsNotificationActivity.
     * For example, SettingsNotificationActivity stays open while the app is not running.
     */
    fun popWithCurrentActivity() {
        if (!AuthenticationFun.isActivityInvalid(currentActivity) && currentActivity !is OpeningActivity
            && currentActivity !is ContentActivity
            && (Notification.getInstance().getIsAppRunning() || (currentActivity !is SettingsNotificationActivity))) {
            currentActivity?.finish()
        }
    }

    //region update repeated action code
    fun getBindSuccessListener(userType: UserType): Response.Listener<TStatusWrapper> {
        // After a bind the user is always refetched, either at once or on dialog confirm, so
        // handleLogin sees the new binding.
        return Response.Listener { resp ->
            closeDialogs()
            when (userType) {
                // The last dialog argument is true when the user is not quick-gen and popping back
                // to authenticationStatusFragment did not return true (it returned false or there
                // was no nav controller). The pop runs as a side effect only when the user is not
                // quick-gen, because of short-circuiting.
                UserType.Phone, UserType.Email -> {
                    AuthenticationFun.showPhoneVerifiedAlertDialog(
                        currentActivity,
                        resp.status.message,
                        !UserManager.isQuickGen && AuthenticationFun.getNavController(
                            currentActivity
                        )
                            ?.popBackStack(R.id.authenticationStatusFragment, false) != true
                    )
                    updateUser()
                }
                else -> {
                    // In this variant the refetch waits until the user confirms the dialog.
                    if (AppUtil.isUwantsApp()) {
                        AuthenticationFun.showAuthAlertDialog(
                            currentActivity,
                            currentActivity?.getString(R.string.xd_register_fbBindSuccess2) ?: "",
                            false,
                            confirmCallback = {
                                updateUser()
                            }
                        )
                    } else {
                        if (userType == UserType.Apple) {
                            resetAppleIdToken()
                        }
                        // Shown now during an account bind; otherwise the message is stored for
                        // later display.
                        if (bindingAccount) {
                            AuthenticationFun.showAuthAlertDialog(
                                currentActivity,
                                resp.status.message
                            )
                        } else {
                            boundAccountAlertMsg = resp.status.message
                        }
                        updateUser()
                    }
                }
            }
        }
    }

    /**
     * Clears both binding flags first, so a later handleLogin may pop the activity again. Phone
     * and email errors go only through handleErr and the toast. Other types also show a dialog,
     * and with loginAndBind a silent server-side logout follows, since isFromServer is true.
     */
    fun getBindFailureListener(userType: UserType, loginAndBind: Boolean = false): Response.ErrorListener {
        return object : ToastErrorListener(context) {
            override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                super.handleErrorResponse(volleyError)
                bindingAccount = false
                bindingEmailOrPhone = false
                closeDialogs()
                handleErr(
                    volleyError,
                    null
                )
                if (userType !in listOf(
                        UserType.Phone,
                        UserType.Email
                    )
                ) {
                    AuthenticationFun.showAuthAlertDialog(
                        currentActivity,
                        VolleyErrorHelper.getMessage(
                            volleyError,
                            currentActivity
                        ),
                        true
                    )
                    if (loginAndBind) {
                        updateUser(
                            true,
                            AuthenticationUpdateUserLogoutMode.SILENT,
                            true
                        )
                    }
                }
                return true
            }
        }
    }

    fun resetAppleIdToken() {
        appleIdToken = null
    }
    //endregion

    //region register uwants account
    fun getVerifyRegisterCodeFailureListenerUwants(): Response.ErrorListener
    fun getVerifyRegisterCodeSuccessListenerUwants(param: AuthenticationPending): Response.Listener<TStatusWrapper>
    //endregion

    //region forget password
    fun getGetForgetPasswordCodeFailureListenerUwants(): Response.ErrorListener
    fun getGetForgetPasswordCodeSuccessListenerUwants(
        userType: String?,
        data: String?,
        newPw: String?,
        newPwConfirm: String?
    ): Response.Listener<TStatusWrapper>
    //endregion

}
