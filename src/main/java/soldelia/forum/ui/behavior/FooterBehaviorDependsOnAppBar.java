/*
 * Moves a footer view down by the same distance the app bar has scrolled up, so that as the bar
 * collapses, the footer slides off the bottom of the CoordinatorLayout.
 */
package soldelia.forum.ui.behavior;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FooterBehaviorDependsOnAppBar extends CoordinatorLayout.Behavior<View>{
    public FooterBehaviorDependsOnAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout; //若 dependency 的 class 是 AppBarLayout, 則回傳 true, 不然則 false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The app bar's top becomes zero or negative as it scrolls away; for example, a top of
        // -120 translates the footer down 120 px. Returning true tells the layout the child
        // changed.
        child.setTranslationY( Math.abs(dependency.getTop()) );
        return true;
    }
}
