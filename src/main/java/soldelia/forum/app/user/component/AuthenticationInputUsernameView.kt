/*
 * Wraps a username input, an error label and an optional random-name button in one LinearLayout.
 * Random mode comes from an XML attribute at construction and can be changed later through
 * updateRandomVisibility, which also sets the input's debounce and rebinds the button's click
 * listener. Text changes registered with setTextChangedCb are trimmed and clear the error, then
 * either pass through a username check first (random mode) or are forwarded at once.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationInputUsernameBinding
import soldelia.forum.util.user.AuthenticationFun

class AuthenticationInputUsernameView : LinearLayout {

    private var _binding: ViewAuthenticationInputUsernameBinding? = null
    /**
     * Throws IllegalStateException while _binding is null, but init sets it during construction,
     * so it is non-null afterwards.
     */
    private val binding get() = checkNotNull(_binding)

    private var useRandom = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        handleAttrs(attrs)
    }

    /**
     * Kotlin runs init blocks after the super call but before a secondary constructor's body, so
     * the layout is already inflated when handleAttrs reaches binding.
     */
    init {
        _binding = ViewAuthenticationInputUsernameBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.AuthenticationInputUsernameView
        )
        useRandom = styledAttrs.getBoolean(
            R.styleable.AuthenticationInputUsernameView_authenticationInputUsernameViewUseRandom,
            false
        )
        // The TypedArray must be released once read; the flag has already been copied into
        // useRandom.
        styledAttrs.recycle()
        updateRandomVisibility(if (useRandom) View.VISIBLE else View.GONE)
    }

    private fun updateListeners() {
        binding.apply {
            // Clearing first means that turning random mode off removes the earlier listener
            // instead of leaving it active.
            authenticationInputUsernameRandom.setOnClickListener(null)
            if (useRandom) {
                authenticationInputUsernameRandom.setOnClickListener {
                    AuthenticationFun.randomUsername(
                        binding.authenticationInput,
                        authenticationInputErr.root
                    )
                }
            }
        }
    }

    fun isValidInput(): Boolean {
        var isValid = binding.authenticationInput.isValidInput()
        // A non-empty error label, such as one set by a username check, makes the input invalid
        // even when the field passes its own check.
        if (isValid) {
            binding.authenticationInputErr.root.text.let {
                if (!it.isNullOrEmpty()) {
                    isValid = false
                }
            }
        }
        return isValid
    }

    fun setErr(err: String?) {
        binding.run { authenticationInputErr.root.text = err }
    }

    fun setText(text: String?) {
        binding.authenticationInput.setText(text)
    }

    fun setTextChangedCb(
        forward: ((text: String) -> Unit)? = null
    ) {
        binding.authenticationInput.setTextChangedCb { text: String ->
            onUsernameTextChanged(this, binding, forward, text)
        }
    }

    fun updateRandomVisibility(visibility: Int) {
        // INVISIBLE and GONE both turn random mode off; only VISIBLE turns it on.
        useRandom = visibility == View.VISIBLE
        binding.apply {
            authenticationInput.setDebounce(useRandom)
            authenticationInputUsernameRandom.visibility = visibility
        }
        updateListeners()
    }

    companion object {
        /**
         * Surrounding whitespace is dropped before checking or forwarding, so "  abc " is handled
         * as "abc". With random names on, forward runs once the username check has finished,
         * whatever its result.
         */
        @JvmStatic
        fun onUsernameTextChanged(view: AuthenticationInputUsernameView, binding: ViewAuthenticationInputUsernameBinding,
                                  forward: ((text: String) -> Unit)?, text: String): Unit {
            // Clears any error from the previous text so it cannot linger and make isValidInput
            // fail.
            view.setErr(null)
            val trimmedText = text.trim()
            if (view.useRandom) {
                AuthenticationFun.checkUsername(
                    trimmedText,
                    binding.authenticationInputErr.root,
                    false
                ) { valid: Boolean ->
                    forwardCheckedUsername(forward, trimmedText, valid)
                }
            } else {
                forward?.invoke(trimmedText)
            }
        }

        @JvmStatic
        fun forwardCheckedUsername(forward: Function1<*, *>?, trimmedText: String, valid: Boolean): Unit {
            // A null forward does nothing; otherwise it is called with the trimmed text.
            @Suppress("UNCHECKED_CAST")
            (forward as ((String) -> Any?)?)?.invoke(trimmedText)
        }
    }
}
