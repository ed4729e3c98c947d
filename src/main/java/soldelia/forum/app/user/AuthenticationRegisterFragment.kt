/*
 * Shows the registration screen of the authentication flow. onCreate puts the shared view model
 * into register mode and builds a Google result launcher. onViewCreated hands the view model and
 * that launcher to the header, title, input and footer views, then applies large-DPI layout
 * handling. The content wrapper's minimum height is measured once by minHeightRunnable and kept in
 * the view model, so a later view recreation reuses it instead of measuring again.
 */
package soldelia.forum.app.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import soldelia.forum.app.databinding.FragmentAuthenticationRegisterBinding
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationMode

class AuthenticationRegisterFragment : AuthenticationBaseFragment() {

    companion object {
        val TAG: String = AuthenticationRegisterFragment::class.java.simpleName
    }

    private var _binding: FragmentAuthenticationRegisterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Built once per fragment instance in onCreate, so every view recreation passes the same
     * launcher to the footer.
     */
    private var googleActivityResultLauncher: ActivityResultLauncher<Intent>? = null

    // Stores the measured content height as the minimum height once it is known
    private val minHeightRunnable = Runnable {
        with(binding) {
            viewModel.minHeight = authenticationContentWrap.height
            updateMinHeight()
        }
    }

    private fun updateMinHeight() {
        // Only reached after minHeight has been set, either by the runnable or through the
        // non-null check in onViewCreated, so the !! holds on these paths.
        binding.authenticationContentWrap.minHeight = viewModel.minHeight!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.mode = AuthenticationMode.REGISTER
        googleActivityResultLauncher = AuthenticationFun.constructGoogleActivityResultLauncher(activity, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAuthenticationRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before _binding is nulled, because minHeightRunnable reads binding and would
        // throw if it ran afterwards.
        viewModel.clearMinHeightCalculation()

        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            authenticationHeader.updateClose(viewModel.mode)

            authenticationTitleView.updateTitles(viewModel.mode)

            authenticationInput.setViewModel(viewModel)

            authenticationFooter.setParams(viewModel, googleActivityResultLauncher)

            // A height stored from an earlier view is applied directly. Otherwise the runnable is
            // handed over and measures the wrapper once it has a height.
            if (viewModel.minHeight != null) updateMinHeight()
            else viewModel.initMinHeightCalculation(minHeightRunnable)

            handleMobileLargeDpiIndexHeader(context, authenticationHeader)
            handleMobileLargeDpiIndexWrap(context, authenticationContentWrap)
            handleMobileLargeDpiIndexTitle(context, authenticationTitleView)
            handleMobileLargeDpiIndexFooter(context, authenticationFooter)
        }
    }
}
