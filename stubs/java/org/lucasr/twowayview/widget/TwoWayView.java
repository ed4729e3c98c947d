// Stand-in for TwoWayView (org.lucasr.twowayview, not served): a RecyclerView that starts out as a vertical list
// (its default layout), so callers only have to set an adapter.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TwoWayView extends RecyclerView {
    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }

    public int getOrientation() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).getOrientation()
                : LinearLayoutManager.VERTICAL;
    }

    public void setOrientation(int orientation) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) ((LinearLayoutManager) lm).setOrientation(orientation);
    }

    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition()
                : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition()
                : NO_POSITION;
    }
}
