/*
 * Replaces GridLayoutManager measuring so the RecyclerView sizes itself to its content. onMeasure
 * takes each item view from the Recycler, measures it against the parent spec minus padding,
 * recycles it, and adds up the sizes of the first item in each line. For vertical grids the height
 * grows by one item height per row and the width is the first item's width; horizontal grids do
 * the reverse. An EXACTLY spec replaces the computed size.
 */
package soldelia.forum.ui;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    private int[] itemSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        int count = getItemCount();
        int spanCount = getSpanCount();

        for (int i = 0; i < count; i++) {
            int                 positionWidthSpec   = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
            int                 positionHeightSpec  = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            // itemSize is shared across iterations. If measuring position i throws, the previous
            // item's size is added instead, or zero for the first item.
            int[]               measuredDimension   = itemSize;
            if (i < getItemCount()) {
                try {
                    View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(positionWidthSpec,
                                getPaddingLeft() + getPaddingRight(), p.width);
                        int childHeightSpec = ViewGroup.getChildMeasureSpec(positionHeightSpec,
                                getPaddingTop() + getPaddingBottom(), p.height);
                        view.measure(childWidthSpec, childHeightSpec);
                        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        recycler.recycleView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                // Only items that start a line (i % spanCount == 0) add to the total, so each line
                // counts with its first item's size. For example, 5 items in 2 spans, vertical and
                // 100 px high each, give 100 + 100 + 100 = 300 from items 0, 2 and 4.
                if (i % spanCount == 0) {
                    width = width + measuredDimension[0];
                }
                if (i == 0) {
                    height = measuredDimension[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + measuredDimension[1];
                }
                if (i == 0) {
                    width = measuredDimension[0];
                }
            }
        }
        // With EXACTLY the spec size wins. The fall-through into the empty AT_MOST and UNSPECIFIED
        // cases changes nothing, so those modes keep the summed size as it is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}
