/*
 * A dialog that shows one message with an icon and up to two buttons. The redirect type from the
 * arguments picks the button texts, their visibility and their click handlers. onCreate reads the
 * arguments and decides whether the dialog can be cancelled. onViewCreated then calls updateUIs
 * before updateListeners on the inflated binding. Most handlers call UserManager, navigation or a
 * caller-supplied callback and then closeDialog, which navigates up when a parent fragment exists
 * and otherwise dismisses.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationAlertDialogBinding
import soldelia.forum.util.user.AuthenticationAlertRedirectType
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationStatusBindMode
import soldelia.forum.util.user.AuthenticationUpdateUserLogoutMode
import soldelia.forum.util.user.UserManager

class AuthenticationAlertDialogFragment : DialogFragment() {
    private val TAG = "AuthenticationAlertDialogFragment"

    /**
     * Keys for the arguments Bundle; msg, err, redirectType and cancelable are read in onCreate.
     */
    companion object {
        const val KEY_MSG = "msg"
        const val KEY_ERR = "err"
        const val KEY_REDIRECT_TYPE = "redirectType"
        const val KEY_CANCELABLE = "cancelable"
        const val KEY_CONFIRM_TEXT = "confirmText"
    }

    /**
     * check throws IllegalStateException when there is no parent fragment, which sends control to
     * the catch branch. findNavController can also throw when no NavController is found, which
     * lands in the same branch.
     */
    private fun closeDialog() {
        try {
            check(parentFragment != null) // shown on the activity's FragmentManager, not as a navigation destination
            this.findNavController().navigateUp()
        } catch (e: Exception) {
            // Not hosted by navigation: dismiss the dialog directly if it is still shown
            val alertDialog = dialog
            // Dismisses only while the dialog is still showing and the activity is valid, so a
            // second close or a close after the activity has gone does nothing.
            if (alertDialog != null && alertDialog.isShowing && !AuthenticationFun.isActivityInvalid(activity)) {
                dismiss()
            }
        }
    }

    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Filled from the arguments in onCreate; a null text leaves the message view empty.
     */
    private var text: String? = null
    /**
     * When true, selects the warning icon instead of the tick, except for EMAIL_EDM, which always
     * shows the info icon.
     */
    private var err: Boolean = false
    private var redirectType: AuthenticationAlertRedirectType? = null

    /**
     * Held only in memory and set through the public setters; the default branches test cancelCb
     * when the view is built, so it must be set before onViewCreated.
     */
    private var confirmCb: (() -> Unit)? = null
    private var cancelCb: (() -> Unit)? = null

    private var _binding: FragmentAuthenticationAlertDialogBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Clears both listeners first so a repeated call cannot leave an earlier handler attached.
     * EMAIL_BIND_SUCCESS, EMAIL_REGISTER and PASSWORD_RESET attach only the main button.
     */
    private fun updateListeners() {
        binding.authenticationAlertBtnCancel.setOnClickListener(null)
        binding.authenticationAlertBtn.setOnClickListener(null)

        when (redirectType) {
            AuthenticationAlertRedirectType.AUTH_FAILED -> {
                binding.authenticationAlertBtnCancel.setOnClickListener(this::onUpdateUserClick)
                binding.authenticationAlertBtn.setOnClickListener(this::onRedirectLoginClick)
            }
            AuthenticationAlertRedirectType.EMAIL_BIND -> {
                binding.authenticationAlertBtnCancel.setOnClickListener(this::onCloseClick)
                binding.authenticationAlertBtn.setOnClickListener(this::onBindEmailClick)
            }
            AuthenticationAlertRedirectType.EMAIL_BIND_SUCCESS -> {
                binding.authenticationAlertBtn.setOnClickListener(this::onRefreshUserClick)
            }
            AuthenticationAlertRedirectType.EMAIL_EDM -> {
                binding.authenticationAlertBtnCancel.setOnClickListener(this::onSkipClick)
                binding.authenticationAlertBtn.setOnClickListener(this::onSubscribeEdmClick)
            }
            // Cancel logs that the credential migration was cancelled; confirm runs confirmCb the
            // same way as the default branch.
            AuthenticationAlertRedirectType.HUAWEI_CREDENTIAL_MANAGER_SAVE -> {
                binding.authenticationAlertBtnCancel.setOnClickListener(this::onMigrateCancelClick)
                binding.authenticationAlertBtn.setOnClickListener(this::onConfirmCallbackClick)
            }
            AuthenticationAlertRedirectType.EMAIL_REGISTER -> {
                binding.authenticationAlertBtn.setOnClickListener(this::onShowEdmAlertClick)
            }
            AuthenticationAlertRedirectType.LOGOUT -> {
                binding.authenticationAlertBtnCancel.setOnClickListener(this::onDismissClick)
                binding.authenticationAlertBtn.setOnClickListener(this::onRemoveAuthDataClick)
            }
            AuthenticationAlertRedirectType.PASSWORD_RESET -> {
                binding.authenticationAlertBtn.setOnClickListener(this::onHomeLoginClick)
            }
            else -> {
                // Matches updateUIs, which labels and shows the cancel button only when cancelCb
                // is set.
                if (cancelCb != null) {
                    binding.authenticationAlertBtnCancel.setOnClickListener(this::onCancelCallbackClick)
                }
                binding.authenticationAlertBtn.setOnClickListener(this::onConfirmCallbackClick)
            }
        }
    }

    /**
     * Example: redirectType null, err true and no cancelCb gives the warning icon, the argument
     * text and a single confirm button, with the cancel button left as the layout defines it.
     */
    private fun updateUIs() {
        // update icon:
        binding.authenticationAlertIcon.setImageResource(
            when (redirectType) {
                AuthenticationAlertRedirectType.EMAIL_EDM -> R.drawable.icon_info
                else -> {
                    if (err) {
                        R.drawable.icon_popup_warning_2
                    } else {
                        R.drawable.icon_tick
                    }
                }
            }
        )

        // update text:
        binding.authenticationAlertText.text = text

        // update button:
        when(redirectType) {
            // The indicator between the buttons is made visible only in the branches that also
            // show both buttons; the else branch leaves it untouched.
            AuthenticationAlertRedirectType.AUTH_FAILED -> {
                binding.authenticationAlertBtnCancel.text = getString(R.string.xd_setting_logout)
                binding.authenticationAlertBtnCancel.visibility = View.VISIBLE
                binding.authenticationAlertBtnIndicator.root.visibility = View.VISIBLE

                binding.authenticationAlertBtn.text = getString(R.string.xd_login_reLogin)
                binding.authenticationAlertBtn.visibility = View.VISIBLE
            }
            AuthenticationAlertRedirectType.EMAIL_BIND -> {
                binding.authenticationAlertBtnCancel.text = getString(R.string.xd_general_cancel)
                binding.authenticationAlertBtnCancel.visibility = View.VISIBLE
                binding.authenticationAlertBtnIndicator.root.visibility = View.VISIBLE

                binding.authenticationAlertBtn.text = getString(R.string.xd_change_password_set_err_bind)
                binding.authenticationAlertBtn.visibility = View.VISIBLE
            }
            AuthenticationAlertRedirectType.EMAIL_EDM -> {
                binding.authenticationAlertBtnCancel.text = getString(R.string.xd_general_no_need)
                binding.authenticationAlertBtnCancel.visibility = View.VISIBLE
                binding.authenticationAlertBtnIndicator.root.visibility = View.VISIBLE

                binding.authenticationAlertBtn.text = getString(R.string.xd_verification_email_edm_alert_confirm)
                binding.authenticationAlertBtn.visibility = View.VISIBLE
            }
            // LOGOUT and the credential-save prompt share the same cancel and confirm labels but
            // get different handlers in updateListeners.
            AuthenticationAlertRedirectType.LOGOUT,
            AuthenticationAlertRedirectType.HUAWEI_CREDENTIAL_MANAGER_SAVE -> {
                binding.authenticationAlertBtnCancel.text = getString(R.string.xd_general_cancel)
                binding.authenticationAlertBtnCancel.visibility = View.VISIBLE
                binding.authenticationAlertBtnIndicator.root.visibility = View.VISIBLE

                binding.authenticationAlertBtn.text = getString(R.string.xd_general_confirm)
                binding.authenticationAlertBtn.visibility = View.VISIBLE
            }
            else -> {
                // EMAIL_BIND_SUCCESS, EMAIL_REGISTER and PASSWORD_RESET fall into this branch and
                // take the generic confirm label.
                if (cancelCb != null) {
                    binding.authenticationAlertBtnCancel.text = getString(R.string.xd_general_cancel)
                    binding.authenticationAlertBtnCancel.visibility = View.VISIBLE
                }

                binding.authenticationAlertBtn.text = getString(R.string.xd_general_confirm)
                binding.authenticationAlertBtn.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var cancelable = true

        // Without arguments the defaults remain: err false, text null, redirectType null and
        // cancelable true. getSerializable returns null for a missing key, which the nullable cast
        // accepts.
        arguments?.let {
            err = it.getBoolean(KEY_ERR)
            text = it.getString(KEY_MSG)
            redirectType = it.getSerializable(KEY_REDIRECT_TYPE) as AuthenticationAlertRedirectType?
            cancelable = it.getBoolean(KEY_CANCELABLE, true)
        }

        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        // Cancelable only if the arguments allow it and the type is not in the list. For example,
        // cancelable true with AUTH_FAILED gives false, and cancelable true with LOGOUT gives
        // true. When false, the back key and outside taps do not dismiss the dialog.
        isCancelable = if (!cancelable || (redirectType in listOf(
                AuthenticationAlertRedirectType.AUTH_FAILED,
                AuthenticationAlertRedirectType.EMAIL_BIND_SUCCESS,
                AuthenticationAlertRedirectType.EMAIL_BIND_QUICK_GEN,
                AuthenticationAlertRedirectType.EMAIL_EDM,
                AuthenticationAlertRedirectType.PASSWORD_RESET,
                AuthenticationAlertRedirectType.PHONE_BIND_SUCCESS,
            ))) false else true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        _binding = FragmentAuthenticationAlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The labels and visibility are set first, then the handlers; both steps read redirectType and
     * cancelCb as they stand at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateUIs()
        updateListeners()
    }

    fun setCancelCb(cancelCb: (() -> Unit)?) {
        this.cancelCb = cancelCb
    }

    fun setConfirmCb(confirmCb: (() -> Unit)?) {
        this.confirmCb = confirmCb
    }

    /**
     * The callback runs before the dialog closes, so it still runs while this fragment is
     * attached.
     */
    private fun onConfirmCallbackClick(view: View) {
        confirmCb?.invoke()
        closeDialog()
    }

    /**
     * Unlike most handlers, this does not call closeDialog.
     */
    private fun onHomeLoginClick(view: View) {
        UserManager.instance?.updateUser(true, AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME_AND_LOGIN)
    }

    private fun onCancelCallbackClick(view: View) {
        cancelCb?.invoke()
        closeDialog()
    }

    /**
     * Updates the user with the REDIRECT_TO_LOGIN mode, then closes the dialog.
     */
    private fun onRedirectLoginClick(view: View) {
        UserManager.instance?.updateUser(true, AuthenticationUpdateUserLogoutMode.REDIRECT_TO_LOGIN)
        closeDialog()
    }

    private fun onRefreshUserClick(view: View) {
        UserManager.instance?.updateUser()
        closeDialog()
    }

    /**
     * Navigates by an action from this dialog's destination with mode EMAIL, so it works only when
     * the dialog is a navigation destination; the dialog is not closed first.
     */
    private fun onBindEmailClick(view: View) {
        findNavController().navigate(R.id.action_authenticationAlertDialog_to_authenticationStatusBindFragment, bundleOf("mode" to AuthenticationStatusBindMode.EMAIL))
    }

    private fun onMigrateCancelClick(view: View) {
        ABTestManager.generalLog_credential_manager_migrate_failed("activity is cancelled by the user.")
        closeDialog()
    }

    /**
     * Opens the EDM alert on the host activity, then closes this dialog.
     */
    private fun onShowEdmAlertClick(view: View) {
        AuthenticationFun.showEmailVerifiedEdmAlertDialog(activity)
        closeDialog()
    }

    private fun onSubscribeEdmClick(view: View) {
        UserManager.instance?.subscribeRegisterEmailEdm()
        closeDialog()
    }

    private fun onSkipClick(view: View) {
        closeDialog()
    }

    /**
     * If UserManager.instance is null, the block is skipped entirely and the dialog stays open.
     * The legacy auth data is removed before updateUser runs with REDIRECT_TO_HOME.
     */
    private fun onRemoveAuthDataClick(view: View) {
        UserManager.instance?.run {
            UserManager.removeLegacyAuthData(context)
            updateUser(true, AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME, true)
            closeDialog()
        }
    }

    /**
     * Passes only the first argument, so updateUser's default mode applies.
     */
    private fun onUpdateUserClick(view: View) {
        UserManager.instance?.updateUser(true)
        closeDialog()
    }

    /**
     * The LOGOUT cancel button only closes the dialog.
     */
    private fun onDismissClick(view: View) {
        closeDialog()
    }

    /**
     * The EMAIL_BIND cancel button likewise only closes the dialog.
     */
    private fun onCloseClick(view: View) {
        closeDialog()
    }
}
