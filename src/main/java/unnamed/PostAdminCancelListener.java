/*
 * Forwards a dialog's cancel event to PostAdminActionUtil.onHighlightDialogCancel, passing the
 * cancelled dialog through unchanged; it holds no state.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.util.post.PostAdminActionUtil;

public final class PostAdminCancelListener implements DialogInterface.OnCancelListener {
    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        PostAdminActionUtil.onHighlightDialogCancel(dialogInterface);
    }
}
