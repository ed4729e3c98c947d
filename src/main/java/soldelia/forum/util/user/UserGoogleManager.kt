/*
 * Default methods that carry out Google sign-in for a user manager. Login and register show a wait
 * dialog and send a TPhoneService request whose results reach UserBaseManager listeners keyed by
 * UserType.Google. Bind first signs in silently through GoogleSignInHelper to get a server auth
 * code, and it dereferences currentActivity with !!.
 */
package soldelia.forum.util.user

import android.os.Bundle
import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import soldelia.forum.service.TPhoneService
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GoogleSignInHelper

interface UserGoogleManager : UserBaseManager {
    fun bindGoogle(showError: Boolean = false) {
        Log.d(TAG, "bindGoogle")
        GoogleSignInHelper.getInstance(context)
                .signInSilently(currentActivity!!) { task ->
                    val serverAuthCode = (task.result as GoogleSignInAccount).serverAuthCode
                    if (!serverAuthCode.isNullOrEmpty()) {
                        TPhoneService.newInstance(TAG).googleBind(getBindSuccessListener(UserType.Google),
                                getBindFailureListener(UserType.Google, showError),
                                serverAuthCode)
                    }
                }
    }

    fun logoutGoogle() {
        // Returns without signing out when no activity is attached.
        if (currentActivity == null) return
        GoogleSignInHelper.getInstance(context).signOut(currentActivity!!)
    }

    fun registerGoogle(pending: AuthenticationPending?, username: String?) {
        Log.d(TAG, "registerGoogle|pending.id=${pending?.id}|pending.hash=${pending?.hash}|username=$username")

        // Unlike Facebook registration, a non-empty username is required in every case.
        if (pending?.id.isNullOrEmpty() || pending?.hash.isNullOrEmpty() || username.isNullOrEmpty()) return
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG)
                .googleRegister(getRegisterSuccessListener(UserType.Google),
                        getRegisterFailureListener(UserType.Google),
                        pending?.id, pending?.hash, username)
    }

    fun loginGoogle(serverAuthCode: String, email: String) {
        Log.d(TAG, "loginGoogle")
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG)
                .googleLogin(
                        getLoginSuccessListener(UserType.Google, Bundle().apply { putString(BUNDLE_KEY_EMAIL, email) }),
                        getLoginFailureListener(UserType.Google),
                        serverAuthCode)
    }
}
