/*
 * Submit button for the authentication forms. It starts disabled with the disabled tint. On click
 * it hides the keyboard, clears focus among its parent's children, then runs a callback set later
 * through updateCb. Callers toggle it with updateIsEnabled, which changes the enabled flag and the
 * background tint together.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import soldelia.forum.app.R
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationFun

class AuthenticationSubmitBtnView : AppCompatButton {
    private val activity: FragmentActivity? by lazy {
        AuthenticationFun.getFragmentActivity(this)
    }

    constructor(context: Context) : super(context) {
        updateIsEnabled(false)
        setOnClickListener { onButtonClick(it) }
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        updateIsEnabled(false)
        setOnClickListener { onButtonClick(it) }
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        updateIsEnabled(false)
        setOnClickListener { onButtonClick(it) }
    }

    /**
     * Null until updateCb is called. Clicks before then only hide the keyboard and clear focus.
     */
    private var cb: (() -> Unit)? = null
    fun updateCb(cb: (() -> Unit)? = null) {
        this.cb = cb
    }
    private fun onButtonClick(it: View?) {
        TUtil.hideKeyboard(activity)
        // Only the focused child of the button's own parent is cleared, so focus held in a field
        // outside that parent stays where it is.
        if(it?.parent is ViewGroup) {
            val rootView = it.parent as ViewGroup
            rootView.focusedChild?.clearFocus()
        }
        cb?.invoke()
    }

    fun updateIsEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        val colorId = if(isEnabled) R.color.tooltip_orange else R.color.subscribed_plans_header_warning
        this.backgroundTintList = resources.getColorStateList(colorId, null)
    }

}
