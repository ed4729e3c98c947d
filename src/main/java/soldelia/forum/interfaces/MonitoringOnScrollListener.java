package soldelia.forum.interfaces;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Reports how many pixels the top child moved between scroll callbacks. It reports top or bottom
 * reached only after a real move since the list last went idle. Subclasses override the three
 * empty hooks.
 */
public class MonitoringOnScrollListener implements AbsListView.OnScrollListener {
    private static final String TAG = "MonitoringOnScrollListener";
    /**
     * MAX_VALUE means there is no previous sample yet. The first callback after a reset only
     * records values.
     */
    int lastTop = Integer.MAX_VALUE, lastFirstVisibleItem = Integer.MAX_VALUE, lastHeight = Integer.MAX_VALUE;
    boolean displaced = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean isListEnd = false;
        if (view != null) {
            // A last visible position of -1 means no children are laid out, and that counts as the
            // end.
            if (view.getLastVisiblePosition() != -1) {
                // ensure (1) there is some content at all, and (2) the end is visible
                ListAdapter adapter = view.getAdapter();
                if (adapter == null) {
                    // nothing to do
                    isListEnd = false;
                } else {
                    if (view instanceof ListView) {
                        ListView lv = (ListView) view;
                        int headerViews = lv.getHeaderViewsCount();
                        int footerViews = lv.getFooterViewsCount();
                    }

                    int lastPosition = adapter.getCount() - 1;
                    // This is the end only when the last adapter item's bottom equals the view
                    // height exactly.
                    if (view.getLastVisiblePosition() == lastPosition &&
                            view.getChildAt(view.getChildCount() - 1).getBottom() == view.getHeight()) {
                        // last visible item is last adapter item and it ends right where the view ends
                        isListEnd = true;
                    }
                }
            } else {
                isListEnd = true;
            }
        }


        boolean isListBeginning = view.getFirstVisiblePosition() == 0 &&
                (view.getChildCount() <= 0 || view.getChildAt(0).getTop() >= 0);
        // Being at both the beginning and the end means the content fits the view, so there is
        // nothing to report.
        if (isListEnd && isListBeginning) {
            // list is 0 or 1 items long, skip it
            return;
        }
        
        View topView = view.getChildAt(0);
        if (topView != null) {
            int top = topView.getTop(), height = topView.getHeight();
            // When the first visible item changes, lastTop is moved into the new top child's
            // frame. Example: scrolling down past a 100 px item whose top was -90 gives lastTop
            // 10. A new top of -5 then gives displacement -15.
            if (lastTop != Integer.MAX_VALUE) {
                // if we scrolled up and the items being scrolled to have different heights,
                // the returned top value will be negative, and vise versa
                if (lastFirstVisibleItem > firstVisibleItem) {
                    // scrolled up, subtract the height of the newly visible view
                    lastTop = lastTop + (-topView.getHeight());
                } else if (lastFirstVisibleItem < firstVisibleItem) {
                    // scrolled down, remove the height of previous view
                    lastTop = lastTop + lastHeight;
                }
                int displacement = top - lastTop;
                if (displacement == 0) {
                    // no change, do not send event
                    return;
                }
                if (!displaced) {
                    displaced = true;
                }
                onDisplaced(displacement, firstVisibleItem, topView);
            }
            lastFirstVisibleItem = firstVisibleItem;
            lastTop = top;
            lastHeight = height;
        }
        // While the list rests at an edge after moving, these hooks fire on every scroll callback
        // until it goes idle.
        if (displaced) {
            if (isListBeginning) {
                onReachedTop();
            }
            if (isListEnd) {
                onReachedBottom();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // user has stopped scrolling - (physically) resetting "displaced" flag
            // this is so onScroll behaves nice and doesn't fire a million times when the view
            // "bounces" at a boundary, like top or bottom of list
            lastTop = Integer.MAX_VALUE;
            lastFirstVisibleItem = Integer.MAX_VALUE;
            lastHeight = Integer.MAX_VALUE;
            displaced = false;
        }
    }

    /**
     * amount is negative when content moved up, as in the -15 example above.
     */
    public void onDisplaced(int amount, int firstVisiblePosition, View viewAtTop) {
        // user has scrolled up/down amount pixels
    }

    public void onReachedBottom() {
        // the view is at the bottom
    }

    public void onReachedTop() {
        // the view is at the top
    }
}
