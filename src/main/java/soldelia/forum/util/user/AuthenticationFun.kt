/*
 * Holds the app's authentication helpers as one stateless-looking singleton, with one exception: a
 * debounced username request is kept in a private field. Gate checks such as isValidUserForAction
 * and isLoggedInUser answer true only for a ready user. Otherwise they send the user to a login,
 * verification, username or phone-bind screen and answer false. Facebook, Google and OpenPass
 * sign-ins all end by calling UserManager's login or bind method, with isBindingAccount set first
 * when binding. Most prompts go through showAuthAlertDialog, which passes "err", "msg" and an
 * optional "redirectType" to AuthenticationAlertDialogFragment. Registration fields are checked
 * locally and then by TPhoneService, and the results are written into a message TextView.
 */
package soldelia.forum.util.user

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.findFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.android.volley.VolleyError
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.cyvelin.auth.flow.WebSignInFlowClient
import de.greenrobot.event.EventBus
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.IapSubscriptionModalActivity
import soldelia.forum.app.MenuFragment
import soldelia.forum.app.OpeningActivity
import soldelia.forum.app.R
import soldelia.forum.app.credential.AppCredentialManager
import soldelia.forum.app.user.AuthenticationAlertDialogFragment
import soldelia.forum.app.user.AuthenticationBottomSheetDialogFragment
import soldelia.forum.app.user.AuthenticationPhoneBindSuggestionAlertDialogFragment
import soldelia.forum.app.user.AuthenticationPhoneCountryCodeBottomSheetDialogFragment
import soldelia.forum.dto.TDeleteAccountWrapper
import soldelia.forum.dto.TMember
import soldelia.forum.dto.TPhoneRegions
import soldelia.forum.dto.TSuggestUsernameWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FaLegacyHelper
import soldelia.forum.util.FacebookHelper
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.GoogleSignInHelper
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.ReCaptchaUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.datastore.DataStoreUtil

/**
 * static functions for authentication only
 */
object AuthenticationFun {
    /**
     * Used as the log tag, as the TPhoneService tag and as the fragment tag of every dialog shown
     * here. showAuthFailedAlertDialog looks this tag up to avoid stacking a second dialog.
     */
    private val TAG = AuthenticationFun::class.java.simpleName

    /**
     * Built from a one-entry map keyed by country code "852", with the same code as the second
     * constructor argument.
     */
    val phoneDefaultRegions = TPhoneRegions(
        mapOf("852" to "香港"),
        "852"
    )

    /**
     * Lower bound for checkPassword, enforced only in register mode.
     */
    val passwordMinLength: Int
        get() = 8
    /**
     * Upper bound for checkPassword, enforced in both login and register mode.
     */
    val passwordMaxLength: Int
        get() = 256

    /**
     * The username-suggestion request currently posted on an EditText, waiting for its delay.
     * randomUsername cancels it before posting a new one. It is cleared when a suggestion is
     * applied or the request fails.
     */
    private var randomUsernameRunnable: Runnable? = null

    /**
     * Null when the activity is null or has no fragment with the id nav_host_fragment.
     */
    fun getNavController(activity: FragmentActivity?): NavController? {
        val navHost = getNavHostFragment(activity)
        return navHost?.navController
    }
    /**
     * The nullable cast still throws ClassCastException if a fragment with that id exists but is
     * not a NavHostFragment.
     */
    fun getNavHostFragment(activity: FragmentActivity?) = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
    fun getFragmentFromView(view: View): Fragment = view.findFragment()
    /**
     * Treats the last child fragment of the nav host as the destination being shown; null when the
     * host has no children.
     */
    fun getCurrentFragment(activity: FragmentActivity?): Fragment? {
        return getNavHostFragment(activity)?.childFragmentManager?.fragments?.lastOrNull()
    }
    @JvmStatic
    fun getFragmentName(fragment: Fragment?) = fragment?.javaClass?.simpleName
    fun getCurrentFragmentName(activity: FragmentActivity?): String? = getFragmentName(getCurrentFragment(activity))
    fun getPreviousBackStackEntryDestination(activity: FragmentActivity?) = getNavController(activity)?.previousBackStackEntry?.destination
    /**
     * Relies on findFragment, which throws IllegalStateException when the view is not inside a
     * fragment.
     */
    fun getFragmentActivity(view: View) = getFragmentFromView(view).activity

    /**
     * Returns true only when UserManager already reports the user as valid for actions. Every
     * other path returns false, after a prompt when possible. A logged-out user is sent to login
     * by isLoggedInUser. A logged-in but unready user gets a two-button dialog in the uwants app,
     * or the bind-phone screen otherwise. A finishing or destroyed activity gets nothing.
     */
    @JvmStatic
    fun isValidUserForAction(activity: Activity?, action: String? = null, intent: Intent? = null): Boolean {
        val userManager = UserManager
        if (userManager.isValidUserForAction) {
            return true
        } else if (isActivityInvalid(activity)){
            return false
        }

        // Stored before any navigation starts, so the pending intent is already on UserManager
        // when a login or verify screen opens.
        userManager.authActionIntent = intent
        return isLoggedInUser(activity, action, intent).let {
            if (it) {
                if (AppUtil.isUwantsApp()) {
                    // Chooses between the change-name and verify texts using the same
                    // updateUsername flag that the cancel callback checks below.
                    val message = if (userManager.updateUsername) {
                        activity!!.getString(R.string.xd_createPost_changeNameBeforeCreatePost)
                    } else {
                        activity!!.getString(R.string.xd_createPost_verifyBeforeCreatePost)
                    }
                    // The cast throws if the activity is a plain Activity rather than a
                    // FragmentActivity. Navigation is attached to cancelCallback, so the confirm
                    // side only closes the dialog.
                    showAuthAlertDialog(
                        fragmentActivity = activity as FragmentActivity,
                        msg = message,
                        isDoubleAction = true,
                        confirmCallback = null,
                        cancelCallback = {
                            if (userManager.updateUsername) {
                                NaviManager.viewMemberUsernameUpdate(activity)
                            } else {
                                NaviManager.viewMemberRegisterVerify(activity, constructAuthenticationPendingUwants(), true)
                            }
                        }
                    )
                } else {
                    NaviManager.toAuthenticationBindPhone(activity)
                }
            }
            // The block yields false whether or not a prompt was shown.
            false
        }
    }

    /**
     * Returns true only when UserManager reports a login. When logged out with a usable activity,
     * it stores the intent and opens a login screen, then returns false. The uwants app gets the
     * member login screen with the action and a please-login text; other builds get the
     * authentication activity. A null, finishing or destroyed activity just yields false.
     */
    @JvmStatic
    fun isLoggedInUser(activity: Activity?, action: String? = null, intent: Intent? = null): Boolean {
        val userManager = UserManager
        return if (userManager.isLoggedIn) {
            // This return exits the function directly and gives the same result as the
            // if-expression would.
            return true
        } else if (isActivityInvalid(activity)) {
            false
        } else {
            userManager.authActionIntent = intent
            if (AppUtil.isUwantsApp()) {
                NaviManager.viewMemberLogin(
                    activity!!,
                    null,
                    action,
                    activity.getString(R.string.xd_login_pleaseLoginBeforeAction)
                )
            } else {
                NaviManager.toAuthenticationActivity(activity, null)
            }
            false
        }
    }

    @JvmStatic
    fun allowOpenPassAuthentication(context: Context): Boolean = FeatureManager.shouldFeatureOn(context, "signin_with_openpass")

    /**
     * Does nothing for an invalid activity, and the callback is then never invoked.
     */
    @JvmStatic
    fun applyRecaptcha(activity: FragmentActivity?, from: String, callback: ((String) -> Unit)?) {
        if (isActivityInvalid(activity)) {
            return
        }
        ReCaptchaUtil.verifyWithRecaptcha(activity, from, callback)
    }

    /**
     * Launches the OpenPass web sign-in only when all of these hold: the activity is non-null and
     * alive, UserManager has an openpassManager, and the signin_with_openpass feature is on.
     * Otherwise it returns silently. The listener created here later logs in or binds, depending
     * on isBind.
     */
    @JvmStatic
    fun handleOpenPassLogin(activity: FragmentActivity?, isBind: Boolean = false) {
        val openPassManager = UserManager.getInstance()?.openpassManager
        if (activity != null && !isActivityInvalid(activity) && openPassManager != null) {
            val context = activity.baseContext
            if (allowOpenPassAuthentication(context)) {
                val flowClient = WebSignInFlowClient(
                    "",
                    openPassManager
                )

                // The same color is applied to both toolbars, the navigation bar and its divider.
                val backgroundColor = activity.getColor(R.color.tooltip_orange)
                flowClient.run {
                    setToolbarColor(backgroundColor)
                    setSecondaryToolbarColor(backgroundColor)
                    setNavigationBarColor(backgroundColor)
                    setNavigationBarDividerColor(backgroundColor)
                    setOnWebSignInFlowChangedListener(AuthenticationFunOpenPassListener(
                        manager = openPassManager,
                        activity = activity,
                        bind = isBind
                    ))
                }
                // Stored before launching. AuthenticationFunOpenPassListener sets this back to
                // null once it has handled completion.
                UserManager.getInstance()?.openPassWebSignInFlowClient = flowClient
                flowClient.launchSignIn(activity)
            }
        }
    }

    /**
     * Starts the Facebook login flow and then logs in, registers or binds with the obtained account.
     *
     * @param authenticationMode register, login or bind
     */
    @JvmStatic
    fun handleFacebookLogin(fragmentActivity: FragmentActivity?, authenticationMode: AuthenticationMode?) {
        // A null mode counts as not-register, so BIND and LOGIN both log a login click.
        val isRegister = authenticationMode == AuthenticationMode.REGISTER

        if (isRegister) {
            GAHelper.log_click_on_facebook_register(fragmentActivity)
        } else {
            GAHelper.log_click_on_facebook_login(fragmentActivity)
        }
        // Closes any open session before requesting user info, so the request starts from a closed
        // session.
        FacebookHelper.closeActiveSession()
        FacebookHelper.getFbUserInfo(fragmentActivity, object : FacebookHelper.OnFbUserInfoObtained {
            override fun onComplete(user: FacebookHelper.FacebookUser?, userId: String?, accessToken: String?) {
                // Only the register or login value is produced here; BIND reuses the login value
                // for analytics and logging.
                val mode = if (isRegister) AuthenticationMode.REGISTER.value else AuthenticationMode.LOGIN.value
                if (user == null || userId == null || accessToken == null || mode.isEmpty()) {
                    AppUtil.showDlg(fragmentActivity, "[DEBUG] FB get user info fail")
                } else if (!FacebookHelper.isAllReqPermissionAccepted()) {
                    // Requests again with this same listener, so onComplete runs once more. Each
                    // time permissions are still missing, another request is made and a failure is
                    // logged.
                    FacebookHelper.getFbUserInfo(fragmentActivity, this)
                    GAHelper.log_allow_facebook_permission(fragmentActivity, mode, "n", mode)
                    logFaLegacyLoginOrSignUp(
                        activity = fragmentActivity,
                        mode = mode,
                        method = "facebook",
                        isSuccess = false,
                        userType = null,
                        util = null,
                        point = "Facebook Permission"
                    )
                } else {
                    GAHelper.log_allow_facebook_permission(fragmentActivity, mode, "y", mode)
                    val email = user.email
                    // A Facebook account without an email is refused with a dialog and a
                    // failed-login log. No UserManager call is made.
                    if (!AppUtil.isValidStr(email)) {
                        AppUtil.showDlg(fragmentActivity, fragmentActivity?.getString(R.string.xd_facebook_no_email))
                        logFaLegacyLoginOrSignUp(
                            activity = fragmentActivity,
                            mode = mode,
                            method = "facebook",
                            isSuccess = false,
                            userType = null,
                            util = null,
                            point = "Facebook Email"
                        )
                    } else {
                        val userManager = UserManager.getInstance()
                        if (userManager != null) {
                            // Binding calls bindFacebook with no token or email, while login
                            // passes both.
                            if (authenticationMode == AuthenticationMode.BIND) {
                                userManager.isBindingAccount = true
                                userManager.bindFacebook()
                            } else {
                                userManager.loginFacebook(accessToken, email!!)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Receives the Google sign-in activity result from the launcher built by
     * constructGoogleActivityResultLauncher. If the Google feature is off, it only closes the wait
     * dialog. A failed or incomplete result returns without calling UserManager. A successful one
     * logs in with the server auth code and email, or sets isBindingAccount and binds.
     */
    private fun handleGoogleSignInResult(activity: FragmentActivity?, isBind: Boolean, result: ActivityResult) {
        if (!GoogleSignInHelper.shouldFeatureOn(activity)) {
            AppUtil.closeWaitDialog()
            return
        }

        // The Task returned from this call is always completed, no need to attach
        // a listener.
        val signInTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        val socialAccount = try {
            // Google Sign In was successful, authenticate with our server
            signInTask.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            // Google Sign In failed, update UI appropriately
            Log.w(TAG, "handleGoogleSignInResult: failed code=" + e.statusCode)
            AppUtil.closeWaitDialog()

            // Yields null for socialAccount after showing a toast with the status code. activity!!
            // throws here if activity is null.
            null.also {
                AppUtil.showToastStatusMsg(
                    activity,
                    activity!!.getString(R.string.xd_login_googleLoginFailWithCode, e.statusCode.toString()),
                    null
                )
            }
        }

        if (socialAccount == null) {
            return
        }

        // The server auth code, not an ID token, is what loginGoogle receives as its access token.
        val accessToken = socialAccount.serverAuthCode

        val email = socialAccount.email
        // Either value missing ends the flow without contacting UserManager.
        if (accessToken == null || email == null) {
            return
        }

        val userManager = UserManager.getInstance()
        if (userManager != null) {
            if (isBind) {
                userManager.isBindingAccount = true
                userManager.bindGoogle()
            } else {
                userManager.loginGoogle(accessToken, email)
            }
        }
    }

    /**
     * Routes by the mode string: only AuthenticationMode.REGISTER.value is logged as a sign-up,
     * and any other value is logged as a login.
     */
    private fun logFaLegacyLoginOrSignUp(
        activity: FragmentActivity?,
        mode: String,
        method: String,
        isSuccess: Boolean,
        userType: String?,
        util: String?,
        point: String?
    ) {
        if (mode == AuthenticationMode.REGISTER.value) {
            FaLegacyHelper.logSignUp(
                activity,
                method,
                isSuccess,
                userType,
                util,
                point
            )
        } else {
            FaLegacyHelper.logLogin(
                activity,
                method,
                isSuccess,
                userType,
                util,
                point
            )
        }
    }

    /**
     * Success handler for requestSuggestedUsername. It clears the pending runnable first, so a
     * later randomUsername call does not try to cancel a request that has already finished.
     * Nothing else happens when the wrapper or its suggestUsernameList is null, and then the
     * callback is not invoked.
     */
    private fun applySuggestedUsername(
        editText: EditText,
        messageTextView: TextView?,
        callback: (()->Unit)?,
        wrapper: TSuggestUsernameWrapper?
    ) {
        randomUsernameRunnable = null

        wrapper?.suggestUsernameList?.let {
            editText.run {
                // Writes the suggestion into the field and drops focus, then clears any earlier
                // error text.
                setText(it.username)
                clearFocus()
            }
            messageTextView?.text = ""
            GAHelper.log_clicks_on_suggest_username(
                getFragmentActivity(editText),
                editText.resources.getString(R.string.xd_ga_register)
            )

            callback?.invoke()
        }
    }

    /**
     * Runs after authentication is valid. The when block picks at most one follow-up, in priority
     * order. Then the username dialog or the subscription modal, the legacy-data cleanup and the
     * credential save are each decided on their own. Null, finishing or destroyed activities
     * return before anything changes.
     */
    @JvmStatic
    fun handleValidAuthStatus(activity: FragmentActivity?) {
        activity ?: return

        if (isActivityInvalid(activity)) {
            return
        }

        val userManager = UserManager

        when {
            userManager.isQuickGen -> {
                showQuickGenBindEmailAlertDialog(activity)
            }

            // The bound-account alert is one-shot: it is cleared right after being shown.
            AppUtil.isValidStr(userManager.showBoundAccountAlert) -> {
                showAuthAlertDialog(activity, userManager.showBoundAccountAlert!!)
                userManager.showBoundAccountAlert = null
            }

            // Navigates only when the stored redirect id equals the current uid and then clears
            // it. For example, a stored "123" with uid "123" navigates, but with uid "456" the
            // value stays set for a later call.
            AppUtil.isValidStr(userManager.redirectToAccountStatus) && userManager.redirectToAccountStatus == userManager.uid -> {
                NaviManager.toAuthenticationAccountStatus(activity)
                userManager.redirectToAccountStatus = null
            }

            userManager.afterRegister && userManager.isPhoneOnlyUser -> {
                showPhoneBindSuggestionAlertDialog(activity)
            }

            else -> {
                // Only this fallback branch resets the three flags. When an earlier branch runs,
                // for example isQuickGen, a pending showBoundAccountAlert or
                // redirectToAccountStatus survives for the next call.
                userManager.canShowAuthFailedAlert = false
                userManager.showBoundAccountAlert = null
                userManager.redirectToAccountStatus = null
            }
        }

        // updateUsername wins over afterRegister, so the subscription modal is not shown while a
        // username still has to be set.
        if (userManager.updateUsername) {
            showUsernameDialog(activity.supportFragmentManager)
        } else if (userManager.afterRegister) {
            IapSubscriptionModalActivity.showAfterRegister(activity)
        }

        // Legacy auth data is kept while a quick-gen password change is pending; otherwise it is
        // removed once auth is valid.
        if (!userManager.isQuickGenChangePassword) {
            userManager.removeLegacyAuthData(activity)
        }

        // The credential save runs only for this install source, using the username and password
        // that AppCredentialManager holds as pending.
        if (NWUuidManager.isInstallFromHuaweiAppGallery(activity)) {
            val appCredentialManager = AppCredentialManager.getInstance()
            appCredentialManager?.saveUsernameAndPasswordToCredentialManager(
                activity,
                AppCredentialManager.getSavePendingUsername(),
                AppCredentialManager.getSavePendingPassword()
            )
        }
    }

    /**
     * Runs when authentication turns invalid. It switches to the main thread inside
     * DataStoreUtil's coroutine, because it may show dialogs. If stored legacy credentials are
     * valid, it marks a restore as running and logs in again by username with them. Otherwise, if
     * allowed, it shows the auth-failed alert once. In every other case it does nothing.
     */
    @JvmStatic
    fun handleInvalidAuthStatus(activity: FragmentActivity?) {
        if (isActivityInvalid(activity)) {
            return
        }

        DataStoreUtil.runInCoroutine {
            withContext(Dispatchers.Main) {
                val userManager = UserManager
                // After showing the alert, canShowAuthFailedAlert is set to false, so a later
                // invalid status does not show it again until the flag is set elsewhere.
                val onAuthFailed = {
                    showAuthFailedAlertDialog(activity)
                    userManager.canShowAuthFailedAlert = false
                }
                when {
                    userManager.isLegacyAuthDataValid -> {
                        userManager.restoringLegacyAuthData = true
                        userManager.restoringLegacyAuthDataUsername = userManager.authenticationLegacyAuthData!!.loginUsername
                        // Falls back to "0" when there is no legacy member data.
                        userManager.restoringLegacyAuthDataIsQuickGen = userManager.authenticationLegacyMemberData?.isQuickgen ?: "0"
                        UserManager.getInstance()?.loginEmail(
                            EmailLoginType.Username,
                            userManager.restoringLegacyAuthDataUsername!!,
                            userManager.authenticationLegacyAuthData!!.loginPassword,
                            userManager.authenticationLegacyAuthData!!.loginSecurityQuestionId,
                            userManager.authenticationLegacyAuthData!!.loginSecurityAnswer,
                            true
                        )
                        // Logged after the login request is issued, with the same username and
                        // quick-gen value stored above.
                        ABTestManager.generalLog_auth_failed_accidentally(
                            userManager.restoringLegacyAuthDataUsername,
                            userManager.restoringLegacyAuthDataIsQuickGen
                        )
                    }
                    userManager.canShowAuthFailedAlert -> {
                        onAuthFailed.invoke()
                    }
                }
            }
        }
    }

    /**
     * Shows a wait dialog and asks the server whether the account can be deleted. Both result
     * paths close the wait dialog.
     */
    @JvmStatic
    fun deleteAccount(activity: FragmentActivity?) {
        if (isActivityInvalid(activity)) {
            return
        }

        AppUtil.showWaitDialog(activity)
        TPhoneService.newInstance(TAG).deleteAccountCheck(
            { onDeleteAccountChecked(activity, it) },
            { onDeleteAccountError(activity, it) }
        )
    }

    private fun onDeleteAccountChecked(activity: FragmentActivity?, wrapper: TDeleteAccountWrapper?) {
        AppUtil.closeWaitDialog()
        // Navigates only when the response carries deleteAccount data; otherwise the wait dialog
        // just closes.
        wrapper?.deleteAccount?.let{
            NaviManager.viewDeleteAccount(activity, it)
        }
    }

    private fun onDeleteAccountError(activity: FragmentActivity?, error: VolleyError) {
        AppUtil.closeWaitDialog()
        AppUtil.showDlg(activity, VolleyErrorHelper.getMessage(error, activity))
    }

    /**
     * Adds a leading plus: "852" gives "+852", and null gives just "+".
     */
    @JvmStatic
    fun convertToPhoneCountryCode(countryCode: String?) = "+" + (countryCode ?: "")

    /**
     * True for null, finishing or destroyed activities; most entry points here return early on it.
     */
    @JvmStatic
    fun isActivityInvalid(activity: Activity?) = (activity == null || activity.isFinishing || activity.isDestroyed)

    /**
     * Returns a copy of the memberSecurityQuestions array, trimmed by mode. OPTIONAL drops the
     * first entry, REQUIRED drops the first two, and KEEP or any other mode keeps all of them.
     * With five entries, OPTIONAL returns four and REQUIRED returns three, so indexes from callers
     * are relative to the trimmed list. An empty or missing array gives null. An array shorter
     * than the entries removed makes removeAt throw IndexOutOfBoundsException.
     */
    private fun getSecurityQuestions(activity: FragmentActivity?, viewMode: AuthenticationSecurityQuestionViewMode): List<String>? {
        val securityQuestions = activity?.resources?.getStringArray(R.array.memberSecurityQuestions)?.toMutableList()
        return if (securityQuestions.isNullOrEmpty()) {
            null
        } else {
            when (viewMode) {
                AuthenticationSecurityQuestionViewMode.OPTIONAL -> {
                    securityQuestions.removeAt(0)
                }
                AuthenticationSecurityQuestionViewMode.REQUIRED -> {
                    securityQuestions.removeAt(0)
                    securityQuestions.removeAt(0)
                }
                else -> {}
            }
            securityQuestions
        }
    }

    /**
     * In KEEP mode, index 0 stands for no question and gives null. Otherwise the index is read
     * from the trimmed list, and out-of-range values give null through getOrNull. With REQUIRED,
     * index 0 is the third resource entry.
     */
    @JvmStatic
    fun getSecurityQuestion(activity: FragmentActivity?, questionIndex: Int, mode: AuthenticationSecurityQuestionViewMode): String? = if (mode == AuthenticationSecurityQuestionViewMode.KEEP && questionIndex == 0) {
        null
    } else {
        getSecurityQuestions(activity, mode)?.getOrNull(questionIndex)
    }

    /**
     * Removes every plus sign: "+852" gives "852", and null gives "".
     */
    @JvmStatic
    fun getPhoneCountryCode(phoneCountryCode: String?) = phoneCountryCode?.replace("+", "") ?: ""

    // ----- START: Callback utils ----- //

    private fun onSecurityQuestionSelected(callback: (Int) -> Unit, dialog: DialogInterface?, which: Int) {
        // The callback gets the index within the trimmed list shown in the dialog, before the
        // dialog is dismissed.
        callback.invoke(which)
        dialog?.dismiss()
    }

    /**
     * Used as the dismiss callback of the phone dialog. Only when the flag is true does it finish
     * the activity and post a sticky menu update, which a subscriber that registers later still
     * receives.
     */
    private fun onPhoneVerifiedDismissed(isVerified: Boolean, activity: FragmentActivity?) {
        if (isVerified) {
            activity?.finish()
            EventBus.getDefault().postSticky(MenuFragment.MenuUpdateMsg())
        }
    }

    // ----- END: Callback utils ----- //

    // ----- START: Alert utils ----- //

    @JvmStatic
    fun showSecurityQuestionsDialog(activity: FragmentActivity?, selectedIndex: Int?, cb: (Int) -> Unit, mode: AuthenticationSecurityQuestionViewMode) {
        // The list is built before the validity check, so a null activity yields a null list and
        // returns at the next step.
        val securityQuestions = getSecurityQuestions(activity, mode)

        if (isActivityInvalid(activity) || securityQuestions.isNullOrEmpty()) {
            return
        }

        // Because && binds tighter than ||, null always becomes 0, and -1 becomes 0 only in KEEP
        // mode. In other modes, -1 reaches the dialog and no item is preselected.
        val index: Int = if (mode == AuthenticationSecurityQuestionViewMode.KEEP && selectedIndex == -1 || selectedIndex == null) {
            0
        } else {
            selectedIndex
        }

        // The list has no buttons and can be cancelled; tapping an item reports its index and
        // closes the dialog.
        val builder = AlertDialog.Builder(activity!!)
            .setCancelable(true)
            .setSingleChoiceItems(
                securityQuestions.toTypedArray(),
                index,
                DialogInterface.OnClickListener { dialog, which ->
                    onSecurityQuestionSelected(cb, dialog, which)
                }
            )
        builder.show()
    }

    @JvmStatic
    fun showPhoneCountryCodeBottomSheetAlertDialog(activity: FragmentActivity?, selectedPhoneCountryCode: String, cb: (countryCode: String)->Unit) {
        if (isActivityInvalid(activity)) {
            return
        }

        // activity!! cannot fail here because isActivityInvalid has already excluded null.
        AuthenticationPhoneCountryCodeBottomSheetDialogFragment(selectedPhoneCountryCode, cb).show(activity!!.supportFragmentManager, TAG)
    }

    /**
     * Shared builder for the alert dialogs. It returns silently for a null or dead activity, and
     * also once the fragment manager has saved state or been destroyed. Showing a DialogFragment
     * after state is saved throws IllegalStateException.
     */
    @JvmStatic
    fun showAuthAlertDialog(
        fragmentActivity: FragmentActivity?,
        msg: String,
        isDoubleAction: Boolean = false,
        extras: Bundle? = null,
        confirmCallback: (() -> Unit)? = null,
        cancelCallback: (() -> Unit)? = null
    ) {
        if (fragmentActivity == null) {
            return
        } else if (isActivityInvalid(fragmentActivity)) {
            return
        } else if (fragmentActivity.supportFragmentManager.isStateSaved) {
            return
        } else if (fragmentActivity.supportFragmentManager.isDestroyed) {
            return
        }

        AuthenticationAlertDialogFragment().run {
            arguments = Bundle().also {
                // isDoubleAction travels under the key "err", next to the message under "msg".
                it.putBoolean("err", isDoubleAction)
                it.putString("msg", msg)
                // Extras are merged last, so an extras key named "err" or "msg" replaces the value
                // set above.
                it.putAll(extras ?: Bundle())
            }
            setConfirmCb(confirmCallback)
            setCancelCb(cancelCallback)

            show(fragmentActivity.supportFragmentManager, TAG)
        }

    }

    /**
     * Single-button dialog with a caller-supplied message and the EMAIL_BIND_SUCCESS redirect
     * type.
     */
    @JvmStatic
    fun showEmailVerifiedAlertDialog(activity: FragmentActivity?, msg: String) {
        if (isActivityInvalid(activity)) {
            return
        }

        val extras = Bundle().also {
            it.putSerializable(
                "redirectType",
                AuthenticationAlertRedirectType.EMAIL_BIND_SUCCESS
            )
        }
        showAuthAlertDialog(
            fragmentActivity = activity,
            msg = msg,
            isDoubleAction = false,
            extras = extras
        )
    }

    /**
     * Two-button dialog with a fixed already-verified text and no redirect type.
     */
    @JvmStatic
    fun showEmailVerifiedAlertDialog(activity: FragmentActivity?) {
        if (activity == null || isActivityInvalid(activity)) {
            return
        }

        val message = activity.getString(R.string.xd_verification_verified_already)
        showAuthAlertDialog(
            fragmentActivity = activity,
            msg = message,
            isDoubleAction = true
        )
    }

    /**
     * Two-button dialog with the EMAIL_EDM redirect type.
     */
    @JvmStatic
    fun showEmailVerifiedEdmAlertDialog(activity: FragmentActivity?) {
        if (activity == null || isActivityInvalid(activity)) {
            return
        }

        val message = activity.getString(R.string.xd_verification_email_edm_alert)
        val extras = Bundle().also {
            it.putSerializable(
                "redirectType",
                AuthenticationAlertRedirectType.EMAIL_EDM
            )
        }
        showAuthAlertDialog(
            fragmentActivity = activity,
            msg = message,
            isDoubleAction = true,
            extras = extras
        )
    }

    /**
     * The redirect type is set only when binding a phone. The same flag controls whether
     * dismissing the dialog finishes the activity, through onPhoneVerifiedDismissed.
     */
    @JvmStatic
    fun showPhoneVerifiedAlertDialog(activity: FragmentActivity?, msg: String, isBindPhone: Boolean = false) {
        if (isActivityInvalid(activity)) {
            return
        }

        val extras = if (isBindPhone) {
            Bundle().also {
                it.putSerializable(
                    "redirectType",
                    AuthenticationAlertRedirectType.PHONE_BIND_SUCCESS
                )
            }
        } else {
            null
        }
        showAuthAlertDialog(
            fragmentActivity = activity,
            msg = msg,
            isDoubleAction = false,
            extras = extras,
            confirmCallback = null,
            cancelCallback = { onPhoneVerifiedDismissed(isBindPhone, activity) }
        )
    }

    /**
     * Two-button logout confirmation carrying the LOGOUT redirect type.
     */
    @JvmStatic
    fun showLogoutAlertDialog(activity: FragmentActivity?) {
        if (activity == null || isActivityInvalid(activity)) {
            return
        }

        val message = activity.getString(R.string.xd_setting_confirmLogout)
        val extras = Bundle().also {
            it.putSerializable(
                "redirectType",
                AuthenticationAlertRedirectType.LOGOUT
            )
        }
        showAuthAlertDialog(
            fragmentActivity = activity,
            msg = message,
            isDoubleAction = true,
            extras = extras
        )
    }

    /**
     * The cancel callback checks isQuickGen again when the dialog is dismissed. If the user is
     * still quick-gen, it opens the account bind screen; otherwise it shows the already-verified
     * dialog.
     */
    @JvmStatic
    fun showQuickGenBindEmailAlertDialog(activity: FragmentActivity?) {
        if (activity == null || isActivityInvalid(activity)) {
            return
        }

        val message = activity.getString(R.string.xd_setting_account_email_bind_required)
        val extras = Bundle().also {
            it.putSerializable(
                "redirectType",
                AuthenticationAlertRedirectType.EMAIL_BIND_QUICK_GEN
            )
        }
        showAuthAlertDialog(
            fragmentActivity = activity,
            msg = message,
            isDoubleAction = true,
            extras = extras,
            confirmCallback = null,
            cancelCallback = {
                if (UserManager.isQuickGen) {
                    NaviManager.toAuthenticationAccountStatusBind(activity)
                } else {
                    showEmailVerifiedAlertDialog(activity)
                }
            }
        )
    }

    @JvmStatic
    fun showPhoneBindSuggestionAlertDialog(activity: FragmentActivity?) {
        if (activity == null || isActivityInvalid(activity)) {
            return
        }

        // Shown under TAG, so it also counts as an existing dialog for showAuthFailedAlertDialog.
        AuthenticationPhoneBindSuggestionAlertDialogFragment().run {
            this.show(activity.supportFragmentManager, TAG)
        }
    }

    /**
     * Opens the bottom sheet in USERNAME_SET mode, passed as a Serializable under the key "mode".
     */
    @JvmStatic
    fun showUsernameDialog(fragmentManager: FragmentManager) {
        AuthenticationBottomSheetDialogFragment().run {
            this.arguments = Bundle().also {
                it.putSerializable("mode", AuthenticationBottomSheetDialogMode.USERNAME_SET)
            }
            this.show(fragmentManager, TAG)
        }
    }

    @JvmStatic
    fun showAuthFailedAlertDialog(activity: FragmentActivity?) {
        if (activity == null || isActivityInvalid(activity)) {
            return
        }

        // Any fragment already shown under TAG blocks this alert, including other dialogs from
        // this object. The alert is also never shown on OpeningActivity.
        val existingFragment = activity.supportFragmentManager.findFragmentByTag(TAG)
        if (existingFragment == null && activity !is OpeningActivity) {
            val message = activity.getString(R.string.xd_login_memberAuthFail)
            val extras = Bundle().also {
                it.putSerializable(
                    "redirectType",
                    AuthenticationAlertRedirectType.AUTH_FAILED
                )
            }
            showAuthAlertDialog(
                fragmentActivity = activity,
                msg = message,
                isDoubleAction = true,
                extras = extras
            )
        }
    }

    // ----- END: Alert utils ----- //

    // ----- START: Helpers ----- //

    @JvmStatic
    fun constructAuthenticationPendingUwants(extras: Bundle? = null): AuthenticationPending? {
        val userManager = UserManager
        // Returns null only when logged out and no extras are given. Logged-in values win over
        // bundle values, because the bundle only fills fields that are still null. Password and
        // the security question fields can come only from the bundle. userType is Phone when the
        // user's verifyMethod equals EmailLoginType.Phone.value, and Email otherwise.
        return if (!userManager.isLoggedIn && extras == null) {
            null
        } else {
            val member = TMember().also {
                if (userManager.isLoggedIn) {
                    it.username = userManager.username
                    it.email = userManager.email
                    it.phone = userManager.phone
                    it.userType = if (userManager.user?.verifyMethod == EmailLoginType.Phone.value) {
                        UserType.Phone
                    } else {
                        UserType.Email
                    }
                }

                extras?.let { bundle ->
                    it.username = it.username ?: bundle.getString(userManager.getInstance()?.BUNDLE_KEY_USERNAME)
                    it.password = it.password ?: bundle.getString(userManager.getInstance()?.BUNDLE_KEY_PASSWORD)
                    it.email = it.email ?: bundle.getString(userManager.getInstance()?.BUNDLE_KEY_EMAIL)
                    it.phone = it.phone ?: bundle.getString(userManager.getInstance()?.BUNDLE_KEY_PHONE)
                    it.userType = it.userType ?: bundle.getSerializable(userManager.getInstance()?.BUNDLE_KEY_USER_TYPE) as UserType?
                    it.questionId = it.questionId ?: bundle.getString(userManager.getInstance()?.BUNDLE_KEY_QUESTION_ID)
                    it.questionAnswer = it.questionAnswer ?: bundle.getString(userManager.getInstance()?.BUNDLE_KEY_QUESTION_ANSWER)
                }
            }

            // Only the member is filled; the other two constructor arguments are null.
            AuthenticationPending(null, null, member)
        }
    }

    /**
     * Marks only the first occurrence of name. The spans are added to the given SpannableString,
     * and that same object is returned. color is a color resource id, defaulting to
     * tooltip_orange. If "abc TERMS" is searched for "TERMS", startIdx is 4 and the spans cover 4
     * to 9. A null activity or a name not found leaves the text unchanged.
     */
    private fun makeTextClickable(activity: FragmentActivity?, spannableString: SpannableString, name: String, url: String, color: Int? = null): SpannableString {
        var startIdx: Int = spannableString.toString().indexOf(name)
        if (activity == null || startIdx == -1) {
            return spannableString
        }

        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                NaviManager.handleUrl(activity, url, null, false)
            }
        }

        spannableString.setSpan(
            clickable,
            startIdx,
            startIdx + name.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    color ?: R.color.tooltip_orange
                )
            ),
            startIdx,
            startIdx + name.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The underline uses flag 0, while the click and color spans use SPAN_INCLUSIVE_INCLUSIVE.
        spannableString.setSpan(UnderlineSpan(), startIdx, startIdx + name.length, 0)
        return spannableString
    }

    /**
     * Links the two fixed phrases below to the legal and privacy URLs. A phrase that does not
     * appear in the text is simply not linked. A null activity or empty text leaves the TextView
     * unchanged.
     */
    fun convertTextToLink(activity: FragmentActivity?, tv: TextView, text: String?) {
        if (activity == null || text.isNullOrEmpty()) {
            return
        }

        val span = SpannableString(text)
        val serviceTerms = "條款及細則"
        makeTextClickable(activity, span, serviceTerms, IForumConstant.getLegalUrl())
        val privacyPolicy = "私隱政策"
        makeTextClickable(activity, span, privacyPolicy, IForumConstant.getPrivacyUrl())
        tv.apply{
            setText(span)
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Only local format checking is done here. Empty input, a missing TextView or a valid address
     * clears the message. An invalid address shows the correct-email prompt. The callback is
     * invoked in both branches.
     */
    fun checkEmail(email: String?, messageTextView: TextView?, callback: (()->Unit)? = null) {
        if (email.isNullOrEmpty() || messageTextView == null || AppUtil.isValidEmail(email)) {
            messageTextView?.text = ""
            callback?.invoke()
        } else {
            messageTextView.text = messageTextView.context.getString(R.string.xd_register_pleaseEnterCorrectEmail)
            callback?.invoke()
        }
    }

    /**
     * Empty input or a missing TextView clears the message. Length bounds come next. Because &&
     * binds tighter than ||, the minimum applies only when isRegister is true, while the maximum
     * always applies. In register mode, 5 characters gets the at-least message and 300 gets the
     * at-most message. In login mode, 5 characters passes. A register password within bounds is
     * then checked by the server.
     */
    fun checkPassword(password: String?, messageTextView: TextView?, isRegister: Boolean = false, callback: (()->Unit)? = null) {
        if (password.isNullOrEmpty() || messageTextView == null) {
            messageTextView?.text = ""
            callback?.invoke()
        } else if (isRegister && password.length < passwordMinLength || password.length > passwordMaxLength) {
            messageTextView.run {
                // In this branch the length is below the minimum or above the maximum, so anything
                // not below the minimum gets the at-most text.
                text = if (password.length < passwordMinLength) {
                    context.getString(R.string.xd_register_passwordAtLeast)
                } else {
                    context.getString(R.string.xd_register_passwordAtMost)
                }
                callback?.invoke()
            }
        } else {
            if (isRegister) {
                TPhoneService.newInstance(TAG).emailRegisterCheckPassword(
                    {
                        messageTextView.text = ""
                        callback?.invoke()
                    },  object : ToastErrorListener((messageTextView.context)){
                        // Returning true after the base handling marks the error as handled. The
                        // server message replaces the field message, and the callback still runs.
                        override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                            super.handleErrorResponse(volleyError)
                            messageTextView.text = VolleyErrorHelper.getMessage(volleyError, context)
                            callback?.invoke()
                            return true
                        }
                    },
                    password
                )
            } else {
                messageTextView.text = ""
                callback?.invoke()
            }
        }
    }

    /**
     * The callback gets true only when the server accepts the username. Empty input reports false
     * at once, without a request, and leaves the message untouched. When showLoading is true, each
     * server response closes the wait dialog, whether it is a success or an error.
     */
    @JvmStatic
    fun checkUsername(username: String?, messageTextView: TextView? = null, showLoading: Boolean = true, callback: ((Boolean)->Unit)? = null) {
        if (username.isNullOrEmpty()) {
            callback?.invoke(false)
        } else {
            // The context for the wait dialog and the error listener comes from messageTextView,
            // so it is null when no TextView is given.
            val context = messageTextView?.context
            if (showLoading) {
                AppUtil.showWaitDialog(context)
            }
            TPhoneService.newInstance(TAG).emailRegisterCheckUsername(
                {
                    if (showLoading) {
                        AppUtil.closeWaitDialog()
                    }
                    messageTextView?.text = ""
                    callback?.invoke(true)
                },
                object : ToastErrorListener(context) {
                    override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                        super.handleErrorResponse(volleyError)
                        if (showLoading) {
                            AppUtil.closeWaitDialog()
                        }
                        messageTextView?.text = VolleyErrorHelper.getMessage(volleyError, context)
                        callback?.invoke(false)
                        return true
                    }
                },
                username
            )
        }
    }

    /**
     * Needs username, phone and a TextView before asking the server. If any is missing, the
     * message is cleared and the callback runs without a request. Both server outcomes also invoke
     * the callback, and an error writes the server's message into the field.
     */
    fun checkPhone(username: String?, phone: String?, messageTextView: TextView?, callback: (()->Unit)? = null) {
        if (username.isNullOrEmpty() || phone.isNullOrEmpty() || messageTextView == null) {
            messageTextView?.text = ""
            callback?.invoke()
        } else {
            TPhoneService.newInstance(TAG).phoneCheckValidity(
                {
                    messageTextView.text = ""
                    callback?.invoke()
                },  object : ToastErrorListener((messageTextView.context)){
                    override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                        super.handleErrorResponse(volleyError)
                        messageTextView.text = VolleyErrorHelper.getMessage(volleyError, context)
                        callback?.invoke()
                        return true
                    }
                },
                username,
                phone
            )
        }
    }

    /**
     * Returns null for an invalid activity or a null fragment. AndroidX only allows
     * registerForActivityResult before the fragment is started, so this must be called during
     * fragment setup. The returned launcher passes each result to handleGoogleSignInResult, with
     * the activity and isBind captured here.
     */
    fun constructGoogleActivityResultLauncher(
        activity: FragmentActivity?,
        rootFragment: Fragment?,
        isBind: Boolean = false
    ): ActivityResultLauncher<Intent>? = if (isActivityInvalid(activity) || rootFragment == null) {
        null
    } else {
        rootFragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleGoogleSignInResult(activity, isBind, result)
        }
    }

    /**
     * Debounces username suggestions by 250 ms on the EditText's handler. Each call removes the
     * pending runnable and posts a new one, so only the last of several rapid calls makes a
     * request. Calls at 0 ms and 100 ms lead to one request at 350 ms.
     */
    @JvmStatic
    fun randomUsername(
        nameInputEditText: EditText?,
        messageTextView: TextView? = null,
        callback: (()->Unit)? = null
    ) {
        nameInputEditText ?: return

        val context = nameInputEditText.context
        randomUsernameRunnable?.let {
            nameInputEditText.removeCallbacks(it)
        }
        // a newer request replaces the pending one
        val runnable = Runnable {
            requestSuggestedUsername(nameInputEditText, messageTextView, callback, context)
        }
        randomUsernameRunnable = runnable
        nameInputEditText.postDelayed(
            runnable,
            250L
        )
    }

    /**
     * A success goes to applySuggestedUsername. An error clears the pending runnable and writes
     * the server message, but does not invoke the callback.
     */
    private fun requestSuggestedUsername(
        nameInputEditText: EditText,
        messageTextView: TextView?,
        callback: (() -> Unit)?,
        context: Context
    ) {
        TPhoneService.newInstance(this).emailRegisterGetSuggestUsername(
            {
                applySuggestedUsername(nameInputEditText, messageTextView, callback, it)
            },
            object : ToastErrorListener(context) {
                override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                    super.handleErrorResponse(volleyError)
                    randomUsernameRunnable = null
                    messageTextView?.text = VolleyErrorHelper.getMessage(volleyError, context)
                    return true
                }
            }
        )
    }

    /**
     * Serializable, so it can be put into a Bundle or an Intent. position is nullable and defaults
     * to 0.
     */
    class LoginDoneMsg(
        @JvmField val action: String,
        @JvmField val from: String? = null,
        @JvmField val data: Any? = null,
        @JvmField val position: Int? = 0
    ) : Serializable

}
