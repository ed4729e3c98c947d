/*
 * Adds load-more paging to RecyclerView: when paging is enabled and the list cannot scroll further
 * down, PagingListener.onLoadNextPage fires once. It then stays silent until completeLoadingPage
 * resets the loading flag. The view installs its own scroll listener on the superclass, and the
 * overridden setOnScrollListener stores the caller's listener, which gets every event forwarded.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PagingRecyclerView extends RecyclerView {
    private RecyclerView.OnScrollListener mOnScrollListener, mCustomOnScrollListener;
    private PagingListener mPagingListener;
    private boolean mLoading;
    private boolean mEnablePaging;

    public PagingRecyclerView(Context context) {
        super(context);
        init();
    }

    public PagingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLoading = false;
        mEnablePaging = false;
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mCustomOnScrollListener != null) {
                    mCustomOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom edge; the mLoading guard stops
                // repeated calls during the several scroll callbacks that arrive there.
                if (mEnablePaging && !mLoading && !canScrollVertically(1)) {
                    if (mPagingListener != null) {
                        // The flag is set only when a listener exists, so paging without a
                        // listener never blocks.
                        mLoading = true;
                        mPagingListener.onLoadNextPage();
                    }
                }
                if (mCustomOnScrollListener != null) {
                    mCustomOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        // Calls super directly so the override below does not capture the internal listener.
        super.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Must be called after each page load finishes, or no further pages are requested.
     */
    public void completeLoadingPage() {
        mLoading = false;
    }

    public void enablePaging(boolean enable) {
        mEnablePaging = enable;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces only the forwarded listener; the internal paging listener stays installed.
        mCustomOnScrollListener = listener;
    }

    public void setPagingListener(PagingListener listener) {
        mPagingListener = listener;
    }
}
