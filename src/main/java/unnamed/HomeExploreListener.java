/*
 * Lets one object serve the explore-threads fragment as its paging listener, pull-to-refresh
 * listener and Volley response listener. Each callback forwards the fragment to a matching static
 * handler. No selector is stored, so every instance behaves the same way.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.HomeExploreThreadsFragment;
import soldelia.forum.dto.THomeExploreWrapper;
import soldelia.forum.ui.PagingListener;

public final class HomeExploreListener implements PagingListener, SwipeRefreshLayout.OnRefreshListener, Response.Listener {
    public final HomeExploreThreadsFragment fragment;

    public HomeExploreListener(HomeExploreThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadNextPage() {
        HomeExploreThreadsFragment.onPagingLoadNextPage(this.fragment);
    }

    @Override
    public final void onRefresh() {
        HomeExploreThreadsFragment.onSwipeRefresh(this.fragment);
    }

    @Override
    public final void onResponse(Object response) {
        // The cast is unchecked, so this listener fits only requests that yield
        // THomeExploreWrapper.
        HomeExploreThreadsFragment.onHomeExploreResponse(this.fragment, (THomeExploreWrapper) response);
    }
}
