/*
 * Makes smoothScrollToPosition scroll faster than LinearSmoothScroller's default and stop with the
 * target row aligned to the start of the list. It does so by reusing one scroller subclass created
 * together with the layout manager.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView.SmoothScroller smoothScroller;

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        smoothScroller = new TopSnappedSmoothScroller(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // The same scroller instance is retargeted on every call rather than a new one being
        // built.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer layout manager for the direction to scroll toward a target
            // that is not yet laid out.
            return SnappingLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: 5 ms per inch, so at 480 dpi about 0.01 ms per pixel.
            return 5f / displayMetrics.densityDpi;
        }

        @Override
        public int getVerticalSnapPreference() {
            // Aligns the target row's top edge with the top of the list when scrolling vertically.
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
