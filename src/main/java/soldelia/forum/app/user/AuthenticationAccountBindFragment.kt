/*
 * Shows a screen that links a pending third-party sign-in to an existing forum account, or, when
 * linking is not possible, explains why and offers only a way back. onCreate reads the
 * AuthenticationPending from the arguments and sets allowLogin from the member's password type.
 * onViewCreated then fills the texts, sets visibility, the submit button, the observers and the
 * listeners, in that order. The typed password goes into the base class's viewModel, and
 * submitting hands the method, username and password to UserManager.bindExistingAccount. Outcomes
 * arrive through UserManager's error and security-question observables rather than from that call.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationAccountBindBinding
import soldelia.forum.util.AppUtil
import soldelia.forum.util.user.AuthenticationBottomSheetDialogMode
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationPasswordType
import soldelia.forum.util.user.AuthenticationPending
import soldelia.forum.util.user.UserManager
import soldelia.forum.util.user.UserType

class AuthenticationAccountBindFragment : AuthenticationBaseFragment() {

    private var _binding: FragmentAuthenticationAccountBindBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable from onCreateView onward.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only when arguments exist; without arguments any later read of pending throws.
     */
    private lateinit var pending: AuthenticationPending

    // Only members with an e-mail password can log in here to bind the account
    private var allowLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key yields null, and the cast to the non-null type then throws, as does a
            // value of another type.
            pending = it.getSerializable(KEY_PENDING) as AuthenticationPending
            // A null member makes this comparison false, which puts the screen in back-only mode.
            allowLogin = pending.member?.passwordType == AuthenticationPasswordType.EMAIL.value
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationAccountBindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // updateUIs must run first because it writes the username and email into viewModel before
        // they are shown.
        updateUIs()
        updateVisibility()
        updateSubmitBtn()
        updateObservers()
        updateListeners()
    }

    private fun updateObservers(){
        // Back-only mode has no password to check and no login to follow, so it registers no
        // observers.
        if(!allowLogin) return

        UserManager.observableErr?.apply {
            // Clearing this owner's observers first keeps a repeated call from adding a second
            // callback.
            removeObservers(viewLifecycleOwner)
            observe(viewLifecycleOwner) {
                // Errors are keyed by fragment name. Any entry for this screen shows the same bind
                // message, and no entry clears the error. A null map throws on it!!.
                val name = AuthenticationFun.getFragmentName(this@AuthenticationAccountBindFragment)
                binding.viewAuthenticationInputPassword.setErr(
                    it!![name]?.let { getString(R.string.xd_register_bind_err) }
                )
                updateSubmitBtn()
            }
        }

        UserManager.observableEmailLoginSecurityQuestionRequired?.apply {
            removeObservers(viewLifecycleOwner)
            observe(viewLifecycleOwner) { required ->
                if(required != true || AuthenticationFun.getCurrentFragmentName(activity) != TAG){
                    return@observe
                }

                findNavController().navigate(R.id.authenticationBottomSheetDialog, Bundle().apply {
                    putSerializable("mode", AuthenticationBottomSheetDialogMode.SECURITY)
                    putSerializable("pending", pending)
                })
            }
        }
    }

    private fun updateListeners(){
        val binding = binding

        // Reset first so the back-only branch leaves this control with no action.
        binding.authenticationInputOtherMethod.setOnClickListener(null)

        if(!allowLogin){
            binding.authenticationSubmit.updateCb(::onBackClicked)
            return
        }

        binding.viewAuthenticationInputPassword.apply {
            setTextChangedCb(onPasswordChanged())
        }

        binding.authenticationSubmit.updateCb {
            onSubmitBind(binding)
        }

        binding.authenticationInputOtherMethod.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun onSubmitBind(binding: FragmentAuthenticationAccountBindBinding){
        // If getInstance returns null nothing is sent, yet the button below is still disabled. A
        // null method throws on value!!.
        UserManager.getInstance()?.bindExistingAccount(
            viewModel.method.value!!,
            pending,
            viewModel.username,
            viewModel.password
        )

        // Blocks repeat submits. An incoming error calls updateSubmitBtn, which enables the button
        // again when the password is valid.
        binding.authenticationSubmit.updateIsEnabled(false)
    }

    private fun onBackClicked() {
        findNavController().navigateUp()
    }

    private fun onPasswordChanged(): (String) -> Unit = {
        viewModel.password = it
        updateSubmitBtn()
    }

    private fun updateVisibility() {
        val visibility = if (allowLogin) View.VISIBLE else View.GONE
        binding.authenticationInputWrap.visibility = visibility
        binding.authenticationInputOtherMethod.visibility = visibility
    }

    private fun updateUIs(){

        viewModel.also {
            it.username = pending.member?.username ?: ""
            it.email = pending.member?.email ?: ""
        }

        binding.apply {
            appToolbar.updateTitle(getString(
                if(allowLogin) { R.string.xd_register_bind_title}
                else { R.string.xd_login_login }
            ))

            viewAuthenticationDesc.setText(if(allowLogin) {
                // An unknown or null method puts an empty provider name into the description.
                val providerName = when (viewModel.method.value) {
                    UserType.Google -> "Google"
                    UserType.Facebook -> "Facebook"
                    UserType.Apple -> "Apple"
                    UserType.OpenPass -> "OpenPass"
                    else -> ""
                }
                getString(R.string.xd_register_bind_desc, providerName)
            }
            else {
                getString(R.string.xd_register_bind_no_password_desc, pending.member?.loginMethod)
            })

            // The margin is 45dp when the input block is hidden and 26dp when it is shown.
            val bottomMargin = AppUtil.convertDpToPx(activity,  if (allowLogin)  26f else 45f)
            (viewAuthenticationUserInfo.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                bottomMargin

            viewAuthenticationUserInfo.setUserInfo(
                viewModel.email,
                viewModel.username,
                pending.member?.avatar
            )
            viewAuthenticationForgotPassword.setPending(pending)
        }
    }

    /**
     * In login mode, invalid password input disables the button and gives it the warning tint.
     * Back mode is always enabled.
     */
    private fun updateSubmitBtn(){
        binding.authenticationSubmit.apply {
            if(allowLogin){
                isEnabled = binding.viewAuthenticationInputPassword.isValidInput()
                text = getString(R.string.xd_general_confirm)
            }
            else{
                isEnabled = true
                text = getString(R.string.xd_general_back)
            }

            backgroundTintList =
                resources.getColorStateList(
                    if (isEnabled) R.color.tooltip_orange
                    else R.color.subscribed_plans_header_warning, null
                )
        }
    }

    companion object {

        /**
         * Read in onCreate. The navigation bundle in updateObservers writes the same string
         * literally.
         */
        const val KEY_PENDING = "pending"

    }
}
