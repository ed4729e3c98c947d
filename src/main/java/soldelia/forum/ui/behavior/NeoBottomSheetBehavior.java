/*
 * Changes the material BottomSheetBehavior only in how touch-type nested scroll callbacks travel.
 * For start, pre-scroll and stop alike, the typed overload sends a TYPE_TOUCH call on to the
 * type-less overload, which then calls the superclass's typed method with TYPE_TOUCH. Other types,
 * such as the non-touch fling that follows a touch scroll, go straight to the superclass. An
 * override of a type-less method therefore sees every touch nested scroll and can hold it back by
 * not calling up.
 */
package soldelia.forum.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The app's bottom sheet behavior (the post list's extended-reading sheet). It is the material
 * BottomSheetBehavior, with the touch nested-scroll callbacks routed through the older
 * (type-less) methods, so subclasses that gate those (ERSLockableBottomSheetBehavior) take effect.
 */
public class NeoBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public NeoBottomSheetBehavior() {
        super();
    }

    /**
     * Used when the behavior is named in a layout, as CoordinatorLayout creates behaviors through
     * this constructor.
     */
    public NeoBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behavior of a view whose layout params carry a NeoBottomSheetBehavior.
     *
     * @throws IllegalArgumentException when the view is not in a CoordinatorLayout or has another
     *                                  behavior
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> NeoBottomSheetBehavior<V> from(V view) {
        // Fails fast with a message instead of returning null, so callers can use the result
        // directly.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof NeoBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with NeoBottomSheetBehavior");
        }
        // Type erasure keeps V from being checked at runtime; the caller's V is taken as given.
        return (NeoBottomSheetBehavior<V>) behavior;
    }

    /* ---- touch nested scrolling: typed entry points -> older methods -> material behavior ---- */

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Touch scrolls are routed through the type-less overload so an override of it takes part.
        if (type == ViewCompat.TYPE_TOUCH) {
            return onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
        }
        // Non-touch scrolls skip the type-less overload.
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Calls the superclass's typed method, not this class's, which would send TYPE_TOUCH
        // straight back here and recurse without end.
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            // Returns so the touch pre-scroll is not passed to the superclass a second time.
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Superclass's typed method for the same reason as in onStartNestedScroll: calling this
        // class's typed overload would loop.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                   @NonNull View target, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onStopNestedScroll(coordinatorLayout, child, target);
            // Returns so the superclass does not see the touch stop twice.
            return;
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                   @NonNull View target) {
        // Again the superclass's typed method, to avoid the loop through this class's typed
        // overload.
        super.onStopNestedScroll(coordinatorLayout, child, target, ViewCompat.TYPE_TOUCH);
    }
}
