package soldelia.forum.ui;

/**
 * Told by PagingRecyclerView / PagingTwoWayView when the list is scrolled near its end, so the
 * screen loads the next page.
 */
public interface PagingListener {
    void onLoadNextPage();
}
