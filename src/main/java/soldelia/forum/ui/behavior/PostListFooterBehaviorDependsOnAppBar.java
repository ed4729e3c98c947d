/*
 * Slides the post-list footer down in step with the app bar as the app bar scrolls away, and hides
 * the quick-reply keyboards once the app bar has moved far enough out. The footer's offset is the
 * app bar's top offset scaled by the ratio of footer height to app bar height. The footer wrapper,
 * app bar and quick-reply view are looked up by id in the parent on the first change and then
 * cached in fields.
 */
package soldelia.forum.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.util.TUtil;

public class PostListFooterBehaviorDependsOnAppBar extends CoordinatorLayout.Behavior<View> {
    private final static String TAG = "PostListFooterBehaviorDependsOnAppBar";
    View wrapperFooter;
    View appbar;
    QuickReplyView quickReplyView;

    public PostListFooterBehaviorDependsOnAppBar() {
        super();
    }

    public PostListFooterBehaviorDependsOnAppBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency instanceof AppBarLayout);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(wrapperFooter == null) {
            wrapperFooter = parent.findViewById(R.id.wrapperFooter);
        }

        if(quickReplyView == null) {
            quickReplyView = wrapperFooter.findViewById(R.id.footerQuickReply);
        }
        // While the GIF search layer is open, no translation is applied, and returning false
        // reports the child as unchanged.
        if (quickReplyView != null && quickReplyView.isGIfSearchLayerShowing()) {
            TUtil.logError(TAG, ">>> onDependentViewChanged gif keyboard is showing, ignore actions!");
            return false;
        }
        float footerOriginHeight = wrapperFooter.getHeight();
        if(appbar == null) {
            appbar = parent.findViewById(R.id.appbar);
        }

        int appbarH = appbar.getHeight();
        // Example: with a 100 px footer, a 200 px app bar and an app bar top of -100, the ratio is
        // 100/200 = 0.5 and the translation is |-100 × 0.5| = 50 px down.
        float top = Math.abs(dependency.getTop() * (footerOriginHeight * 1.0f / appbarH * 1.0f));
        child.setTranslationY(top);

        // The keyboards close once the offset reaches the app bar height or the app bar is fully
        // collapsed. In the example above, 50 < 200 and -100 is above -200, so they stay open.
        if (top >= appbarH || Math.abs(dependency.getTop()) >= appbarH) {
            if (quickReplyView != null && (quickReplyView.isAndroidKeyboardShowing() || quickReplyView.isEmoticonKeyboardShowing())) {
                quickReplyView.hideAllKeyboards();
                TUtil.log(TAG, ">>> onDependentViewChanged quickReplyView appbarH: " + appbarH + ", top: " + top + ", force to close all keyboard");
            }
        }
        return true;
    }
}
