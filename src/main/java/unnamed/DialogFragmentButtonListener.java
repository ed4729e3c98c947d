/*
 * Routes a dialog button click to one static fragment handler, chosen by the kind fixed at
 * construction. The stored fragment is cast to that handler's type and passed on with the dialog
 * and the button index unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import soldelia.forum.app.whatsappstickers.AddStickerPackActivity;
import soldelia.forum.app.whatsappstickers.BaseActivity;

/**
 * Kinds 0 and 1 need a StickerPackNotAddedMessageFragment and handle its positive and negative
 * buttons. Any other kind needs a BaseActivity.MessageDialogFragment. A wrong type fails only when
 * a button is clicked.
 */
public final class DialogFragmentButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogFragment dialogFragment;

    /**
     * Arguments come fragment first and kind second, the reverse of the field order.
     */
    public DialogFragmentButtonListener(DialogFragment dialogFragment, int kind) {
        this.kind = kind;
        this.dialogFragment = dialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each case returns right after its handler, so exactly one handler runs per click. A kind
        // of 2, -1 or any other value outside 0 and 1 goes to the MessageDialogFragment handler.
        switch (this.kind) {
            case 0:
                AddStickerPackActivity.StickerPackNotAddedMessageFragment.onPositiveButtonClick((AddStickerPackActivity.StickerPackNotAddedMessageFragment) this.dialogFragment, dialogInterface, which);
                return;
            case 1:
                AddStickerPackActivity.StickerPackNotAddedMessageFragment.onNegativeButtonClick((AddStickerPackActivity.StickerPackNotAddedMessageFragment) this.dialogFragment, dialogInterface, which);
                return;
            default:
                BaseActivity.MessageDialogFragment.onButtonClick((BaseActivity.MessageDialogFragment) this.dialogFragment, dialogInterface, which);
                return;
        }
    }
}
