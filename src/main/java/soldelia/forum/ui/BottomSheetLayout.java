/*
 * Vertical LinearLayout-based container for the sheet. setContentView() stores a view and appends
 * it as a full-width, wrap-height child.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomSheetLayout extends LinearLayout {
    private View mContentView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Each call appends another child, and getContentView() returns only the latest one. A view
     * that already has a parent is rejected by addView.
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(params);
        addView(mContentView);
    }
}
