/*
 * Forwards clicks on the buttons of one row in the my-items list to that row's view holder, with
 * one instance per button.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.MagicMyItemsFragment;

public final class ItemViewHolderClickListener implements View.OnClickListener {
    public final int index;
    public final MagicMyItemsFragment.ItemsListAdapter.ItemViewHolder holder;

    public ItemViewHolderClickListener(MagicMyItemsFragment.ItemsListAdapter.ItemViewHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 handles the gift button and any other index handles removal; either way the
        // holder receives the clicked view.
        switch (this.index) {
            case 0: {
                MagicMyItemsFragment.ItemsListAdapter.ItemViewHolder.onGiftButtonClick(this.holder, view);
                break;
            }
            default: {
                MagicMyItemsFragment.ItemsListAdapter.ItemViewHolder.onRemoveButtonClick(this.holder, view);
            }
        }
    }
}
