/*
 * Lets the user bind a phone number or an email address. The choice comes from a mode read in
 * onCreate, taken from the arguments, then the view model's initial bundle, and otherwise email.
 * onViewCreated sets the texts and visibility for that mode, sets the submit state, subscribes to
 * UserManager's error LiveData, wires the input and submit callbacks, and then prefills the input
 * from UserManager. Each edit copies the input into the shared view model and rechecks the submit
 * button. Submitting asks UserManager for a phone code or an email bind, and errors for this
 * fragment come back through the observer.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.VolleyError
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationStatusBindBinding
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationStatusBindMode
import soldelia.forum.util.user.UserManager

class AuthenticationStatusBindFragment : AuthenticationBaseFragment() {

    companion object {
        /**
         * Bundle key for the serialized AuthenticationStatusBindMode. It is looked up first in the
         * fragment arguments, then in viewModel.initBundle.
         */
        const val KEY_MODE = "mode"

        /**
         * Stores the latest country code and number in the view model, where runWithBinding reads
         * them on submit, then rechecks validity through the phone input view.
         */
        @JvmStatic
        fun onPhoneInputChanged(fragment: AuthenticationStatusBindFragment, phoneCountryCode: String, phone: String): Unit {
            fragment.viewModel.phoneCountryCode = phoneCountryCode
            fragment.viewModel.phone = phone
            fragment.updateSubmitBtn()
        }

        /** Submit in phone mode: asks for the verification code. */
        @JvmStatic
        fun runWithBinding(fragment: AuthenticationStatusBindFragment, binding: FragmentAuthenticationStatusBindBinding): Unit {
            // When UserManager.instance is null the request is skipped, but the button below is
            // disabled either way.
            UserManager.instance?.getPhoneCode(fragment.viewModel.phoneCountryCode, fragment.viewModel.phone)
            // Disable the submit button after pressing
            binding.authenticationSubmit.updateIsEnabled(false)
        }

        /**
         * The stored email is what onEmailBindRequested later submits.
         */
        @JvmStatic
        fun onEmailChanged(fragment: AuthenticationStatusBindFragment, email: String): Unit {
            fragment.viewModel.email = email
            fragment.updateSubmitBtn()
        }

        /**
         * Submit in email mode. For quick-gen accounts this disables the button while the bind
         * request runs. Otherwise the button follows input validity.
         */
        @JvmStatic
        fun onEmailBindRequested(fragment: AuthenticationStatusBindFragment): Unit {
            // Runs before the request, so the button state is set even when UserManager.instance
            // is null and bindEmail is skipped.
            fragment.updateSubmitBtn(UserManager.isQuickGen)
            UserManager.instance?.bindEmail(fragment.viewModel.email)
        }

        /**
         * Errors are keyed by fragment name; this fragment's error is shown under the input in use.
         * Quick-gen email binds stay disabled after an error.
         */
        @JvmStatic
        fun onUserManagerMapResult(fragment: AuthenticationStatusBindFragment, userManager: UserManager.Companion, errors: Map<*, *>?): Unit {
            // A map with no entry for this fragment's name gives null, so setErr receives null for
            // the active input.
            val errorResp = errors!![AuthenticationFun.getFragmentName(fragment)] as VolleyError?
            val errorMessage: String? = errorResp?.let { error ->
                VolleyErrorHelper.getMessage(error, fragment.context)
            }
            when (fragment.mode) {
                AuthenticationStatusBindMode.PHONE -> fragment.binding.viewAuthenticationInputPhone.setErr(errorMessage)
                AuthenticationStatusBindMode.EMAIL -> fragment.binding.viewAuthenticationInputEmail.setErr(errorMessage)
            }
            // In phone mode the flag has no effect, because only the email branch of
            // updateSubmitBtn reads it.
            fragment.updateSubmitBtn(isQuickGen = userManager.isQuickGen)
        }
    }

    /**
     * Assigned in onCreate only when arguments is non-null. Every later method branches on it.
     */
    private lateinit var mode: AuthenticationStatusBindMode

    private var _binding: FragmentAuthenticationStatusBindBinding? = null
    private val binding get() = _binding!!

    private fun updateListeners() {
        binding.run {
            when (mode) {
                AuthenticationStatusBindMode.PHONE -> run {
                    viewAuthenticationInputPhone.setTextChangedCb { phoneCountryCode, phone ->
                        onPhoneInputChanged(this@AuthenticationStatusBindFragment, phoneCountryCode, phone)
                    }

                    authenticationSubmit.updateCb {
                        // this is the binding from binding.run, which runWithBinding uses to
                        // disable the submit button.
                        runWithBinding(this@AuthenticationStatusBindFragment, this)
                    }
                }
                AuthenticationStatusBindMode.EMAIL -> run {
                    viewAuthenticationInputEmail.setTextChangedCb { email ->
                        onEmailChanged(this@AuthenticationStatusBindFragment, email)
                    }

                    authenticationSubmit.updateCb {
                        onEmailBindRequested(this@AuthenticationStatusBindFragment)
                    }
                }
            }
        }
    }

    private fun updateObservers() {
        UserManager.apply {
            observableErr?.let {
                // removeObservers drops every observer tied to this view lifecycle, so calling
                // this again does not stack duplicate callbacks. If observableErr is null, nothing
                // is subscribed.
                it.removeObservers(viewLifecycleOwner)
                it.observe(viewLifecycleOwner) { errors ->
                    onUserManagerMapResult(this@AuthenticationStatusBindFragment, this, errors)
                }
            }
        }
    }

    /**
     * Example: in email mode with valid input, isQuickGen=true gives a disabled button and false
     * gives an enabled one. In phone mode only the phone input's validity counts. Callers that
     * omit the flag never block email for quick-gen accounts.
     */
    private fun updateSubmitBtn(isQuickGen: Boolean = false) {
        binding.authenticationSubmit.updateIsEnabled(
            isEnabled = viewModel.let {
                when (mode) {
                    AuthenticationStatusBindMode.PHONE -> binding.viewAuthenticationInputPhone.isValidInput()
                    AuthenticationStatusBindMode.EMAIL -> !isQuickGen && binding.viewAuthenticationInputEmail.isValidInput()
                }
            }
        )
    }

    private fun updateUIs() {
        binding.run {
            when (mode) {
                AuthenticationStatusBindMode.PHONE -> {
                    appToolbar.updateTitle(getString(R.string.xd_setting_account_phone_bind_title))
                    viewAuthenticationDesc.setText(getString(R.string.xd_setting_account_phone_bind_desc))

                    viewAuthenticationInputEmail.visibility = View.GONE
                    viewAuthenticationInputPhone.visibility = View.VISIBLE

                    authenticationSubmit.setText(getString(R.string.xd_register_continue))

                    authenticationInputPhoneReminderWrap.visibility = View.VISIBLE
                }
                AuthenticationStatusBindMode.EMAIL -> run {
                    appToolbar.run {
                        updateTitle(getString(R.string.xd_setting_account_email_bind_title))
                        if (UserManager.isQuickGen) updateNavIcon()
                    }
                    viewAuthenticationDesc.setText(getString(R.string.xd_setting_account_email_bind_desc))

                    viewAuthenticationInputEmail.visibility = View.VISIBLE
                    viewAuthenticationInputPhone.visibility = View.GONE

                    authenticationSubmit.setText(getString(R.string.xd_general_confirm))

                    authenticationInputPhoneReminderWrap.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Example: arguments without "mode" and a null initBundle leave the cast value null,
            // so the mode falls back to EMAIL.
            mode = (it.getSerializable(KEY_MODE)
                ?: viewModel.initBundle?.getSerializable(KEY_MODE)) as AuthenticationStatusBindMode?
                ?: AuthenticationStatusBindMode.EMAIL
        }

        // Set on the shared view model each time the fragment is created. Nothing shown here
        // resets it.
        viewModel.bindingEmailOrPhone = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAuthenticationStatusBindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateUIs()
        updateSubmitBtn()
        updateObservers()
        // Listeners are attached before the prefill below, so any text-change callback fired by
        // setText goes through onPhoneInputChanged or onEmailChanged.
        updateListeners()

        binding.run {
            when (mode) {
                AuthenticationStatusBindMode.PHONE -> {
                    viewAuthenticationInputPhone.run {
                        // The stored country code is used when present; otherwise the default
                        // region key is used.
                        setPhoneCountryCode(UserManager.phoneCountryCode ?: UserManager.phoneDefaultRegionKey)
                        setText(UserManager.phoneStr)
                    }
                }
                AuthenticationStatusBindMode.EMAIL -> run {
                    viewAuthenticationInputEmail.run {
                        setText(UserManager.email)
                    }
                }
            }
        }
    }
}
