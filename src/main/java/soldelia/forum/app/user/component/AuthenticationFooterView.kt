/*
 * A row of sign-in buttons (Apple, Google, Facebook, OpenPass, email, phone) that records the
 * picked method in a shared AuthenticationViewModel and starts that method's sign-in flow. The
 * constructors inflate the layout, hide OpenPass when it is not allowed, and wire the click
 * handlers. setParams must be called afterwards to supply the view model, the optional Google
 * launcher and the host activity. Before that call, Apple still navigates, Google does nothing,
 * Facebook and OpenPass get a null activity, and email and phone do nothing. Once set, every
 * change to the view model's method updates which of the email and phone buttons is shown.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController

import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationFooterBinding
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GoogleSignInHelper
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationMode
import soldelia.forum.util.user.AuthenticationViewModel
import soldelia.forum.util.user.UserType

class AuthenticationFooterView : LinearLayout {

    private val TAG = "AuthenticationFooterView"

    private var _binding: ViewAuthenticationFooterBinding? = null
    private val binding get() = _binding!!

    private var googleActivityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Null until setParams resolves it. Click handlers read it when tapped, so they pick up the
     * value set later.
     */
    private var activity: FragmentActivity? = null
    private var viewModel: AuthenticationViewModel? = null

    constructor(context: Context) : super(context) {
        _binding = ViewAuthenticationFooterBinding.inflate(LayoutInflater.from(context), this, true)
        updateUIs()
        updateListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAuthenticationFooterBinding.inflate(LayoutInflater.from(context), this, true)
        updateUIs()
        updateListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        _binding = ViewAuthenticationFooterBinding.inflate(LayoutInflater.from(context), this, true)
        updateUIs()
        updateListeners()
    }

    /**
     * The view must already sit inside a fragment, because findFragment throws otherwise. The
     * observer follows that fragment's view lifecycle. Each call adds another observer.
     */
    fun setParams(
        viewModel: AuthenticationViewModel,
        googleActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        this.viewModel = viewModel
        this.googleActivityResultLauncher = googleActivityResultLauncher

        this.findFragment<Fragment>().also {
            this.viewModel!!.method.observe(it.viewLifecycleOwner) { userType ->
                onUserTypeChanged(this, userType)
            }
        }

        // Resolved before updateTnc, which passes this activity to convertTextToLink.
        activity = AuthenticationFun.getFragmentActivity(this)

        updateTnc()
    }

    private fun updateListeners() {
        binding.authenticationMethodApple.setOnClickListener {
            viewModel?.let {
                // Navigation runs even when viewModel is null. The dialog always gets LOGIN here,
                // while Facebook passes the view model's mode.
                it.method.value = UserType.Apple
            }
            findNavController().navigate(
                R.id.authenticationAppleDialog,
                Bundle().apply {
                    putSerializable("mode", AuthenticationMode.LOGIN)
                }
            )
        }

        // For installs matched by this check, the Google button is hidden and never gets a
        // listener.
        if (NWUuidManager.isInstallFromHuaweiAppGallery(context)) {
            binding.authenticationMethodGoogle.visibility = GONE
        } else {
            binding.authenticationMethodGoogle.visibility = VISIBLE
            binding.authenticationMethodGoogle.setOnClickListener {
                // Without a launcher the click is ignored, and no method is recorded either.
                if (googleActivityResultLauncher == null) return@setOnClickListener

                viewModel?.let {
                    it.method.value = UserType.Google
                }

                // The wait dialog opens before sign-in starts; nothing in this view dismisses it.
                AppUtil.showWaitDialog(binding.authenticationMethodGoogle.context)
                GoogleSignInHelper.getInstance(binding.authenticationMethodGoogle.context).also { helper ->
                    helper.signIn(googleActivityResultLauncher, activity)
                }
            }
        }

        binding.authenticationMethodFacebook.setOnClickListener {
            viewModel?.let {
                it.method.value = UserType.Facebook
            }
            AuthenticationFun.handleFacebookLogin(activity, viewModel?.mode)
        }

        binding.authenticationMethodOpenPass.setOnClickListener {
            viewModel?.let {
                it.method.value = UserType.OpenPass
            }
            AuthenticationFun.handleOpenPassLogin(activity)
        }

        binding.authenticationMethodEmail.setOnClickListener {
            viewModel?.let {
                // inputMethod must be set before method.value. An active observer runs
                // updateMethod on this assignment, and updateMethod reads inputMethod to pick
                // which button to show.
                it.inputMethod = UserType.Email
                it.method.value = UserType.Email
            }
        }

        binding.authenticationMethodPhone.setOnClickListener {
            viewModel?.let {
                it.inputMethod = UserType.Phone
                it.method.value = UserType.Phone
            }
        }
    }

    private fun updateMethod() {
        // Example: with Email as input method, the email button hides and the phone button shows,
        // so the two act as a toggle. A null or any other type, such as Google, leaves both
        // buttons as they are.
        when (viewModel?.inputMethod) {
            UserType.Email -> {
                binding.authenticationMethodEmail.visibility = GONE
                binding.authenticationMethodPhone.visibility = VISIBLE
            }
            UserType.Phone -> {
                binding.authenticationMethodEmail.visibility = VISIBLE
                binding.authenticationMethodPhone.visibility = GONE
            }
            else -> { }
        }
    }

    private fun updateTnc() {
        binding.authenticationTnc.also {
            AuthenticationFun.convertTextToLink(
                activity,
                it,
                it.text.toString()
            )
        }
    }

    private fun updateUIs() {
        // Only ever hides the button; nothing here shows it again.
        if (!AuthenticationFun.allowOpenPassAuthentication(context))
            binding.authenticationMethodOpenPass.visibility = GONE
    }

    companion object {
        /** The sign-in method changed: the buttons follow it. */
        @JvmStatic
        fun onUserTypeChanged(view: AuthenticationFooterView, userType: UserType?): Unit {
            // userType is ignored; the shown buttons follow the view model's inputMethod only.
            view.updateMethod()
        }
    }
}
