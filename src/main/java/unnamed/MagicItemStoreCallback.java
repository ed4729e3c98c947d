/*
 * Exposes two static MagicItemStoreFragment handlers as one Function1 type, returning whatever the
 * chosen handler returns.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MagicItemStoreFragment;

public final class MagicItemStoreCallback implements Function1 {
    public final int kind;
    public final MagicItemStoreFragment fragment;

    public MagicItemStoreCallback(MagicItemStoreFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object argument) {
        // Kind 0 takes a List of SKU details; any other kind takes an Integer for the header menu.
        switch (kind) {
            case 0:
                return MagicItemStoreFragment.onSkuDetailsUpdated(fragment, (List) argument);
            default:
                return MagicItemStoreFragment.onHeaderMenuItemSelected(fragment, (Integer) argument);
        }
    }
}
