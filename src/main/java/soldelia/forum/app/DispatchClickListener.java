/*
 * Turns a view click into a call to one static handler chosen by the stored mode. The handler gets
 * owner and payload cast to its types, with the clicked view passed last. Every mode other than 1,
 * 4, 7 and 8 reaches the default branch, so each click runs some handler.
 */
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

public final class DispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DispatchClickListener(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        // Modes 0, 2, 3, 5, 6, 9 and 10 are in DispatchClickListenerInternal, out of the build.
        switch (mode) {
            case 1:
                SearchFragment.SuggestionSectionedItemViewHolder.onSuggestionClick((SearchFragment.SuggestionSectionedItemViewHolder) owner, (TSearchSuggestion) payload, view);
                return;
            case 4:
                HomeFocusFragment.onFestivalMoreClick((HomeFocusFragment) owner, (TFestival) payload, view);
                return;
            case 7:
                // Here owner is a TNotificationBanner data object rather than a fragment or
                // adapter, and payload is a LinearLayout.
                NotificationBannerView.handleBannerClick((TNotificationBanner) owner, (LinearLayout) payload, view);
                return;
            case 8:
                PostListAdapter.onUserNameClick((PostListAdapter) owner, (TPost) payload, view);
                return;
            // Any unlisted mode, 0 included, lands here, so its owner must be a ThreadFragment and
            // its payload a TFestival.
            default:
                ThreadFragment.onFestivalThreadClick((ThreadFragment) owner, (TFestival) payload, view);
                return;
        }
    }
}
