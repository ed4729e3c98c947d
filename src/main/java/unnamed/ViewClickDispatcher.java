/*
 * Click listener that pairs a layout, cast to one of four forum view classes, with one item. For
 * ids 0 and 3 the item is a String tag passed to the hot-search or hashtag handler. For ids 1 and
 * 2 it is a ViewGroup passed to the frequent-forums title-bar handler or the recently-visited
 * collapse handler. In every call the clicked view goes last.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import soldelia.forum.ui.HotSearchHistoryView;
import soldelia.forum.ui.PostCreateFrequentForumsView;
import soldelia.forum.ui.RecentlyVisitedFidsView;
import soldelia.forum.ui.ThreadHashTagsView;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int id;
    /**
     * Typed as Object because its type varies by id; a mismatch throws ClassCastException only
     * when the click happens.
     */
    public final Object item;
    public final LinearLayout layout;

    public ViewClickDispatcher(LinearLayout linearLayout, Object item, int i) {
        this.id = i;
        this.layout = linearLayout;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                HotSearchHistoryView.dispatchHotSearchTagClick((HotSearchHistoryView) this.layout, (String) this.item, view);
                return;
            case 1:
                PostCreateFrequentForumsView.onTitleBarClicked((PostCreateFrequentForumsView) this.layout, (ViewGroup) this.item, view);
                return;
            case 2:
                RecentlyVisitedFidsView.onCollapseClick((RecentlyVisitedFidsView) this.layout, (ViewGroup) this.item, view);
                return;
            default:
                ThreadHashTagsView.handleTagClick((ThreadHashTagsView) this.layout, (String) this.item, view);
                return;
        }
    }
}
