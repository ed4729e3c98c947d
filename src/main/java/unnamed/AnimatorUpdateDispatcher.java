/*
 * Serves as one ValueAnimator update listener for three unrelated animated targets: the int id
 * given at construction picks which static helper receives the stored target, together with the
 * animator, on each frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    /**
     * Kept as Object so one class can hold a Drawable, a ClippableRoundedCornerLayout or a
     * DrawerLayout; its runtime type must match the id's case.
     */
    public final Object target;

    public AnimatorUpdateDispatcher(Object target, int i) {
        this.id = i;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any id other than 0 or 1 goes to the DrawerLayout case, so a target of the wrong type
        // there fails with ClassCastException on the first animation frame.
        switch (this.id) {
            case 0:
                AnimatedDrawable2ValueAnimatorHelper.a((Drawable) this.target, valueAnimator);
                return;
            case 1:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) this.target, valueAnimator);
                return;
            default:
                DrawerLayoutUtils.a((DrawerLayout) this.target, valueAnimator);
                return;
        }
    }
}
