/*
 * Shows a screen telling the signed-in user that a phone number must be bound, then sends them on
 * to the bind-status screen in phone mode. onViewCreated fills the user card, enables the submit
 * button and attaches its callback. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationPhoneBindBinding
import soldelia.forum.util.user.AuthenticationStatusBindMode
import soldelia.forum.util.user.UserManager

class AuthenticationPhoneBindFragment : AuthenticationBaseFragment() {

    private var _binding: FragmentAuthenticationPhoneBindBinding? = null
    /**
     * Throws if read outside the view lifetime, so every caller must run between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private fun updateListeners() {
        binding.authenticationSubmit.updateCb {
            findNavController().navigate(
                R.id.action_authenticationPhoneBindFragment_to_authenticationStatusBindFragment,
                Bundle().apply {
                    // Tells the next screen which bind flow to run, passing PHONE under the key
                    // "mode".
                    putSerializable("mode", AuthenticationStatusBindMode.PHONE)
                }
            )
        }
    }

    private fun updateSubmitBtn() {
        // Enabled with no check beforehand, so the user can always continue from here.
        binding.authenticationSubmit.updateIsEnabled(true)
    }

    private fun updateUIs() {
        val userManager = UserManager
        binding.viewAuthenticationUserInfo.setUserInfo(
            getString(R.string.xd_setting_account_phone_bind_required_status),
            userManager.user?.username.orEmpty(),
            userManager.user?.avatar
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationPhoneBindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateUIs()
        updateSubmitBtn()
        updateListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment keeps no views after they are destroyed; any binding access
        // after this point throws.
        _binding = null
    }

}
