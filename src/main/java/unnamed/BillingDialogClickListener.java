/*
 * Routes a dialog click, with the dialog and the pressed button or item value, to one of three
 * billing lifecycle handlers picked by kind; the type target must have depends on kind.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.billing.BillingClientLifecycle;

// Handles a billing dialog click with the handler chosen by kind.
public final class BillingDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public BillingDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Any kind besides 0 and 1 needs target to be the billing lifecycle itself; kinds 0
            // and 1 need a Runnable.
            default: {
                BillingClientLifecycle.goBackOnAckDialog((BillingClientLifecycle)target, dialogInterface, which);
                return;
            }
            case 1: {
                BillingClientLifecycle.runErrorCallbackOnNegative((Runnable)target, dialogInterface, which);
                return;
            }
            // Kind 0 falls out of the switch to the call below, the only path that reaches it.
            case 0:
        }
        BillingClientLifecycle.runErrorCallbackOnClick((Runnable)target, dialogInterface, which);
    }
}
