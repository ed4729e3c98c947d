/*
 * Adds OpenPass steps to a user manager: binding a token, logging in with tokens, registering a
 * pending authentication with a code, and signing out. Each network step returns early on null or
 * empty input. It then gives a TPhoneService the listeners that the base manager builds for the
 * OpenPass user type. Login and register show a wait dialog first, but bind does not. Implementers
 * must store the web sign-in client property.
 */
package soldelia.forum.util.user

import android.os.Bundle
import com.cyvelin.auth.OpenPassManager
import com.cyvelin.auth.data.OpenPassTokens
import com.cyvelin.auth.flow.WebSignInFlowClient
import soldelia.forum.service.TPhoneService
import soldelia.forum.util.AppUtil

interface UserOpenPassManager : UserBaseManager {

    fun bindOpenPass(token: String?, isLoginAfterBind: Boolean = false) {

        if (token.isNullOrEmpty()) {
            return
        }
        TPhoneService.newInstance(TAG).let { authService ->
            authService.openpassBind(
                getBindSuccessListener(UserType.OpenPass),
                getBindFailureListener(UserType.OpenPass, isLoginAfterBind),
                token
            )
        }
    }

    var openpassWebSignInFlowClient: WebSignInFlowClient?

    fun getOpenpassManager(): OpenPassManager? {
        // Returns null outside the discuss app, so logoutOpenPass does nothing there.
        return if (AppUtil.isDiscussApp()) OpenPassManager.getInstance() else null
    }

    fun loginOpenPass(tokens: OpenPassTokens?) {
        if (tokens == null) return
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).let { authService ->
            authService.openpassLogin(
                getLoginSuccessListener(userType = UserType.OpenPass, extra = Bundle().also {
                    it.putString(BUNDLE_KEY_EMAIL, tokens.idToken?.email)
                    it.putString(
                        BUNDLE_KEY_TOKEN, tokens.idTokenJWT)
                }),
                getLoginFailureListener(UserType.OpenPass),
                tokens.idTokenJWT
            )
        }

    }

    fun logoutOpenPass() {
        getOpenpassManager()?.signOut()
    }

    fun registerOpenPass(openPassAuthenticationPending: AuthenticationPending?, code: String?) {
        if (openPassAuthenticationPending?.id.isNullOrEmpty()) return
        if (openPassAuthenticationPending?.hash.isNullOrEmpty()) return
        if (code.isNullOrEmpty()) return

        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).let { authService ->
            authService.openpassRegister(
                getRegisterSuccessListener(UserType.OpenPass),
                getRegisterFailureListener(UserType.OpenPass),
                openPassAuthenticationPending?.id,
                openPassAuthenticationPending?.hash,
                code
            )
        }
    }

    fun setOpenPassWebSignInFlowClient(client: WebSignInFlowClient?) {
        // Only a null argument closes the stored client before it is dropped.
        if (client == null) {
            openpassWebSignInFlowClient?.close()
        }
        openpassWebSignInFlowClient = client
    }

}
