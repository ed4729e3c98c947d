/*
 * Provides a dialog button listener that holds no target, only an id: id 0 forwards clicks to
 * BaseFragmentActivity.onGlobalMessageDismiss, and every other id forwards them to
 * PostAdminActionUtil.closeWaitDialogOnClick.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.BaseFragmentActivity;
import soldelia.forum.util.post.PostAdminActionUtil;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int id;

    public DialogClickDispatcher(int i) {
        this.id = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both handlers receive the dialog and the clicked button index unchanged.
        switch (this.id) {
            case 0:
                BaseFragmentActivity.onGlobalMessageDismiss(dialogInterface, i);
                return;
            default:
                PostAdminActionUtil.closeWaitDialogOnClick(dialogInterface, i);
                return;
        }
    }
}
