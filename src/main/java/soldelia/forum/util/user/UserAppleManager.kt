/*
 * Default methods that turn an Apple id token into login, registration or binding requests on
 * TPhoneService, each reporting back through listeners from UserBaseManager. Login and
 * registration show a wait dialog before the request; binding does not.
 */
package soldelia.forum.util.user

import android.os.Bundle
import android.util.Base64
import soldelia.forum.service.TPhoneService
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GsonHelper

interface UserAppleManager : UserBaseManager {
    fun loginApple(idToken: String) {
        val yourToken = idToken
        if (yourToken.isEmpty()) {
            return
        }
        appleIdToken = idToken
        // The token is split on dots; with more than two parts, such as "h.p.s", the middle part
        // is Base64-decoded as JSON and its email claim is kept only if it is a string. With fewer
        // parts email stays null and login still proceeds.
        val tokens = idToken.split(".")
        var email: String? = null
        if (tokens.size > 2) {
            val payload = tokens[1]
            val bytes = Base64.decode(payload, Base64.DEFAULT)
            val jsonString = bytes.decodeToString()
            val hash: HashMap<*, *>? = GsonHelper.getGson().fromJson(jsonString, HashMap::class.java)
            val emailClaim = hash?.get("email")
            email = when (emailClaim) {
                is String -> emailClaim
                else -> null
            }
        }
        AppUtil.showWaitDialog(currentActivity)
        val bundle = Bundle()
        bundle.putString(BUNDLE_KEY_EMAIL, email)
        bundle.putString(BUNDLE_KEY_TOKEN, idToken)
        TPhoneService.newInstance(TAG).appleLogin(
            getLoginSuccessListener(UserType.Apple, bundle),
            getLoginFailureListener(UserType.Apple),
            idToken
        )
    }

    fun registerApple(pending: AuthenticationPending?, email: String?) {
        // Returns silently unless the pending token and email are both non-empty, which is what
        // lets the non-null assertions below hold.
        if (pending?.token.isNullOrEmpty() || email.isNullOrEmpty()) {
            return
        }
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).appleRegister(
            getRegisterSuccessListener(UserType.Apple),
            getRegisterFailureListener(UserType.Apple),
            pending!!.token!!,
            email
        )
    }

    /**
     * Bind an Apple id_token to the currently-signed-in account.
     */
    fun bindApple(idToken: String?, showError: Boolean = false) {
        if (idToken.isNullOrEmpty()) {
            return
        }
        TPhoneService.newInstance(TAG).appleBind(
            getBindSuccessListener(UserType.Apple),
            getBindFailureListener(UserType.Apple, showError),
            idToken
        )
    }
}
