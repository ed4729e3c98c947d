/*
 * Forwards each frame of a ValueAnimator to one of two static helpers, with a captured target and
 * a second object passed alongside the animator. The two Object fields are untyped so that one
 * class can carry either an AppBarLayout with a MaterialShapeDrawable or an
 * ExpandCollapseAnimationHelper with a Rect.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object bounds;

    public AnimationUpdateListener(Object target, Object bounds, int kind) {
        this.kind = kind;
        this.target = target;
        this.bounds = bounds;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object bounds = this.bounds;
        Object target = this.target;
        // Kind 0 expects the AppBarLayout pair and any other kind expects the helper and Rect
        // pair; a mismatch throws ClassCastException on the first frame.
        switch (kind) {
            case 0:
                AppBarLayout.a((AppBarLayout) target, (MaterialShapeDrawable) bounds, valueAnimator);
                return;
            default:
                ExpandCollapseAnimationHelper.a((ExpandCollapseAnimationHelper) target, (Rect) bounds, valueAnimator);
                return;
        }
    }
}
