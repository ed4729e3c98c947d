/*
 * An email field that pairs an inner input with an error text view and reports validity from both.
 * Whether the email is checked comes from an XML attribute or from updateCheckEmail, and that flag
 * turns debouncing on the inner input on or off. Text changes flow from the inner input's callback
 * into the companion onTextChanged, which clears the error, trims, and then either runs
 * AuthenticationFun.checkEmail or hands the text straight to the caller's callback.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationInputEmailBinding
import soldelia.forum.util.user.AuthenticationFun

class AuthenticationInputEmailView : LinearLayout {

    private var _binding: ViewAuthenticationInputEmailBinding? = null
    private val binding: ViewAuthenticationInputEmailBinding
        get() = _binding!!

    /**
     * Stays false when built with only a Context, since that constructor reads no attributes;
     * updateCheckEmail is then the only way to turn it on.
     */
    private var checkEmail: Boolean = false

    constructor(context: Context) : super(context) {
        _binding =
            ViewAuthenticationInputEmailBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding =
            ViewAuthenticationInputEmailBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        _binding =
            ViewAuthenticationInputEmailBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.AuthenticationInputEmailView)

        checkEmail = attributes.getBoolean(
            R.styleable.AuthenticationInputEmailView_authenticationInputEmailViewCheckEmail,
            false
        )

        // The TypedArray is recycled as soon as the flag is read; updateCheckEmail then applies
        // the flag so the debounce setting matches the attribute.
        attributes.recycle()

        updateCheckEmail(checkEmail)
    }

    /**
     * A null or empty error text counts as no error, so after setErr with a message this stays
     * false until the next text change clears it.
     */
    fun isValidInput(): Boolean {
        return binding.authenticationInput.isValidInput() &&
                ((binding.authenticationInputErr.root.text == null) || binding.authenticationInputErr.root.text.isEmpty())
    }

    fun setErr(errMsg: String?) {
        binding.authenticationInputErr.root.text = errMsg
    }

    fun setText(text: String?) {
        binding.authenticationInput.setText(text)
    }

    /**
     * With a null cb the listener is still installed, so errors are still cleared and, when
     * checking is on, the email is still checked.
     */
    fun setTextChangedCb(cb: ((text: String) -> Unit)? = null) {
        binding.authenticationInput.setTextChangedCb {
            onTextChanged(this, binding, cb, it)
        }
    }

    fun updateCheckEmail(check: Boolean) {
        this.checkEmail = check
        binding.authenticationInput.setDebounce(checkEmail)
    }

    companion object {
        /**
         * Clears the previous error first, so a stale message cannot keep isValidInput false after
         * the user edits. With checking on, cb is only reached through AuthenticationFun.checkEmail,
         * which also writes to the error view; cb always gets the trimmed text.
         */
        @JvmStatic
        fun onTextChanged(view: AuthenticationInputEmailView, binding: ViewAuthenticationInputEmailBinding,
                          cb: ((text: String) -> Unit)?, input: String): Unit {
            view.setErr(null)
            val text = input.trim()
            if (view.checkEmail) {
                AuthenticationFun.checkEmail(text, binding.authenticationInputErr.root) {
                    cb?.invoke(text)
                }
            } else {
                cb?.invoke(text)
            }
        }
    }
}
