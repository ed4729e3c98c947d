/*
 * Sends clicks from the promote dialog to one of its two static click handlers, passing the dialog
 * and the clicked view.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.DiscussPlusPromoteDialog;

public final class PromoteDialogClickListener implements View.OnClickListener {
    public final int type;
    public final DiscussPlusPromoteDialog dialog;

    public PromoteDialogClickListener(DiscussPlusPromoteDialog discussPlusPromoteDialog, int i) {
        this.type = i;
        this.dialog = discussPlusPromoteDialog;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 reaches the primary handler. Any other value, not just 1, reaches the secondary
        // one.
        switch (this.type) {
            case 0:
                DiscussPlusPromoteDialog.handlePrimaryClick(this.dialog, view);
                return;
            default:
                DiscussPlusPromoteDialog.handleSecondaryClick(this.dialog, view);
                return;
        }
    }
}
