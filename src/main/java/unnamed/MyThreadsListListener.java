/*
 * Ties one MagicListMyThreadsFragment to three events: pull-to-refresh, a paging request for the
 * next page and the Volley response. Each is forwarded to a static handler along with the
 * fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.MagicListMyThreadsFragment;
import soldelia.forum.dto.TMagicListMyThreadsWrapper;
import soldelia.forum.ui.PagingListener;

public final class MyThreadsListListener implements SwipeRefreshLayout.OnRefreshListener, PagingListener, Response.Listener {
    public final MagicListMyThreadsFragment fragment;

    public MyThreadsListListener(MagicListMyThreadsFragment magicListMyThreadsFragment) {
        this.fragment = magicListMyThreadsFragment;
    }

    @Override
    public final void onLoadNextPage() {
        // Called when the paging list wants more rows. Loading and page tracking stay in the
        // fragment's handler.
        MagicListMyThreadsFragment.handleLoadNextPage(this.fragment);
    }

    @Override
    public final void onRefresh() {
        MagicListMyThreadsFragment.handleRefresh(this.fragment);
    }

    @Override
    public final void onResponse(Object obj) {
        // The response must be a TMagicListMyThreadsWrapper, or the cast fails.
        MagicListMyThreadsFragment.handleThreadsResponse(this.fragment, (TMagicListMyThreadsWrapper) obj);
    }
}
