/*
 * Scroll listener for ThreadFragment's thread list. While scrolling, it shows the overlay bubble
 * once the first visible item is at position 5 or more, and hides it at the top. When scrolling
 * stops, it hides the bubble after 3 seconds unless another scroll cancels that. It also raises
 * the fragment's record of the furthest list content position seen.
 */
package soldelia.forum.app;

import androidx.recyclerview.widget.RecyclerView;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;

class ThreadListScrollListener extends RecyclerView.OnScrollListener {
    final ThreadFragment fragment;

    public ThreadListScrollListener(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    private Runnable mHideOverlayBubbleRunnable;
    private RecyclerViewPositionHelper mRecyclerViewHelper;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state schedules the hide. Any pending hide is removed first, so at most
        // one is queued.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView == null) {
                return;
            }
            if (mHideOverlayBubbleRunnable != null) {
                recyclerView.removeCallbacks(mHideOverlayBubbleRunnable);
                mHideOverlayBubbleRunnable = null;
            }
            // Kept in a field so that onScrolled can remove this exact runnable from the
            // RecyclerView before it fires.
            mHideOverlayBubbleRunnable = () -> fragment.hideOverlayBubble();
            recyclerView.postDelayed(mHideOverlayBubbleRunnable, 3000L);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (fragment.getActivity() == null || recyclerView == null) return;
        if (mHideOverlayBubbleRunnable != null) {
            recyclerView.removeCallbacks(mHideOverlayBubbleRunnable);
            mHideOverlayBubbleRunnable = null;
        }
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int topPosition = mRecyclerViewHelper.findFirstVisibleItemPosition();
        // Positions 1 to 4 leave the bubble as it is. For example, scrolling up from 6 to 3 keeps
        // the bubble shown until position 0 is reached.
        if (topPosition == 0) {
            fragment.hideOverlayBubble();
        } else if (topPosition >= 5) {
            fragment.showOverlayBubble();
        }

        int newMaxVisibleListContentPos = AppUtil.getActualContentPosForThreadList(recyclerView);
        // The value is stored only when it exceeds the stored one, so scrolling back up never
        // lowers it.
        if (newMaxVisibleListContentPos > fragment.getMaxVisibleListContentPos()) {
            ThreadFragment.setMaxVisibleListContentPos(fragment, newMaxVisibleListContentPos);
        }
    }
}
