/*
 * Handles clicks in a row of the subscribed-plans list by passing the adapter, that row's
 * ViewHolder and the clicked View to a static adapter method. One class serves two buttons, told
 * apart by kind.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.IapSubscribedPlansRecyclerViewAdapter;

public final class IapPlanClickListener implements View.OnClickListener {
    public final int kind;
    public final IapSubscribedPlansRecyclerViewAdapter adapter;
    public final IapSubscribedPlansRecyclerViewAdapter.ViewHolder holder;

    public IapPlanClickListener(IapSubscribedPlansRecyclerViewAdapter iapSubscribedPlansRecyclerViewAdapter, IapSubscribedPlansRecyclerViewAdapter.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.adapter = iapSubscribedPlansRecyclerViewAdapter;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        IapSubscribedPlansRecyclerViewAdapter.ViewHolder viewHolder = this.holder;
        IapSubscribedPlansRecyclerViewAdapter iapSubscribedPlansRecyclerViewAdapter = this.adapter;
        // Kind 0 calls onResubscribeClick and every other kind calls onManageClick; both receive
        // the same three arguments in the same order.
        switch (kind) {
            case 0:
                IapSubscribedPlansRecyclerViewAdapter.onResubscribeClick(iapSubscribedPlansRecyclerViewAdapter, viewHolder, view);
                return;
            default:
                IapSubscribedPlansRecyclerViewAdapter.onManageClick(iapSubscribedPlansRecyclerViewAdapter, viewHolder, view);
                return;
        }
    }
}
