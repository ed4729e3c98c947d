/*
 * Hosts the authentication screens in one navigation graph. onCreate stores the launch extras and
 * the requested start screen in the view model, then rebuilds the graph so its first screen
 * matches that request. Back presses go to the companion callback, which pops screens or finishes
 * the activity. The launching intent, and any later one received through onNewIntent, may show a
 * wait dialog and go to the sign-in client. finish clears user-dependent data and plays the slide
 * animation only for the default flow.
 */
package soldelia.forum.app.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.navigation.fragment.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.util.AppUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationStartScreen
import soldelia.forum.util.user.AuthenticationViewModel
import soldelia.forum.util.user.UserManager

class AuthenticationActivity : AppFragmentActivity() {

    companion object {
        /**
         * Back pops the authentication screens; with only the start screen left the activity
         * finishes. Back navigation is ignored in quick-gen mode.
         */
        @JvmStatic
        fun onBackPressedCallback(activity: AuthenticationActivity, callback: OnBackPressedCallback): Unit {
            // In quick-gen mode this returns before any pop or finish, so back does nothing.
            if (UserManager.isQuickGen()) return
            var isHandled = false
            val navController = AuthenticationFun.getNavController(activity)
            if (navController != null) {
                // popBackStack returns false when only the start destination remains.
                isHandled = navController.popBackStack()
            }
            // This is also reached when no nav controller is found, so back then simply finishes.
            if (!isHandled) {
                activity.finish()
            }
        }

        const val KEY_START_SCREEN = "startScreen"
    }

    /**
     * Scoped to this activity by viewModels(), so it is kept across configuration changes.
     */
    private val viewModel: AuthenticationViewModel by viewModels()

    private fun handleIntent(intent: Intent) {
        val dataString = intent.dataString
        if (dataString != null && dataString.startsWith("")) {
            AppUtil.showWaitDialog(this)
            UserManager.getInstance()?.openpassWebSignInFlowClient?.checkSignIn(intent)
        }
    }

    private fun updateStartScreen() {
        // If the layout has no nav host yet, this returns without touching the graph.
        val navHostFragment = this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) ?: return
        val navController = navHostFragment.findNavController()
        val navGraph = navController.navInflater.inflate(R.xml.authentication_nav_graph)

        // Example: STATUS_BIND_EMAIL opens the status bind fragment, while AUTHENTICATION or any
        // unlisted value falls through to the login fragment.
        val startDestinationFragment = when (viewModel.startScreen) {
            AuthenticationStartScreen.BIND_PHONE -> R.id.authenticationPhoneBindFragment
            AuthenticationStartScreen.STATUS -> R.id.authenticationStatusFragment
            AuthenticationStartScreen.STATUS_BIND_EMAIL -> R.id.authenticationStatusBindFragment
            AuthenticationStartScreen.RESET_PASSWORD -> R.id.authenticationPasswordUpdateFragment
            else -> R.id.authenticationLoginFragment
        }
        navGraph.setStartDestination(startDestinationFragment)
        // The graph is reassigned after its start destination is changed, so the chosen screen
        // becomes the root that back pops down to.
        navController.graph = navGraph
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate, so it is available when the activity's fragments are
        // restored or created.
        viewModel.initBundle = intent.extras
        viewModel.startScreen = intent.getSerializableExtra(KEY_START_SCREEN) as AuthenticationStartScreen? ?: AuthenticationStartScreen.AUTHENTICATION

        AppFragment.enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        AppFragment.applyInsetsAll(findViewById<View>(R.id.nav_host_fragment), top = false)

        // This needs setContentView to have run, because the nav host fragment comes from that
        // layout.
        updateStartScreen()

        onBackPressedDispatcher.addCallback {
            onBackPressedCallback(this@AuthenticationActivity, this)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun finish() {
        // This runs on every finish path, including the back callback's finish.
        UserManager.getInstance()?.resetDataAfterUserChanged()

        TUtil.hideKeyboard(this@AuthenticationActivity) // Hide the keyboard before finishing
        super.finish()

        // Only the default flow gets the slide exit; other start screens keep the normal
        // transition.
        if (viewModel.startScreen == AuthenticationStartScreen.AUTHENTICATION) {
            AppUtil.slideAnimation(this, false)
        }
    }
}
