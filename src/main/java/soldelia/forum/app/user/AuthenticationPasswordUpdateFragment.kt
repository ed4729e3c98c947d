/*
 * Sets a new password in one of three modes taken from the fragment arguments: CHANGE, SET, or
 * RESET, the default. RESET reads a code and uid from viewModel.initBundle in onCreate, checks
 * them with verifyForgotPasswordEmailCode, then fills in the user info. The other modes read the
 * user info directly from UserManager. Every input change writes to viewModel and calls
 * updateSubmitBtn, which gates the submit button. Submit calls updatePassword or resetPassword and
 * disables the button. Server errors from UserManager.observableErr, keyed by this fragment's
 * name, appear on the security-question view.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.android.volley.VolleyError

import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationPasswordUpdateBinding
import soldelia.forum.dto.TMember
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationPasswordUpdateMode
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode
import soldelia.forum.util.user.UserManager

/**
 * Reset or Update Password
 */
class AuthenticationPasswordUpdateFragment : AuthenticationBaseFragment() {

    private var _binding: FragmentAuthenticationPasswordUpdateBinding? = null

    private val binding get() = _binding!!

    /**
     * Both are set only from viewModel.initBundle in onCreate, and are read only on the RESET
     * paths.
     */
    private lateinit var code: String
    private lateinit var uid: String
    private lateinit var mode: AuthenticationPasswordUpdateMode
    private var oldPassword: String? = null
    private var avatar: String? = null

    /**
     * Runs when the RESET code check finishes. A user fills the view model and the header; no user
     * shows the error as a toast and leaves the screen.
     */
    private fun onUserLoaded(user: TMember?, err: VolleyError?) {
        user?.also { tMember ->
            viewModel.email = tMember.email
            viewModel.username = tMember.username
            avatar = tMember.avatar
            // The reply can arrive after the view is destroyed, so the views are touched only
            // while the binding still exists.
            if (_binding != null) updateUIs()
        } ?: run {
            Toast.makeText(
                activity,
                VolleyErrorHelper.getMessage(err, context),
                Toast.LENGTH_LONG
            ).show()
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * All server errors and their clearing go to the security-question view, not to the password
     * fields.
     */
    private fun setErr(errMsg: String?) {
        errMsg.also { s: String? ->
            binding.viewAuthenticationInputSecurityQuestion.setErr(s)
        }
    }

    private fun updateListeners() {
        binding.also { b ->
            b.viewAuthenticationInputPassword.setTextChangedCb { newText -> onPasswordTextChanged(newText) }
            b.viewAuthenticationInputPasswordConfirm.setTextChangedCb { newText ->
                onConfirmPasswordTextChanged(newText)
            }
            b.viewAuthenticationInputSecurityQuestion.setTextChangedCb(
                onQuestionIndexChanged@{ newIndex: Int ->
                    onSecurityQuestionIndexChanged(newIndex)
                },
                onAnswerChanged@{ newAnswer: String ->
                    onSecurityAnswerChanged(newAnswer)
                }
            )
            b.authenticationSubmit.updateCb { onSubmitClicked(b) }
        }
    }

    private fun onConfirmPasswordTextChanged(newText: String) {
        // Any edit clears the last server error, so a stale message does not stay after the user
        // changes input.
        setErr(null)
        validatePasswords()
        updateSubmitBtn()
    }

    private fun onSecurityQuestionIndexChanged(newIndex: Int) {
        viewModel.securityQuestionIndex = newIndex
        setErr(null)
        updateSubmitBtn()
    }

    private fun onSecurityAnswerChanged(newAnswer: String) {
        viewModel.securityQuestionAnswer = newAnswer
        updateSubmitBtn()
    }

    private fun onPasswordTextChanged(newText: String) {
        viewModel.password = newText
        setErr(null)
        validatePasswords()
        updateSubmitBtn()
    }

    private fun onSubmitClicked(b: FragmentAuthenticationPasswordUpdateBinding) {
        UserManager.instance?.also { userManager ->
            when (mode) {
                // Both modes pass the index as text even when no question is chosen, e.g. -1
                // becomes "-1".
                AuthenticationPasswordUpdateMode.CHANGE, AuthenticationPasswordUpdateMode.SET -> {
                    userManager.updatePassword(
                        viewModel.password, oldPassword,
                        viewModel.securityQuestionIndex.toString(),
                        viewModel.securityQuestionAnswer
                    )
                }

                AuthenticationPasswordUpdateMode.RESET -> {
                    // RESET sends null for parts that were not filled in. An answer "" becomes
                    // null; index -1 becomes null. For index 2 and answer "blue", the call gets
                    // "2" and "blue".
                    val answer = viewModel.securityQuestionAnswer.let { answer ->
                        when {
                            answer.isEmpty() -> null
                            else -> answer
                        }
                    }
                    val index = when {
                        viewModel.securityQuestionIndex > -1 -> viewModel.securityQuestionIndex.toString()
                        else -> null
                    }

                    userManager.resetPassword(
                        code,
                        uid,
                        viewModel.password,
                        index,
                        answer,
                    )
                }
            }
            // Stays disabled until an error comes through onErrorChanged or an input change calls
            // updateSubmitBtn.
            b.authenticationSubmit.updateIsEnabled(false)
        }
    }

    private fun updateObservers() {
        UserManager.observableErr?.also { observable ->
            observable.removeObservers(viewLifecycleOwner)
            observable.observe(viewLifecycleOwner) { errMap -> onErrorChanged(errMap) }
        }
    }

    private fun onErrorChanged(newValue: MutableMap<String, VolleyError>?) {
        val errMsg = newValue!!.get(AuthenticationFun.getFragmentName(this@AuthenticationPasswordUpdateFragment))?.let { err ->
            VolleyErrorHelper.getMessage(err, context)
        }
        setErr(errMsg)

        updateSubmitBtn()
    }

    private fun updateSecurityQuestionUIs() {
        binding.viewAuthenticationInputSecurityQuestion.setMode(
            when (mode) {
                // Only SET makes the security question optional; CHANGE and RESET use KEEP.
                AuthenticationPasswordUpdateMode.SET -> AuthenticationSecurityQuestionViewMode.OPTIONAL
                else -> AuthenticationSecurityQuestionViewMode.KEEP
            }
        )
    }

    private fun updateSubmitBtn() {
        binding.also { b ->
            var isValid = b.viewAuthenticationInputPassword.isValidInput()
            // The confirm field is checked against the text now in the password field, not against
            // viewModel.password.
            isValid = isValid && b.viewAuthenticationInputPasswordConfirm.isValidInput(
                b.viewAuthenticationInputPassword.text
            )
            isValid = isValid && b.viewAuthenticationInputSecurityQuestion.isValidInput()
            // In RESET an empty code, for example when initBundle had no code, keeps submit
            // disabled whatever the inputs hold.
            if (mode == AuthenticationPasswordUpdateMode.RESET) {
                isValid = isValid && code.isNotEmpty()
            }

            b.authenticationSubmit.updateIsEnabled(isValid)
        }
    }

    private fun updateUIs() {
        binding.also { b ->
            b.appToolbar.updateTitle(
                getString(
                    when (mode) {
                        AuthenticationPasswordUpdateMode.CHANGE -> R.string.xd_change_password_title
                        AuthenticationPasswordUpdateMode.RESET -> R.string.xd_forgetpassword_resetPasswordTitle
                        AuthenticationPasswordUpdateMode.SET -> R.string.xd_change_password_setPasswordTitle
                    }
                )
            )
            // Email and username come from the view model; the avatar comes from this fragment's
            // own field, set in onUserLoaded or onViewCreated.
            b.viewAuthenticationUserInfo.setUserInfo(viewModel.email, viewModel.username, avatar)

            updateSecurityQuestionUIs()
        }
    }

    private fun validatePasswords() {
        binding.also { b ->
            b.viewAuthenticationInputPasswordConfirm.also { passwordConfirm ->
                passwordConfirm.setErr(
                    when {
                        // The mismatch error shows only once something is typed: "" gives no
                        // error, "abc" against "abd" gives the error.
                        passwordConfirm.text.isEmpty() || passwordConfirm.text == viewModel.password -> null
                        else -> {
                            getString(R.string.xd_change_password_err_different_password)
                        }
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing mode argument falls back to RESET; oldPassword stays null when not passed.
        arguments?.also { args ->
            mode = (args.getSerializable(KEY_MODE) as AuthenticationPasswordUpdateMode?) ?: AuthenticationPasswordUpdateMode.RESET
            oldPassword = args.getString(KEY_OLD_PASSWORD)
        }

        viewModel.initBundle?.also { bundle ->
            code = bundle.getString(KEY_CODE) ?: ""
            uid = bundle.getString(KEY_UID) ?: ""

            // The bundle is consumed once, so a later onCreate does not read the same code and uid
            // again.
            viewModel.initBundle = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationPasswordUpdateBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        // Runs on every view teardown. The code and uid stay in this fragment's own fields after
        // onCreate.
        viewModel.reset()

        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only RESET must check the email code before the user is known. The header fills in later
        // through onUserLoaded.
        if (mode == AuthenticationPasswordUpdateMode.RESET) {
            UserManager.instance?.verifyForgotPasswordEmailCode(code, uid) { user, err ->
                onUserLoaded(user, err)
            }
        } else {
            viewModel.email = UserManager.email ?: ""
            viewModel.username = UserManager.user?.username ?: ""
            avatar = UserManager.user?.avatar

            updateUIs()
        }

        // The button state is set before observers and listeners are attached, so it starts from
        // the current inputs.
        updateSubmitBtn()
        updateObservers()
        updateListeners()
    }

    companion object {
        /**
         * KEY_MODE and KEY_OLD_PASSWORD are read from the fragment arguments; KEY_CODE and KEY_UID
         * from viewModel.initBundle.
         */
        const val KEY_MODE = "mode"
        const val KEY_CODE = "code"
        const val KEY_UID = "uid"
        const val KEY_OLD_PASSWORD = "oldPassword"
    }
}
