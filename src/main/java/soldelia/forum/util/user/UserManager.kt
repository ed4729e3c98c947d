/*
 * Keeps the signed-in member in a LiveData held by one application-context instance, and exposes
 * it through companion accessors that Java can call statically and that return null, false, "" or
 * an empty list before init has run. Server replies arrive through Volley listeners built here: a
 * good login copies uid, username and type into a bundle, clears the screen's error, binds any
 * waiting third-party sign-in and then goes on in a coroutine. Failures share one listener shape
 * that shows a toast, closes dialogs, records the error per screen in the err map and may raise
 * the security-question flag. Fields such as currentActivity, pendingBind and bindingAccount are
 * shared by these listeners, so a flow has to set them before its request goes out. Old
 * credentials are kept as Gson JSON in preferences and read back as null whenever they are missing
 * or cannot be parsed.
 */
package soldelia.forum.util.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.volley.Response
import com.android.volley.VolleyError
import com.cyvelin.auth.flow.WebSignInFlowClient
import soldelia.forum.app.ForgetPasswordActivity
import soldelia.forum.app.R
import soldelia.forum.comm.CookieManager
import soldelia.forum.dto.TMember
import soldelia.forum.exception.NWServiceStatusError
import soldelia.forum.dto.TMemberLoginWrapper
import soldelia.forum.dto.TMemberRegisterWrapper
import soldelia.forum.dto.TPhoneRegions
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.PrefUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.datastore.DataStoreUtil

/**
 * Keeps the signed-in member. The member comes from my/my_info (updateUser) after a login reply or
 * at start (checkAuthStatus); every change is published through the user LiveData to the
 * observers of registerUserObserver. The single instance comes from init(); everything else goes
 * through the companion. The login, register, bind and logout flows live in the manager
 * interfaces and work on the state held here.
 */
class UserManager private constructor(override val context: Context) :
    UserBaseManager, UserEmailManager, UserPhoneManager, UserFacebookManager,
    UserGoogleManager, UserAppleManager, UserOpenPassManager {

    /**
     * Passed to TPhoneService.newInstance by every request built in the instance methods; there
     * this member is resolved, not the companion's private TAG that has the same text.
     */
    override val TAG: String = "UserManager"

    // region state
    override var bindingEmailOrPhone: Boolean = false
    /**
     * A null value means a guest; removeUser and checkAuthStatus publish null. LiveData.setValue
     * must run on the main thread, so every path that assigns this value has to run there.
     */
    override var user: MutableLiveData<TMember> = MutableLiveData()
    /**
     * Assigned only by updateCurrentActivity and only for a FragmentActivity, so it holds the last
     * such activity reported. Dialogs, navigation and the error key of handleErr all use it.
     */
    override var currentActivity: FragmentActivity? = null
    override var actionIntent: Intent? = null
    /**
     * Overwritten by the logout success listener before removeUser runs.
     */
    override var logoutMode: AuthenticationUpdateUserLogoutMode = AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME
    /**
     * Set to true by both bindExistingAccount overloads and cleared only by
     * resetDataAfterUserChanged.
     */
    override var bindingAccount: Boolean = false
    override var boundAccountAlertMsg: String? = null
    /**
     * Set to true by checkAuthStatus just before updateUser; set to false when there is no session
     * cookie and by resetDataAfterUserChanged.
     */
    override var checkingAuthStatus: Boolean = false
    override var fetchedUserData: Boolean = false
    override var restoreLegacyAuthData: Boolean = false
    override var restoreLegacyAuthDataUsername: String? = null
    override var restoreLegacyAuthDataIsQuickGen: String? = null
    override var showAuthFailedAlert: Boolean = false
    override var fromRegister: Boolean = false
    override var updatedPasswordUid: String? = null
    override var appleIdToken: String? = null
    /**
     * Starts at false; showErr raises it through updateSecurityQuestionRequired(true) when the
     * server reports that the login needs a security question.
     */
    override val emailLoginSecurityQuestionRequired: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Starts with AuthenticationFun's default regions; phoneCountryCode, phoneDefaultRegionKey and
     * getPhoneRegionName read whatever is stored here.
     */
    override var phoneRegions: TPhoneRegions = AuthenticationFun.phoneDefaultRegions
    override var openpassWebSignInFlowClient: WebSignInFlowClient? = null

    /**
     * Keys shared by the bundles built in the login and register listeners.
     * saveUsernameAndPassword reads USERNAME, PASSWORD, QUESTION_ID, QUESTION_ANSWER and EMAIL
     * back out, so callers must fill in these same keys.
     */
    override val BUNDLE_KEY_UID: String = "uid"
    override val BUNDLE_KEY_USERNAME: String = "username"
    override val BUNDLE_KEY_USER_TYPE: String = "userType"
    override val BUNDLE_KEY_EMAIL: String = "email"
    override val BUNDLE_KEY_PASSWORD: String = "password"
    override val BUNDLE_KEY_QUESTION_ANSWER: String = "questionAnswer"
    override val BUNDLE_KEY_QUESTION_ID: String = "questionId"
    override val BUNDLE_KEY_PHONE: String = "phone"
    override val BUNDLE_KEY_TOKEN: String = "token"
    /**
     * Used both as the intent extra put on the current activity and as the navigation argument
     * name, so the pending sign-in can be found under one key in either place.
     */
    override val BUNDLE_KEY_PENDING: String = "pending"

    /**
     * Fragment name -> last error of its request, for the authentication screens.
     */
    private val err = MutableLiveData<MutableMap<String, VolleyError>>(mutableMapOf())

    /**
     * The start-up member check has answered (member or guest).
     */
    private var userFetched = false

    /**
     * Reads and writes the same flag as bindingAccount. The setter is renamed because both
     * properties would otherwise compile to the same JVM setter name, setBindingAccount.
     */
    var isBindingAccount: Boolean
        get() = bindingAccount
        @JvmName("updateBindingAccount")
        set(value) {
            bindingAccount = value
        }

    /**
     * A second view of openpassWebSignInFlowClient; both accessors are renamed for Java, and the
     * backing field is the same.
     */
    var openPassWebSignInFlowClient: WebSignInFlowClient?
        @JvmName("currentOpenPassWebSignInFlowClient")
        get() = openpassWebSignInFlowClient
        @JvmName("updateOpenPassWebSignInFlowClient")
        set(value) {
            openpassWebSignInFlowClient = value
        }

    /** uid whose account status screen opens after the next login. */
    internal var redirectToAccountStatusUid: String? = null

    /** A third-party sign-in waiting to be bound once the existing account has signed in. */
    private var pendingBind: Pair<UserType, AuthenticationPending>? = null

    /**
     * Calls getOpenpassManager on every read; no value is cached here.
     */
    val openpassManager
        @JvmName("currentOpenpassManager")
        get() = getOpenpassManager()

    /**
     * A missing member, a null or empty uid and the uid "0" all count as logged out. For example,
     * uid "0" gives false and uid "15" gives true.
     */
    @get:JvmName("isLoggedInOfMember")
    val isLoggedIn: Boolean get() = !user.value?.uid.isNullOrEmpty() && user.value?.uid != "0"
    @get:JvmName("uidOfMember")
    val uid: String? get() = user.value?.uid
    @get:JvmName("usernameOfMember")
    val username: String? get() = user.value?.username
    @get:JvmName("emailOfMember")
    val email: String? get() = user.value?.email
    @get:JvmName("phoneOfMember")
    val phone: String? get() = user.value?.phone
    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    @get:JvmName("isQuickGenOfMember")
    val isQuickGen: Boolean get() = user.value?.isQuickgen == "1"
    /**
     * Requires isPhoneUser to be "1" and the email to be null or empty. A phone user who has added
     * an email, for example, gives false.
     */
    @get:JvmName("isPhoneOnlyUserOfMember")
    val isPhoneOnlyUser: Boolean get() = user.value?.isPhoneUser == "1" && user.value?.email.isNullOrEmpty()
    /**
     * True only for a quick-generated member whose hasPassword is "1".
     */
    @get:JvmName("isQuickGenChangePasswordOfMember")
    val isQuickGenChangePassword: Boolean get() = isQuickGen && user.value?.hasPassword == "1"
    @get:JvmName("updateUsernameOfMember")
    val updateUsername: Boolean get() = user.value?.needUpdateUsername == "1"

    /**
     * Signed in, not a quick-generated account that still needs a password, and verified
     * (group 8 is the unverified group).
     */
    @get:JvmName("isValidUserForActionOfMember")
    val isValidUserForAction: Boolean
        get() = isLoggedIn && user.value?.groupid != "8" && !updateUsername

    /**
     * Parsed again from preferences on every read, so changes written by saveUsernameAndPassword
     * show up at once.
     */
    @get:JvmName("authenticationLegacyAuthDataOfMember")
    val authenticationLegacyAuthData: AuthenticationLegacyAuthData?
        get() = readLegacy(legacyAuthDataPreferenceKey, AuthenticationLegacyAuthData::class.java)

    /**
     * Read from the same preference file as the auth data, but under its own key.
     */
    @get:JvmName("authenticationLegacyMemberDataOfMember")
    val authenticationLegacyMemberData: AuthenticationLegacyMemberData?
        get() = readLegacy(legacyMemberDataPreferenceKey, AuthenticationLegacyMemberData::class.java)

    /**
     * A missing or unparsable entry gives false, and so does an entry where either the username or
     * the password is empty.
     */
    @get:JvmName("isLegacyAuthDataValidOfMember")
    val isLegacyAuthDataValid: Boolean
        get() = authenticationLegacyAuthData?.let {
            it.loginUsername.isNotEmpty() && it.loginPassword.isNotEmpty()
        } ?: false

    /**
     * Both the missing-value and the parse-failure paths return null, so callers cannot tell an
     * absent entry from a corrupt one.
     */
    private fun <T> readLegacy(key: String, type: Class<T>): T? {
        val json = PrefUtil.getString(context, legacyAuthDataPreferenceName, key)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonHelper.getGson().fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }
    // endregion

    // region UserBaseManager

    override fun removeUser() {
        // The member cookie is cleared first, then observers get null, then handleLogout runs, so
        // handleLogout already sees the guest state.
        CookieManager.getInstance().clearMemberCookieInStore()
        user.value = null
        handleLogout()
    }

    /**
     * Keeps the error of the screen named tag (the current authentication screen when no tag is
     * given) for its observers of observableErr; a null error clears it.
     */
    override fun handleErr(err: VolleyError?, tag: String?) {
        // The key is the explicit tag, else the current screen's name; if neither exists the call
        // changes nothing. For example, handleErr(e, null) with no current activity is dropped.
        val key = tag ?: currentFragmentName() ?: return
        // The map is changed in place and then assigned back. The assignment is what notifies
        // observers, and they receive the same map instance each time.
        val map = this.err.value ?: mutableMapOf()
        if (err == null) map.remove(key) else map[key] = err
        this.err.value = map
    }

    /**
     * Looks first for the primary navigation fragment inside the activity's primary navigation
     * fragment, then falls back to the activity's last fragment. It names that fragment through
     * getFragmentName, or else uses the label of the current navigation destination.
     */
    private fun currentFragmentName(): String? {
        val activity = currentActivity ?: return null
        val nav = AuthenticationFun.getNavController(activity)
        val fragment: Fragment? = activity.supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment
            ?: activity.supportFragmentManager.fragments.lastOrNull()
        return AuthenticationFun.getFragmentName(fragment) ?: nav?.currentDestination?.label?.toString()
    }

    override fun getLoginSuccessListener(userType: UserType, extra: Bundle?): Response.Listener<TMemberLoginWrapper> =
        Response.Listener { wrapper ->
            if (wrapper != null && wrapper.isValidLogin) {
                // The Bundle copy constructor copies extra's entries, so the caller's bundle is
                // not changed by the puts below.
                val bundle = Bundle(extra ?: Bundle()).apply {
                    putString(BUNDLE_KEY_UID, wrapper.memberLogin?.uid)
                    putString(BUNDLE_KEY_USERNAME, wrapper.memberLogin?.username)
                    putSerializable(BUNDLE_KEY_USER_TYPE, userType)
                }
                // Clears the stored error of the current screen, not of any tagged screen.
                handleErr(null)
                // Runs synchronously in the listener, before the coroutine step below, so the
                // waiting bind request is issued while this account's session is the current one.
                bindPendingIfAny()
                DataStoreUtil.runInCoroutine { handleLoginSuccessAfterDelay(userType, bundle) }
            } else {
                // Reached for a null wrapper as well as a reply that is not a valid login; dialogs
                // are closed in both cases.
                closeDialogs()
                // No session came back: the account must first be bound or registered.
                val pending = AuthenticationPending(wrapper?.pendingId, wrapper?.pendingHash, wrapper?.memberLogin)
                // A null wrapper gives null ids, so nothing is navigated; it also gives a null
                // message, so no alert is shown either.
                if (!pending.id.isNullOrEmpty()) {
                    // The same pending object is also passed as a navigation argument below.
                    currentActivity?.intent?.putExtra(BUNDLE_KEY_PENDING, pending)
                    // A member to bind to opens the bind screen; otherwise the username sheet registers the sign-in.
                    AuthenticationFun.getNavController(currentActivity)?.run {
                        // A bind reply picks its navigation action by the current screen: the
                        // register-screen action when on authenticationRegisterFragment, otherwise
                        // the login-screen action.
                        if (wrapper?.isBindAccount == true) navigate(
                            if (currentDestination?.id == R.id.authenticationRegisterFragment) R.id.action_authenticationRegisterFragment_to_authenticationAccountBindFragment
                            else R.id.action_authenticationLoginFragment_to_authenticationAccountBindFragment, bundleOf(BUNDLE_KEY_PENDING to pending))
                        else navigate(R.id.authenticationBottomSheetDialog,
                            bundleOf("mode" to AuthenticationBottomSheetDialogMode.USERNAME_SET, BUNDLE_KEY_PENDING to pending))
                    }
                } else wrapper?.status?.message?.let { AuthenticationFun.showAuthAlertDialog(currentActivity, it) }
            }
        }

    /**
     * Every user type gets the same statusFailure handling; userType is not read.
     */
    override fun getLoginFailureListener(userType: UserType): Response.ErrorListener = statusFailure()

    /**
     * A security-question demand opens the question inputs of the screens that observe it; any other
     * error shows its reason in an alert on the legacy screens, which read no error state.
     */
    private fun showErr(volleyError: VolleyError) {
        // Only an NWServiceStatusError carries a status code. Any other error skips the first
        // branch and is shown in an alert, and only when AppUtil.isUwantsApp() is true.
        if ((volleyError as? NWServiceStatusError)?.tstatus?.code == AuthenticationErrCode.LoginSecurityQuestionRequired.value) {
            updateSecurityQuestionRequired(true)
        } else if (AppUtil.isUwantsApp()) {
            AuthenticationFun.showAuthAlertDialog(currentActivity, VolleyErrorHelper.getMessage(volleyError, context), true)
        }
    }

    /**
     * fromRegister is set before anything else. The reply then follows the same delayed handling
     * as a login, but with no error clearing and no pending bind.
     */
    override fun getRegisterSuccessListener(userType: UserType, extra: Bundle?): Response.Listener<TMemberRegisterWrapper> =
        Response.Listener { wrapper ->
            fromRegister = true
            val bundle = Bundle(extra ?: Bundle()).apply { putSerializable(BUNDLE_KEY_USER_TYPE, userType) }
            wrapper?.status?.message?.let {
                // Empty messages are skipped, so no blank toast appears.
                if (it.isNotEmpty()) Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            }
            DataStoreUtil.runInCoroutine { handleLoginSuccessAfterDelay(userType, bundle) }
        }

    /**
     * Same steps as statusFailure except showErr, so a register error never raises the
     * security-question flag or an alert.
     */
    override fun getRegisterFailureListener(userType: UserType): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(volleyError: VolleyError): Boolean {
                super.handleErrorResponse(volleyError)
                closeDialogs()
                handleErr(volleyError)
                return true
            }
        }

    /**
     * The mode is stored before removeUser runs, so anything removeUser triggers sees the mode of
     * this logout.
     */
    override fun getLogoutSuccessListener(logoutMode: AuthenticationUpdateUserLogoutMode): Response.Listener<TStatusWrapper> =
        Response.Listener {
            closeDialogs()
            this.logoutMode = logoutMode
            removeUser()
        }

    /**
     * Clears exactly these four fields; fromRegister, pendingBind and the legacy-restore fields
     * keep their values.
     */
    override fun resetDataAfterUserChanged() {
        checkingAuthStatus = false
        bindingAccount = false
        bindingEmailOrPhone = false
        actionIntent = null
    }

    /**
     * Same handling as a login failure, which is statusFailure.
     */
    override fun getVerifyRegisterCodeFailureListenerUwants(): Response.ErrorListener = getLoginFailureListener(UserType.Email)

    /**
     * fromRegister is set before updateUser is called, so it is already true when the member is
     * reloaded.
     */
    override fun getVerifyRegisterCodeSuccessListenerUwants(param: AuthenticationPending): Response.Listener<TStatusWrapper> =
        Response.Listener { wrapper ->
            closeDialogs()
            fromRegister = true
            wrapper?.status?.message?.let { AuthenticationFun.showAuthAlertDialog(currentActivity, it) }
            updateUser()
        }

    override fun getGetForgetPasswordCodeFailureListenerUwants(): Response.ErrorListener = getLoginFailureListener(UserType.Email)

    /**
     * The four inputs go to ForgetPasswordActivity.showVerifyCode only when the current activity
     * is that screen; on any other screen only the toast is shown.
     */
    override fun getGetForgetPasswordCodeSuccessListenerUwants(
        userType: String?,
        data: String?,
        newPw: String?,
        newPwConfirm: String?
    ): Response.Listener<TStatusWrapper> =
        Response.Listener { wrapper ->
            closeDialogs()
            wrapper?.status?.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
            (currentActivity as? ForgetPasswordActivity)?.showVerifyCode(userType, data, newPw, newPwConfirm)
        }

    /**
     * Keeps the email login's credentials (the old "legacy" auth data) so that an accidental
     * logout can be restored.
     */
    fun saveUsernameAndPassword(bundle: Bundle) {
        // Missing keys become empty strings, except the email, which stays null.
        val data = AuthenticationLegacyAuthData(
            loginUsername = bundle.getString(BUNDLE_KEY_USERNAME) ?: "",
            loginPassword = bundle.getString(BUNDLE_KEY_PASSWORD) ?: "",
            loginSecurityQuestionId = bundle.getString(BUNDLE_KEY_QUESTION_ID) ?: "",
            loginSecurityAnswer = bundle.getString(BUNDLE_KEY_QUESTION_ANSWER) ?: "",
            loginEmailPhone = bundle.getString(BUNDLE_KEY_EMAIL)
        )
        // Without both a username and a password nothing is written, and any earlier saved data is
        // kept. For example, a bundle with a username but no password changes nothing.
        if (data.loginUsername.isEmpty() || data.loginPassword.isEmpty()) return
        // Written to the same preference file and key that readLegacy reads for
        // authenticationLegacyAuthData.
        PrefUtil.setString(context, legacyAuthDataPreferenceName, legacyAuthDataPreferenceKey, GsonHelper.getGson().toJson(data))
    }
    // endregion

    /**
     * Start-up check: asks my/my_info for the member of the stored session. Without a session
     * cookie the user is a guest at once.
     */
    fun checkAuthStatus() {
        // A session cookie means a member may exist, so the flag is raised and updateUser is
        // asked.
        if (CookieManager.getInstance().isAuthCookieExists()) {
            checkingAuthStatus = true
            updateUser()
        } else {
            checkingAuthStatus = false
            // Publishes null, so registered observers are told the user is a guest.
            user.value = null
        }
    }

    /**
     * Sets the name of a member who must still choose one (Facebook sign-ups), then reloads the
     * member and calls cb.
     */
    fun updateUsername(username: String?, cb: (() -> Unit)? = null) {
        // A null or empty name returns at once, and cb is then not called.
        if (username.isNullOrEmpty()) return
        updateUsernameFacebookUwants(username)
        // cb runs as soon as updateUsernameFacebookUwants returns.
        cb?.invoke()
    }

    /**
     * Signs in to an existing forum account and binds the pending third-party sign-in to it.
     */
    fun bindExistingAccount(
        userType: UserType,
        pending: AuthenticationPending?,
        username: String?,
        password: String?,
        questionId: String? = null,
        questionAnswer: String? = null
    ) {
        // Both the flag and pendingBind must be set before loginEmail, because the login success
        // listener reads pendingBind through bindPendingIfAny. A null pending leaves nothing to
        // bind.
        bindingAccount = true
        pendingBind = pending?.let { userType to it }
        // Null credentials are sent as empty strings.
        loginEmail(EmailLoginType.Username, username ?: "", password ?: "", questionId, questionAnswer)
    }

    /**
     * A call with a null first argument can only resolve to this overload. Here the type comes
     * from the pending member and defaults to Facebook, and a null login type becomes Username.
     */
    fun bindExistingAccount(
        emailLoginType: EmailLoginType?,
        pending: AuthenticationPending?,
        username: String?,
        password: String?,
        securityQuestionIndex: String? = null,
        securityQuestionAnswer: String? = null
    ) {
        bindingAccount = true
        pendingBind = pending?.let { (it.member?.userType ?: UserType.Facebook) to it }
        loginEmail(emailLoginType ?: EmailLoginType.Username, username ?: "", password ?: "", securityQuestionIndex, securityQuestionAnswer)
    }

    /**
     * After the existing account signed in, binds the waiting third-party sign-in to it.
     */
    private fun bindPendingIfAny() {
        // pendingBind is cleared before binding, so a later login success does not bind the same
        // sign-in twice.
        val (type, pending) = pendingBind ?: return
        pendingBind = null
        when (type) {
            UserType.Facebook -> bindFacebook(true, pending)
            // The Google bind does not use pending; Apple uses the stored appleIdToken and
            // OpenPass uses pending.token. Any other type drops the pending bind.
            UserType.Google -> bindGoogle(true)
            UserType.Apple -> bindApple(appleIdToken, true)
            UserType.OpenPass -> bindOpenPass(pending.token, true)
            else -> Unit
        }
    }

    // region account maintenance of the U flavour (info_update, verify codes)

    private fun statusSuccess(onDone: (TStatusWrapper?) -> Unit): Response.Listener<TStatusWrapper> =
        Response.Listener { wrapper ->
            closeDialogs()
            // closeDialogs runs before onDone, so anything onDone opens is not closed by it.
            onDone(wrapper)
        }

    /**
     * A new listener is made for each request. Its order is toast, close dialogs, record the
     * error, then showErr.
     */
    private fun statusFailure(): Response.ErrorListener = object : ToastErrorListener(context) {
        override fun handleErrorResponse(volleyError: VolleyError): Boolean {
            super.handleErrorResponse(volleyError)
            closeDialogs()
            handleErr(volleyError)
            showErr(volleyError)
            return true
        }
    }

    /**
     * A null or empty message shows nothing.
     */
    private fun showStatusAlert(wrapper: TStatusWrapper?) {
        wrapper?.status?.message?.takeIf { it.isNotEmpty() }?.let {
            AuthenticationFun.showAuthAlertDialog(currentActivity, it)
        }
    }

    /**
     * Password (and security answer) confirmed: the change-password step gets them in a sticky
     * UserInfoUpdateVerifiedDoneActionMsg.
     */
    fun checkInfoUpdateUwants(password: String?, questionId: String?, answer: String?) {
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).infoUpdateCheckUwants(
            statusSuccess {
                // A new TMember is used only to carry the password, question id and answer to the
                // next step.
                val member = TMember().apply {
                    this.password = password
                    this.questionId = questionId
                    this.questionAnswer = answer
                }
                // Posted sticky, so a subscriber that registers after this reply still receives
                // the message.
                de.greenrobot.event.EventBus.getDefault().postSticky(
                    soldelia.forum.interfaces.EventBusMsg.UserInfoUpdateVerifiedDoneActionMsg(
                        AuthenticationPending(null, null, member)
                    )
                )
            },
            statusFailure(), password ?: "", questionId, answer
        )
    }

    fun changeEmailInfoUpdateUwants(email: String?, password: String?, questionId: String?, answer: String?) {
        AppUtil.showWaitDialog(currentActivity)
        // Null email and password are sent as empty strings; on success the message is shown and
        // the member is reloaded.
        TPhoneService.newInstance(TAG).infoUpdateChangeEmailUwants(
            statusSuccess { showStatusAlert(it); updateUser() },
            statusFailure(), email ?: "", password ?: "", questionId, answer
        )
    }

    fun changePasswordInfoUpdateUwants(
        oldPassword: String?, questionId: String?, answer: String?,
        newPassword: String?, questionIdNew: String?, answerNew: String?
    ) {
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).infoUpdateChangePasswordUwants(
            statusSuccess {
                showStatusAlert(it)
                // Records the uid of the member as it is before updateUser reloads it.
                updatedPasswordUid = uid
                // The saved legacy credentials hold the old password, so they are removed.
                UserManager.removeLegacyAuthData(context)
                updateUser()
            },
            statusFailure(), oldPassword ?: "", questionId, answer, newPassword ?: "", questionIdNew, answerNew
        )
    }

    /**
     * Asks for the code that allows setting a first password; cb runs once it was sent.
     */
    fun getSetPasswordCodeInfoUpdateUwants(cb: (() -> Unit)?) {
        // cb runs only on success; a failure goes through statusFailure and never reaches cb.
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).infoUpdateGetSetPasswordCodeUwants(
            statusSuccess { cb?.invoke() }, statusFailure()
        )
    }

    fun verifySetPasswordCodeInfoUpdateUwants(code: String?, cb: (() -> Unit)?) {
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).infoUpdateVerifySetPasswordCodeUwants(
            statusSuccess { cb?.invoke() }, statusFailure(), code ?: ""
        )
    }

    /**
     * Sets the first password of an account that has none, with the verified code; the server's
     * message is shown and the member is read again.
     */
    fun setPasswordInfoUpdateUwants(code: String?, password: String?, questionId: String?, answer: String?) {
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).infoUpdateSetPasswordUwants(
            statusSuccess {
                showStatusAlert(it)
                updateUser()
            },
            statusFailure(), code ?: "", password ?: "", questionId, answer
        )
    }

    /**
     * Sends the register verification code again, to the email or phone given.
     */
    fun getRegisterCodeUwants(emailOrPhone: String?) {
        // A null or empty address returns before the wait dialog is shown.
        if (emailOrPhone.isNullOrEmpty()) return
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).registerGetCodeUwants(
            statusSuccess { w -> w?.status?.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() } },
            statusFailure(), emailOrPhone
        )
    }

    /**
     * Sends the email when it is non-empty, else the phone, else "". For example, email "" and
     * phone "p" send "p".
     */
    fun verifyForgotPasswordCodeUwants(email: String?, phone: String?, code: String?, username: String?, uid: String?) {
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).forgotPasswordVerifyCodeUwants(
            statusSuccess { w ->
                w?.status?.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                (currentActivity as? ForgetPasswordActivity)?.showResetPassword(code)
            },
            statusFailure(), email?.takeIf { it.isNotEmpty() } ?: phone ?: "", code ?: "", username, uid
        )
    }

    fun resetPasswordUwants(
        email: String?, phone: String?, code: String?, password: String?,
        questionId: String?, answer: String?, username: String?, uid: String?
    ) {
        AppUtil.showWaitDialog(currentActivity)
        // Only the legacy credentials are removed here; the member is not reloaded.
        TPhoneService.newInstance(TAG).resetPasswordUwants(
            statusSuccess {
                showStatusAlert(it)
                UserManager.removeLegacyAuthData(context)
            },
            statusFailure(), email?.takeIf { it.isNotEmpty() } ?: phone ?: "", code ?: "", password ?: "",
            questionId, answer, username, uid
        )
    }

    // endregion

    companion object {
        private const val TAG = "UserManager"

        /**
         * File name and keys under which both kinds of legacy data are stored in preferences.
         */
        const val legacyAuthDataPreferenceName = "auth_data"
        const val legacyAuthDataPreferenceKey = "legacy_auth_data"
        const val legacyMemberDataPreferenceKey = "legacy_member_data"

        /**
         * Assigned only by init. The Java getter is renamed to currentInstance because
         * getInstance() below already has that name.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var instance: UserManager? = null
            @JvmName("currentInstance")
            get
            private set

        @JvmStatic
        fun getInstance(): UserManager? = instance

        @JvmStatic
        fun init(context: Context?): UserManager? {
            // A null context or an existing instance leaves the instance as it is, so later
            // contexts are ignored. The application context is kept, not the one passed in.
            if (context != null && instance == null) {
                instance = UserManager(context.applicationContext)
            }
            return instance
        }

        /**
         * A null activity or one that is not a FragmentActivity is ignored, and the previous
         * activity stays current.
         */
        @JvmStatic
        fun updateCurrentActivity(activity: Activity?) {
            (activity as? FragmentActivity)?.let { instance?.currentActivity = it }
        }

        /**
         * Without an instance this reads false, and the setter below does nothing.
         */
        @JvmStatic
        fun isUserFetched(): Boolean = instance?.userFetched ?: false

        @JvmStatic
        fun setUserFetched(fetched: Boolean) {
            instance?.userFetched = fetched
        }

        /**
         * Calls cb with the member (null for a guest) now if known and on every change while the
         * owner is alive.
         */
        @JvmStatic
        fun registerUserObserver(owner: LifecycleOwner, cb: (TMember?) -> Unit) {
            // Before init this returns without ever calling cb.
            val live = instance?.user ?: return
            // Removes every observer that owner has on this LiveData, including ones not added
            // here, so repeated registration leaves one callback per owner.
            live.removeObservers(owner)
            // LiveData calls cb at once only when a value has already been set (null counts) and
            // owner is at least STARTED; otherwise the first call comes with the first assignment.
            live.observe(owner) { member -> cb(member) }
        }

        @JvmStatic
        val observableErr: MutableLiveData<MutableMap<String, VolleyError>>?
            get() = instance?.err

        @JvmStatic
        val observableEmailLoginSecurityQuestionRequired: MutableLiveData<Boolean>?
            get() = instance?.emailLoginSecurityQuestionRequired

        @JvmStatic
        val user: TMember?
            get() = instance?.user?.value

        /**
         * The property user already compiles to getUser, so the function gets the Java name
         * getUserNow; the other ...Now names follow the same pattern.
         */
        @JvmStatic
        @JvmName("getUserNow")
        fun getUser(): TMember? = user

        @JvmStatic
        @JvmName("getUidNow")
        fun getUid(): String? = uid

        @JvmStatic
        @JvmName("getPhoneDefaultRegionKeyNow")
        fun getPhoneDefaultRegionKey(): String = phoneDefaultRegionKey

        @JvmStatic
        val isLoggedIn: Boolean
            get() = instance?.isLoggedIn ?: false

        @JvmStatic
        @JvmName("isLoggedInNow")
        fun isLoggedIn(): Boolean = isLoggedIn

        @JvmStatic
        val uid: String?
            get() = user?.uid

        @JvmStatic
        val username: String?
            get() = user?.username

        @JvmStatic
        val email: String?
            get() = user?.email

        @JvmStatic
        val groupId: String?
            get() = user?.groupid

        @JvmStatic
        val phoneStr: String?
            get() = user?.phone

        /**
         * Only phones that start with "+" are checked, and the first region key k in map order for
         * which the phone starts with "+k" wins. For example, with keys "1" then "12", phone
         * "+123" gives "1".
         */
        @JvmStatic
        val phoneCountryCode: String?
            get() = user?.phone?.takeIf { it.startsWith("+") }?.let { p ->
                instance?.phoneRegions?.availableCodes?.keys?.firstOrNull { p.startsWith("+$it") }
            }

        /**
         * Falls back to AuthenticationFun's default regions when there is no instance.
         */
        @JvmStatic
        val phoneDefaultRegionKey: String
            get() = instance?.phoneRegions?.defaultCode ?: AuthenticationFun.phoneDefaultRegions.defaultCode

        /**
         * A null code or an unknown code gives "".
         */
        @JvmStatic
        fun getPhoneRegionName(code: String?): String =
            code?.let { instance?.phoneRegions?.availableCodes?.get(it) } ?: ""

        @JvmStatic
        val verifiedEmail: Boolean
            get() = user?.emailStatus == AuthenticationIdentityStatus.VERIFIED.value

        @JvmStatic
        val updateUsername: Boolean
            get() = instance?.updateUsername ?: false

        @JvmStatic
        val isQuickGen: Boolean
            get() = instance?.isQuickGen ?: false

        @JvmStatic
        @JvmName("isQuickGenNow")
        fun isQuickGen(): Boolean = isQuickGen

        @JvmStatic
        val isQuickGenChangePassword: Boolean
            get() = instance?.isQuickGenChangePassword ?: false

        @JvmStatic
        val isPhoneOnlyUser: Boolean
            get() = instance?.isPhoneOnlyUser ?: false


        /**
         * These pass-through properties read and write the instance fields; before init the
         * getters give null or false and the setters do nothing.
         */
        @JvmStatic
        var authActionIntent: Intent?
            get() = instance?.actionIntent
            set(value) {
                instance?.actionIntent = value
            }

        @JvmStatic
        var showBoundAccountAlert: String?
            get() = instance?.boundAccountAlertMsg
            set(value) {
                instance?.boundAccountAlertMsg = value
            }

        @JvmStatic
        var redirectToAccountStatus: String?
            get() = instance?.redirectToAccountStatusUid
            set(value) {
                instance?.redirectToAccountStatusUid = value
            }

        @JvmStatic
        var canShowAuthFailedAlert: Boolean
            get() = instance?.showAuthFailedAlert ?: false
            set(value) {
                instance?.showAuthFailedAlert = value
            }

        @JvmStatic
        var afterRegister: Boolean
            get() = instance?.fromRegister ?: false
            set(value) {
                instance?.fromRegister = value
            }

        @JvmStatic
        var restoringLegacyAuthData: Boolean
            get() = instance?.restoreLegacyAuthData ?: false
            set(value) {
                instance?.restoreLegacyAuthData = value
            }

        @JvmStatic
        var restoringLegacyAuthDataUsername: String?
            get() = instance?.restoreLegacyAuthDataUsername
            set(value) {
                instance?.restoreLegacyAuthDataUsername = value
            }

        @JvmStatic
        var restoringLegacyAuthDataIsQuickGen: String?
            get() = instance?.restoreLegacyAuthDataIsQuickGen
            set(value) {
                instance?.restoreLegacyAuthDataIsQuickGen = value
            }

        @JvmStatic
        val authenticationLegacyMemberData: AuthenticationLegacyMemberData?
            get() = instance?.authenticationLegacyMemberData

        @JvmStatic
        val isLegacyAuthDataValid: Boolean
            get() = instance?.isLegacyAuthDataValid ?: false

        @JvmStatic
        val phone: String?
            get() = user?.phone

        @JvmStatic
        val isValidUserForAction: Boolean
            get() = instance?.isValidUserForAction ?: false

        @JvmStatic
        @JvmName("isValidUserForActionNow")
        fun isValidUserForAction(): Boolean = isValidUserForAction

        /**
         * True only when the member's subscription has allowFreeTrial equal to "1".
         */
        @JvmStatic
        val allowIapFreeTrial: Boolean
            get() = user?.iapSubscription?.allowFreeTrial == "1"

        @JvmStatic
        val authenticationLegacyAuthData: AuthenticationLegacyAuthData?
            get() = instance?.authenticationLegacyAuthData

        /**
         * Read from UserFollowingManager, not from the member held here.
         */
        @JvmStatic
        fun getFollowingUids(): List<String> = soldelia.forum.util.UserFollowingManager.instance.followedUidList

        /**
         * These forum id lists come from the member; a guest or a null field gives an empty list.
         */
        @JvmStatic
        val fidsBanned: List<soldelia.forum.dto.TBanMemberFId>
            get() = user?.bannedFIds ?: emptyList()

        @JvmStatic
        val fidsPostAllow: List<String>
            get() = user?.allowPostFids ?: emptyList()

        @JvmStatic
        val fidsPostDisallow: List<String>
            get() = user?.disallowPostFids ?: emptyList()

        @JvmStatic
        val fidsViewAllow: List<String>
            get() = user?.allowViewFids ?: emptyList()

        @JvmStatic
        val fidsViewDisallow: List<String>
            get() = user?.disallowViewFids ?: emptyList()

        /**
         * A null context falls back to the instance's context; if both are missing nothing
         * happens.
         */
        @JvmStatic
        fun removeLegacyAuthData(context: Context?) {
            val ctx = context ?: instance?.context ?: return
            // The full name reaches the top-level function, because an unqualified call here would
            // resolve to this companion function itself.
            DataStoreUtil.runInCoroutine { soldelia.forum.util.user.removeLegacyAuthData(ctx) }
        }

        @JvmStatic
        fun handleMember(function: (TMember?) -> Unit, member: TMember?): Unit = function(member)
    }
}

/**
 * The member part of the old stored auth data.
 */
data class AuthenticationLegacyMemberData(
    val uid: String? = null,
    val username: String? = null,
    val isQuickgen: String? = null
)
