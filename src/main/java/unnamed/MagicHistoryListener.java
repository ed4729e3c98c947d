/*
 * One object serves the magic-item history fragment as its pull-to-refresh, paging and Volley
 * response listener. Each callback forwards the fragment to its own static handler. No selector is
 * stored, so all instances behave alike.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.MagicMyItemsHistoryFragment;
import soldelia.forum.dto.TMagicLogWrapper;
import soldelia.forum.ui.PagingListener;

public final class MagicHistoryListener implements SwipeRefreshLayout.OnRefreshListener, PagingListener, Response.Listener {
    public final MagicMyItemsHistoryFragment fragment;

    public MagicHistoryListener(MagicMyItemsHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadNextPage() {
        MagicMyItemsHistoryFragment.onPagingLoadNextPage(this.fragment);
    }

    @Override
    public final void onRefresh() {
        MagicMyItemsHistoryFragment.onSwipeRefresh(this.fragment);
    }

    @Override
    public final void onResponse(Object response) {
        // The cast is unchecked, so only requests that return TMagicLogWrapper may use this
        // listener.
        MagicMyItemsHistoryFragment.onMagicLogResponse(this.fragment, (TMagicLogWrapper) response);
    }
}
