/*
 * Ties the bookmarks fragment to swipe-to-refresh and to the Volley reply of a remove request. No
 * selector is needed because each interface has exactly one target.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import soldelia.forum.app.bookmark.BookmarksListFragment;
import soldelia.forum.dto.TStatusWrapper;

public final class BookmarksRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
    public final BookmarksListFragment fragment;

    public BookmarksRefreshListener(BookmarksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        BookmarksListFragment.onRefreshRequested(this.fragment);
    }

    @Override
    public final void onResponse(Object object) {
        // Casts the reply to a status wrapper, so any other response type fails here.
        BookmarksListFragment.onRemoveSucceeded(this.fragment, (TStatusWrapper)object);
    }
}
