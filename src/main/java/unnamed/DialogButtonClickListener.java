/*
 * Handles a dialog button press by pairing two captured values with the dialog and the button
 * index. It passes all four to a manager chosen by type.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.GlobalMessageManager;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * The two untyped fields change meaning with type. For 0 and 1 they are a click listener and a
     * String; otherwise they are a filter listener and a List.
     */
    public final Object value;
    public final Object value2;

    public DialogButtonClickListener(Object value, Object value2, int type) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A wrong pairing fails at the casts when the button is pressed, not at construction.
        switch (this.type) {
            case 0:
                GlobalMessageManager.handlePrimaryButtonClick((DialogInterface.OnClickListener) this.value, (String) this.value2, dialogInterface, i);
                return;
            case 1:
                GlobalMessageManager.handleSecondaryButtonClick((DialogInterface.OnClickListener) this.value, (String) this.value2, dialogInterface, i);
                return;
            default:
                ForumFilterManager.handleFilterDialogClick((ForumFilterManager.ForumFilterListener) this.value, (List) this.value2, dialogInterface, i);
                return;
        }
    }
}
