/*
 * View click listener bound to an NWDialog. It forwards the clicked view to the dialog's confirm
 * handler when kind is 0, and to its cancel handler for any other kind.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.NWDialog;

public final class NWDialogClickListener implements View.OnClickListener {
    // Selects which dialog button handler is called.
    public final int kind;
    public final NWDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        NWDialog dialog = this.dialog;
        // A kind of 1, 2 or -1 therefore acts as cancel.
        switch (i) {
            case 0:
                NWDialog.onConfirmClick(dialog, view);
                return;
            default:
                NWDialog.onCancelClick(dialog, view);
                return;
        }
    }

    public NWDialogClickListener(NWDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }
}
