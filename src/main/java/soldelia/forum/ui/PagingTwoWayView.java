/*
 * TwoWayView that asks a PagingListener for the next page when scrolling reaches the bottom. One
 * internal scroll listener is installed at construction. setOnScrollListener is overridden to
 * store the caller's listener, and the internal one forwards both callbacks to it. Paging starts
 * disabled, and loadingPage blocks repeat requests until completeLoadingPage is called.
 */
package soldelia.forum.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import org.lucasr.twowayview.widget.TwoWayView;

public class PagingTwoWayView extends TwoWayView {

    private PagingListener pagingListener;
    private boolean pagingEnabled;
    private boolean loadingPage;
    private RecyclerView.OnScrollListener externalScrollListener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Fires once per page: canScrollVertically(1) is false when there is no more content
            // below, and loadingPage stays true until the owner calls completeLoadingPage. Without
            // a PagingListener the flag is not set.
            if (pagingEnabled && !loadingPage && !canScrollVertically(1)) {
                if (pagingListener != null) {
                    loadingPage = true;
                    pagingListener.onLoadNextPage();
                }
            }

            if (externalScrollListener != null) {
                externalScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };

    public PagingTwoWayView(Context context) {
        super(context);
        init();
    }

    public PagingTwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingTwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadingPage = false;
        pagingEnabled = false;

        // Uses super because the override below would only store the listener instead of
        // installing it.
        super.setOnScrollListener(scrollListener);
    }

    public void setPagingListener(PagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    public void completeLoadingPage() {
        loadingPage = false;
    }

    public void enablePaging(boolean enable) {
        pagingEnabled = enable;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        externalScrollListener = listener;
    }
}
