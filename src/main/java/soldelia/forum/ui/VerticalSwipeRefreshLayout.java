/*
 * Keeps the pull-to-refresh layout from taking over horizontal scrolls. Each event offered for
 * interception first goes to a gesture detector. Whenever the detector sees a scroll that is more
 * horizontal than vertical, interception is declined, so horizontally scrolling children keep
 * those gestures.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private GestureDetectorCompat mGestureDetector;

    // Reports mostly horizontal scrolls so that they are not intercepted by this layout
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Compares the movement since the last scroll event; for example, distanceX 30 and
            // distanceY 10 return true, and the event is left to the child.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    };

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both constructors call this after super, so the detector exists before any touch event
        // arrives.
        mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, super.onInterceptTouchEvent runs only on events the
        // detector did not report as a horizontal scroll.
        return !mGestureDetector.onTouchEvent(ev) && super.onInterceptTouchEvent(ev);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

}
