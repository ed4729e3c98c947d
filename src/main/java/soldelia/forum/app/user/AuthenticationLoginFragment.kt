/*
 * Builds the login screen. It marks the shared view model as LOGIN, prepares a Google sign-in
 * launcher in onCreate, and hands the view model and launcher to the header, title, input and
 * footer views. The content height is measured once through minHeightRunnable, stored in the view
 * model as minHeight, and reapplied as a minimum height whenever the view is rebuilt. The
 * short-phone layout adjustments from the base class are then applied.
 */
package soldelia.forum.app.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher

import soldelia.forum.app.databinding.FragmentAuthenticationLoginBinding
import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationMode

class AuthenticationLoginFragment : AuthenticationBaseFragment() {

    // Stores the measured content height as the shared minimum height
    private val minHeightRunnable = Runnable {
        val b = binding
        viewModel.minHeight = b.authenticationContentWrap.height
        updateMinHeight()
    }
    private var googleActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var _binding: FragmentAuthenticationLoginBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.mode = AuthenticationMode.LOGIN
        googleActivityResultLauncher = AuthenticationFun.constructGoogleActivityResultLauncher(activity, this)
        TuneHomeHotliveManager.getInstance(context).flushSeenAndClickedTids()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        viewModel.clearMinHeightCalculation()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding
        b.authenticationHeader.updateClose(viewModel.mode)
        b.authenticationTitleView.updateTitles(viewModel.mode)
        b.authenticationInput.setViewModel(viewModel)
        b.authenticationFooter.setParams(viewModel, googleActivityResultLauncher)
        // A height stored by an earlier measurement is reused instead of measuring again.
        if (viewModel.minHeight != null) {
            updateMinHeight()
        } else {
            viewModel.initMinHeightCalculation(minHeightRunnable)
        }

        handleMobileLargeDpiIndexHeader(
            context, b.authenticationHeader)

        handleMobileLargeDpiIndexWrap(
            context, b.authenticationContentWrap)

        handleMobileLargeDpiIndexTitle(
            context, b.authenticationTitleView)

        handleMobileLargeDpiIndexFooter(
            context, b.authenticationFooter)
    }

    private fun updateMinHeight() {
        // Called only after minHeight has been set, so the !! does not throw on these paths.
        binding.authenticationContentWrap.minHeight = viewModel.minHeight!!
    }

    companion object {

        val TAG: String = "AuthenticationLoginFragment"
    }
}
