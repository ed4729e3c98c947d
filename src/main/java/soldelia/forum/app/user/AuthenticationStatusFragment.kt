/*
 * Shows the signed-in user's account-linking screen, with rows for email, phone, Google, Facebook,
 * Apple and OpenPass, plus rows for password, block list and account deletion. onViewCreated asks
 * UserManager for a fresh user once per fragment instance. onResume registers an observer whose
 * callback goes through onMemberResult to updateAuthStatus, which rebuilds every row from
 * UserManager.user. Each row's look comes from getListItemViewStatus, and rows that are not yet
 * bound get a tap handler that starts a bind flow. The bind and password flows share the
 * ableToClick two-second throttle, and the password flows first require a verified email through
 * isEmailBound.
 */
package soldelia.forum.app.user

import soldelia.forum.dto.TMember
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationStatusBinding
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.GoogleSignInHelper
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.common.ListItemViewStatus
import soldelia.forum.util.user.AuthenticationAccountBindStatus
import soldelia.forum.util.user.AuthenticationAlertRedirectType
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationIdentityStatus
import soldelia.forum.util.user.AuthenticationMode
import soldelia.forum.util.user.AuthenticationPasswordStatus
import soldelia.forum.util.user.AuthenticationPasswordUpdateMode
import soldelia.forum.util.user.AuthenticationStatusBindMode
import soldelia.forum.util.user.UserManager

class AuthenticationStatusFragment: AuthenticationBaseFragment() {

    /**
     * Backing view binding, non-null only between onCreateView and onDestroyView; the !! in
     * binding throws outside that window, so updateAuthStatus must only run while the view exists.
     */
    private var _binding: FragmentAuthenticationStatusBinding? = null
    /**
     * Kept on the fragment rather than the view, so a view rebuilt from the back stack does not
     * trigger another updateUser call.
     */
    private var fetchedUserInfo = false
    private val binding get() = _binding!!

    /**
     * Time of the last accepted tap, shared by every bind and password flow; it starts at 0, so
     * the first tap always passes.
     */
    private var throttleTimestamp: Long = 0

    private var googleActivityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Accepts a tap only if at least 2000 ms have passed since the last accepted one, and only
     * accepted taps move the stamp. Example: a tap accepted at 10000 sets the stamp; a tap at
     * 11500 differs by 1500 and is rejected, leaving the stamp at 10000; a tap at 12000 differs by
     * 2000 and is accepted.
     */
    private fun ableToClick(): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        if (currentTimestamp - throttleTimestamp < 2000) return false
        throttleTimestamp = currentTimestamp
        return true
    }

    /**
     * PENDING, UNBOUNDED and any other value reaching else show the right-arrow icon, while BOUND
     * shows the tick. Only BOUND sets tickColor, and it is passed as a color resource id, whereas
     * color is already resolved to a color value.
     */
    private fun getListItemViewStatus(status: AuthenticationAccountBindStatus): ListItemViewStatus {
        val text: String
        val color: Int
        val drawable: Drawable?
        var tickColor : Int? = null
        when (status) {
            AuthenticationAccountBindStatus.PENDING -> {
                text = getString(R.string.xd_setting_account_bind_pending)
                color = resources.getColor(R.color.textCoinExpense, null)
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_right, null)
            }
            AuthenticationAccountBindStatus.BOUND -> {
                text = getString(R.string.xd_setting_account_bind_bound)
                color = resources.getColor(R.color.textCoinIncome, null)
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_tick, null)
                tickColor = R.color.textCoinIncome
            }
            else -> {
                text = getString(R.string.xd_setting_account_bind_unbound)
                color = resources.getColor(R.color.row_item_title, null)
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_right, null)
            }
        }
        return ListItemViewStatus(text, color, drawable, tickColor)
    }

    /**
     * Apple binding opens a dialog destination in BIND mode, unlike email and phone, which share
     * one bind fragment and differ only in the "mode" argument.
     */
    private fun initBindAppleFlow() {
        if (!ableToClick()) return
        findNavController().navigate(R.id.authenticationAppleDialog, Bundle().apply {
            putSerializable("mode", AuthenticationMode.BIND)
        })
    }

    private fun initBindEmailFlow() {
        if (!ableToClick()) return
        findNavController().navigate(R.id.action_authenticationStatusFragment_to_authenticationStatusBindFragment, Bundle().apply {
            putSerializable("mode", AuthenticationStatusBindMode.EMAIL)
        })
    }

    private fun initBindFacebookFlow() {
        if (!ableToClick()) return
        AuthenticationFun.handleFacebookLogin(activity, AuthenticationMode.BIND)
    }

    /**
     * The throttle is spent before the store check, so on a Huawei AppGallery install a tap uses
     * up the throttle and then shows the unsupported toast. The toast also appears when the tap
     * was throttled. Google sign-in starts only when the tap passes and the install is not from
     * that store.
     */
    private fun initBindGoogleFlow() {
        if (ableToClick() && !NWUuidManager.isInstallFromHuaweiAppGallery(context)) {
            GoogleSignInHelper.getInstance(requireContext()).signIn(googleActivityResultLauncher, activity)
            return
        }
        // Google sign-in is not available on Huawei AppGallery installs
        if (NWUuidManager.isInstallFromHuaweiAppGallery(context)) {
            Toast.makeText(activity, R.string.error_system_not_support, Toast.LENGTH_SHORT).show()
        }
    }

    private fun initBindOpenPassFlow() {
        if (!ableToClick()) return
        AuthenticationFun.handleOpenPassLogin(activity, true)
    }

    private fun initBindPhoneFlow() {
        if (!ableToClick()) return
        findNavController().navigate(R.id.action_authenticationStatusFragment_to_authenticationStatusBindFragment, Bundle().apply {
            putSerializable("mode", AuthenticationStatusBindMode.PHONE)
        })
    }

    private fun initChangePasswordFlow() {
        // isEmailBound runs first, so without a verified email the alert shows even inside the
        // throttle window, and the stamp is not updated.
        if (!isEmailBound() || !ableToClick()) return
        // With isQuickGenChangePassword set, the update screen opens directly in CHANGE mode with
        // the stored legacy login password as oldPassword, which is null if there is no legacy
        // data. Otherwise the user goes through the check screen first.
        if (UserManager.isQuickGenChangePassword) {
            findNavController().navigate(R.id.action_authenticationStatusFragment_to_authenticationPasswordUpdateFragment, Bundle().apply {
                putSerializable("mode", AuthenticationPasswordUpdateMode.CHANGE)
                putString("oldPassword", UserManager.authenticationLegacyAuthData?.loginPassword)
            })
        } else {
            findNavController().navigate(R.id.action_authenticationStatusFragment_to_authenticationPasswordUpdateCheckFragment)
        }
    }

    private fun initSetPasswordFlow() {
        if (!isEmailBound(true) || !ableToClick()) return
        findNavController().navigate(R.id.action_authenticationStatusFragment_to_authenticationPasswordUpdateFragment, Bundle().apply {
            putSerializable("mode", AuthenticationPasswordUpdateMode.SET)
        })
    }

    /**
     * Returns true at once when UserManager.verifiedEmail is set. Otherwise it opens the error
     * alert with a redirect to email binding and returns false. isSetPassword only picks the
     * message: the set-password text for initSetPasswordFlow, the change-password text for
     * initChangePasswordFlow.
     */
    private fun isEmailBound(isSetPassword: Boolean = false): Boolean {
        if (UserManager.verifiedEmail) return true
        findNavController().navigate(R.id.authenticationAlertDialog, Bundle().apply {
            putBoolean("err", true)
            putString("msg", getString(if (isSetPassword) R.string.xd_change_password_set_err else R.string.xd_change_password_change_err))
            putSerializable("redirectType", AuthenticationAlertRedirectType.EMAIL_BIND)
        })
        return false
    }

    /**
     * Rebuilds all rows from UserManager.user; when there is no user, nothing is touched and the
     * rows keep their previous state.
     */
    private fun updateAuthStatus() {
        binding.apply {

            // MARK: - Session

            UserManager.user?.let { user ->

                // MARK: - Email

                val emailStatus = when (user.emailStatus) {
                    // user.emailStatus is compared against the raw values of
                    // AuthenticationIdentityStatus, and any value other than UNVERIFIED or
                    // VERIFIED counts as UNBOUNDED.
                    AuthenticationIdentityStatus.UNVERIFIED.value -> AuthenticationAccountBindStatus.PENDING
                    AuthenticationIdentityStatus.VERIFIED.value -> AuthenticationAccountBindStatus.BOUND
                    else -> AuthenticationAccountBindStatus.UNBOUNDED
                }
                val hasEmail = emailStatus == AuthenticationAccountBindStatus.BOUND

                // PENDING and BOUND both show user.verifyEmail, but only BOUND removes the tap
                // handler, so a pending email can still start the bind flow again.
                bindEmail.updateStatus(listOf(AuthenticationAccountBindStatus.PENDING, AuthenticationAccountBindStatus.BOUND).contains(emailStatus).let {
                    if (it) user.verifyEmail else getString(R.string.xd_setting_account_bind_email_desc)
                }, getListItemViewStatus(emailStatus), if (!hasEmail) this@AuthenticationStatusFragment::initBindEmailFlow else null)

                // MARK: - 3P

                val hasGoogle = user.linkageRecords?.google != null
                // A provider counts as linked when its linkage record is non-null. The row then
                // shows that record's identity and is given no handler. The same pattern repeats
                // for Facebook, Apple and OpenPass.
                bindGoogle.updateStatus(hasGoogle.let {
                    if (it) user.linkageRecords?.google?.identity else getString(R.string.xd_setting_account_bind_google_desc)
                }, getListItemViewStatus(hasGoogle.let { if (it) AuthenticationAccountBindStatus.BOUND else AuthenticationAccountBindStatus.UNBOUNDED }), if (!hasGoogle) this@AuthenticationStatusFragment::initBindGoogleFlow else null)
                val hasFacebook = user.linkageRecords?.facebook != null
                bindFacebook.updateStatus(hasFacebook.let {
                    if (it) user.linkageRecords?.facebook?.identity else getString(R.string.xd_setting_account_bind_facebook_desc)
                }, getListItemViewStatus(hasFacebook.let { if (it) AuthenticationAccountBindStatus.BOUND else AuthenticationAccountBindStatus.UNBOUNDED }), if (!hasFacebook) this@AuthenticationStatusFragment::initBindFacebookFlow else null)
                val hasApple = user.linkageRecords?.apple != null
                bindApple.updateStatus(hasApple.let {
                    if (it) user.linkageRecords?.apple?.identity else getString(R.string.xd_setting_account_bind_apple_desc)
                }, getListItemViewStatus(hasApple.let { if (it) AuthenticationAccountBindStatus.BOUND else AuthenticationAccountBindStatus.UNBOUNDED }), if (!hasApple) this@AuthenticationStatusFragment::initBindAppleFlow else null)
                val hasOpenPass = user.linkageRecords?.openpass != null
                bindOpenPass.updateStatus(hasOpenPass.let {
                    if (it) user.linkageRecords?.openpass?.identity else getString(R.string.xd_setting_account_bind_openpass_desc)
                }, getListItemViewStatus(hasOpenPass.let { if (it) AuthenticationAccountBindStatus.BOUND else AuthenticationAccountBindStatus.UNBOUNDED }), if (!hasOpenPass) this@AuthenticationStatusFragment::initBindOpenPassFlow else null)
                // The OpenPass row is hidden when there is no context or
                // allowOpenPassAuthentication returns false; this method only ever hides it and
                // never makes it visible again.
                if (context != null) {
                    if (!AuthenticationFun.allowOpenPassAuthentication(requireContext())) {
                        bindOpenPass.visibility = View.GONE
                    }
                } else {
                    bindOpenPass.visibility = View.GONE
                }

                // MARK: - Phone

                val phoneStatus = when (user.phoneStatus) {
                    AuthenticationIdentityStatus.UNVERIFIED.value -> AuthenticationAccountBindStatus.PENDING
                    AuthenticationIdentityStatus.VERIFIED.value -> AuthenticationAccountBindStatus.BOUND
                    else -> AuthenticationAccountBindStatus.UNBOUNDED
                }
                // hasPhone is true while the phone is not BOUND, and only then is
                // initBindPhoneFlow attached, so PENDING keeps the handler, as with email.
                val hasPhone = phoneStatus != AuthenticationAccountBindStatus.BOUND

                bindPhone.updateStatus(listOf(AuthenticationAccountBindStatus.PENDING, AuthenticationAccountBindStatus.BOUND).contains(phoneStatus).let {
                    if (it) user.verifyPhone else getString(R.string.xd_setting_account_bind_phone_desc)
                }, getListItemViewStatus(phoneStatus), if (hasPhone) this@AuthenticationStatusFragment::initBindPhoneFlow else null)

                // MARK: - Password

                val isSetPassword = !(user.passwordStatus != AuthenticationPasswordStatus.UNSET.value || UserManager.isQuickGenChangePassword)
                // isSetPassword is true only when passwordStatus equals UNSET.value and
                // isQuickGenChangePassword is false. For example, an unset password with the
                // quick-gen flag set still gets the change title and initChangePasswordFlow.
                accountPassword.updateTitle(getString(if (isSetPassword) R.string.xd_change_password_setPasswordTitle else R.string.xd_change_password_title), if (isSetPassword) this@AuthenticationStatusFragment::initSetPasswordFlow else this@AuthenticationStatusFragment::initChangePasswordFlow)

                // MARK: - Users

                accountBlock.updateCb { NaviManager.viewMyUserBlockList(activity) }
                // The block-list and delete callbacks skip both the ableToClick throttle and the
                // email check used by the other flows.
                accountDelete.updateCb { AuthenticationFun.deleteAccount(activity) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Flags on UserManager.instance, if one exists, that an account-binding screen is active
        // before any flow can start.
        UserManager.instance?.bindingAccount = true
        // The Google launcher is built in onCreate, before the view exists, so it is ready when
        // initBindGoogleFlow hands it to signIn.
        googleActivityResultLauncher = AuthenticationFun.constructGoogleActivityResultLauncher(activity, this, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view; any later read of binding would throw.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registered against viewLifecycleOwner rather than the fragment, so the observer's
        // lifetime follows the current view; each update rebuilds the rows through onMemberResult.
        UserManager.registerUserObserver(viewLifecycleOwner) { onMemberResult(this, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, but the flag limits the refresh request to the first one.
        if (!fetchedUserInfo) {
            fetchedUserInfo = true
            UserManager.instance?.updateUser()
        }
    }

    companion object {
        /** The observed member changed: the rows are rebuilt. */
        @JvmStatic
        fun onMemberResult(fragment: AuthenticationStatusFragment, member: TMember?): Unit {
            // updateAuthStatus reads UserManager.user itself, so the rows reflect what UserManager
            // holds at the moment this fires.
            fragment.updateAuthStatus()
        }
    }
}
