/*
 * ScrollView that reports a pull past the top as an offset held in a separate OverScroller.
 * onOverScrolled marks the pull when the content is clamped at scroll position 0. From then on,
 * drag distances from the gesture detector move the scroller, touch events are kept from the
 * ScrollView, and on finger up the scroller animates back to 0. computeScroll passes each scroller
 * position to the listener and ends the pull once the position is no longer negative.
 */
package soldelia.forum.ui;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {
    private int lastScrollY = 0;
    private boolean overScrolling = false;
    private boolean scrollFinished = false;
    private OverScrollViewListener listener;
    private GestureDetectorCompat gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Stops any running return animation so a new drag starts from the current offset.
            // With duration 0 the scroller jumps by the drag: dragging down 30 px at the top gives
            // distanceY -30, which moves currY from 0 to -30.
            scroller.forceFinished(true);

            int dy = (int)distanceY;
            if (overScrolling) {
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, dy, 0);
            }
            return true;
        }
    };

    private OverScroller scroller;

    public OverScrollView(Context context) {
        this(context, null, -1);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        scroller = new OverScroller(getContext());
    }

    public void setListener(OverScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (overScrolling) {
                overScrolling = false;
                // Animates from lastScrollY back to zero using the scroller's default duration,
                // for example from -30 by +30.
                scroller.startScroll(scroller.getCurrX(), lastScrollY, 0, -lastScrollY);
            }
            if (scrollFinished && listener != null) {
                postInvalidate();
            }
        }

        // While pulled, the event is consumed here so the ScrollView does not also scroll its
        // content.
        if (overScrolling) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            // scrolling
            lastScrollY = scroller.getCurrY();
            // Negative positions mean the view is still pulled down. Reaching 0 or more ends the
            // pull.
            if (lastScrollY >= 0) {
                overScrolling = false;
            }

            if (listener != null) {
                listener.onOverScroll(scroller.getCurrY());
            }
        } else {
            // scrolling finished (returning to initial position)
            scrollFinished = true;
            // Schedules another draw, during which computeScroll runs again.
            postInvalidate();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollY == 0 && clampedY) {
            overScrolling = true;
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public interface OverScrollViewListener {
        public void onOverScroll(int y);
    }
}
