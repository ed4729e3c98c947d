/*
 * Passes a dialog button press back to the account-deletion fragment, using the confirm or the
 * cancel handler according to the index fixed at construction, so each dialog gets its own
 * instance.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.UserAccountDeletionFragment;

public final class AccountDeletionDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final UserAccountDeletionFragment fragment;

    public AccountDeletionDialogClickListener(UserAccountDeletionFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only 0 selects the apply path; every other index, not just 1, falls through to cancel.
        switch (this.index) {
            case 0: {
                UserAccountDeletionFragment.onApplyDialogConfirmed(this.fragment, dialogInterface, which);
                break;
            }
            default: {
                UserAccountDeletionFragment.onCancelDialogConfirmed(this.fragment, dialogInterface, which);
            }
        }
    }
}
