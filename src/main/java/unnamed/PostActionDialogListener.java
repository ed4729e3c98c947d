/*
 * Handles a dialog button press by handing the stored Function0, the dialog and the button index
 * to one of two PostActionUtil methods, chosen by kind.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

import soldelia.forum.util.post.PostActionUtil;

public final class PostActionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function0 callback;

    public PostActionDialogListener(final int kind, final Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Kind 0 goes to runPollCallback and any other kind to onPollDialogOk. The callback is
        // only passed on here, never invoked directly.
        switch (kind) {
            case 0:
                PostActionUtil.runPollCallback(callback, dialog, which);
                break;

            default:
                PostActionUtil.onPollDialogOk(callback, dialog, which);
                break;
        }
    }
}
