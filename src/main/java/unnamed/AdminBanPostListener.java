/*
 * Bridges two callbacks for one AdminBanPostFragment. Toolbar menu clicks and Volley success
 * responses both go to static handlers on the fragment class, with the stored fragment passed in.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;

import soldelia.forum.app.AdminBanPostFragment;
import soldelia.forum.dto.TStatusWrapper;

public final class AdminBanPostListener implements Toolbar.OnMenuItemClickListener, Response.Listener {
    public final AdminBanPostFragment fragment;

    public AdminBanPostListener(AdminBanPostFragment adminBanPostFragment) {
        this.fragment = adminBanPostFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The returned boolean comes from the handler, so the handler decides whether the click
        // counts as consumed.
        return AdminBanPostFragment.handleMenuItemClick(this.fragment, menuItem);
    }

    @Override
    public final void onResponse(Object obj) {
        // Volley hands over an untyped result. It must be a TStatusWrapper, or the cast throws
        // ClassCastException.
        AdminBanPostFragment.handleStatusResponse(this.fragment, (TStatusWrapper) obj);
    }
}
