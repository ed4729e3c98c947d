/*
 * Routes clicks on the magic-item purchase screen to one of three static MagicItemBuyFragment
 * handlers, each given the fragment and the clicked View.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.MagicItemBuyFragment;

public final class MagicItemBuyClickListener implements View.OnClickListener {
    public final int kind;
    public final MagicItemBuyFragment fragment;

    public MagicItemBuyClickListener(MagicItemBuyFragment magicItemBuyFragment, int kind) {
        this.kind = kind;
        this.fragment = magicItemBuyFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        MagicItemBuyFragment magicItemBuyFragment = this.fragment;
        // Kind 0 is the purchase wrap and 1 increases the count; 2 or any other value decreases
        // it, so an unexpected kind behaves as a decrease.
        switch (kind) {
            case 0:
                MagicItemBuyFragment.onPurchaseWrapClick(magicItemBuyFragment, view);
                return;
            case 1:
                MagicItemBuyFragment.onPurchaseCountIncreaseClick(magicItemBuyFragment, view);
                return;
            default:
                MagicItemBuyFragment.onPurchaseCountDecreaseClick(magicItemBuyFragment, view);
                return;
        }
    }
}
