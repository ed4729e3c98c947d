/*
 * Default methods that carry out Facebook sign-in for a user manager. Login, bind, register and
 * rename each start a TPhoneService request, and the result goes to listeners from UserBaseManager
 * keyed by UserType.Facebook. Login, register and rename show a wait or progress dialog first and
 * leave the listeners to close it. The app variant reported by AppUtil.isUwantsApp() decides which
 * bind and register requests are sent and whether a username is required. Rename has its own
 * private listeners: they close dialogs, show errors in an auth alert and reload the user on
 * success.
 */
package soldelia.forum.util.user

import android.os.Bundle
import android.util.Log

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.AccessToken

import soldelia.forum.app.R
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FacebookHelper
import soldelia.forum.util.GAHelper
import soldelia.forum.util.VolleyErrorHelper

interface UserFacebookManager : UserBaseManager {
    fun logoutFacebook() {
        FacebookHelper.closeActiveSession()
    }

    /**
     * The email is not sent to the server here; it reaches the shared success listener only
     * through the Bundle under BUNDLE_KEY_EMAIL.
     */
    fun loginFacebook(accessToken: String, email: String) {
        Log.d(TAG, "loginFacebook")

        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG)
                .facebookLogin(
                        getLoginSuccessListener(UserType.Facebook, Bundle().apply { putString(BUNDLE_KEY_EMAIL, email) }),
                        getLoginFailureListener(UserType.Facebook),
                        email,
                        accessToken)
    }

    /**
     * When the needed credentials are missing, no request is sent and no dialog is shown, so the
     * caller gets no callback at all; showError only affects the failure listener.
     */
    fun bindFacebook(showError: Boolean = false, pending: AuthenticationPending? = null) {
        // Uwants binds with the pending id and hash instead of the Facebook access token
        if (AppUtil.isUwantsApp()) {
            if (pending != null && !pending.id.isNullOrEmpty() && !pending.hash.isNullOrEmpty()) {
                TPhoneService.newInstance(TAG).facebookBindUwants(getBindSuccessListener(UserType.Facebook),
                        getBindFailureListener(UserType.Facebook, showError),
                        pending.id, pending.hash)
            }
            // Returns even when no bind was sent, so this variant never falls back to the current
            // access token.
            return
        }
        // Takes the SDK's current token rather than a passed one, so binding expects an already
        // open Facebook session.
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            val at = accessToken.token
            if (at != null) {
                TPhoneService.newInstance(TAG).facebookBind(getBindSuccessListener(UserType.Facebook),
                        getBindFailureListener(UserType.Facebook, showError),
                        at)
            }
        }
    }

    fun registerFacebook(pending: AuthenticationPending?, username: String? = null) {
        Log.d(TAG, "registerFacebook|pending.id=${pending?.id}|pending.hash=${pending?.hash}|username=$username")

        // Both pending fields must be non-empty in every variant, but the username is required
        // only outside the isUwantsApp variant; for example, a valid pending with a null username
        // goes ahead only in that variant.
        if (pending?.id.isNullOrEmpty() || pending?.hash.isNullOrEmpty()) return
        if (!AppUtil.isUwantsApp() && username.isNullOrEmpty()) return
        // The dialog is shown only after the guards pass, so an early return leaves no dialog
        // open.
        AppUtil.showWaitDialog(currentActivity)
        if (AppUtil.isUwantsApp()) {
            TPhoneService.newInstance(TAG)
                    .facebookRegisterUwants(getRegisterSuccessListener(UserType.Facebook),
                            getRegisterFailureListener(UserType.Facebook),
                            pending?.id, pending?.hash)
        } else if (!username.isNullOrEmpty()) {
            // This repeats the username check from the guard above, so the request always carries
            // a non-empty username.
            TPhoneService.newInstance(TAG)
                    .facebookRegister(getRegisterSuccessListener(UserType.Facebook),
                            getRegisterFailureListener(UserType.Facebook),
                            pending?.id, pending?.hash, username)
        }
    }

    fun updateUsernameFacebookUwants(username: String?, showError: Boolean = false) {
        if (username.isNullOrEmpty()) return
        // The progress dialog shows the pending-registration message; both private listeners below
        // close it through closeDialogs.
        AppUtil.showProgressDialog(currentActivity, currentActivity?.getString(R.string.xd_login_fbRegPending), false)
        TPhoneService.newInstance(TAG)
            .facebookUpdateUsernameUwants(
                    getUpdateUsernameFacebookUwantsSuccessListener(),
                    getUpdateUsernameFacebookUwantsFailureListener(),
                    username,
                    showError
            )
    }

    private fun getUpdateUsernameFacebookUwantsFailureListener(): Response.ErrorListener =
        object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                Log.e(TAG, "updateNicknameFacebookUwants|error=$error")
                // The base handler runs first, but its result is ignored and true is returned
                // after the dialogs close and an auth alert shows the Volley error message.
                super.handleErrorResponse(error)

                closeDialogs()
                AuthenticationFun.showAuthAlertDialog(currentActivity, VolleyErrorHelper.getMessage(error, context), true)
                return true
            }
        }

    private fun getUpdateUsernameFacebookUwantsSuccessListener(): Response.Listener<TStatusWrapper> =
        Response.Listener { response ->
            Log.d(TAG, "doAfterUpdateNickname|response=$response")
            closeDialogs()

            // Reload the user so the new username is picked up
            if (currentActivity != null)
                // updateUser runs as the toast's callback, so the reload follows the status
                // message; with no current activity, neither the toast nor the reload happens, but
                // the analytics event below is still logged.
                AppUtil.showToastStatusMsg(currentActivity!!, currentActivity!!.getString(R.string.xd_register_usernameUpdateSuccess)) { updateUser() }

            GAHelper.log_change_username_successfully(currentActivity)
        }
}
