/*
 * Runs setup once a dialog is shown. It passes the captured object and the shown dialog to one of
 * three static handlers chosen by type.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import soldelia.forum.app.menu.forums.ForumsPickerBottomSheetDialogFragment;
import soldelia.forum.util.AppUtil;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    /**
     * For types 0 and 1 this must be an AlertDialog, and for any other type a
     * ForumsPickerBottomSheetDialogFragment. Anything else makes the cast in onShow throw.
     */
    public final Object obj;

    public DialogShowListener(Object obj2, int i) {
        this.type = i;
        this.obj = obj2;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                AppUtil.handlePrimaryDialogShow((AlertDialog) this.obj, dialogInterface);
                return;
            case 1:
                AppUtil.handleSecondaryDialogShow((AlertDialog) this.obj, dialogInterface);
                return;
            default:
                ForumsPickerBottomSheetDialogFragment.handleDialogShow((ForumsPickerBottomSheetDialogFragment) this.obj, dialogInterface);
                return;
        }
    }
}
