/*
 * Routes a click on an AlertDialog to one of six static handlers on two fragments, chosen by the
 * kind fixed at construction. Each handler receives the captured builder, the clicked dialog and
 * the button value that the platform passes.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import soldelia.forum.app.IAPSubscriptionFragment;
import soldelia.forum.app.MagicItemStoreFragment;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog handler is called.
    public final int kind;
    public final AlertDialog.Builder builder;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        AlertDialog.Builder builder = this.builder;
        // Kinds 0 to 2 go to IAPSubscriptionFragment, and kinds 3 and 4 go to
        // MagicItemStoreFragment. Any other value, such as 5 or -1, lands in the default branch
        // and calls onUndefinedActionConfirm.
        switch (kind) {
            case 0:
                IAPSubscriptionFragment.onDialogOkClick(builder, dialogInterface, i);
                return;
            case 1:
                IAPSubscriptionFragment.onSuccessDialogClick(builder, dialogInterface, i);
                return;
            case 2:
                IAPSubscriptionFragment.onEmptyDialogClick(builder, dialogInterface, i);
                return;
            case 3:
                MagicItemStoreFragment.onRestoreSuccessConfirm(builder, dialogInterface, i);
                return;
            case 4:
                MagicItemStoreFragment.onRestoreFailureConfirm(builder, dialogInterface, i);
                return;
            default:
                MagicItemStoreFragment.onUndefinedActionConfirm(builder, dialogInterface, i);
                return;
        }
    }

    public AlertDialogClickListener(AlertDialog.Builder builder, int i) {
        this.kind = i;
        this.builder = builder;
    }
}
