/*
 * Receives the OpenPass web sign-in events for handleOpenPassLogin. On completion it logs in or
 * binds through UserManager with the manager's current tokens, then clears the stored flow client.
 */
package soldelia.forum.util.user

import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.cyvelin.auth.OpenPassManager
import com.cyvelin.auth.flow.WebSignInFlowListener
import soldelia.forum.util.NWUuidManager

/**
 * Handles the OpenPass web sign-in result by logging in or binding the account.
 */
class AuthenticationFunOpenPassListener(
    private val manager: OpenPassManager,
    private val activity: FragmentActivity,
    private val bind: Boolean
) : WebSignInFlowListener {

    /**
     * Binding passes only the ID token JWT, while login passes the whole token set. Either way,
     * the stored flow client is cleared afterwards.
     */
    companion object {
        private fun handleOpenPassComplete(
            isBind: Boolean,
            openPassManager: OpenPassManager,
        ) {
            val userManager = UserManager.getInstance()
            if (userManager != null) {
                if (isBind) {
                    userManager.isBindingAccount = true
                    userManager.bindOpenPass(openPassManager.currentTokens?.idTokenJWT)
                } else {
                    userManager.loginOpenPass(openPassManager.currentTokens)
                }

                userManager.openPassWebSignInFlowClient = null
            }
        }
    }

    /**
     * Posts the handling to the activity's main looper. The delay is 1000 ms for that install
     * source and 0 otherwise.
     */
    override fun onComplete() {
        val handler = Handler(activity.mainLooper)
        handler.postDelayed({
            handleOpenPassComplete(bind, manager)
        }, if (NWUuidManager.isInstallFromHuaweiAppGallery(activity)) {
            1000L
        } else {
            0L
        })
    }

    override fun onError(error: Throwable) {
    }
}
