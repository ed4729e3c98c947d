/*
 * Click listener shared by three lists: the selector picks a static handler, and the flag, the
 * three stored objects and the clicked view are passed to it in a fixed order.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldelia.forum.app.bookmark.BookmarksItemNotiBottomSheetDialogFragment;
import soldelia.forum.app.donate.ThreadHighlightsRecyclerViewAdapter;
import soldelia.forum.app.post.PostWebViewListAdapter;
import soldelia.forum.dto.TThreadCandyHighlight;
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus;

public final class ItemClickListener implements View.OnClickListener {
    public final int selector;
    public final boolean flag;
    /**
     * The three Object fields change meaning with the selector: for 0 they are the bottom-sheet
     * fragment, a BookmarksItemNotiStatus and a TextView; for 1 a View, a TThreadCandyHighlight
     * and the highlights adapter; otherwise a PostViewHolder, a LinearLayout and the post adapter.
     */
    public final Object item;
    public final Object status;
    public final Object holder;

    public ItemClickListener(int i, Object item, Object status, Object holder, boolean z) {
        this.selector = i;
        this.flag = z;
        this.item = item;
        this.status = status;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        boolean z = this.flag;
        Object holder = this.holder;
        Object status = this.status;
        Object item = this.item;
        // A selector other than 0 or 1 takes the default branch, so objects built for one case but
        // given the wrong number fail with ClassCastException.
        switch (i) {
            case 0:
                BookmarksItemNotiBottomSheetDialogFragment.onNotiOptionClicked(z, (BookmarksItemNotiBottomSheetDialogFragment) item, (BookmarksItemNotiStatus) status, (TextView) holder, view);
                return;
            case 1:
                ThreadHighlightsRecyclerViewAdapter.onThreadHighlightClick(z, (View) item, (TThreadCandyHighlight) status, (ThreadHighlightsRecyclerViewAdapter) holder, view);
                return;
            default:
                PostWebViewListAdapter.onViolationToggle(z, (PostWebViewListAdapter.PostViewHolder) item, (LinearLayout) status, (PostWebViewListAdapter) holder, view);
                return;
        }
    }
}
