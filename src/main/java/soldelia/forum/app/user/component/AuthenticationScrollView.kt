/*
 * Scroll container for the authentication screens: on each touch-down it hides the soft keyboard
 * and takes focus off whichever field holds it. It then passes the event to ScrollView, so
 * scrolling is unchanged.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationFun

class AuthenticationScrollView : ScrollView {
    /**
     * Computed on the first ACTION_DOWN and cached for the view's lifetime. A null result is
     * cached too and handed to hideKeyboard as is.
     */
    private val activity: FragmentActivity? by lazy {
        AuthenticationFun.getFragmentActivity(this)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                TUtil.hideKeyboard(activity)
                // focusedChild is only the direct child on the focus path. Clearing it also clears
                // focus from the focused descendant nested beneath it.
                focusedChild?.clearFocus()
            }
        }
        return super.onTouchEvent(ev)
    }
}
