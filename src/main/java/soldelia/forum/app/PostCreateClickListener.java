package soldelia.forum.app;

import android.content.DialogInterface;

/**
 * Dialog button listener tied to one owner. Mode 0 takes the plain finish path; any other value
 * takes the confirm path. The dialog and the pressed button index are passed through.
 */
public final class PostCreateClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PostCreateFragment$5$1 owner;

    public PostCreateClickListener(PostCreateFragment$5$1 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        PostCreateFragment$5$1 owner = this.owner;
        switch (mode) {
            case 0:
                PostCreateFragment$5$1.finishAfterDraftDialog(owner, dialogInterface, which);
                return;
            default:
                PostCreateFragment$5$1.finishAfterDraftDialogConfirm(owner, dialogInterface, which);
                return;
        }
    }
}
