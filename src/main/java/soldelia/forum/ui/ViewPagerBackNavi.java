package soldelia.forum.ui;

import androidx.viewpager.widget.ViewPager;

import java.util.Stack;

/**
 * Intercepts the back press and navigates the ViewPager to the previously visited tab.
 * Every page change is pushed to a history stack, unless it is the same as the page on top.
 *
 * On back press:
 *   1. if more than one page is in the history, pop the current page and show the previous one.
 *   2. otherwise let the caller handle the event.
 */
public class ViewPagerBackNavi {
    /**
     * Intercepts the back press and moves the ViewPager to the previously visited tab, using a
     * history stack of page indices.
     */
    private ViewPager mViewPager;
    private Stack<Integer> mHistoryStack = new Stack<>();
    private boolean isBackPressed;

    public ViewPagerBackNavi (ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * To see if the view pager handles the back button press. It could be one of the following:
     *   1. Go back to the previous tab.
     *   2. ignore this event
     */
    public boolean isViewpagerHandleBackPressed() {
        if (mHistoryStack != null && mHistoryStack.isEmpty() == false && mViewPager != null) {
            // The only entry is the first page shown, so there is nothing to go back to and the
            // caller handles the press.
            if (mHistoryStack.size() == 1) {
                return false;
            }

            // Navigate user to the previous tab.
            isBackPressed = true;
            mHistoryStack.pop();
            int previousPageIndex = mHistoryStack.peek();
            mViewPager.setCurrentItem(previousPageIndex, true);
            return true;
        }
        return false;
    }

    /**
     * Tracks the navigation history.
     * When the page changes, the viewPagerIndex is pushed to the history stack.
     */
    public void onPageChanged(int viewPagerIndex) {
        if (isBackPressed == false) {
            // Consecutive duplicates are never pushed, so after a pop the top of the stack is
            // always a different page.
            if (mHistoryStack != null && (
                    mHistoryStack.size() == 0 ||
                    viewPagerIndex != mHistoryStack.peek())) {
                mHistoryStack.push(viewPagerIndex);
            }
        } else {
            // Consumes the flag raised by a back navigation; the next real page change is recorded
            // again.
            isBackPressed = false;
        }
    }

    public void reset() {
        if (mHistoryStack != null) {
            mHistoryStack.clear();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }
}
