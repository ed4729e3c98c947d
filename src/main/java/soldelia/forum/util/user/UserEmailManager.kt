/*
 * Runs the email side of account handling (registration, code verification, login, forgotten and
 * changed passwords, binding an email and subscribing to mailings) as default methods that an
 * implementing manager inherits. Each public method usually shows a wait dialog, builds a
 * TPhoneService request and passes it a success and a failure listener made by the private
 * factories below. Those listeners close the dialogs, navigate through AuthenticationFun's nav
 * controller, show toasts or call back the caller. Most flows branch on AppUtil.isUwantsApp() to
 * pick a Uwants endpoint or a standard one. The flows share state such as isBindingEmailOrPhone
 * and updatedPasswordUid.
 */
package soldelia.forum.util.user

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.android.volley.Response
import com.android.volley.VolleyError
import soldelia.forum.app.R
import soldelia.forum.app.credential.AppCredentialManager
import soldelia.forum.dto.TMember
import soldelia.forum.dto.TMemberLoginWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.VolleyErrorHelper

/**
 * Implementers must supply emailLoginSecurityQuestionRequired; every other member used here comes
 * from UserBaseManager or has a default body.
 */
interface UserEmailManager : UserBaseManager {

    // Data
    val emailLoginSecurityQuestionRequired: MutableLiveData<Boolean>

    /**
     * LiveData.value must be set on the main thread; passing null clears the flag rather than
     * meaning false.
     */
    fun updateSecurityQuestionRequired(required: Boolean?) {
        emailLoginSecurityQuestionRequired.value = required
    }

    // Subscribe Register Email EDM
    fun subscribeRegisterEmailEdm() {
        TAG.logd()
        // Unlike the other requests, this one shows no wait dialog, so neither listener has a
        // dialog to close.
        TPhoneService
            .newInstance(this@UserEmailManager)
            .emailRegisterSubscribeEdm(
                getSubscribeRegisterEmailEdmSuccessListener(),
                getSubscribeRegisterEmailEdmFailureListener(),
            )
    }

    // Register Email
    fun registerEmail(loginType: EmailLoginType, email: String, username: String, password: String) {
        // The wait dialog opened here stays up until a listener calls closeDialogs.
        AppUtil.showWaitDialog(currentActivity)
        // The Uwants request also sends loginType and puts the email into the success bundle; the
        // standard request sends neither.
        if (AppUtil.isUwantsApp()) {
            val user = TPhoneService.newInstance(TAG)
            val userType = UserType.Email
            user.registerUwants(
                getRegisterSuccessListener(
                    userType, Bundle().apply {
                        putString(BUNDLE_KEY_USERNAME, username)
                        putString(BUNDLE_KEY_PASSWORD, password)
                        putString(BUNDLE_KEY_EMAIL, email)
                    }
                ),
                getRegisterFailureListener(userType),
                loginType, username, password, email
            )
        } else {
            val user = TPhoneService.newInstance(TAG)
            val userType = UserType.Email
            user.emailRegister(
                getRegisterSuccessListener(
                    userType, Bundle().apply {
                        putString(BUNDLE_KEY_USERNAME, username)
                        putString(BUNDLE_KEY_PASSWORD, password)
                    }
                ),
                getRegisterFailureListener(userType),
                username, password, email
            )
        }
    }

    fun verifyRegisterEmailCode(code: String, uid: String, resend: Boolean = false, pending: AuthenticationPending? = null) {
        // Only the standard flow marks a bind in progress; its failure listener resets the flag to
        // false.
        if (!AppUtil.isUwantsApp()) {
            isBindingEmailOrPhone = true
        }
        TAG.logd()
        AppUtil.showWaitDialog(currentActivity)
        if (AppUtil.isUwantsApp()) {
            // With no pending state the Uwants flow cannot continue, so it closes the dialog it
            // just opened and sends nothing.
            if (pending == null) { closeDialogs(); return }
            TPhoneService.newInstance(this@UserEmailManager)
                .registerVerifyCodeUwants(getVerifyRegisterCodeSuccessListenerUwants(pending), getVerifyRegisterCodeFailureListenerUwants(), code, uid, resend)
        } else {
            // uid goes to the success listener, which compares it with the server's
            // loginStatus.uid to choose a dialog or a toast.
            TPhoneService.newInstance(this@UserEmailManager)
                .emailRegisterVerifyCode(getVerifyRegisterEmailCodeSuccessListener(uid), getVerifyEmailCodeFailureListener(), code, uid)
        }
    }

    fun getForgotPasswordEmailCode(email: String, questionId: String? = null, questionAnswer: String? = null) {
        TAG.logd()
        AppUtil.showWaitDialog(currentActivity)
        if (AppUtil.isUwantsApp()) {
            // Only the Uwants endpoint takes the security question id and answer; the standard
            // branch ignores both.
            TPhoneService.newInstance(TAG)
                .forgotPasswordGetCodeUwants(
                    getGetForgetPasswordCodeSuccessListenerUwants(email, null, questionId, questionAnswer),
                    getGetForgetPasswordCodeFailureListenerUwants(),
                    questionId, questionAnswer, email
                )
        } else {
            TPhoneService
                .newInstance(TAG)
                .emailForgotPasswordGetCode(
                    getGetEmailCodeSuccessListener(),
                    getGetEmailCodeFailureListener(),
                    email
                )
        }
    }

    fun loginEmail(loginType: EmailLoginType, username: String, password: String, questionId: String? = null, questionAnswer: String? = null, rememberLogin: Boolean = false) {
        TAG.logd()
        val bundle = Bundle()
        bundle.putString(BUNDLE_KEY_USERNAME, username)
        bundle.putString(BUNDLE_KEY_PASSWORD, password)
        // Bundle.putString accepts null, so an absent question id or answer is stored as a null
        // entry under its key.
        bundle.putString(BUNDLE_KEY_QUESTION_ID, questionId)
        bundle.putString(BUNDLE_KEY_QUESTION_ANSWER, questionAnswer)
        AppUtil.showWaitDialog(currentActivity)
        if (AppUtil.isUwantsApp()) {
            // On Uwants the credentials bundle reaches the success listener only for a username
            // login; for any other loginType it gets null. rememberLogin is sent only by the
            // standard branch.
            TPhoneService.newInstance(TAG).loginUwants(
                getLoginSuccessListener(UserType.Email, if (loginType == EmailLoginType.Username) bundle else null),
                getLoginFailureListener(UserType.Email),
                loginType,
                username,
                password,
                questionId,
                questionAnswer
            )
        } else {
            TPhoneService.newInstance(TAG).emailLogin(
                getLoginSuccessListener(UserType.Email, bundle),
                getLoginFailureListener(UserType.Email),
                username,
                password,
                questionId,
                questionAnswer,
                rememberLogin
            )
        }
    }

    fun resetPassword(code: String, uid: String, password: String, questionId: String?, questionAnswer: String?) {
        AppUtil.showWaitDialog(currentActivity)
        // The same password is sent for both password parameters of emailResetPassword. This flow
        // has no Uwants branch.
        TPhoneService
            .newInstance(this@UserEmailManager)
            .emailResetPassword(
                getResetPasswordSuccessListener(),
                getResetPasswordFailureListener(),
                code, uid, password, password, questionId, questionAnswer
            )
    }

    fun updatePasswordCheck(password: String) {
        AppUtil.showWaitDialog(currentActivity)
        // Failure reuses the update-password failure listener, which also clears
        // updatedPasswordUid.
        TPhoneService
            .newInstance(TAG)
            .passwordUpdateCheck(
                getUpdatePasswordCheckSuccessListener(password),
                getUpdatePasswordFailureListener(),
                password
            )
    }

    /**
     * cb runs once per outcome: on success with the member and a null error, on failure with a
     * null member and the error.
     */
    fun verifyForgotPasswordEmailCode(code: String, uid: String, cb: (member: TMember?, error: VolleyError?) -> Unit) {
        TAG.logd()
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService
            .newInstance(TAG)
            .emailForgotPasswordVerifyCode(
                getVerifyForgotPasswordEmailCodeSuccessListener(cb),
                getVerifyEmailCodeFailureListener(cb),
                code, uid
            )
    }

    fun updatePassword(newPassword: String, oldPassword: String?, questionId: String?, questionAnswer: String?) {
        // Records the current user's uid before the request; the failure listener sets it back to
        // null and the success listener leaves it as is.
        updatedPasswordUid = user.value?.uid
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService
            .newInstance(TAG)
            .passwordUpdate(
                getUpdatePasswordSuccessListener(newPassword),
                getUpdatePasswordFailureListener(),
                newPassword, oldPassword, questionId, questionAnswer
            )
    }

    fun bindEmail(email: String) {
        // Marks a bind in progress before the request, so the flag is already set when either
        // listener runs.
        isBindingEmailOrPhone = true
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG)
            .emailBind(
                getBindSuccessListener(UserType.Email),
                getBindFailureListener(UserType.Email),
                email
            )
    }


    // region Listeners

    // region updatePassword
    private fun getUpdatePasswordSuccessListener(
        newPassword: String
    ): Response.Listener<TStatusWrapper> =
        Response.Listener { statusWrapper ->
            TAG.logd()
            // Closes the wait dialog before navigating so the alert is not shown beneath it.
            closeDialogs()
            // If getNavController returns null, the safe call skips navigation and the steps below
            // still run.
            AuthenticationFun
                .getNavController(currentActivity)
                ?.navigate(
                    R.id.authenticationAlertDialog,
                    Bundle().apply {
                        putString("msg", statusWrapper.status.message)
                        // PASSWORD_RESET is also the redirect type used after a reset, so both
                        // flows end the same way.
                        putSerializable("redirectType", AuthenticationAlertRedirectType.PASSWORD_RESET)
                    }
                )

            // Saves newPassword, captured when the listener was built, against the username
            // currently in UserManager; nothing is saved if getInstance returns null.
            AppCredentialManager
                .getInstance()
                ?.saveUsernameAndPasswordToCredentialManager(
                    currentActivity,
                    UserManager.user?.username,
                    newPassword,
                )

            // Runs after the credential save, so legacy auth data is removed only once the new
            // password has been handed on.
            UserManager
                .removeLegacyAuthData(context)
        }

    private fun getUpdatePasswordFailureListener(): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TAG.logd()
                // Lets ToastErrorListener handle the error first, then closes the dialog and
                // passes the error to handleErr.
                super.handleErrorResponse(error)
                closeDialogs()
                handleErr(error)
                // Clears the uid recorded in updatePassword so a failed change leaves no stale
                // value.
                updatedPasswordUid = null
                return true
            }
        }
    // endregion updatePassword

    // region updatePasswordCheck
    private fun getUpdatePasswordCheckSuccessListener(
        password: String
    ): Response.Listener<TStatusWrapper> =
        Response.Listener {
            TAG.logd()
            closeDialogs()
            AuthenticationFun
                .getNavController(currentActivity)
                ?.navigate(
                    R.id.action_authenticationPasswordUpdateCheckFragment_to_authenticationPasswordUpdateFragment,
                    Bundle().apply {
                        putSerializable("mode", AuthenticationPasswordUpdateMode.CHANGE)
                        // The password just checked is carried to the update screen as
                        // oldPassword, so the user does not have to enter it again.
                        putString("oldPassword", password)
                    }
                )
        }
    // endregion updatePasswordCheck

    // region resetPassword
    private fun getResetPasswordSuccessListener(): Response.Listener<TStatusWrapper> =
        Response.Listener { statusWrapper ->
            TAG.logd()
            closeDialogs()
            AuthenticationFun
                .getNavController(currentActivity)
                ?.navigate(
                    R.id.authenticationAlertDialog,
                    Bundle().apply {
                        putString("msg", statusWrapper.status.message)
                        putSerializable("redirectType", AuthenticationAlertRedirectType.PASSWORD_RESET)
                    }
                )
        }

    private fun getResetPasswordFailureListener(): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TAG.logd()
                super.handleErrorResponse(error)
                // A failed reset only closes the dialog; unlike the other failure listeners it
                // does not call handleErr.
                closeDialogs()
                return true
            }
        }
    // endregion resetPassword

    // region getEmailCode
    private fun getGetEmailCodeSuccessListener(): Response.Listener<TStatusWrapper> =
        Response.Listener { statusWrapper ->
            TAG.logd()
            closeDialogs()
            AuthenticationFun.getNavController(currentActivity)?.navigate(
                R.id.action_authenticationBottomSheetDialog_to_authenticationAlertDialog,
                Bundle().apply {
                    // Only the server's status message is passed on; the alert gets no redirect
                    // type.
                    putString("msg", statusWrapper.status.message)
                }
            )
        }

    private fun getGetEmailCodeFailureListener(): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TAG.logd()
                super.handleErrorResponse(error)
                closeDialogs()
                // The qualified call targets this interface's handleErr rather than any member of
                // the same name on the anonymous ToastErrorListener.
                this@UserEmailManager.handleErr(error)
                return true
            }
        }
    // endregion getEmailCode

    // region verifyForgotPasswordEmailCode
    private fun getVerifyForgotPasswordEmailCodeSuccessListener(
        cb: (member: TMember?, error: VolleyError?) -> Unit
    ): Response.Listener<TMemberLoginWrapper> =
        Response.Listener { memberLoginWrapper ->
            TAG.logd()
            // The dialog is closed before cb runs, so the callback may open its own UI.
            closeDialogs()
            cb.invoke(memberLoginWrapper.memberLogin, null)
        }
    // endregion verifyForgotPasswordEmailCode

    // region verifyRegisterEmailCode
    private fun getVerifyRegisterEmailCodeSuccessListener(uid: String? = null): Response.Listener<TStatusWrapper> =
        Response.Listener { statusWrapper ->
            TAG.logd()
            closeDialogs()
            // The user is refreshed whichever message follows.
            updateUser()
            // For example, with uid "42" and loginStatus.uid "42" the verified dialog opens, while
            // "43" gives a long toast. With the default null uid, the dialog shows only when the
            // server's uid is null too.
            if (statusWrapper.loginStatus.uid == uid) {
                AuthenticationFun.showEmailVerifiedAlertDialog(currentActivity, statusWrapper.status.message)
            } else {
                Toast.makeText(currentActivity, statusWrapper.status.message, Toast.LENGTH_LONG).show()
            }
        }

    private fun getVerifyEmailCodeFailureListener(cb: ((member: TMember?, error: VolleyError?) -> Unit)? = null): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TAG.logd()
                super.handleErrorResponse(error)
                // Resets the flag set by verifyRegisterEmailCode or bindEmail, whichever flow
                // routed its error here.
                isBindingEmailOrPhone = false
                closeDialogs()
                this@UserEmailManager.handleErr(error)
                // A null cb means the register flow, which shows a long toast built by
                // VolleyErrorHelper and, if UserManager.isQuickGen is set, refreshes the user. The
                // forgot-password flow passes a cb and gets the error through it.
                if (cb == null) {
                    Toast.makeText(currentActivity, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_LONG).show()
                    if (UserManager.isQuickGen) updateUser()
                } else {
                    cb.invoke(null, error)
                }
                return true
            }
        }
    // endregion verifyRegisterEmailCode

    // region subscribeRegisterEmailEdm
    private fun getSubscribeRegisterEmailEdmSuccessListener(): Response.Listener<TStatusWrapper> =
        Response.Listener { statusWrapper ->
            TAG.logd()
            // Shows the server's message as a short toast; no dialog is open for this request.
            Toast.makeText(currentActivity, statusWrapper.status.message, Toast.LENGTH_SHORT).show()
        }

    private fun getSubscribeRegisterEmailEdmFailureListener(): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TAG.logd()
                // Failure does only the base ToastErrorListener handling and returns true; there
                // is no dialog to close or flag to reset.
                super.handleErrorResponse(error)
                return true
            }
        }
    // endregion subscribeRegisterEmailEdm
}
