package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import soldelia.forum.navigation.NaviManager;

// Handles a dialog click with the handler chosen by kind.
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickListener2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Any kind but 0 expects an Activity and a String. which is forwarded as the dialog gives it,
     * either a button constant or an item index. (Kind 0, an R8-merged ExoPlayer lambda, is in
     * DialogClickListener2Internal, out of the build, so it does nothing here.)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        if (kind != 0) {
            NaviManager.onUpdateDialogConfirm((Activity)first, (String)second, dialogInterface, which);
            return;
        }
    }
}
