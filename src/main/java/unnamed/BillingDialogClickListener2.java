/*
 * Adapts a dialog button click into one of two static BillingClientLifecycle handlers for a
 * pending restore, passing the lifecycle, the stored Runnable and both dialog arguments through
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.billing.BillingClientLifecycle;

public final class BillingDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final BillingClientLifecycle billingLifecycle;
    public final Runnable action;

    public BillingDialogClickListener2(BillingClientLifecycle billingLifecycle, Runnable runnable, int kind) {
        this.kind = kind;
        this.billingLifecycle = billingLifecycle;
        this.action = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kind 0 routes to the cancel handler; every other value, negative ones included, routes
        // to the confirm handler.
        switch (kind) {
            case 0:
                BillingClientLifecycle.onPendingRestoreCancel(billingLifecycle, action, dialogInterface, which);
                break;
            default:
                BillingClientLifecycle.onPendingRestoreConfirm(billingLifecycle, action, dialogInterface, which);
                break;
        }
    }
}
