/*
 * Shows a bottom sheet that runs one of three authentication steps, picked by a serialized mode
 * argument: answering a security question, requesting a password-reset email code, or choosing a
 * username. onCreate reads the mode and an optional pending state. onViewCreated then sets texts,
 * visibility, the submit state, the error observer and the input listeners, and each of these
 * branches on that same mode. Input callbacks write into an AuthenticationViewModel scoped to the
 * host activity and re-check the submit button, and submit hands the collected values to
 * UserManager. Errors come back through UserManager.observableErr, keyed by a fragment name, and
 * are shown on the active input, while the companion's static functions forward to the private
 * handlers.
 */
package soldelia.forum.app.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import com.android.volley.VolleyError
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationBottomSheetDialogBinding
import soldelia.forum.dto.TMember
import soldelia.forum.exception.NWServiceStatusError
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationBottomSheetDialogMode
import soldelia.forum.util.user.AuthenticationErrCode
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationPending
import soldelia.forum.util.user.AuthenticationViewModel
import soldelia.forum.util.user.EmailLoginType
import soldelia.forum.util.user.UserManager
import soldelia.forum.util.user.UserType

class AuthenticationBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAuthenticationBottomSheetDialogBinding? = null
    /**
     * Reading binding before onCreateView has set _binding throws, so only view-lifecycle methods
     * may use it.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate from the arguments; every update and handler method branches on it, so it
     * must be set before onViewCreated runs.
     */
    private lateinit var mode: AuthenticationBottomSheetDialogMode
    /**
     * Optional. In SECURITY mode a non-null value makes submit bind an existing account, while
     * null makes it a plain username login.
     */
    private var pending: AuthenticationPending? = null

    // Shared with the hosting activity; null once the fragment is detached
    private val viewModel: Lazy<AuthenticationViewModel>?
        get() {
            // A new ViewModelLazy is built on each read, but it resolves through the activity's
            // ViewModelStore, so every read during one activity's life reaches the same
            // AuthenticationViewModel instance.
            var viewModel: Lazy<AuthenticationViewModel>? = null
            activity?.let {
                viewModel = ViewModelLazy(
                    AuthenticationViewModel::class,
                    { it.viewModelStore },
                    { it.defaultViewModelProviderFactory },
                    { it.defaultViewModelCreationExtras }
                )
            }
            return viewModel
        }

    private val TAG = "AuthenticationBottomSheetDialogFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Both values are Serializable extras under KEY_MODE and KEY_PENDING; a missing
            // pending extra leaves pending null.
            mode = it.getSerializable(KEY_MODE) as AuthenticationBottomSheetDialogMode
            pending = it.getSerializable(KEY_PENDING) as AuthenticationPending?
        }
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // USERNAME_SET starts non-cancelable, so back press and outside taps do nothing;
        // onErrorsChanged may later change this for that mode.
        isCancelable = mode != AuthenticationBottomSheetDialogMode.USERNAME_SET
    }

    override fun onCreateView(
        inflater: LayoutInflater
        , container: ViewGroup?
        , savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        _binding = FragmentAuthenticationBottomSheetDialogBinding.inflate(inflater, container, false)
        val root: NestedScrollView = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are attached last, so text set programmatically in updateUIs does not fire the
        // text-changed callbacks.
        updateUIs()
        updateVisibility()
        updateSubmitBtn()
        updateObservers()
        updateListeners()
    }

    override fun onDestroyView() {
        UserManager.getInstance()?.handleErr(err = null, tag = TAG)
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        // If getInstance returns null, neither the security-question flag nor the error is reset
        // on cancel.
        UserManager.getInstance()?.let {
            it.updateSecurityQuestionRequired(false)
            it.handleErr(err = null)
        }
        super.onCancel(dialog)
    }

    private fun updateUIs() {
        when (mode) {
            AuthenticationBottomSheetDialogMode.SECURITY -> {
                binding.authenticationTitle.text = getString(R.string.xd_login_question_title)
                // With a pending account to bind, the submit button keeps its label from the
                // layout; only the plain login path relabels it.
                if (pending == null)
                    binding.authenticationSubmit.setText(getString(R.string.xd_login_login))
            }
            AuthenticationBottomSheetDialogMode.PASSWORD_RESET -> {
                binding.authenticationTitle.text = getString(R.string.xd_login_forgot)
                binding.viewAuthenticationInputEmail.setText(pending?.member?.email)
                // setText runs before updateListeners, so the prefilled email reaches the view
                // model and submit state only through this explicit call. A null email leaves both
                // untouched.
                pending?.member?.email?.let { onEmailChanged(it) }
            }
            AuthenticationBottomSheetDialogMode.USERNAME_SET -> {
                binding.authenticationTitle.text = getString(R.string.xd_verification_username)
                binding.authenticationSubmit.setText(getString(R.string.xd_redeem_store_purchase_alert_btn_use))
            }
        }
    }

    private fun updateVisibility() {
        // All optional views are hidden first, so exactly one input group ends up visible, plus
        // the reminder in USERNAME_SET.
        binding.viewAuthenticationInputEmail.visibility = View.GONE
        binding.viewAuthenticationInputSecurityQuestion.visibility = View.GONE
        binding.viewAuthenticationInputUsername.visibility = View.GONE
        binding.authenticationSubmitReminder.visibility = View.GONE
        when (mode) {
            AuthenticationBottomSheetDialogMode.SECURITY -> {
                binding.viewAuthenticationInputSecurityQuestion.visibility = View.VISIBLE
            }
            AuthenticationBottomSheetDialogMode.PASSWORD_RESET -> {
                binding.viewAuthenticationInputEmail.visibility = View.VISIBLE
            }
            AuthenticationBottomSheetDialogMode.USERNAME_SET -> {
                binding.viewAuthenticationInputUsername.visibility = View.VISIBLE
                binding.authenticationSubmitReminder.visibility = View.VISIBLE
            }
        }
    }

    private fun updateSubmitBtn() {
        // False whenever the fragment is detached, because viewModel is then null, whatever the
        // input. Otherwise the result is the active input's isValidInput.
        binding.authenticationSubmit.updateIsEnabled(when (mode) {
            AuthenticationBottomSheetDialogMode.SECURITY -> {
                viewModel?.value != null && binding.viewAuthenticationInputSecurityQuestion.isValidInput()
            }
            AuthenticationBottomSheetDialogMode.PASSWORD_RESET -> {
                viewModel?.value != null && binding.viewAuthenticationInputEmail.isValidInput()
            }
            AuthenticationBottomSheetDialogMode.USERNAME_SET -> {
                viewModel?.value != null && binding.viewAuthenticationInputUsername.isValidInput()
            }
        })
    }

    private fun updateObservers() {
        UserManager.observableErr?.let {
            // Removing before observing keeps repeated calls from stacking duplicate observers on
            // the same viewLifecycleOwner. If observableErr is null, no errors are ever shown.
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner) {
                // Each emitted map must be non-null, or the !! throws.
                onErrorsChanged(errors = it!!)
            }
        }
    }

    private fun updateListeners() {
        when(mode) {
            AuthenticationBottomSheetDialogMode.SECURITY -> {
                // Either a question change or an answer change writes to the view model and
                // re-checks submit, so both must be valid before submit enables.
                binding.viewAuthenticationInputSecurityQuestion.setTextChangedCb(
                    questionIndexChangedCb = {
                        onSecurityQuestionIndexChanged(index = it)
                    }
                    , answerChangedCb = {
                        onSecurityAnswerChanged(it)
                    }
                )
                binding.authenticationSubmit.updateCb {
                    onSubmitClicked()
                }
            }
            AuthenticationBottomSheetDialogMode.PASSWORD_RESET -> {
                binding.viewAuthenticationInputEmail.setTextChangedCb {
                    onEmailChanged(it)
                }
                binding.authenticationSubmit.updateCb {
                    requestPasswordResetCode()
                }
            }
            AuthenticationBottomSheetDialogMode.USERNAME_SET -> {
                binding.viewAuthenticationInputUsername.setTextChangedCb {
                    onUsernameChanged(username = it)
                }
                binding.authenticationSubmit.updateCb {
                    checkUsernameAndDisableSubmit()
                }
            }
        }
    }

    private fun onSecurityQuestionIndexChanged(index: Int) {
        // Like the other three input handlers, the write is skipped while detached, but the submit
        // state is still recomputed.
        viewModel?.value?.let { it.securityQuestionIndex = index }
        updateSubmitBtn()
    }

    private fun onSecurityAnswerChanged(answer: String) {
        viewModel?.value?.let { it.securityQuestionAnswer = answer }
        updateSubmitBtn()
    }

    private fun onEmailChanged(email: String) {
        viewModel?.value?.let { it.email = email }
        updateSubmitBtn()
    }

    private fun onUsernameChanged(username: String) {
        viewModel?.value?.let { it.username = username }
        updateSubmitBtn()
    }

    private fun onErrorsChanged(errors: Map<String, VolleyError?>) {
        // Only the entry under this fragment's name counts. A missing or null entry gives a null
        // errMsg, which clears the error shown on the input.
        val err = errors[AuthenticationFun.getFragmentName(fragment = this)]
        val errMsg = err?.let { VolleyErrorHelper.getMessage(err, context) }

        when (mode) {
            AuthenticationBottomSheetDialogMode.PASSWORD_RESET -> {
                binding.viewAuthenticationInputEmail.setErr(errMsg)
            }
            AuthenticationBottomSheetDialogMode.SECURITY -> {
                // The server text is never shown here: any non-empty message becomes one generic
                // security error, and an empty or null one clears it.
                binding.viewAuthenticationInputSecurityQuestion.setErr(if (errMsg.orEmpty().isNotEmpty()) getString(R.string.xd_login_security_err) else null)
            }
            AuthenticationBottomSheetDialogMode.USERNAME_SET -> {
                binding.viewAuthenticationInputUsername.setErr(errMsg)
                // The sheet may only be dismissed when the register method is disabled
                if (err != null && err is NWServiceStatusError)
                    // Only an NWServiceStatusError changes cancelability. Its code equal to
                    // RegisterMethodDisabled.value unlocks the sheet, any other code locks it
                    // again, and other error types leave it as it was.
                    isCancelable = err.tstatus.code == AuthenticationErrCode.RegisterMethodDisabled.value
            }
        }

        // Each submit path disables the button. It becomes enabled again here on the next error
        // emission if the input is still valid.
        updateSubmitBtn()
    }

    private fun onSubmitClicked() {
        viewModel?.value?.let {
            UserManager.getInstance()?.let { userManager ->
                pending?.let { pending ->
                    userManager.bindExistingAccount(
                        userType = it.method.value!!
                        , pending = pending
                        , username = it.username
                        , password = it.password
                        , questionId = if (it.securityQuestionIndex > -1) (it.securityQuestionIndex + 1).toString() else null
                        , questionAnswer = it.securityQuestionAnswer.takeIf { it.isNotEmpty() }
                    )
                } ?: run {
                    // Without a pending state, the same credentials and question fields go to
                    // loginEmail with the Username login type.
                    userManager.loginEmail(
                        loginType = EmailLoginType.Username
                        , username = it.username
                        , password = it.password
                        , questionId = if (it.securityQuestionIndex > -1) (it.securityQuestionIndex + 1).toString() else null
                        , questionAnswer = it.securityQuestionAnswer.takeIf { it.isNotEmpty() }
                    )
                }
                // Reached only when both the view model and UserManager exist; otherwise a click
                // changes nothing, not even the button.
                binding.authenticationSubmit.updateIsEnabled(false)
            }
        }
    }

    private fun requestPasswordResetCode() {
        // The email comes from the view model, which onEmailChanged keeps in step with the input
        // field.
        UserManager.getInstance()?.getForgotPasswordEmailCode(viewModel?.value?.email!!)
        binding.authenticationSubmit.updateIsEnabled(false)
    }

    private fun checkUsernameAndDisableSubmit() {
        // The username is captured before the check, so the callback passes on the value that was
        // checked, not later edits; a null value reaches the callback as "".
        val username = viewModel?.value?.username
        // Check messages are written into the username input's own error TextView, found by id.
        AuthenticationFun.checkUsername(
            username = username
            , messageTextView = binding.viewAuthenticationInputUsername.findViewById(R.id.authentication_input_err)
            , showLoading = false
            , callback = { onUsernameChecked(this, username ?: "", it) }
        )
        // Disabled at once, so the same name is not submitted twice while the check runs.
        binding.authenticationSubmit.updateIsEnabled(false)
    }

    private fun onUsernameValidated(username: String?, isValidUsernameFromServer: Boolean) {
        // A name the server rejects ends the flow here, and the button stays disabled until the
        // next input change or error.
        if (!isValidUsernameFromServer) return

        UserManager.getInstance()?.let { userManager ->
            when (viewModel?.value?.method?.value) {
                UserType.Facebook -> {
                    userManager.registerFacebook(
                        pending = pending
                        , username = username
                    )
                }
                UserType.Google -> {
                    userManager.registerGoogle(
                        pending = pending
                        , username = username
                    )
                }
                UserType.Phone -> {
                    userManager.registerPhone(
                        pending = pending
                        , username = username
                    )
                }
                UserType.Apple -> {
                    userManager.registerApple(
                        pending = pending
                        , email = username
                    )
                }
                UserType.OpenPass -> {
                    userManager.registerOpenPass(
                        openPassAuthenticationPending = pending
                        , code = username
                    )
                }

                else -> {
                    // Once the update finishes, cb calls runWithUserManager, which waits for the
                    // member and ends in onUserMemberLoaded.
                    userManager.updateUsername(
                        username = username
                        , cb = { runWithUserManager(UserManager, this) }
                    )
                }
            }
        }
    }

    private fun onUserMemberLoaded(member: TMember?) {
        // Nothing happens while UserManager.updateUsername is true.
        if (!UserManager.updateUsername) {
            // Dismissal is skipped if the dialog is not showing or the activity is invalid.
            if (dialog?.isShowing == true && !AuthenticationFun.isActivityInvalid(activity))
                dismiss()

            // Phone-only users get the phone-bind suggestion dialog after the sheet is closed.
            if (UserManager.isPhoneOnlyUser) {
                AuthenticationFun.showPhoneBindSuggestionAlertDialog(activity)
            }
        }
    }

    companion object {
        /**
         * onCreate reads these keys, and callers must put the mode under KEY_MODE.
         */
        const val KEY_MODE = "mode"
        const val KEY_PENDING = "pending"

        /** The server's answer on the chosen username. */
        @JvmStatic
        fun onUsernameChecked(fragment: AuthenticationBottomSheetDialogFragment, username: String, isValidUsernameFromServer: Boolean): Unit {
            // Forwards to the private handler so that the username check callback can reach it.
            fragment.onUsernameValidated(username, isValidUsernameFromServer)
        }

        /** Once the username is updated, the sheet waits for the member to come back. */
        @JvmStatic
        fun runWithUserManager(userManager: UserManager.Companion, fragment: AuthenticationBottomSheetDialogFragment): Unit {
            // The observer result is passed on through onMemberResult to onUserMemberLoaded.
            userManager.registerUserObserver(fragment) {
                onMemberResult(userManager, fragment, it)
            }
        }

        @JvmStatic
        fun onEmailChanged(fragment: AuthenticationBottomSheetDialogFragment, email: String): Unit {
            fragment.onEmailChanged(email)
        }

        @JvmStatic
        fun onSecurityQuestionIndexChanged(fragment: AuthenticationBottomSheetDialogFragment, index: Int): Unit {
            fragment.onSecurityQuestionIndexChanged(index)
        }

        @JvmStatic
        fun onSecurityAnswerChanged(fragment: AuthenticationBottomSheetDialogFragment, answer: String): Unit {
            fragment.onSecurityAnswerChanged(answer)
        }

        @JvmStatic
        fun onUsernameChanged(fragment: AuthenticationBottomSheetDialogFragment, username: String): Unit {
            fragment.onUsernameChanged(username)
        }

        @JvmStatic
        fun onErrorsChanged(fragment: AuthenticationBottomSheetDialogFragment, errors: Map<String, VolleyError?>?): Unit {
            // errors must not be null here, or the !! throws before the handler runs.
            fragment.onErrorsChanged(errors!!)
        }

        @JvmStatic
        fun requestPasswordResetCode(fragment: AuthenticationBottomSheetDialogFragment, binding: FragmentAuthenticationBottomSheetDialogBinding): Unit {
            // Same effect as the submit button in PASSWORD_RESET mode.
            fragment.requestPasswordResetCode()
        }

        @JvmStatic
        fun onSubmitClicked(fragment: AuthenticationBottomSheetDialogFragment, binding: FragmentAuthenticationBottomSheetDialogBinding): Unit {
            // Same effect as the submit button in SECURITY mode.
            fragment.onSubmitClicked()
        }

        @JvmStatic
        fun checkUsernameAndDisableSubmit(fragment: AuthenticationBottomSheetDialogFragment, binding: FragmentAuthenticationBottomSheetDialogBinding): Unit {
            // Same effect as the submit button in USERNAME_SET mode.
            fragment.checkUsernameAndDisableSubmit()
        }

        /** The member after the username update. */
        @JvmStatic
        fun onMemberResult(userManager: UserManager.Companion, fragment: AuthenticationBottomSheetDialogFragment, member: TMember?): Unit {
            // The fragment's handler then decides whether to dismiss the sheet.
            fragment.onUserMemberLoaded(member)
        }
    }
}
