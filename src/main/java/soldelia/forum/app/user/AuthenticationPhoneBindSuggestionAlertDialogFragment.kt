/*
 * Shows a dialog that suggests binding a phone and cannot be cancelled from outside. One button
 * opens the account status screen and then closes the dialog; the other button only closes it.
 * Both buttons go through closeDialog, which first tries to pop the navigation back stack. When
 * the dialog is not hosted by a navigation controller, closeDialog falls back to a plain dismiss.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationPhoneBindSuggestionDialogBinding
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.user.AuthenticationFun

class AuthenticationPhoneBindSuggestionAlertDialogFragment : DialogFragment() {

    private var _binding: FragmentAuthenticationPhoneBindSuggestionDialogBinding? = null
    private val binding get() = _binding!!

    private fun closeDialog() {
        try {
            val navController = findNavController()
            navController.navigateUp()
        } catch (e: Exception) {
            if (dialog?.isShowing == true && !AuthenticationFun.isActivityInvalid(activity)) {
                dismiss()
            }
        }
    }

    private fun updateListeners() {
        binding.authenticationAlertBtn.setOnClickListener(null)
        binding.authenticationAlertBtnCancel.setOnClickListener(null)

        binding.authenticationAlertBtn.setOnClickListener {
            // Navigation starts before the dialog closes, using the activity the dialog is
            // attached to at that moment.
            NaviManager.toAuthenticationAccountStatus(activity)
            closeDialog()
        }

        binding.authenticationAlertBtnCancel.setOnClickListener {
            closeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )

        // Back presses and outside taps cannot close the dialog, so only the two buttons do.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationPhoneBindSuggestionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateListeners()
    }

}
