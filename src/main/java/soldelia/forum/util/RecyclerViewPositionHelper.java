/*
 * Finds the first and last child of a RecyclerView that is on screen, using the layout manager
 * captured when the helper is made. Both finders scan the attached children through
 * findOneVisibleChild, which compares each child's decorated bounds with the padded area along the
 * scroll axis, and then map the found view to an adapter position. A layout manager set later is
 * not seen, so a new helper is needed then.
 */
package soldelia.forum.util;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Visible-position lookups that work for any layout manager of a RecyclerView (also ones that do
 * not offer findFirstVisibleItemPosition themselves).
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;
    /**
     * Null when the view had no layout manager at creation, which makes the count 0 and both
     * finders return NO_POSITION.
     */
    private final RecyclerView.LayoutManager layoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int getItemCount() {
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        // Scans from index 0 upward and returns the first child that overlaps the visible area
        // even in part.
        View child = findOneVisibleChild(0, layoutManager == null ? 0 : layoutManager.getChildCount(), false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public int findLastVisibleItemPosition() {
        // Scans from the last child down to index 0; with no layout manager, from and to are both
        // -1 and the loop does not run.
        View child = findOneVisibleChild(layoutManager == null ? -1 : layoutManager.getChildCount() - 1, -1, false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        if (layoutManager == null) return null;
        // A manager that scrolls in neither direction gets the horizontal helper.
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // From 3 to -1 the step is -1, visiting 3, 2, 1, 0; equal indexes visit nothing.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // Strict overlap: with start 0 and end 1000, a child spanning -50 to 0 is skipped,
            // while one spanning -50 to 10 counts.
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        // Only reached when no child qualified outright: the first partly visible child when
        // acceptPartiallyVisible was set, otherwise null.
        return partiallyVisible;
    }
}
