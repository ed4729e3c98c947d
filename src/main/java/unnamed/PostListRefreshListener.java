/*
 * Serves a post-list fragment as both its pull-to-refresh listener and its Volley success
 * listener. A refresh gesture resets the fragment to its first page. A successful response is cast
 * to TPostListWrapper and handed to the fragment's load handler.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.dto.TPostListWrapper;

public final class PostListRefreshListener implements Response.Listener, SwipeRefreshLayout.OnRefreshListener {
    public final PostWebViewListFragment fragment;

    public PostListRefreshListener(PostWebViewListFragment postWebViewListFragment) {
        this.fragment = postWebViewListFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        PostWebViewListFragment.resetPageToFirst(this.fragment);
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // The cast assumes the request was typed for TPostListWrapper; any other response type
        // throws ClassCastException here.
        PostWebViewListFragment.onThreadPostListLoaded(this.fragment, (TPostListWrapper) obj);
    }
}
