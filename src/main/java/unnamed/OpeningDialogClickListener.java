/*
 * Serves two OpeningFragment dialog buttons with one DialogInterface.OnClickListener, forwarding
 * the dialog and the pressed button's which value to a static handler.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.OpeningFragment;

public final class OpeningDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OpeningFragment fragment;

    public OpeningDialogClickListener(OpeningFragment openingFragment, int kind) {
        this.kind = kind;
        this.fragment = openingFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        OpeningFragment openingFragment = this.fragment;
        // Kind 0 handles the step-2 cancel button and any other kind handles the alert's retry
        // button.
        switch (kind) {
            case 0:
                OpeningFragment.onStep2CancelClicked(openingFragment, dialogInterface, which);
                return;
            default:
                OpeningFragment.onAlertRetryClicked(openingFragment, dialogInterface, which);
                return;
        }
    }
}
