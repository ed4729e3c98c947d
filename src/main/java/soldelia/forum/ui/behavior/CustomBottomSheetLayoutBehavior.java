package soldelia.forum.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import soldelia.forum.ui.BottomSheetLayout;

/**
 * Behavior of the dim background that BottomSheet puts behind its sheet in a CoordinatorLayout:
 * the background follows the sheet, so while the sheet slides out (moves down) the dim fades in
 * step with it. The alpha animations of BottomSheet itself still run on top of this.
 */
public class CustomBottomSheetLayoutBehavior extends CoordinatorLayout.Behavior<View> {

    public CustomBottomSheetLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof BottomSheetLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        int height = dependency.getHeight();
        if (height <= 0) {
            return false;
        }
        float translation = Math.max(0f, Math.min(height, dependency.getTranslationY()));
        float alpha = 1f - translation / height;
        if (child.getAlpha() > alpha) {
            child.setAlpha(alpha);
            return true;
        }
        return false;
    }
}
