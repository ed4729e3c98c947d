/*
 * Connects one MagicItemsFragment to a swipe-to-refresh gesture and to the Volley success
 * callback. A pull calls handleRefresh, and the returned TMagicItemsWrapper reaches
 * handleItemsResponse.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.MagicItemsFragment;
import soldelia.forum.dto.TMagicItemsWrapper;

public final class MagicItemsRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
    public final MagicItemsFragment fragment;

    public MagicItemsRefreshListener(MagicItemsFragment magicItemsFragment) {
        this.fragment = magicItemsFragment;
    }

    @Override
    public final void onRefresh() {
        MagicItemsFragment.handleRefresh(this.fragment);
    }

    @Override
    public final void onResponse(Object obj) {
        // A response of any other type fails the cast.
        MagicItemsFragment.handleItemsResponse(this.fragment, (TMagicItemsWrapper) obj);
    }
}
