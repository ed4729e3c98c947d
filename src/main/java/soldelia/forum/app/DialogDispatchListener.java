/*
 * Routes a dialog button press to one static handler chosen by the stored mode. The handler gets
 * the owner and payload cast to its types, followed by the dialog and the pressed button's which
 * value unchanged. A mode with no case makes the click do nothing.
 */
package soldelia.forum.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import soldelia.forum.dto.TGlobalMessage;

public final class DialogDispatchListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    /**
     * The payload type depends on the mode: a Runnable for 0, a TGlobalMessage for 1 and a String
     * array for 3.
     */
    public DialogDispatchListener(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        // Mode 2 and the former default are in DialogDispatchListenerInternal, out of the build, so
        // any other mode does nothing.
        switch (mode) {
            case 0:
                PostCreateSubmitResponseListener.onToNewPostClick((PostCreateSubmitResponseListener) owner, (Runnable) payload, dialogInterface, which);
                return;
            case 1:
                BaseFragmentActivity.onGlobalMessageClick((BaseFragmentActivity) owner, (TGlobalMessage) payload, dialogInterface, which);
                return;
            case 3:
                LoReLoginFragment.onLoginTypeSelected((LoReLoginFragment) owner, (String[]) payload, dialogInterface, which);
                return;
        }
    }
}
