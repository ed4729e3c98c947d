/*
 * A forgot-password button that opens the authentication bottom-sheet dialog in password-reset
 * mode, passing a pending authentication along when one is set. A fromBind XML attribute picks the
 * navigation target: an action from the account-bind fragment when true, or the dialog destination
 * directly otherwise. Only the constructors that read attributes attach the click listener, so a
 * view built in code does nothing when tapped. setPending can be called at any time before the
 * tap, because the listener reads the field when it is clicked.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.navigation.findNavController

import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationForgotPasswordBtnBinding
import soldelia.forum.util.user.AuthenticationBottomSheetDialogMode
import soldelia.forum.util.user.AuthenticationPending

class AuthenticationForgotPasswordBtnView : LinearLayout {
    private var _binding: ViewAuthenticationForgotPasswordBtnBinding? = null
    private val binding get() = _binding!!

    /**
     * Must be true only when the view sits in the account-bind fragment, since that action id
     * resolves only from that destination.
     */
    private var fromBind: Boolean = false

    private var pending: AuthenticationPending? = null

    constructor(context: Context) : super(context) {
        _binding = ViewAuthenticationForgotPasswordBtnBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAuthenticationForgotPasswordBtnBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        handleAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    ) {
        _binding = ViewAuthenticationForgotPasswordBtnBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        handleAttrs(attrs)
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.AuthenticationForgotPasswordBtnView
        )
        fromBind = typedArray.getBoolean(
            R.styleable.AuthenticationForgotPasswordBtnView_authenticationForgotPasswordBtnViewFromBind,
            false
        )
        typedArray.recycle()

        updateListeners()
    }

    private fun updateListeners() {
        binding.authenticationInputForgot.also {
            // Clears any earlier listener before the new one is set, so a repeat call leaves a
            // single handler.
            it.setOnClickListener(null)
            it.setOnClickListener {
                // Uses the clicked view's NavController, so the view must be inside a navigation
                // host when tapped.
                it.findNavController().navigate(
                    if (fromBind) R.id.action_authenticationAccountBindFragment_to_authenticationBottomSheetDialog
                    else R.id.authenticationBottomSheetDialog,
                    Bundle().apply {
                        putSerializable("mode", AuthenticationBottomSheetDialogMode.PASSWORD_RESET)
                        // With no pending value the "pending" key is left out of the bundle
                        // entirely, not stored as null.
                        pending?.let { pending ->
                            putSerializable("pending", pending)
                        }
                    }
                )
            }
        }
    }

    fun setPending(pending: AuthenticationPending?) {
        // Only stores the value. The existing listener reads it on the next click, so nothing
        // needs to be rewired.
        this.pending = pending
    }
}
