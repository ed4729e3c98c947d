/*
 * Adds phone-number authentication to a UserBaseManager through default methods that start
 * TPhoneService requests and pass the outcome to listeners. Most request methods first show a wait
 * dialog on currentActivity and then rely on a listener to react. The phone-code listeners here
 * close dialogs themselves, while login, register, bind and verify reuse listener factories from
 * the base manager. AppUtil.isUwantsApp() decides which service call login and register make and
 * which arguments they require. After a code is sent, toPhoneVerify picks a navigation action from
 * the fragment currently shown.
 */
package soldelia.forum.util.user

import android.os.Bundle

import com.android.volley.Response
import com.android.volley.VolleyError

import soldelia.forum.app.R
import soldelia.forum.app.user.AuthenticationLoginFragment
import soldelia.forum.app.user.AuthenticationRegisterFragment
import soldelia.forum.app.user.AuthenticationStatusBindFragment
import soldelia.forum.dto.TPhoneRegions
import soldelia.forum.dto.TPhoneRegionsWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.exception.NWServiceStatusError
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil

interface UserPhoneManager : UserBaseManager {

    /**
     * Implementers supply the storage, and getPhoneRegionsData overwrites it on each response with
     * either server data or AuthenticationFun.phoneDefaultRegions.
     */
    var phoneRegions: TPhoneRegions

    /**
     * A successful response whose data is null is treated like an error, so both outcomes leave a
     * non-null region set.
     */
    fun getPhoneRegionsData() {
        TPhoneService.newInstance(TAG).phoneGetRegionsData(
            Response.Listener<TPhoneRegionsWrapper> { wrapper ->
                phoneRegions = wrapper.data ?: AuthenticationFun.phoneDefaultRegions
            },
            Response.ErrorListener {
                // Fall back to the built-in regions when loading fails
                phoneRegions = AuthenticationFun.phoneDefaultRegions
            }
        )
    }

    /**
     * isResend goes to both listeners, so a resend keeps the user on the current screen instead of
     * navigating again.
     */
    fun getPhoneCode(phoneCountryCode: String, phone: String, isResend: Boolean = false) {
        AppUtil.showWaitDialog(currentActivity)

        TPhoneService.newInstance(TAG).phoneGetCode(
            getGetPhoneCodeSuccessListener(this, isResend),
            getGetPhoneCodeFailureListener(this, isResend),
            phoneCountryCode,
            phone
        )
    }

    private fun getGetPhoneCodeSuccessListener(
        manager: UserPhoneManager,
        isResend: Boolean
    ): Response.Listener<TStatusWrapper> {
        // The response body is ignored; only a successful reply matters here.
        return Response.Listener { _ ->
            manager.closeDialogs()
            if (isResend) {
                return@Listener
            }
            manager.toPhoneVerify()
        }
    }

    private fun getGetPhoneCodeFailureListener(
        manager: UserPhoneManager,
        isResend: Boolean
    ): ToastErrorListener {
        return object : ToastErrorListener(manager.context) {
            override fun handleErrorResponse(e: VolleyError?): Boolean {
                super.handleErrorResponse(e)
                manager.closeDialogs()

                // Only NWServiceStatusError carries a server status, so other Volley errors give
                // null and take the plain handleErr branch.
                val tStatus = (e as? NWServiceStatusError?)?.tstatus
                // On a resend, the same recently-sent status is only reported and does not
                // navigate. Returning true below marks the error as handled.
                if (!isResend && tStatus != null && tStatus.code == "sms_vercode_sent_recently") {
                    // 已經發送過驗證碼，可直接跳轉至驗證畫面
                    manager.toPhoneVerify()
                    manager.handleErr(e, "AuthenticationPhoneVerifyFragment")
                } else {
                    manager.handleErr(e)
                }
                return true
            }
        }
    }

    /**
     * Returns without navigating when no fragment is found or the fragment is none of the three
     * auth screens.
     */
    private fun toPhoneVerify() {
        val curFragment = AuthenticationFun.getCurrentFragment(currentActivity) ?: return
        val navDest = when (curFragment) {
            is AuthenticationStatusBindFragment -> {
                val prevDest = AuthenticationFun.getPreviousBackStackEntryDestination(currentActivity)
                // The bind-status screen uses a separate action when the previous back-stack entry
                // is the phone bind screen. For example, PhoneBind, then StatusBind, then Verify
                // takes the _bind action.
                if (prevDest != null && prevDest.id == R.id.authenticationPhoneBindFragment) {
                    R.id.action_authenticationStatusBindFragment_to_authenticationPhoneVerifyFragment_bind
                } else {
                    R.id.action_authenticationStatusBindFragment_to_authenticationPhoneVerifyFragment
                }
            }
            is AuthenticationLoginFragment -> R.id.action_authenticationLoginFragment_to_authenticationPhoneVerifyFragment
            is AuthenticationRegisterFragment -> R.id.action_authenticationRegisterFragment_to_authenticationPhoneVerifyFragment
            else -> null
        }
        if (navDest != null) {
            AuthenticationFun.getNavController(currentActivity)?.navigate(navDest)
        }
    }

    fun loginPhone(
        phoneCountryCode: String?,
        phone: String,
        code: String? = null,
        password: String? = null,
        sessionToken: String? = null,
        extra: String? = null,
    ) {
        // Uwants builds log in with phone and password and ignore phoneCountryCode and code. Other
        // builds need the country code and the SMS code and ignore password, sessionToken and
        // extra. Missing required input returns before any dialog or request.
        if (AppUtil.isUwantsApp()) {
            if (password.isNullOrEmpty()) {
                return
            }
            AppUtil.showWaitDialog(currentActivity)
            TPhoneService.newInstance(TAG).loginUwants(
                getLoginSuccessListener(UserType.Phone),
                getLoginFailureListener(UserType.Phone),
                EmailLoginType.Phone,
                phone,
                password,
                sessionToken,
                extra
            )
        } else {
            if (phoneCountryCode.isNullOrEmpty() || code.isNullOrEmpty()) {
                return
            }
            AppUtil.showWaitDialog(currentActivity)
            TPhoneService.newInstance(TAG).phoneLogin(
                getLoginSuccessListener(UserType.Phone),
                getLoginFailureListener(UserType.Phone),
                phoneCountryCode,
                phone,
                code
            )
        }
    }

    fun registerPhone(
        pending: AuthenticationPending?,
        username: String?,
        password: String? = null,
        phone: String? = null,
    ) {
        // Both pending fields and a username are required in every build. The Uwants check below
        // also guarantees that password and phone are non-empty before the !! unwraps.
        if (pending?.id.isNullOrEmpty() || pending?.hash.isNullOrEmpty()
            || username.isNullOrEmpty()
        ) {
            return
        }
        if (AppUtil.isUwantsApp() && (password.isNullOrEmpty() || phone.isNullOrEmpty())) {
            return
        }
        AppUtil.showWaitDialog(currentActivity)
        if (AppUtil.isUwantsApp()) {
            TPhoneService.newInstance(TAG).registerUwants(
                getRegisterSuccessListener(
                    UserType.Phone,
                    Bundle().apply {
                        // Username, password and phone reach the register success listener in a
                        // Bundle under the BUNDLE_KEY constants.
                        putString(BUNDLE_KEY_USERNAME, username)
                        putString(BUNDLE_KEY_PASSWORD, password)
                        putString(BUNDLE_KEY_PHONE, phone)
                    }
                ),
                getRegisterFailureListener(UserType.Phone),
                EmailLoginType.Phone,
                username,
                password!!,
                phone!!,
            )
        } else {
            // Non-Uwants registration sends only the pending id, hash and username; password and
            // phone are not used.
            TPhoneService.newInstance(TAG).phoneRegister(
                getRegisterSuccessListener(UserType.Phone),
                getRegisterFailureListener(UserType.Phone),
                pending?.id,
                pending?.hash,
                username
            )
        }
    }

    fun bindPhone(phoneCountryCode: String, phone: String, code: String) {
        // Sets the shared isBindingEmailOrPhone flag before the request starts; nothing in this
        // interface clears it.
        isBindingEmailOrPhone = true
        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(TAG).phoneBind(
            getBindSuccessListener(UserType.Phone),
            getBindFailureListener(UserType.Phone),
            phoneCountryCode,
            phone,
            code
        )
    }

    fun verifyRegisterPhoneCodeUwants(
        code: String,
        pending: AuthenticationPending,
        isResend: Boolean = false
    ) {
        // The phone comes from pending.member rather than an argument. When it is missing nothing
        // happens, and this check is what the !! unwraps below depend on.
        if (pending.member?.phone.isNullOrEmpty()) {
            return
        }

        AppUtil.showWaitDialog(currentActivity)
        TPhoneService.newInstance(this).registerVerifyCodeUwants(
            getVerifyRegisterCodeSuccessListenerUwants(pending),
            getVerifyRegisterCodeFailureListenerUwants(),
            code,
            pending.member!!.phone!!,
            isResend
        )
    }

    /**
     * Unlike the other requests, this one shows no wait dialog. The success listener receives null
     * first, then the phone and both identifier arguments.
     */
    fun getForgetPasswordPhoneCodeUwants(
        emailOrUsername: String? = null,
        usernameOrEmailOrPhone: String? = null,
        phone: String,
    ) {
        TPhoneService.newInstance(TAG).forgotPasswordGetCodeUwants(
            getGetForgetPasswordCodeSuccessListenerUwants(
                null,
                phone,
                emailOrUsername,
                usernameOrEmailOrPhone
            ),
            getGetForgetPasswordCodeFailureListenerUwants(),
            emailOrUsername,
            usernameOrEmailOrPhone,
            phone
        )
    }
}
