/*
 * Draws a small rounded handle at the right edge of a frame laid over a RecyclerView and keeps
 * handle and list in step both ways. Scrolling the list moves the handle through the scroll
 * listener. Pressing near the visible handle and dragging moves it directly and reports an item
 * position on every move, between start and stop callbacks. The isDragging flag is the shared
 * state: while it is set, list scrolls no longer move the handle and the hide runnable leaves it
 * visible. Nothing follows the list until setRecyclerView has been called, since item count and
 * first visible position come from that list.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast scroller for a RecyclerView driven by a LinearLayoutManager (the post list): a handle on
 * the right edge follows the list, and dragging it reports the item position under the handle as
 * "progress" to the FastScrollerListener, which decides where to jump (the post list loads the
 * page holding that post when the drag ends).
 *
 * With setAutoHideHandle(true) the handle shows only while the list scrolls and fades out 1.5 s
 * after it stops.
 */
public class LlmFastScroller extends FrameLayout {

    public interface FastScrollerListener {
        void onProgressChanged(LlmFastScroller fastScroller, int position);

        void onStartTrackingTouch(LlmFastScroller fastScroller);

        void onStopTrackingTouch(LlmFastScroller fastScroller);
    }

    /**
     * Time from the last showHandle call until the fade starts; each new scroll, touch down or
     * release restarts it.
     */
    private static final long HIDE_DELAY_MS = 1500;

    private final View handle;
    private RecyclerView recyclerView;
    private FastScrollerListener fastScrollerListener;
    /**
     * With the default true and the alpha set to 0 in the constructor, the handle stays invisible
     * until the list first scrolls vertically.
     */
    private boolean autoHideHandle = true;
    private boolean isDragging = false;

    /**
     * Fades the handle out over 200 ms, except during a drag, so the handle stays under the finger
     * when the delay runs out mid-drag.
     */
    private final Runnable hideHandleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging) {
                handle.animate().alpha(0f).setDuration(200).start();
            }
        }
    };

    /**
     * Ignores list scrolls during a drag so the handle follows the finger and does not jump back
     * to the list's own position; a call with no vertical movement only repositions the handle
     * without revealing it.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (isDragging) {
                return;
            }
            syncHandleWithList();
            if (dy != 0) {
                showHandle();
            }
        }
    };

    public LlmFastScroller(Context context) {
        this(context, null);
    }

    public LlmFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LlmFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int width = dp(8);
        int height = dp(48);
        handle = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#99888888"));
        shape.setCornerRadius(dp(4));
        handle.setBackground(shape);
        LayoutParams lp = new LayoutParams(width, height, Gravity.END | Gravity.TOP);
        lp.rightMargin = dp(2);
        addView(handle, lp);
        // Starts hidden, and a touch down is refused while alpha is exactly 0, so no drag can
        // begin before the handle has been shown.
        handle.setAlpha(0f);
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 48 dp at density 2.0
     * gives 96 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Moves the scroll listener from the previous list to the new one, so it is never attached to
     * two lists; passing null just detaches it.
     */
    public void setRecyclerView(RecyclerView rv) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = rv;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setFastScrollerListener(FastScrollerListener listener) {
        fastScrollerListener = listener;
    }

    /**
     * Cancels any pending fade; turning auto-hide off shows the handle at once, while turning it
     * on leaves the current alpha until the next showHandle.
     */
    public void setAutoHideHandle(boolean autoHide) {
        autoHideHandle = autoHide;
        removeCallbacks(hideHandleRunnable);
        if (!autoHide) {
            handle.setAlpha(1f);
        }
    }

    private void showHandle() {
        // A running fade is cancelled first, or it would keep lowering the alpha that is set to 1
        // here.
        handle.animate().cancel();
        handle.setAlpha(1f);
        removeCallbacks(hideHandleRunnable);
        if (autoHideHandle) {
            postDelayed(hideHandleRunnable, HIDE_DELAY_MS);
        }
    }

    /**
     * Returns 0 without a list or adapter, which makes syncing do nothing and a drag report
     * position 0.
     */
    private int getItemCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        return recyclerView.getAdapter().getItemCount();
    }

    /**
     * Places the handle at first visible item / (count - 1) of its track, e.g. first item 25 of
     * 101 gives 0.25. With one item or none the handle stays where it is, and max(0, …) turns
     * NO_POSITION (-1) into the top.
     */
    private void syncHandleWithList() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getItemCount();
        if (count <= 1) {
            return;
        }
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        setHandleFraction(Math.max(0, first) / (float) (count - 1));
    }

    private void setHandleFraction(float fraction) {
        // Travel of the handle's top edge; when the handle is taller than the frame the range is
        // negative and the handle is pinned at y 0.
        float range = getHeight() - handle.getHeight();
        handle.setY(Math.max(0f, Math.min(range, fraction * range)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's strip starts a drag; elsewhere the touch passes
                // through to the list below.
                if (event.getX() < handle.getX() - dp(16) || handle.getAlpha() == 0f) {
                    return false;
                }
                isDragging = true;
                // Keeps the parent from intercepting the following moves, so the whole gesture
                // stays with this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                showHandle();
                if (fastScrollerListener != null) {
                    fastScrollerListener.onStartTrackingTouch(this);
                }
                // The touch down itself already moves the handle to the finger and reports a
                // position.
                onDrag(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    onDrag(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Lets the parent intercept touches again once the drag is over.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (fastScrollerListener != null) {
                        fastScrollerListener.onStopTrackingTouch(this);
                    }
                    // Restarts the fade timer, so the handle stays visible for the delay after
                    // release.
                    showHandle();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, go to FrameLayout's handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Centres the handle on the finger: fraction = (y - handle height / 2) / range, clamped to
     * 0..1. With a 1000 px frame and a 96 px handle the range is 904; y = 500 gives 0.5, which
     * with 201 items reports position 100. Nothing is reported while the range is 0 or less, e.g.
     * before layout.
     */
    private void onDrag(float y) {
        float range = getHeight() - handle.getHeight();
        if (range <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, (y - handle.getHeight() / 2f) / range));
        setHandleFraction(fraction);
        int count = getItemCount();
        int position = count > 0 ? Math.round(fraction * (count - 1)) : 0;
        if (fastScrollerListener != null) {
            fastScrollerListener.onProgressChanged(this, position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending fade so the runnable does not run after the view has left the window.
        removeCallbacks(hideHandleRunnable);
        super.onDetachedFromWindow();
    }
}
