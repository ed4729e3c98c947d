/*
 * One object serving three roles for MagicMyItemsFragment, namely pull-to-refresh, next-page
 * requests and Volley responses, each forwarded to a static fragment method with the held
 * fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.MagicMyItemsFragment;
import soldelia.forum.dto.TMagicUserWrapper;
import soldelia.forum.ui.PagingListener;

public final class MagicMyItemsCallbacks implements SwipeRefreshLayout.OnRefreshListener, PagingListener, Response.Listener {
    public final MagicMyItemsFragment fragment;

    public MagicMyItemsCallbacks(MagicMyItemsFragment magicMyItemsFragment) {
        this.fragment = magicMyItemsFragment;
    }

    @Override
    public final void onLoadNextPage() {
        MagicMyItemsFragment.onNextPageRequested(this.fragment);
    }

    @Override
    public final void onRefresh() {
        MagicMyItemsFragment.onRefreshRequested(this.fragment);
    }

    @Override
    public final void onResponse(Object obj) {
        // Volley delivers the response as Object; it is cast to TMagicUserWrapper, so this
        // listener only suits requests whose parsed result has that type.
        MagicMyItemsFragment.onMagicMyItemsLoaded(this.fragment, (TMagicUserWrapper) obj);
    }
}
