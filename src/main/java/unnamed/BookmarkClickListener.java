/*
 * Click listener for the bookmarks list screen that forwards each click to a static
 * BookmarksListFragment handler, passing the screen's binding, the fragment and the clicked view.
 * Kind 0 goes to the selection button handler, and any other kind goes to the action button
 * handler.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.bookmark.BookmarksListFragment;
import soldelia.forum.app.databinding.FragmentBookmarksListBinding;

public final class BookmarkClickListener implements View.OnClickListener {
    public final int kind;

    public final FragmentBookmarksListBinding binding;

    public final BookmarksListFragment fragment;

    /**
     * The binding and fragment are captured here, so the listener acts on the binding that existed
     * when it was made, not on one read at click time.
     */
    public BookmarkClickListener(FragmentBookmarksListBinding fragmentBookmarksListBinding, BookmarksListFragment bookmarksListFragment, int kind) {
        this.kind = kind;
        this.binding = fragmentBookmarksListBinding;
        this.fragment = bookmarksListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        BookmarksListFragment bookmarksListFragment = this.fragment;
        FragmentBookmarksListBinding fragmentBookmarksListBinding = this.binding;
        switch (kind) {
            case 0:
                // The binding comes first in this call, ahead of the fragment, which is the
                // reverse of the constructor's argument order.
                BookmarksListFragment.onSelectionButtonClick(fragmentBookmarksListBinding, bookmarksListFragment, view);
                return;
            default:
                BookmarksListFragment.onActionButtonClick(fragmentBookmarksListBinding, bookmarksListFragment, view);
                return;
        }
    }
}
