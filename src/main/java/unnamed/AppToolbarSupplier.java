/*
 * Wraps a toolbar in a Kotlin Function0; when invoked, kind picks which fragment helper receives
 * the toolbar.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.MagicItemStoreFragment;
import soldelia.forum.app.NotificationCenterListFragment;
import soldelia.forum.app.common.AppToolbar;

public final class AppToolbarSupplier implements Function0 {
    public final int kind;
    public final AppToolbar toolbar;

    public AppToolbarSupplier(int kind, AppToolbar toolbar) {
        this.kind = kind;
        this.toolbar = toolbar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 goes to MagicItemStoreFragment, and any other value, not only 1, goes to
        // NotificationCenterListFragment; the helper's return value is passed back unchanged.
        switch (this.kind) {
            case 0:
                return MagicItemStoreFragment.clearBadgeOnNavClick(this.toolbar);
            default:
                return NotificationCenterListFragment.refreshMenuAndBadge(this.toolbar);
        }
    }
}
