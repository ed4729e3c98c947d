/*
 * Routes a dialog click to one of several screens' handlers, chosen by kind. The target is cast to
 * the type that kind expects, so a listener must be built with a matching pair; a mismatch only
 * fails with ClassCastException when the dialog is clicked, not at construction. Most branches
 * pass the dialog and the which value through unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import soldelia.forum.app.MenuFragment;
import soldelia.forum.app.MyShortCutSelectorActivity;
import soldelia.forum.app.PostReplyFragment;
import soldelia.forum.app.UserAvatarPickerDialogFragment;
import soldelia.forum.app.UserAvatarReminderDialogFragment;
import soldelia.forum.app.UsernameUpdateFragment;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Its runtime type must match kind: MenuFragment for 0, MyShortCutSelectorActivity for 1, a
     * Runnable for 2, PostReplyFragment for 3, UserAvatarPickerDialogFragment for 4,
     * UserAvatarReminderDialogFragment for 5, and UsernameUpdateFragment for any other value.
     */
    public final Object target;

    public DialogClickListener3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any kind outside 0 to 5 falls to the default; for example kind 6 and kind -1 both cast
        // target to UsernameUpdateFragment and run its confirm submit.
        switch (this.kind) {
            case 0:
                MenuFragment.onAvatarSourceSelected((MenuFragment) this.target, dialogInterface, which);
                return;
            case 1:
                MyShortCutSelectorActivity.handleBackDialogConfirm((MyShortCutSelectorActivity) this.target, dialogInterface, which);
                return;
            case 2:
                // Kind 2 holds the action itself as target, not a fragment, and it runs on
                // confirm (what PostListBaseFragment's private runOnDialogConfirm does).
                ((Runnable) this.target).run();
                return;
            case 3:
                PostReplyFragment.onExitConfirmed((PostReplyFragment) this.target, dialogInterface, which);
                return;
            case 4:
                UserAvatarPickerDialogFragment.onPhotoSourceChosen((UserAvatarPickerDialogFragment) this.target, dialogInterface, which);
                return;
            case 5:
                UserAvatarReminderDialogFragment.onPhotoSourceSelected((UserAvatarReminderDialogFragment) this.target, dialogInterface, which);
                return;
            default:
                UsernameUpdateFragment.runConfirmSubmit((UsernameUpdateFragment) this.target, dialogInterface, which);
                return;
        }
    }
}
