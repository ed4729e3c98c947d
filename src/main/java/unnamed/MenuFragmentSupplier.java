/*
 * Supplies one of four no-argument MenuFragment actions as a Function0, with kind splitting member
 * and guest variants.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.MenuFragment;

public final class MenuFragmentSupplier implements Function0 {
    public final int kind;
    public final MenuFragment fragment;

    public MenuFragmentSupplier(MenuFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 are the member variants, 2 closes the guest side menu, and 3 or any other
        // value dismisses the guest tutorial.
        switch (kind) {
            case 0:
                return MenuFragment.closeSideMenuForMember(fragment);
            case 1:
                return MenuFragment.dismissTutorialForMember(fragment);
            case 2:
                return MenuFragment.closeSideMenuForGuest(fragment);
            default:
                return MenuFragment.dismissTutorialForGuest(fragment);
        }
    }
}
