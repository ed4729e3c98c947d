package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import soldelia.forum.app.databinding.FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * Bottom sheet listing the phone country codes the server accepts (the member manager's phone
 * regions, or the default regions before they are loaded). The code equal to
 * selectedPhoneCountryCode is highlighted; a tap hands the code to cb and closes the sheet.
 */
class AuthenticationPhoneCountryCodeBottomSheetDialogFragment(
    private val selectedPhoneCountryCode: String = "",
    private val cb: (String) -> Unit = {},
) : BottomSheetDialogFragment() {

    private var _binding: FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding? = null
    private val binding get() = _binding!!

    private val TAG = "AuthenticationPhoneCountryCodeBottomSheetDialogFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A sheet restored by the system has lost its callback, so it closes instead of offering
        // a choice that would go nowhere.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        val regions = UserManager.getInstance()?.phoneRegions ?: AuthenticationFun.phoneDefaultRegions
        val codes = regions.availableCodes.keys.toList()

        binding.authenticationInputPhoneCountryCodeList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AuthenticationPhoneCountryCodeRecyclerViewAdapter(
                this@AuthenticationPhoneCountryCodeBottomSheetDialogFragment,
                selectedPhoneCountryCode,
                cb,
                codes,
            )
            // Opens with the selected code in view.
            val selectedPos = codes.indexOf(selectedPhoneCountryCode)
            if (selectedPos >= 0) scrollToPosition(selectedPos)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
