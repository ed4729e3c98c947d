/*
 * Lets one outside listener see each of the three touch stages before the RelativeLayout handles
 * them. If the listener returns true for a stage, the event counts as consumed there and the
 * default handling is skipped. If it returns false, or no listener is set, the event goes to the
 * superclass as usual.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {

    public interface TouchRelativeLayoutListener {
        boolean dispatchTouchEvent(MotionEvent ev);
        boolean onInterceptTouchEvent(MotionEvent ev);
        boolean onTouchEvent(MotionEvent ev);
    }

    private TouchRelativeLayoutListener listener;

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result here stops the event before it reaches any child or this layout's own
        // handling.
        if(listener != null && listener.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A true result here takes the current gesture away from the children, so later events go
        // to onTouchEvent.
        if(listener != null && listener.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(listener != null && listener.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; passing null restores plain RelativeLayout behavior.
     */
    public void setTouchRelativeLayoutListener(TouchRelativeLayoutListener listener) {
        this.listener = listener;
    }
}
