/*
 * Keeps the authentication form's state in a view model: mode, chosen method, credentials, phone
 * and security answer. Only method is observable LiveData; the rest are plain properties. A
 * main-thread Handler debounces a caller-supplied height runnable.
 */
package soldelia.forum.util.user

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AuthenticationViewModel : ViewModel() {
    var startScreen = AuthenticationStartScreen.AUTHENTICATION
    var mode = AuthenticationMode.LOGIN
    var method = MutableLiveData<UserType>(UserType.Email)
    var inputMethod = UserType.Email
    var username = ""
    var email = ""
    var password = ""
    var phoneCountryCode = UserManager.getPhoneDefaultRegionKey()
    var phone = ""
    var securityQuestionIndex = -1
    var securityQuestionAnswer = ""
    var initBundle: Bundle? = null

    val fullPhoneStr: String
        get() = "${AuthenticationFun.convertToPhoneCountryCode(phoneCountryCode)} ${phone.replace(" ", "").toList().joinToString(" ")}"
    var passwordTooLongUsername: String? = null
    var bindingEmailOrPhone = false

    /** Handler used to debounce the minimum height calculation */
    val minHeightHandler = Handler(Looper.getMainLooper())
    var minHeightRunner: Runnable? = null
    var minHeight: Int? = null
    fun clearMinHeightCalculation() {
        minHeightRunner?.let {
            minHeightHandler.removeCallbacks(it)
        }
    }

    /**
     * Cancels any pending runner first, so calls less than 100 ms apart run only the last
     * runnable.
     */
    fun initMinHeightCalculation(minHeightRunner: Runnable) {
        clearMinHeightCalculation()
        this.minHeightRunner = minHeightRunner
        minHeightHandler.postDelayed(minHeightRunner, 100)
    }

    /**
     * Leaves startScreen, minHeight, passwordTooLongUsername and any pending runner untouched.
     */
    fun reset() {
        initBundle = null
        mode = AuthenticationMode.LOGIN
        method.value = UserType.Email
        inputMethod = UserType.Email
        username = ""
        email = ""
        password = ""
        phoneCountryCode = "852"
        phone = ""
        securityQuestionIndex = -1
        securityQuestionAnswer = ""
        bindingEmailOrPhone = false
    }
}
