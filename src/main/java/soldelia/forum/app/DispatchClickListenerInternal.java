package soldelia.forum.app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldelia.forum.dto.TFestival;
import soldelia.forum.dto.THomeLivePersonalizeSection;
import soldelia.forum.dto.TNotificationBanner;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TSearchSuggestion;
import soldelia.forum.dto.TThread;

/**
 * Click listener that calls a static handler with (owner, payload, view). The roles are not
 * uniform: in cases 5, 7 and 10 the data object is the owner and the holder, layout or context is
 * the payload. Mode 11 and any unknown value go to the festival thread handler.
 *
 * Left out of the build: modes 0, 2, 3, 5, 6, 9 and 10 of DispatchClickListener. Their screens now
 * set their own click lambdas on private handlers, and the static bridges these cases call no
 * longer exist. No own code builds these modes.
 */
final class DispatchClickListenerInternal implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DispatchClickListenerInternal(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                HomeLivePersonalizeEditFragment.SectionedItemViewHolder.onItemClick((HomeLivePersonalizeEditFragment.SectionedItemViewHolder) owner, (THomeLivePersonalizeSection) payload, view);
                return;
            case 2:
                SearchFragment.ThreadSearchAdapter.onThreadClick((SearchFragment.ThreadSearchAdapter) owner, (TThread) payload, view);
                return;
            case 3:
                ForumFilterAdapter.ViewHolder.handleCheckClick((ForumFilterAdapter.ViewHolder) owner, (ForumFilterAdapter.OnForumCheckedChange) payload, view);
                return;
            case 5:
                // Reversed from case 2: owner is the thread and payload the view holder.
                MagicListMyThreadsFragment.ItemsListAdapter.ItemViewHolder.onRadioButtonClick((TThread) owner, (MagicListMyThreadsFragment.ItemsListAdapter.ItemViewHolder) payload, view);
                return;
            case 6:
                MenuItemAdapter.onWrapClick((MenuItemAdapter) owner, (MenuItemAdapter.ViewHolder) payload, view);
                return;
            case 9:
                PostWebViewListFragment.onQuickReplyClicked((PostWebViewListFragment) owner, (TThread) payload, view);
                return;
            case 10:
                // Owner is the TextView and payload a Context, not a screen object.
                SuicideBanner.dialNumber((TextView) owner, (Context) payload, view);
                return;
        }
    }
}
