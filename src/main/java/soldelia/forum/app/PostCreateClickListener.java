/*
 * Dialog click listener bound to a PostCreateSubmitResponseListener. Mode 0 sends the press to its
 * back-click handler and every other mode to its moderated-dialog handler, each receiving the
 * dialog and the which value.
 */
package soldelia.forum.app;

import android.content.DialogInterface;

public final class PostCreateClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PostCreateSubmitResponseListener owner;

    /**
     * The owner is typed, so no cast can fail at click time.
     */
    public PostCreateClickListener(PostCreateSubmitResponseListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        PostCreateSubmitResponseListener owner = this.owner;
        switch (mode) {
            case 0:
                PostCreateSubmitResponseListener.onBackClick(owner, dialogInterface, which);
                return;
            default:
                PostCreateSubmitResponseListener.onModeratedDialogClick(owner, dialogInterface, which);
                return;
        }
    }
}
