/*
 * One single-digit box of a code entry row, linked to its neighbours through
 * setInputsAndTextChangedCb, which must be called before focus can move between boxes. A box that
 * gains one character hands focus to the next box, emptying it hands focus back, and delete or
 * digit keys are intercepted to clear, step back or overwrite. Every focus move calls
 * focusChangedCb, and callers can redraw the stroke with updateBorderColor.
 */
package soldelia.forum.app.user.component

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import soldelia.forum.app.R
import soldelia.forum.util.AppUtil

class AuthenticationInputPhoneCodeEditText : AppCompatEditText {

    private val TAG = AuthenticationInputPhoneCodeEditText::class.java.simpleName

    /**
     * Casts context to Activity at construction, so the box must be inflated with an Activity
     * context or creation fails with ClassCastException.
     */
    private val strokeWidth = AppUtil.convertDpToPx(context as Activity, 1f)

    private var prevInput: AuthenticationInputPhoneCodeEditText? = null
    private var nextInput: AuthenticationInputPhoneCodeEditText? = null
    private var textChangedCb: (() -> Unit)? = null
    private var focusChangedCb: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        transformationMethod = null
        isCursorVisible = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        transformationMethod = null
        isCursorVisible = false
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        transformationMethod = null
        isCursorVisible = false
    }

    /**
     * Also called from onFocusChanged, so when requestFocus actually moves focus here the callback
     * runs twice for one move.
     */
    private fun focus() {
        requestFocus()
        text?.apply {
            if (length == 1) {
                setSelection(length)
            }
        }
        focusChangedCb?.invoke()
    }

    fun isValidInput(): Boolean {
        return text?.let {
            it.length == 1
        } ?: false
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            focus()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                if (!text.isNullOrEmpty()) {
                    // Clearing a filled box with delete also sends focus back, because setText("")
                    // reaches onTextChanged with length 0.
                    setText("")
                } else {
                    prevInput?.focus()
                }
                return true
            }

            in (KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) -> {
                // On a filled box a digit key overwrites it, e.g. KEYCODE_7 minus KEYCODE_0 gives
                // 7 and the box becomes "7"; on an empty box the key falls through to the default
                // handling.
                text?.apply {
                    if (length > 0) {
                        (keyCode - KeyEvent.KEYCODE_0).toString().let {
                            setText(it)
                        }
                        return true
                    }
                }
            }

            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        // Exactly one character moves on, or refocuses this box when it is the last; any other
        // length, including empty, moves back.
        if (text?.length == 1) {
            if (null != nextInput) {
                nextInput?.focus()
            } else {
                focus()
            }
        } else {
            prevInput?.focus()
        }

        textChangedCb?.invoke()
    }

    /**
     * Pass null as prevInput for the first box and as nextInput for the last.
     */
    fun setInputsAndTextChangedCb(prevInput: AuthenticationInputPhoneCodeEditText?, nextInput: AuthenticationInputPhoneCodeEditText?, textChangedCb: () -> Unit, focusChangedCb: () -> Unit) {
        this.prevInput = prevInput
        this.nextInput = nextInput
        this.textChangedCb = textChangedCb
        this.focusChangedCb = focusChangedCb
    }

    /**
     * Assumes a GradientDrawable background; mutate keeps the stroke change off any drawable state
     * shared with other boxes.
     */
    fun updateBorderColor() {
        (background as GradientDrawable).apply {
            mutate()
            setStroke(
                strokeWidth, context.getColor(
                    if (hasFocus()) R.color.tooltip_orange
                    else R.color.candy_packs_dialog_switch_track
                )
            )
        }
    }

}
