package soldelia.forum.util.common

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import unnamed.AnimTouchListener
import unnamed.ViewClickDispatcher2

/**
 * Press feedback for buttons drawn as plain views: the view shrinks a little while pressed and
 * springs back on release; a click runs the callback once the spring-back has played.
 */
object AnimUtil {
    private const val PRESSED_SCALE = 0.92f
    private const val DURATION_MS = 100L

    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun makeViewScalableAndClickable(view: View?, cb: () -> Unit) {
        view ?: return
        view.setOnTouchListener(AnimTouchListener())
        view.setOnClickListener(ViewClickDispatcher2(cb, 20))
    }

    /**
     * Always answers false so that the click still reaches the view.
     */
    @JvmStatic
    fun scaleOnTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN ->
                view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION_MS).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start()
        }
        return false
    }

    @JvmStatic
    fun onAnimatedClick(cb: () -> Unit, view: View) {
        view.postDelayed({ cb() }, DURATION_MS)
    }
}
