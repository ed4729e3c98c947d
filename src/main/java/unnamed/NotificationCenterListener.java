/*
 * One object serves as both a Volley response listener and a popup menu item listener for the same
 * fragment, so it can be registered in both places. Each callback forwards to a static handler
 * with the stored fragment.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.android.volley.Response;

import soldelia.forum.app.NotificationCenterListFragment;
import soldelia.forum.dto.TNotificationWrapper;

/**
 * Combined Response and PopupMenu listener for NotificationCenterListFragment.
 */
public final class NotificationCenterListener implements Response.Listener, PopupMenu.OnMenuItemClickListener {
    public final NotificationCenterListFragment fragment;

    public NotificationCenterListener(final NotificationCenterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(final Object object) {
        // The response must be a TNotificationWrapper; any other type throws ClassCastException
        // before the handler runs.
        NotificationCenterListFragment.onNotificationsResponse(
                fragment, (TNotificationWrapper) object);
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        // The handler's boolean is returned unchanged, and PopupMenu reads it as whether the click
        // was consumed.
        return NotificationCenterListFragment.onFilterMenuItemClick(fragment, menuItem);
    }
}
