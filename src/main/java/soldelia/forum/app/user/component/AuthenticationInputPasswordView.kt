/*
 * A password field with an inner input, an error text view and an end icon that toggles masking.
 * XML attributes set whether the password is checked and an optional hint; updateCheckPassword
 * applies them, picking the hint and the debounce setting. Text changes go through the companion
 * onTextChanged into AuthenticationFun.checkPassword before the caller's callback. isValidInput
 * combines the inner input's check, an empty error text and an optional match against another
 * string, such as a confirmation field comparing against the first password's text.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationInputPasswordBinding
import soldelia.forum.util.AppUtil
import soldelia.forum.util.user.AuthenticationFun

class AuthenticationInputPasswordView : LinearLayout {

    private var _binding: ViewAuthenticationInputPasswordBinding? = null
    private val binding: ViewAuthenticationInputPasswordBinding
        get() = _binding!!

    private var checkPassword: Boolean = false
    /**
     * A hint from XML; when set it wins over both default placeholders in updateCheckPassword.
     */
    private var hint: String? = null

    /**
     * Raw, untrimmed text, unlike the trimmed string that text-change callbacks receive.
     */
    val text: String
        get() = binding.authenticationInput.text.toString()

    constructor(context: Context) : super(context) {
        _binding =
            ViewAuthenticationInputPasswordBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding =
            ViewAuthenticationInputPasswordBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        _binding =
            ViewAuthenticationInputPasswordBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.AuthenticationInputPasswordView)

        checkPassword = attributes.getBoolean(
            R.styleable.AuthenticationInputPasswordView_authenticationInputPasswordViewCheckPassword,
            false
        )
        hint =
            attributes.getString(R.styleable.AuthenticationInputPasswordView_authenticationInputPasswordViewHint)

        attributes.recycle()

        updateCheckPassword(checkPassword)

        // Only reached from the attribute constructors, so a view built with just a Context gets
        // neither the icon tint nor the toggle listener.
        updateListeners()
    }

    private fun updateListeners() {
        binding.authenticationInputPasswordWrap.run {
            setEndIconTintList(
                AppCompatResources.getColorStateList(
                    context,
                    AppUtil.getAppToolbarBackgroundColor(R.color.row_item_icon)
                )
            )
            setEndIconOnClickListener {
                //Hide or show the password
                binding.authenticationInput.run {
                    // show is true when no transformation is set, that is, the password is
                    // currently readable; the click then masks it and tints the icon
                    // row_item_icon, otherwise it unmasks and tints tooltip_orange.
                    val show =
                        transformationMethod === null
                    transformationMethod = if (show)
                        PasswordTransformationMethod()
                    else
                        null
                    binding.authenticationInputPasswordWrap.setEndIconTintList(
                        AppCompatResources.getColorStateList(
                            context,
                            AppUtil.getAppToolbarBackgroundColor(
                                if (show) R.color.row_item_icon
                                else R.color.tooltip_orange
                            )
                        )
                    )
                    // Puts the caret after the last character once the transformation has been
                    // swapped, or at 0 when the text is null.
                    setSelection(text?.length ?: 0)
                }
            }
        }
    }

    fun isValidInput(text: String? = null): Boolean {
        val isTextValid = binding.authenticationInput.isValidInput()
        val isErrEmpty =
            (binding.authenticationInputErr.root.text == null) || binding.authenticationInputErr.root.text.isEmpty()
        // Compares the untrimmed field text with the argument exactly, so a field holding "abc "
        // against "abc" fails; a null argument skips the match.
        val isTextMatched = text?.let {
            binding.authenticationInput.text.toString() == text
        } ?: true

        return isTextValid && isErrEmpty && isTextMatched
    }

    fun setErr(errMsg: String?) {
        binding.authenticationInputErr.root.text = errMsg
    }

    fun setText(text: String?) {
        binding.authenticationInput.setText(text)
    }

    fun setTextChangedCb(cb: ((text: String) -> Unit)? = null) {
        binding.authenticationInput.setTextChangedCb {
            onTextChanged(this, binding, cb, it)
        }
    }

    fun updateCheckPassword(check: Boolean) {
        this.checkPassword = check

        binding.authenticationInput.run {
            // Inside run, hint is the EditText's hint; the view's own field needs the qualified
            // this.
            hint =
                this@AuthenticationInputPasswordView.hint ?: resources.getString(
                    if (checkPassword) R.string.xd_register_placeholder_password
                    else R.string.xd_login_password
                )
            // Debounce is enabled exactly when the password is checked.
            setDebounce(checkPassword)
        }
    }

    companion object {
        /**
         * The check always runs; the checkPassword flag is passed through and AuthenticationFun
         * decides what to enforce. cb gets the trimmed text.
         */
        @JvmStatic
        fun onTextChanged(view: AuthenticationInputPasswordView, binding: ViewAuthenticationInputPasswordBinding,
                          cb: ((text: String) -> Unit)?, input: String): Unit {
            view.setErr(null)
            val text = input.trim()
            AuthenticationFun.checkPassword(text, binding.authenticationInputErr.root, view.checkPassword) {
                cb?.invoke(text)
            }
        }
    }
}
