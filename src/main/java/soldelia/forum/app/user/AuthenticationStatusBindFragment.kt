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
        const val KEY_MODE = "mode"
    }

    /**
     * Assigned in onCreate only when arguments are present. Reading it when there are no arguments
     * throws.
     */
    private lateinit var mode: AuthenticationStatusBindMode

    private var _binding: FragmentAuthenticationStatusBindBinding? = null
    private val binding get() = _binding!!

    private fun updateListeners() {
        binding.run {
            when (mode) {
                AuthenticationStatusBindMode.PHONE -> run {
                    viewAuthenticationInputPhone.setTextChangedCb { phoneCountryCode, phone ->
                        viewModel.phoneCountryCode = phoneCountryCode
                        viewModel.phone = phone

                        updateSubmitBtn()
                    }

                    authenticationSubmit.updateCb {
                        UserManager.instance?.getPhoneCode(viewModel.phoneCountryCode, viewModel.phone)

                        // Disable the submit button after pressing
                        authenticationSubmit.updateIsEnabled(false)
                    }
                }
                AuthenticationStatusBindMode.EMAIL -> run {
                    viewAuthenticationInputEmail.setTextChangedCb { email ->
                        viewModel.email = email

                        updateSubmitBtn()
                    }

                    authenticationSubmit.updateCb {
                        // For quick-gen accounts this disables the button while the bind request
                        // runs. Otherwise the button follows input validity.
                        updateSubmitBtn(UserManager.isQuickGen)

                        UserManager.instance?.bindEmail(viewModel.email)
                    }
                }
            }
        }
    }

    private fun updateObservers() {
        UserManager.apply {
            observableErr?.let {
                // Dropping earlier observers first keeps a recreated view from adding a second
                // handler to the same error stream.
                it.removeObservers(viewLifecycleOwner)
                it.observe(viewLifecycleOwner) { errors ->
                    val errorResp = errors!![AuthenticationFun.getFragmentName(this@AuthenticationStatusBindFragment)] as VolleyError?
                    val errorMessage: String? = errorResp?.let { error ->
                        VolleyErrorHelper.getMessage(error, this@AuthenticationStatusBindFragment.context)
                    }

                    when (mode) {
                        AuthenticationStatusBindMode.PHONE -> binding.viewAuthenticationInputPhone.setErr(errorMessage)
                        AuthenticationStatusBindMode.EMAIL -> binding.viewAuthenticationInputEmail.setErr(errorMessage)
                    }

                    // This is UserManager.isQuickGen, reached through apply, so quick-gen email
                    // binds stay disabled after an error.
                    updateSubmitBtn(isQuickGen = isQuickGen)
                }
            }
        }
    }

    private fun updateSubmitBtn(isQuickGen: Boolean = false) {
        binding.authenticationSubmit.updateIsEnabled(
            isEnabled = viewModel.let {
                when (mode) {
                    AuthenticationStatusBindMode.PHONE -> binding.viewAuthenticationInputPhone.isValidInput()
                    // Email binding is never enabled while the account is quick-gen, whatever the
                    // input.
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
            // The argument is used first, then the view model's initial bundle, then EMAIL when
            // neither holds a mode.
            mode = (it.getSerializable(KEY_MODE)
                ?: viewModel.initBundle?.getSerializable(KEY_MODE)) as AuthenticationStatusBindMode?
                ?: AuthenticationStatusBindMode.EMAIL
        }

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
        updateListeners()

        // Prefill runs after updateListeners. If setText fires the text-changed callbacks, the
        // view model and the button pick up the stored values.
        binding.run {
            when (mode) {
                AuthenticationStatusBindMode.PHONE -> {
                    viewAuthenticationInputPhone.run {
                        // Falls back to the default region key when no country code is stored.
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
