/*
 * Turns taps and long presses on RecyclerView rows into OnItemClickListener callbacks, after first
 * letting the touched child view handle the event itself. onInterceptTouchEvent finds the child
 * under the finger and offers it the event. Only if the child declines does it update the pressed
 * highlight and feed a GestureDetector. A completed tap then reaches onItemClick, while the
 * detector's long-press callback calls onItemLongClick directly. The RecyclerView from the latest
 * intercept call is kept so the detector's callbacks can use it. With blocking on, taps are
 * limited to one per second and, once a row has been clicked, refused until reset() is called.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import soldelia.forum.util.TUtil;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final String TAG = "RecyclerItemClick";
    GestureDetector mGestureDetector;
    RecyclerView mRecyclerView;
    private OnItemClickListener mListener;
    /**
     * Base class whose callbacks do nothing and return false, so callers override only what they
     * need; the onItemClick result becomes the intercept result of onInterceptTouchEvent.
     */
    public static class OnItemClickListener {

        public boolean onItemClick(View view, int position) {
            return false;
        }
        public boolean onItemLongClick(View view, int position) {
            return false;
        }
    }

    private MotionEvent mDownEvent;
    private long lastDownTime = 0L;
    /**
     * When true, turns on both the one-second throttle and the block that holds after the first
     * accepted click until reset().
     */
    private boolean isBlockActionAfterClick;
    private final int THRESHOLD_BETWEEN_CLICKS = 1 * 1000;
    /**
     * -1 means no click has been accepted since construction or the last reset(); otherwise it
     * holds the first accepted position, which later clicks do not overwrite.
     */
    private int lastClickPosition = -1;
    /**
     * Time of the last up, cancel or outside event, or of the first down if there has been none;
     * the next down is compared against it to decide the pressed highlight.
     */
    private long touchDownTime = 0;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        isBlockActionAfterClick = false;
        init(context, listener);
    }

    public RecyclerItemClickListener(Context context, boolean isBlockActionAfterClick, OnItemClickListener listener) {
        this.isBlockActionAfterClick = isBlockActionAfterClick;
        init(context, listener);
    }

    private void init(Context context, final OnItemClickListener listener) {
        this.mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true here is what lets mGestureDetector.onTouchEvent report a completed
            // tap and start the click path in onInterceptTouchEvent.
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            public void onShowPress(MotionEvent e) {

                if (mRecyclerView == null) return;
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    child.setPressed(true);
                }
            }

            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (mRecyclerView == null) return;
                final View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && getListener(RecyclerItemClickListener.this) != null) {
                    mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                    getListener(RecyclerItemClickListener.this).onItemLongClick(child, mRecyclerView.getChildLayoutPosition(child));
                }
            }

            // Dragging clears the pressed state on the row under the finger and on the list, so a
            // scroll does not leave a row looking pressed.
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mRecyclerView == null) return false;
                final View child = mRecyclerView.findChildViewUnder(e2.getX(), e2.getY());
                if (child  != null) {
                    child.setPressed(false);
                    mRecyclerView.setPressed(false);
                }
                return false;
            }
        });

    }

    public static OnItemClickListener getListener(RecyclerItemClickListener instance) {
        return instance.mListener;
    }

    /**
     * Example: the first down sets touchDownTime to now, so the difference is 0 and no highlight
     * is shown; a later down more than 300 ms after the previous up highlights the row at once.
     */
    private void handleViewState(RecyclerView parent, View child, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownEvent = e;
                if (touchDownTime == 0) {
                    touchDownTime = System.currentTimeMillis();
                }

                if (System.currentTimeMillis() - touchDownTime > 300) {
                    child.setPressed(true);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touchDownTime = System.currentTimeMillis();
                child.setPressed(false);
                parent.setPressed(false);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, final MotionEvent e) {

        mRecyclerView = recyclerView;
        final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

        if (childView == null) return false;

        // Shifts the event into the child's coordinates for dispatch, then shifts it back so the
        // detector and the later lookups see list coordinates again.
        float x = recyclerView.getScrollX() - childView.getLeft();
        float y = recyclerView.getScrollY() - childView.getTop();
        e.offsetLocation(x, y);

        boolean isConsumed = childView.dispatchTouchEvent(e);
        e.offsetLocation(-x, -y);

        // A child that handles the event itself, such as a button inside the row, keeps it, and
        // the highlight and click logic are skipped for that event.
        if (isConsumed) return false;

        handleViewState(recyclerView, childView, e);
        boolean result = mGestureDetector.onTouchEvent(e);
        if (mListener != null && result) {
            final long now = System.currentTimeMillis();
            if (isBlockActionAfterClick) {
                // Example: after an accepted tap at t=0, a tap at t=600 ms is dropped and
                // lastDownTime stays 0, so a tap at t=1000 ms passes.
                if ((now - lastDownTime) < THRESHOLD_BETWEEN_CLICKS) {
                    TUtil.logError(TAG, "     onInterceptTouchEvent ignore action against THRESHOLD_BETWEEN_CLICKS, isBlockActionAfterClick: " + isBlockActionAfterClick);
                    return false;
                }
                lastDownTime = now;
            }
            // Reached only after the throttle check; lastDownTime has already been advanced, so a
            // tap refused here still restarts the one-second window.
            if (isBlockActionAfterClick && lastClickPosition > -1) {
                TUtil.logError(TAG, "     onInterceptTouchEvent isBlockActionAfterClick TRUE but lastClickPosition > -1");
                return false;
            }
            final int position = recyclerView.getChildLayoutPosition(childView);
            // Records the first accepted position and keeps it; only reset() sets it back to -1.
            lastClickPosition = lastClickPosition == -1 ? position : lastClickPosition;
            recyclerView.playSoundEffect(SoundEffectConstants.CLICK);
            // Returning true intercepts the gesture, so RecyclerView sends its remaining events to
            // onTouchEvent, which does nothing here.
            return mListener.onItemClick(childView, position);
        }
        else {
            return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * With blocking on, this is what allows the next click through.
     */
    public void reset() {
        lastClickPosition = -1;
    }
}
