/*
 * Runs the phone-code entry screen: six input boxes are chained so editing them clears the error
 * and re-checks the submit button, which clicks itself once when every box is valid. Submitting
 * joins the boxes into one code and sends it through UserManager to bind the phone or to log in.
 * Errors come back through UserManager's observable map and are shown under the boxes. A 60-second
 * countdown keeps the resend link disabled; resending restarts it, asks for a new code and clears
 * the boxes. The countdown and the view binding are released in onDestroyView.
 */
package soldelia.forum.app.user

import com.android.volley.VolleyError
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentAuthenticationPhoneVerifyBinding
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

class AuthenticationPhoneVerifyFragment : AuthenticationBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentAuthenticationPhoneVerifyBinding? = null

    /**
     * Auto-submit only once, the first time all inputs are valid.
     */
    private var autoSubmitted = false

    /** The countdown that is currently running, so it can be stopped with the view. */
    private var activeTimer: CountDownTimer? = null

    /**
     * Each read builds a new, unstarted timer of 60000 ms that ticks every 1000 ms, so callers
     * must keep it in activeTimer to be able to cancel it.
     */
    private val countDownTimer: CountDownTimer
        get() = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can still arrive after the view or activity is gone; cancelling here stops
                // further ticks instead of touching a null binding.
                _binding ?: run {
                    cancel()
                    return
                }

                activity?.let {
                    if (it.isDestroyed || it.isFinishing) {
                        cancel()
                        return
                    }
                } ?: run {
                    cancel()
                    return
                }

                context ?: run {
                    cancel()
                    return
                }

                // Shows whole seconds left: 59400 ms becomes 59, because integer division
                // truncates.
                binding.authenticationInputResend.apply {
                    isEnabled = false
                    text = getString(
                        R.string.xd_verification_resend_count_down,
                        (millisUntilFinished / 1000).toString()
                    )
                }
            }

            override fun onFinish() {
                _binding ?: run {
                    cancel()
                    return
                }

                activity?.let {
                    if (it.isDestroyed || it.isFinishing) {
                        cancel()
                        return
                    }
                } ?: run {
                    cancel()
                    return
                }

                // When the countdown ends, the label is restored and the link can be tapped again.
                binding.authenticationInputResend.apply {
                    text = getString(R.string.xd_verification_resend)
                    isEnabled = true
                }
            }
        }

    private fun focusChangedCb() {
        updateBorderColor()
    }

    private val binding: FragmentAuthenticationPhoneVerifyBinding
        get() {
            // Throws if read before onCreateView or after onDestroyView, so only view-lifetime
            // code may use it.
            return _binding!!
        }

    private val verifyStr: String
        get() {
            // Joins the boxes in order 1 to 6. Empty boxes add nothing, so with box 3 empty the
            // result has five characters.
            return binding.run {
                (authenticationInput1.text.toString() +
                        authenticationInput2.text.toString() +
                        authenticationInput3.text.toString() +
                        authenticationInput4.text.toString() +
                        authenticationInput5.text.toString() +
                        authenticationInput6.text.toString())
            }
        }

    private fun resetInputs() {
        binding.run {
            authenticationInput6.setText("")
            authenticationInput5.setText("")
            authenticationInput4.setText("")
            authenticationInput3.setText("")
            authenticationInput2.setText("")
            authenticationInput1.setText("")
        }
    }

    private fun setErr(errStr: String?) {
        binding.authenticationInputErr.root.text = errStr
    }

    /**
     * Any edit hides the previous server error before the button and borders are re-evaluated.
     */
    private fun textChangedCb() {
        setErr(null)

        updateSubmitBtn()
        updateBorderColor()
    }

    private fun updateBorderColor() {
        binding.run {
            authenticationInput1.updateBorderColor()
            authenticationInput2.updateBorderColor()
            authenticationInput3.updateBorderColor()
            authenticationInput4.updateBorderColor()
            authenticationInput5.updateBorderColor()
            authenticationInput6.updateBorderColor()
        }
    }

    private fun updateInputs() {
        binding.run {
            // Each box gets its previous and next neighbour. The first box has no previous and the
            // last has no next, which ends the chain at both sides.
            authenticationInput1.setInputsAndTextChangedCb(
                null,
                authenticationInput2,
                ::textChangedCb,
                ::focusChangedCb
            )
            authenticationInput2.setInputsAndTextChangedCb(
                authenticationInput1,
                authenticationInput3,
                ::textChangedCb,
                ::focusChangedCb
            )
            authenticationInput3.setInputsAndTextChangedCb(
                authenticationInput2,
                authenticationInput4,
                ::textChangedCb,
                ::focusChangedCb
            )
            authenticationInput4.setInputsAndTextChangedCb(
                authenticationInput3,
                authenticationInput5,
                ::textChangedCb,
                ::focusChangedCb
            )
            authenticationInput5.setInputsAndTextChangedCb(
                authenticationInput4,
                authenticationInput6,
                ::textChangedCb,
                ::focusChangedCb
            )
            authenticationInput6.setInputsAndTextChangedCb(
                authenticationInput5,
                null,
                ::textChangedCb,
                ::focusChangedCb
            )
        }
    }

    private fun updateListeners() {
        binding.run {
            authenticationInputResend.setOnClickListener(null)

            // Submit and resend are routed through the companion functions, which receive this
            // fragment explicitly.
            authenticationSubmit.updateCb {
                runWithBinding(this@AuthenticationPhoneVerifyFragment, this)
            }

            authenticationInputResend.setOnClickListener { view ->
                onVerifyViewClick(this@AuthenticationPhoneVerifyFragment, view)
            }
        }
    }

    private fun resendCode() {
        binding.run {
            run {
                // Cancels the running countdown first so two timers never write the resend label
                // at once.
                activeTimer?.cancel()
                activeTimer = countDownTimer.also { it.start() }
                // If there is no UserManager instance, the countdown still restarts, but no code
                // is requested and the boxes stay filled.
                UserManager.instance?.apply {
                    getPhoneCode(viewModel.phoneCountryCode, viewModel.phone, true)
                    resetInputs()
                }
            }
        }
    }

    private fun updateObservers() {
        // Removing earlier observers first keeps repeated calls from stacking duplicates. Tying
        // the observer to viewLifecycleOwner stops delivery when the view is destroyed.
        UserManager.observableErr?.run {
            removeObservers(viewLifecycleOwner)
            observe(viewLifecycleOwner) { errors ->
                onMapResult(this@AuthenticationPhoneVerifyFragment, errors)
            }
        }
    }

    private fun updateSubmitBtn() {
        binding.run {
            // All six boxes must pass. && stops at the first invalid one.
            val isValid = authenticationInput1.isValidInput() &&
                    authenticationInput2.isValidInput() &&
                    authenticationInput3.isValidInput() &&
                    authenticationInput4.isValidInput() &&
                    authenticationInput5.isValidInput() &&
                    authenticationInput6.isValidInput()
            authenticationSubmit.apply {
                updateIsEnabled(isValid)
                // autoSubmitted is never reset, so after a failed attempt or a resend the user
                // must press submit by hand.
                if (isEnabled && !autoSubmitted) {
                    autoSubmitted = true
                    performClick()
                }
            }
        }
    }

    private fun updateUIs() {
        binding.viewAuthenticationDesc.setText(
            getString(R.string.xd_verification_phone, viewModel.fullPhoneStr))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthenticationPhoneVerifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts right away, so resend is unavailable for the first 60 seconds.
        activeTimer = countDownTimer.also { it.start() }

        updateUIs()
        updateInputs()
        // Evaluated once before any edit, so boxes that are already valid trigger the single
        // auto-submit here.
        updateSubmitBtn()
        updateObservers()
        updateListeners()
    }

    override fun onDestroyView() {
        // The timer is cancelled before the binding is cleared, so no later tick can write to the
        // old view.
        activeTimer?.cancel()
        activeTimer = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Submit: the code is sent to bind the phone or to log in with it. The button is disabled
         * right after sending so a second tap cannot send the same code again; the error observer
         * re-evaluates it through updateSubmitBtn.
         */
        @JvmStatic
        fun runWithBinding(fragment: AuthenticationPhoneVerifyFragment, binding: FragmentAuthenticationPhoneVerifyBinding): Unit {
            // The code is read from the boxes at submit time, not cached.
            val viewModel = fragment.viewModel
            UserManager.instance?.apply {
                if (viewModel.bindingEmailOrPhone) {
                    bindPhone(viewModel.phoneCountryCode, viewModel.phone, fragment.verifyStr)
                } else {
                    loginPhone(viewModel.phoneCountryCode, viewModel.phone, fragment.verifyStr)
                }
                // The button is disabled only when a request was actually sent, that is, when a
                // UserManager instance exists.
                binding.authenticationSubmit.updateIsEnabled(false)
            }
        }

        /** The resend link. */
        @JvmStatic
        fun onVerifyViewClick(fragment: AuthenticationPhoneVerifyFragment, view: View?) {
            fragment.resendCode()
        }

        /** Errors are keyed by fragment name, so only this fragment's error is shown. */
        @JvmStatic
        fun onMapResult(fragment: AuthenticationPhoneVerifyFragment, errors: Map<*, *>?): Unit {
            // Throws if the map is null. A missing key yields null, which clears the error text.
            val innerErr = errors!![AuthenticationFun.getFragmentName(fragment)] as VolleyError?
            fragment.setErr(innerErr?.let {
                return@let VolleyErrorHelper.getMessage(it, fragment.context)
            })
            // After an error the boxes are still valid, so this check re-enables the submit button
            // that was disabled after sending.
            fragment.updateSubmitBtn()
        }
    }
}
