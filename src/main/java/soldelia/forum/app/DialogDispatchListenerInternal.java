package soldelia.forum.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import soldelia.forum.dto.TGlobalMessage;

/**
 * Dialog button listener that forwards owner, payload, the dialog and the button index. Modes 2
 * and 3 expect a String[] payload. Mode 4 and above treat the owner as the AlertDialog.Builder and
 * the payload as the store fragment.
 *
 * Left out of the build: mode 2 and the default of DialogDispatchListener.
 * ForgetPasswordStep1Fragment and MagicItemStoreFragment now set their own dialog lambdas, and the
 * static bridges these cases call no longer exist. No own code builds a DialogDispatchListener.
 */
final class DialogDispatchListenerInternal implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DialogDispatchListenerInternal(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (mode) {
            case 2:
                ForgetPasswordStep1Fragment.forwardUserTypeChoice((ForgetPasswordStep1Fragment) owner, (String[]) payload, dialogInterface, which);
                return;
            default:
                MagicItemStoreFragment.onLoginPromptConfirm((AlertDialog.Builder) owner, (MagicItemStoreFragment) payload, dialogInterface, which);
                return;
        }
    }
}
