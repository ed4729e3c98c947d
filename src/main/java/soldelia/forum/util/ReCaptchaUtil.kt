package soldelia.forum.util

import androidx.fragment.app.FragmentActivity

/**
 * Asks the user to solve a captcha before a sign-up is sent again. The captcha service is not part
 * of this build: the check cannot be passed, so the callback never gets a token and the request is
 * not repeated.
 */
object ReCaptchaUtil {
    private const val TAG = "ReCaptchaUtil"

    @JvmStatic
    fun verifyWithRecaptcha(activity: FragmentActivity?, from: String?, callback: ((String) -> Unit)?) {
        TUtil.log(TAG, "verifyWithRecaptcha($from): captcha service unavailable")
        activity?.let {
            AppUtil.showDlg(it, it.getString(soldelia.forum.app.R.string.xd_general_fail))
        }
    }
}
