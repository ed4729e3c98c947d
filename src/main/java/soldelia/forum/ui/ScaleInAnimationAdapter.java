/*
 * Supplies scaleX and scaleY animators to the AnimationAdapter base, growing each item view from
 * initialScale to full size. The default start is 0.5, so items begin at half size.
 */
package soldelia.forum.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    private final float initialScale;

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, 0.5f);
    }

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter, float initialScale) {
        super(adapter);
        this.initialScale = initialScale;
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", initialScale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", initialScale, 1f)
        };
    }
}
