/*
 * Dialog click listener with no state; each click goes straight to
 * UserFollowingManager.dismissDialog with the dialog and the button index.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.util.UserFollowingManager;

public final class FollowingDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserFollowingManager.dismissDialog(dialogInterface, i);
    }
}
