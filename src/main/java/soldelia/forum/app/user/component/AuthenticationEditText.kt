/*
 * An EditText that opts out of autofill and reports text changes to one optional callback, either
 * at once or debounced. The TextWatcher is installed only by the constructors that read
 * attributes. On each edit it either calls the callback with the new text, or, when debounce is
 * on, cancels any pending runnable and reposts it 300 ms later, so only the last edit in a burst
 * is reported. The debounced runnable reads the field's current text when it runs, not the text of
 * the edit that scheduled it.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatEditText

import soldelia.forum.app.R

open class AuthenticationEditText : AppCompatEditText {
    private var textChangedCb: ((text: String) -> Unit)? = null

    private var prevText: String? = null

    private var textWatcher: TextWatcher? = null

    private var debounce = false

    private val textChangedRunnable = Runnable { textChangedCb?.invoke(text.toString()) }

    /**
     * No watcher is attached here, so the callback never fires for views built this way.
     */
    constructor(context: Context) : super(context) { }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        handleAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        handleAttrs(attrs)
    }

    // Keep autofill services away from this field.
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getAutofillType(): Int {
        return View.AUTOFILL_TYPE_NONE
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getImportantForAutofill(): Int {
        return View.IMPORTANT_FOR_AUTOFILL_NO
    }

    private fun handleAttrs(attrs: AttributeSet) {
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.AuthenticationEditText)
        debounce = typeArr.getBoolean(
            R.styleable.AuthenticationEditText_authenticationEditTextDebounce,
            false
        )
        typeArr.recycle()

        updateListeners()
    }

    private fun updateListeners() {
        // Detaches the previous watcher first, so a repeat call leaves one watcher and not two.
        removeTextChangedListener(textWatcher)

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (debounce) {
                    removeCallbacks(textChangedRunnable)
                    // Example: edits at 0, 100 and 200 ms each cancel the previous post, giving
                    // one callback at about 500 ms.
                    postDelayed(textChangedRunnable, 300)
                } else {
                    textChangedCb?.invoke(editable.toString())
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                prevText = text.toString()
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

        }

        addTextChangedListener(textWatcher)
    }

    fun isValidInput(): Boolean {
        // Whitespace-only input counts as empty: "   " trims to "" and returns false.
        return !text?.trim().isNullOrEmpty()
    }

    fun setDebounce(set: Boolean) {
        // The watcher reads this flag on every edit, so a change applies from the next edit on; a
        // runnable already posted still runs.
        debounce = set
    }

    fun setTextChangedCb(textChangedCB: ((text: String) -> Unit)? = null) {
        // With a null callback, text changes are dropped without any error.
        this.textChangedCb = textChangedCB
    }
}
