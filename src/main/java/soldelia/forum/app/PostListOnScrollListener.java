package soldelia.forum.app;

import androidx.recyclerview.widget.RecyclerView;

import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;

/**
 * Scroll listener for the post list: tracks the first and last visible positions and, once
 * scrolling stops, loads the pages those positions fall in.
 */
class PostListOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set by onScrolled when either edge position moves, and cleared when loads are scheduled, so
     * going idle without any movement schedules nothing.
     */
    private boolean listIndexChanged = false;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private int previousFirstVisibleItem = 0;
    private int previousLastListIndex = 0;
    /**
     * 0 = not moving, 1 = dy > 0, 2 = dy < 0; passed to the adapter on each scroll state change.
     */
    private int scrollDirection = 0;
    final PostListFragment postListFragment;

    public PostListOnScrollListener(PostListFragment postListFragment) {
        this.postListFragment = postListFragment;
    }


    public static void loadLastVisiblePage(final PostListOnScrollListener listener, int page) {
        listener.loadPageFromLast(page);
    }

    public static void loadFirstVisiblePage(final PostListOnScrollListener listener, int page) {
        listener.loadPageFromFirst(page);
    }

    private void loadPageFromFirst(int page) {
        this.postListFragment.loadDataByPage(page);
    }

    private void loadPageFromLast(int page) {
        this.postListFragment.loadDataByPage(page);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        PostListFragment.setScrollState(this.postListFragment, newState);
        if (this.postListFragment.mListAdapter != null) {
            this.postListFragment.mListAdapter.setScrollState(PostListFragment.getScrollState(this.postListFragment));
            this.postListFragment.mListAdapter.setScrollDirection(this.scrollDirection);
        }
        // newState == 0 is SCROLL_STATE_IDLE, so page loads wait for the list to settle instead of
        // firing on every frame.
        if (this.listIndexChanged && newState == 0) {
            this.listIndexChanged = false;
            int firstVisiblePage = PostListUtil.getTargetPageByPosition(this.previousFirstVisibleItem);
            int lastVisiblePage = PostListUtil.getTargetPageByPosition(this.previousLastListIndex);
            // Only positive pages are loaded. The last page goes first at 500 ms and the first
            // page at 750 ms, so if both edges are in the same page, loadDataByPage runs twice
            // with that number.
            if (lastVisiblePage > 0) {
                PostListFragment.getHandler(this.postListFragment).postDelayed(() -> loadLastVisiblePage(this, lastVisiblePage), 500L);
            }
            if (firstVisiblePage > 0) {
                PostListFragment.getHandler(this.postListFragment).postDelayed(() -> loadFirstVisiblePage(this, firstVisiblePage), 750L);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.postListFragment.getActivity() == null) {
            return;
        }
        this.mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        recyclerView.getChildCount();
        this.mRecyclerViewHelper.getItemCount();
        int findFirstVisibleItemPosition = this.mRecyclerViewHelper.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = this.mRecyclerViewHelper.findLastVisibleItemPosition();
        if (this.previousLastListIndex != findLastVisibleItemPosition) {
            this.previousLastListIndex = findLastVisibleItemPosition;
            this.listIndexChanged = true;
        }
        if (this.previousFirstVisibleItem != findFirstVisibleItemPosition) {
            this.previousFirstVisibleItem = findFirstVisibleItemPosition;
            this.listIndexChanged = true;
        }
        PostListFragment.getLoPageControl(this.postListFragment).setup(PostListFragment.currentPageOf(this.postListFragment), -1);
        PostListFragment.getFabCurrentPage(this.postListFragment).setText("" + (PostListFragment.currentPageOf(this.postListFragment) + 1));
        // Running sum of every dy, e.g. deltas 30, 45 and -20 add 55 to the stored value.
        PostListFragment.setScrolledY(this.postListFragment, PostListFragment.getScrolledY(this.postListFragment) + dy);
        if (this.postListFragment.mListAdapter != null) {
            this.postListFragment.mListAdapter.setScrolledY(PostListFragment.getScrolledY(this.postListFragment));
        }
        if (dy > 0) {
            this.scrollDirection = 1;
        } else if (dy < 0) {
            this.scrollDirection = 2;
        } else {
            this.scrollDirection = 0;
        }
        PostListFragment.handleExtendedThreadListGeneralLog(this.postListFragment);
        // Records the click at most once, because the flag is set before recording. It also needs
        // the post list API to have finished (timestamp > 0) more than 2000 ms ago and the GA
        // source to be "live".
        if (!PostListFragment.isTuneHotLiveClickRecorded(this.postListFragment) && System.currentTimeMillis() - PostListFragment.getTimePostListApiFinish(this.postListFragment) > 2000 && PostListFragment.getTimePostListApiFinish(this.postListFragment) > 0 && "live".equalsIgnoreCase(GAHelper.getGa_from())) {
            if (this.postListFragment.mThreadSelection != null && this.postListFragment.mThreadSelection.thread != null) {
                PostListFragment.markTuneHotLiveClickRecorded(this.postListFragment);
                TuneHomeHotliveManager.getInstance(this.postListFragment.getActivity()).recordClick(this.postListFragment.mThreadSelection.thread);
            }
        }
        // The extended reading suggestion is paused while any of these jump or loading flags
        // holds, then the check runs.
        PostListFragment.setPauseERSShowing(this.postListFragment, (PostListFragment.isFirstDataApiCalled(postListFragment) || PostListFragment.isUsingFastScroller(postListFragment) || PostListFragment.isUsingPostReplyJump(postListFragment) || PostListFragment.isUsingQuotedPostJump(postListFragment)));
        PostListFragment.triggerCheckExtendedReadingSuggestion(postListFragment);
    }
}
