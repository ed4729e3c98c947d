/*
 * Routes a dialog button press to one of four static handlers bound to an Activity, with the
 * choice fixed by the kind passed at construction. The dialog and the pressed button index are
 * forwarded unchanged, so each handler receives the same arguments Android supplied. Kinds 0, 1
 * and 2 each have their own handler; any other value goes to the no-email contact handler.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * The reference is stored directly, so the activity stays reachable for as long as this
     * listener is.
     */
    public final Activity activity;

    public DialogButtonListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Activity activity = this.activity;
        // which is the DialogInterface button code, such as BUTTON_POSITIVE, and is passed through
        // without being checked here.
        switch (kind) {
            case 0:
                NaviManager.onUpdateDialogCancel(activity, dialogInterface, which);
                return;
            case 1:
                AppUtil.onContactUsConfirmClick(activity, dialogInterface, which);
                return;
            case 2:
                AppUtil.onContactUsFaqClick(activity, dialogInterface, which);
                return;
            default:
                AppUtil.onNoEmailAppContactClick(activity, dialogInterface, which);
                return;
        }
    }
}
