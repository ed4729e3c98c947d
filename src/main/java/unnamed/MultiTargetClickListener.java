/*
 * Routes a view click to one of three static handlers, passing each the clicked view plus target,
 * item and index cast to the types that handler needs. Both constructors fill the same final
 * fields. The four-argument one accepts any kind, while the three-argument one always sets kind 1.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import soldelia.forum.app.HomeFocusFragment;
import soldelia.forum.app.menu.forums.ForumsMenuFidsRecyclerViewAdapter;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.menu.TForumFid;

public final class MultiTargetClickListener implements View.OnClickListener {
    /**
     * 0: HomeFocusFragment thread click
     * 1: ForumsMenuFidsRecyclerViewAdapter fid click
     * otherwise: PostFooterView click
     */
    public final int kind;
    /**
     * The runtime type must match kind, because the casts run only inside onClick; a mismatch
     * throws ClassCastException when clicked, not when constructed.
     */
    public final Object target;
    public final Object item;
    public final int index;

    public MultiTargetClickListener(final Object target, final Object item, final int index, final int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0:
                HomeFocusFragment.onFestivalThreadClick((HomeFocusFragment) target, (TThread) item, index, view);
                break;

            case 1:
                ForumsMenuFidsRecyclerViewAdapter.onFidClick((ForumsMenuFidsRecyclerViewAdapter) target, index, (TForumFid) item, view);
                break;

            default:
                // Here target is cast to LinearLayout and item to PostFooterView, unlike the other
                // branches where target is the owning component.
                PostFooterView.onCandyClick((LinearLayout) target, (PostFooterView) item, index, view);
                break;
        }
    }

    /**
     * Takes index before item, the reverse of the general constructor's order.
     */
    public MultiTargetClickListener(final ForumsMenuFidsRecyclerViewAdapter target, final int index, final TForumFid item) {
        kind = 1;
        this.target = target;
        this.index = index;
        this.item = item;
    }
}
