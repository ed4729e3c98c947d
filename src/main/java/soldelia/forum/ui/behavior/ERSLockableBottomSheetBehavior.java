/*
 * Keeps a bottom sheet from being dragged in state 4 unless the gesture starts on the view with id
 * loHandler inside the sheet. onInterceptTouchEvent works out the lock for each touch from the raw
 * screen position and the current state, and stores it in mLocked. The touch and nested-scroll
 * overrides then read that flag and skip the parent behavior while it is set. In any other state
 * the flag is cleared and the sheet behaves as its parent class does.
 */
package soldelia.forum.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import soldelia.forum.app.R;

public class ERSLockableBottomSheetBehavior<V extends View> extends NeoBottomSheetBehavior<V> {

    /**
     * Set only in onInterceptTouchEvent; the nested-scroll and touch callbacks reuse the value
     * from the last intercepted event.
     */
    private boolean mLocked = false;

    public ERSLockableBottomSheetBehavior() {
    }

    public ERSLockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compares a screen-space point with the view's on-screen rectangle using strict bounds, so
     * edge pixels count as outside: a view at y=1000 with height 50 contains y=1020 but not y=1000
     * or y=1050. A null view, as when the id is not found, never contains the point.
     */
    private boolean isPointInsideView(float x, float y, View view){
        if(view == null)
            return false;
        boolean isInside = false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        if ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight()))) {
            isInside = true;
        } else {
            isInside = false;
        }
        return isInside;
    }

    @Override
    public boolean onInterceptTouchEvent(final CoordinatorLayout parent, final V child, final MotionEvent event) {
        // Raw coordinates are screen-based, which matches getLocationOnScreen in
        // isPointInsideView.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();
        View loHandler = child.findViewById(R.id.loHandler);
        boolean isAroundTheHandler = isPointInsideView(touchX, touchY, loHandler);
        int bottomSheetState = getState();
        // 4: collapsed state; only touches on the handler may move the sheet then
        if (bottomSheetState == 4) {
            mLocked = !isAroundTheHandler;
        }else{
            mLocked = false;
        }

        // When locked, the parent is not asked, so the sheet does not intercept the gesture.
        return !mLocked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return !mLocked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        if (!mLocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return !mLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if (!mLocked) {
            super.onStopNestedScroll(coordinatorLayout, child, target);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return !mLocked && super.onTouchEvent(parent, child, event);
    }
}
