/*
 * Wraps a phone-number input with a country-code picker and reports each change to one callback as
 * a (country code, phone) pair. Text edits and country-code picks both go through
 * handleDataChanged, which normalizes the number, clears the shown error, and then calls the
 * callback. When checking is on, it first hands the number to AuthenticationFun.checkPhone. The
 * callback is stored only by setTextChangedCb, so changes before that call reach nobody.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationInputPhoneBinding
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

class AuthenticationInputPhoneView : LinearLayout {
    constructor(context: Context) : super(context)
    /**
     * Only the constructors that take attributes read the checkPhone attribute and attach the
     * click listeners. A view built with just a Context keeps checkPhone false and has no click
     * handlers.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { handleAttrs(attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { handleAttrs(attrs) }

    private val binding get() = _binding!!
    private var checkPhone = false
    private var cb: ((String, String) -> Unit)? = null
    /**
     * Inflated as a property initializer, which runs after the super constructor and before the
     * constructor bodies, so handleAttrs can already use binding.
     */
    private var _binding: ViewAuthenticationInputPhoneBinding? = ViewAuthenticationInputPhoneBinding.inflate(LayoutInflater.from(context), this, true)
    private val phoneCountryCode get() = AuthenticationFun.getPhoneCountryCode(binding.authenticationInputPhoneCountryCode.text.toString())

    private fun handleAttrs(attrs: AttributeSet) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.AuthenticationInputPhoneView)
        checkPhone = arr.getBoolean(R.styleable.AuthenticationInputPhoneView_authenticationInputPhoneViewCheckPhone, false)
        arr.recycle()
        updateCheckPhone(checkPhone)
        updateListeners()
    }

    private fun handleDataChanged(phone: String? = null) {
        setErr(null)
        val phoneCountryCode = this.phoneCountryCode
        // An explicit phone comes from the input's change callback, and null falls back to the
        // current text. Spaces are stripped, so " 912 345 678 " becomes "912345678".
        val phone = (phone ?: binding.authenticationInput.text.toString()).trim().replace(" ", "")
        // Empty input skips the check and goes straight to the callback. Otherwise the callback is
        // forwarded only through the lambda that checkPhone is given.
        if (checkPhone && phone.isNotEmpty()) {
            val view = binding.authenticationInputErr.root
            AuthenticationFun.checkPhone(phoneCountryCode, phone, view) { cb?.invoke(phoneCountryCode, phone) }
        } else {
            cb?.invoke(phoneCountryCode, phone)
        }
    }

    private fun updateListeners() {
        // The picked code goes through setPhoneCountryCode, so choosing a country also re-runs
        // handleDataChanged and notifies the callback.
        binding.authenticationInputPhoneCountryCodeWrap.let { view -> view.setOnClickListener(null); view.setOnClickListener { AuthenticationFun.showPhoneCountryCodeBottomSheetAlertDialog(UserManager.getInstance()?.currentActivity, phoneCountryCode) { setPhoneCountryCode(it) } } }
        binding.authenticationInputPhoneWrap.let { view -> view.setOnClickListener(null); view.setOnClickListener { with(binding.authenticationInput) { setSelection(length()) } } }
    }

    /**
     * Valid only when the input accepts its text and no error message is showing. An error from
     * setErr or the phone check blocks it until the next change clears it.
     */
    fun isValidInput(): Boolean = binding.authenticationInput.isValidInput() && binding.authenticationInputErr.root.text.isNullOrEmpty()

    fun setErr(err: String?) {
        binding.authenticationInputErr.root.text = err
    }

    fun setPhoneCountryCode(phoneCountryCode: String?) {
        binding.authenticationInputPhoneCountryCode.setText(AuthenticationFun.convertToPhoneCountryCode(phoneCountryCode))
        handleDataChanged()
    }

    fun setText(text: String?) {
        binding.authenticationInput.setText(text)
    }

    fun setTextChangedCb(cb: ((String, String) -> Unit)? = null) {
        this.cb = cb
        binding.authenticationInput.setTextChangedCb { handleDataChanged(it) }
    }

    fun updateCheckPhone(checkPhone: Boolean) {
        this.checkPhone = checkPhone
        // The same flag is passed to setDebounce, so turning checking on or off also switches the
        // input's debounce.
        binding.authenticationInput.setDebounce(checkPhone)
    }
}
