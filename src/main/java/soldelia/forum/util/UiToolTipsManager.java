/*
 * Shows and dismisses anchored tooltips through one ToolTipsManager, owned by a lazily created
 * singleton that keeps the application context for reading colours. Callers supply a root view and
 * an anchor view. Each tooltip gets an orange background, right gravity, and a fixed text colour
 * and size.
 */
package soldelia.forum.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import soldelia.forum.app.R;

public class UiToolTipsManager {
    private static final String TAG = "UiToolTipsManager";
    /**
     * Static, but assigned only in the constructor, so it stays null until getInstance has run
     * once.
     */
    private static ToolTipsManager mToolTipsManager;
    protected Context mContext;
    // singleton
    private static UiToolTipsManager sUiToolTipsManager;

    private UiToolTipsManager(@NonNull Context context) {
        // The singleton lives in a static field, so it keeps the application context rather than
        // the caller's context.
        mContext = context.getApplicationContext();
        mToolTipsManager = new ToolTipsManager();
    }

    public static synchronized UiToolTipsManager getInstance(@NonNull Context context) {
        if (sUiToolTipsManager == null) {
            sUiToolTipsManager = new UiToolTipsManager(context);
        }
        return sUiToolTipsManager;
    }

    public void dismissToolTip(View anchorView) {
        if (mContext != null && anchorView != null && mToolTipsManager != null) {
            TUtil.logError(TAG, "dismissToolTip");
            // The library finds the tooltip by its anchor, so this must be the same view instance
            // that was passed to showToolTip.
            mToolTipsManager.findAndDismiss(anchorView);
        }
    }

    public void showToolTip(ViewGroup rootView, View anchorView, String msg, int time, int alignment) {
        // If any of these is null, the call does nothing and reports nothing.
        if (mContext != null && mToolTipsManager != null && rootView != null && anchorView != null) {
            TUtil.log(TAG, "showToolTip anchorView["+anchorView.getId()+"]");

            ToolTip.Builder builder = new ToolTip.Builder(mContext, anchorView, rootView, msg, time);
            builder.setAlign(alignment);
            builder.setBackgroundColor(mContext.getResources().getColor(R.color.tooltip_orange));
            builder.setGravity(ToolTip.GRAVITY_RIGHT);
            // tooltips 1.0.6 has no setTextAppearance; apply R.style.TooltipTextAppearance's
            // colour and size (14sp) directly.
            builder.setTextColor(mContext.getResources().getColor(R.color.primaryText));
            builder.setTextSize(14);
            mToolTipsManager.show(builder.build());
        }
    }
}
