/*
 * Asks the user to re-enter their current password and sends it with
 * UserManager.updatePasswordCheck. Each keystroke stores the text in viewModel.password and
 * re-checks the submit button. A click disables the button until a reply comes. Failures come
 * through UserManager.observableErr: this screen reads only the entry keyed by its own fragment
 * name, shows it on the input, and re-enables submit if the input is valid.
 */
package soldelia.forum.app.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.VolleyError

import soldelia.forum.app.databinding.FragmentAuthenticationPasswordUpdateCheckBinding
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * Update Password Check
 */
class AuthenticationPasswordUpdateCheckFragment : AuthenticationBaseFragment() {

    private var _binding: FragmentAuthenticationPasswordUpdateCheckBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws.
     */
    private val binding get() = _binding!!

    private fun updateListeners() {
        binding.also { b ->
            b.viewAuthenticationInputPassword.setTextChangedCb { newText -> onPasswordTextChanged(newText) }
            b.authenticationSubmit.updateCb { onSubmitClicked(b) }
        }
    }

    private fun onPasswordTextChanged(newText: String) {
        viewModel.password = newText
        updateSubmitBtn()
    }

    private fun onSubmitClicked(b: FragmentAuthenticationPasswordUpdateCheckBinding) {
        UserManager.instance?.updatePasswordCheck(viewModel.password)
        // Disabling stops repeated submits; only onErrorChanged or a later text change turns it
        // back on, through updateSubmitBtn.
        b.authenticationSubmit.updateIsEnabled(false)
    }

    private fun updateObservers() {
        UserManager.observableErr?.also { observable ->
            observable.removeObservers(viewLifecycleOwner)
            observable.observe(viewLifecycleOwner) { errMap -> onErrorChanged(errMap) }
        }
    }

    private fun onErrorChanged(newValue: MutableMap<String, VolleyError>?) {
        // If the map has no entry for this fragment, the message is null and the input's error is
        // cleared.
        val errMsg = newValue!!.get(AuthenticationFun.getFragmentName(this@AuthenticationPasswordUpdateCheckFragment))?.let { err ->
            VolleyErrorHelper.getMessage(err, context)
        }
        binding.viewAuthenticationInputPassword.setErr(errMsg)

        updateSubmitBtn()
    }

    private fun updateSubmitBtn() {
        binding.also { b ->
            b.authenticationSubmit.updateIsEnabled(b.viewAuthenticationInputPassword.isValidInput())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationPasswordUpdateCheckBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateSubmitBtn()
        updateObservers()
        updateListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
