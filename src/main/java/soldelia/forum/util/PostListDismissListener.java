/*
 * Forwards each dialog dismissal to PostListDismissHandler, passing the dismissed dialog interface
 * along.
 */
package soldelia.forum.util;

import android.content.DialogInterface;

public final class PostListDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PostListDismissHandler.dismissLastPostQuoteDialog(dialogInterface);
    }
}
