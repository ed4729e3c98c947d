/*
 * One listener for SearchUsersFragment that plays two roles. A swipe-to-refresh gesture calls
 * onSwipeRefresh, and a successful Volley response is cast to TUserNameTagWrapper and passed to
 * onSearchUsersResponse. Both calls use the captured fragment, and there is no index, so both
 * roles always act on that same fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.search.SearchUsersFragment;
import soldelia.forum.dto.TUserNameTagWrapper;

public final class SearchUsersListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
    public final SearchUsersFragment fragment;

    public SearchUsersListener(SearchUsersFragment searchUsersFragment) {
        this.fragment = searchUsersFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        SearchUsersFragment.onSwipeRefresh(this.fragment);
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // A payload of any type other than TUserNameTagWrapper throws ClassCastException here,
        // before the fragment is reached.
        SearchUsersFragment.onSearchUsersResponse(this.fragment, (TUserNameTagWrapper) obj);
    }
}
