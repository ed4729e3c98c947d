/*
 * Finishes a successful login after a one-second wait. It switches to the main thread, closes
 * dialogs, refreshes the user and logs the login, then runs one extra step chosen by UserType.
 */
package soldelia.forum.util.user

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import soldelia.forum.util.FaLegacyHelper
import soldelia.forum.util.GAHelper

internal suspend fun UserManager.handleLoginSuccessAfterDelay(tUserType: UserType, bundle: Bundle) {
    delay(1000)
    // Dialog and user updates run on Dispatchers.Main, so the handler is only reached after the
    // switch.
    withContext(Dispatchers.Main) {
        handleLoginSuccess(tUserType, bundle)
    }

}

private fun UserManager.handleLoginSuccess(tUserType: UserType, bundle: Bundle) {
    closeDialogs()
    updateUser()
    FaLegacyHelper.logLogin(context, tUserType.value, true, null, null, null)
    when (tUserType) {
        UserType.Google -> {
            GAHelper.log_login_with_google_event(context, TAG)
        }

        UserType.Facebook -> {
            GAHelper.log_login_with_facebook_event(context, TAG)
        }

        UserType.Email -> {
            GAHelper.log_login_event(context, TAG)
            // Only email logins pass the bundle on to be saved.
            saveUsernameAndPassword(bundle)
        }

        // Phone and OpenPass logins need nothing beyond the shared steps above.
        UserType.Phone,
        UserType.OpenPass -> Unit
        UserType.Apple -> {
            resetAppleIdToken()
        }
    }
}
