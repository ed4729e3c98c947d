/*
 * Kotlin Function0 that returns what a static MagicMyItemsFragment provider builds for the
 * captured fragment: provideItems for kind 0, and provideHeader for any other kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.MagicMyItemsFragment;

public final class MagicItemsSupplier implements Function0 {
    public final int kind;
    public final MagicMyItemsFragment fragment;

    public MagicItemsSupplier(MagicMyItemsFragment magicMyItemsFragment, int kind) {
        this.kind = kind;
        this.fragment = magicMyItemsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // This class caches nothing, so each invoke calls the provider again and returns its
        // result.
        int kind = this.kind;
        MagicMyItemsFragment magicMyItemsFragment = this.fragment;
        switch (kind) {
            case 0:
                return MagicMyItemsFragment.provideItems(magicMyItemsFragment);
            default:
                return MagicMyItemsFragment.provideHeader(magicMyItemsFragment);
        }
    }
}
