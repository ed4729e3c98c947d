/*
 * A compound Android view that shows either a phone input or username, email and password inputs
 * for login or registration, all driven by an AuthenticationViewModel. After inflation,
 * setViewModel must be called once the view sits inside a fragment, because it uses findFragment
 * and the view-tree lifecycle owner. It chooses phone for register and email for login, then
 * observes the method LiveData, so each emission rewires listeners, refills fields, toggles
 * visibility and re-checks the submit button. Edits write into the view model, the submit button
 * dispatches to UserManager, and errors return through UserManager.observableErr keyed by fragment
 * name.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.navigation.findNavController
import com.android.volley.VolleyError
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.R
import soldelia.forum.app.credential.AppCredentialManager
import soldelia.forum.app.databinding.ViewAuthenticationInputsBinding
import soldelia.forum.app.user.AuthenticationLoginFragment
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationBottomSheetDialogMode
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationMode
import soldelia.forum.util.user.AuthenticationStartScreen
import soldelia.forum.util.user.AuthenticationViewModel
import soldelia.forum.util.user.EmailLoginType
import soldelia.forum.util.user.UserManager
import soldelia.forum.util.user.UserType

class AuthenticationInputsView : LinearLayout {
    private val TAG = "AuthenticationInputsView"

    private var _binding: ViewAuthenticationInputsBinding? = null
    /**
     * Throws if read while _binding is null; every constructor calls init, which sets it, so it is
     * non-null once the view is built.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until setViewModel runs; the update methods reach it with safe calls, so before
     * then the submit button is disabled and the callbacks do nothing.
     */
    private var viewModel: AuthenticationViewModel? = null
    private var activity: FragmentActivity? = null

    // Logs once per username when a login password exceeds the maximum length
    private val passwordTooLongRunnable = Runnable {
        if (viewModel?.mode == AuthenticationMode.LOGIN) {
            viewModel?.let {
                if (it.password.length > AuthenticationFun.passwordMaxLength &&
                    it.username.isNotEmpty()
                ) {
                    // Logging is deduplicated per username: with a too-long password and username
                    // "abc" it logs once, further edits under "abc" log nothing, and switching to
                    // "abd" logs again.
                    if (it.passwordTooLongUsername != it.username) {
                        it.passwordTooLongUsername = it.username
                        ABTestManager.generalLog_loginPasswordTooLong(it.passwordTooLongUsername)
                    }
                }
            }
        }
    }
    /**
     * Credentials filled in from the credential manager, kept so a submit can tell whether the
     * user changed them before deciding to ask about saving.
     */
    private var savedUsername: String? = null
    private var savedPassword: String? = null

    constructor(context: Context) : super(context) {
        init(context, null, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int?) {
        // attachToRoot is true, so the layout's children are added directly under this
        // LinearLayout.
        _binding = ViewAuthenticationInputsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    fun setViewModel(viewModel: AuthenticationViewModel) {
        this.viewModel = viewModel
        // Register always starts on phone input and login on email input.
        val isRegister = viewModel.mode == AuthenticationMode.REGISTER
        val type = if (isRegister) UserType.Phone else UserType.Email
        viewModel.method.value = type
        // Set alongside the LiveData because the observer and every update method read
        // inputMethod, not the emitted value.
        viewModel.inputMethod = type
        // findFragment throws if the view is not hosted by a fragment. The LiveData already holds
        // a value, so this block runs once the fragment's view lifecycle is started.
        viewModel.method.observe(findFragment<Fragment>().viewLifecycleOwner) {
            binding.viewAuthenticationInputPassword.updateCheckPassword(isRegister)
            updateSubmitBtn()
            updateListeners()
            updateInputs()
            updateInputsVisibility()
        }
        activity = AuthenticationFun.getFragmentActivity(this)
        updateObservers()
        // Autofill runs only for a fresh email login from the authentication start screen with
        // both fields empty, so text already entered is never overwritten.
        if (viewModel.startScreen == AuthenticationStartScreen.AUTHENTICATION &&
            viewModel.mode == AuthenticationMode.LOGIN &&
            viewModel.inputMethod == UserType.Email &&
            viewModel.username.isEmpty() &&
            viewModel.password.isEmpty()
        ) {
            AppCredentialManager.getInstance()?.let { manager ->
                manager.getUsernameAndPasswordFromCredentialManager(
                    activity
                ) { username, password ->
                    onSavedCredentialsLoaded(manager, this, username, password)
                }
            }
        }
    }

    private fun updateListeners() {
        viewModel?.let { viewModel ->
            when (viewModel.inputMethod) {
                UserType.Phone -> {
                    binding.viewAuthenticationInputPhone.setTextChangedCb { code, phone ->
                        onPhoneChanged(viewModel, this, code, phone)
                    }
                }
                else -> {
                    binding.viewAuthenticationInputUsername.setTextChangedCb {
                        // Username edits also restart the debounce, because the runnable checks
                        // the username together with the password.
                        trackPasswordTooLong()
                        viewModel.username = it
                        // Typing a username clears the shown error; password edits do not clear
                        // it.
                        setErr(null)
                        updateSubmitBtn()
                    }
                    if (viewModel.mode == AuthenticationMode.REGISTER) {
                        binding.viewAuthenticationInputEmail.setTextChangedCb {
                            viewModel.email = it
                            setErr(null)
                            updateSubmitBtn()
                        }
                    }
                    binding.viewAuthenticationInputPassword.setTextChangedCb {
                        trackPasswordTooLong()
                        viewModel.password = it
                        updateSubmitBtn()
                    }
                }
            }
        }
        // The click callback reads viewModel at click time and dispatches on the current input
        // method and mode.
        binding.authenticationSubmit.updateCb {
            viewModel?.let { viewModel ->
                UserManager.instance?.let {
                    when (viewModel.inputMethod) {
                        UserType.Phone -> {
                            it.getPhoneCode(viewModel.phoneCountryCode, viewModel.phone)
                        }
                        else -> {
                            if (viewModel.mode == AuthenticationMode.REGISTER) {
                                it.registerEmail(
                                    EmailLoginType.Username,
                                    viewModel.email,
                                    viewModel.username,
                                    viewModel.password
                                )
                            } else {
                                // Without a lifecycle owner the login is abandoned here, before
                                // the button is disabled.
                                val owner = this.findViewTreeLifecycleOwner() ?: return@updateCb
                                UserManager.observableEmailLoginSecurityQuestionRequired?.let { observable ->
                                    val observer = Observer<Boolean?> { required ->
                                        navigateToSecurityDialog(required)
                                    }
                                    // Clearing first stops repeated submits from stacking
                                    // observers for this owner; it also drops any other observer
                                    // that owner had on this LiveData.
                                    observable.removeObservers(owner)
                                    observable.observe(owner, observer)
                                }
                                // Auto-filled credentials turned save prompting off; it is
                                // refreshed only if the submitted values differ from them.
                                if (savedUsername != viewModel.username || savedPassword != viewModel.password) {
                                    AppCredentialManager.getInstance()?.updateAskForSaveUsernameAndPassword()
                                }
                                it.loginEmail(
                                    EmailLoginType.Username,
                                    viewModel.username,
                                    viewModel.password,
                                    null,
                                    null
                                )
                            }
                        }
                    }
                    // Disabling blocks duplicate submits; updateSubmitBtn re-enables it when an
                    // error arrives or a field changes.
                    binding.authenticationSubmit.updateIsEnabled(false)
                }
            }
        }
    }

    private fun updateObservers() {
        UserManager.observableErr?.let {
            // Returns without observing when the view has no lifecycle owner, so errors are then
            // never shown.
            val owner = this.findViewTreeLifecycleOwner() ?: return
            it.removeObservers(owner)
            val observer =
                Observer<Map<String, VolleyError?>?> { errors ->
                    binding.apply {
                        // The errors map is shared and keyed by fragment name, so only this
                        // fragment's entry is read; a null map emission throws here.
                        val err = errors!![AuthenticationFun.getFragmentName(findFragment<Fragment>())]
                        // A missing key or a null error clears the message.
                        setErr(if (err == null) null else VolleyErrorHelper.getMessage(err, context))
                        updateSubmitBtn()
                    }
                }
            it.observe(owner, observer)
        }
    }

    private fun setErr(err: String?) {
        binding.apply {
            viewModel?.let {
                when (it.inputMethod) {
                    UserType.Phone -> {
                        viewAuthenticationInputPhone.setErr(err)
                    }
                    else -> {
                        // In login mode any non-empty message is replaced by one generic login
                        // error on the password field, while registration shows the server text.
                        viewAuthenticationInputPassword.setErr(
                            if (it.mode == AuthenticationMode.LOGIN) {
                                if (err?.isNotEmpty() == true) resources.getString(R.string.xd_login_err)
                                else null
                            } else err
                        )
                    }
                }
            }
        }
    }

    private fun updateInputsVisibility() {
        binding.apply {
            // A null input method falls into the email branch.
            when (viewModel?.inputMethod) {
                UserType.Phone -> {
                    viewAuthenticationInputUsername.visibility = GONE
                    viewAuthenticationInputEmail.visibility = GONE
                    viewAuthenticationInputPassword.visibility = GONE
                    viewAuthenticationInputPhone.visibility = VISIBLE
                    viewAuthenticationForgotPasswordBtn.visibility = GONE
                }
                else -> {
                    viewAuthenticationInputUsername.visibility = VISIBLE
                    if (viewModel?.mode == AuthenticationMode.REGISTER) {
                        viewAuthenticationInputUsername.updateRandomVisibility(VISIBLE)
                        viewAuthenticationInputEmail.visibility = VISIBLE
                        viewAuthenticationForgotPasswordBtn.visibility = GONE
                    } else {
                        viewAuthenticationInputUsername.updateRandomVisibility(GONE)
                        viewAuthenticationInputEmail.visibility = GONE
                        viewAuthenticationForgotPasswordBtn.visibility = VISIBLE
                    }
                    viewAuthenticationInputPassword.visibility = VISIBLE
                    viewAuthenticationInputPhone.visibility = GONE
                }
            }
        }
    }

    private fun updateSubmitBtn() {
        binding.apply {
            // The comparison with true turns a null viewModel into a disabled button.
            authenticationSubmit.updateIsEnabled(
                viewModel?.let {
                    when (it.inputMethod) {
                        UserType.Phone -> {
                            viewAuthenticationInputPhone.isValidInput()
                        }
                        else -> {
                            // Registration also requires a valid email; login needs only username
                            // and password.
                            if (it.mode == AuthenticationMode.REGISTER) {
                                viewAuthenticationInputUsername.isValidInput() &&
                                        viewAuthenticationInputEmail.isValidInput() &&
                                        viewAuthenticationInputPassword.isValidInput()
                            } else {
                                viewAuthenticationInputUsername.isValidInput() &&
                                        viewAuthenticationInputPassword.isValidInput()
                            }
                        }
                    }
                } == true
            )
        }
    }

    private fun updateInputs() {
        binding.apply {
            // Fields are filled from the view model, so the user's input survives a change of
            // input method or a rebuilt view.
            viewAuthenticationInputUsername.setText(viewModel?.username)
            viewAuthenticationInputEmail.setText(viewModel?.email)
            viewAuthenticationInputPassword.setText(viewModel?.password)
            viewAuthenticationInputPhone.setPhoneCountryCode(viewModel?.phoneCountryCode)
            viewAuthenticationInputPhone.setText(viewModel?.phone)
            authenticationSubmit.text = if (viewModel?.mode == AuthenticationMode.REGISTER) {
                resources.getString(R.string.xd_register_register)
            } else resources.getString(R.string.xd_login_login)
        }
    }

    private fun trackPasswordTooLong() {
        // Debounce: each edit cancels the pending check and reschedules it, so edits at 0 s, 0.5 s
        // and 0.9 s produce one check at 1.9 s.
        removeCallbacks(passwordTooLongRunnable)
        postDelayed(passwordTooLongRunnable, 1000)
    }

    private fun navigateToSecurityDialog(required: Boolean?) {
        // Navigation happens only while the login fragment is current, so a late emission cannot
        // navigate from another screen.
        if (required == true && AuthenticationFun.getCurrentFragmentName(activity) == AuthenticationLoginFragment.TAG) {
            findNavController().navigate(
                R.id.authenticationBottomSheetDialog,
                Bundle().apply {
                    putSerializable("mode", AuthenticationBottomSheetDialogMode.SECURITY)
                }
            )
        }
    }

    companion object {
        /**
         * Credentials kept by the credential manager fill both fields and are submitted straight
         * away, without the user pressing the button.
         */
        @JvmStatic
        fun onSavedCredentialsLoaded(manager: AppCredentialManager, view: AuthenticationInputsView, username: String, password: String): Unit {
            // Save prompting is turned off because these credentials already came from the
            // manager.
            manager.updateAskForSaveUsernameAndPassword(false)
            view.savedUsername = username
            view.savedPassword = password
            view.binding.apply {
                // If the fields' callbacks copy these values into the view model, the comparison
                // at submit finds them unchanged and leaves prompting off.
                viewAuthenticationInputUsername.setText(view.savedUsername)
                viewAuthenticationInputPassword.setText(view.savedPassword)
                // Clicking programmatically runs the same submit callback as a tap, starting the
                // email login immediately.
                authenticationSubmit.performClick()
            }
        }

        @JvmStatic
        fun onPhoneChanged(viewModel: AuthenticationViewModel, view: AuthenticationInputsView, code: String, phone: String): Unit {
            viewModel.phoneCountryCode = code
            viewModel.phone = phone
            // The phone error is not cleared here, unlike username edits; only the button state is
            // re-evaluated.
            view.updateSubmitBtn()
        }
    }
}
