/*
 * Handles each clickable control in the bookmarks list by passing the clicked view to one of five
 * fragment handlers, chosen by the index given at construction.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.bookmark.BookmarksListFragment;

public final class BookmarksClickListener implements View.OnClickListener {
    public final int index;
    public final BookmarksListFragment fragment;

    public BookmarksClickListener(BookmarksListFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 to 2 switch the filter between all, subscribed and not subscribed, and 3 removes. Any
        // other index toggles the notification status.
        switch (this.index) {
            case 0: {
                BookmarksListFragment.onAllFilterClicked(this.fragment, view);
                break;
            }
            case 1: {
                BookmarksListFragment.onSubscribedFilterClicked(this.fragment, view);
                break;
            }
            case 2: {
                BookmarksListFragment.onNotSubscribedFilterClicked(this.fragment, view);
                break;
            }
            case 3: {
                BookmarksListFragment.onRemoveClicked(this.fragment, view);
                break;
            }
            default: {
                BookmarksListFragment.onNotiStatusClicked(this.fragment, view);
            }
        }
    }
}
