package unnamed;

import android.content.DialogInterface;
import soldelia.forum.app.MyShortCutSelectorActivity;
import soldelia.forum.app.UserAvatarPickerDialogFragment;
import soldelia.forum.app.UserAvatarReminderDialogFragment;
import soldelia.forum.app.UsernameUpdateFragment;

/**
 * Left out of the build (listed in the unnamed README list): kinds 1, 4, 5 and the default of
 * DialogClickListener3. They call MyShortCutSelectorActivity.handleBackDialogConfirm,
 * UserAvatarPickerDialogFragment.onPhotoSourceChosen, the private
 * UserAvatarReminderDialogFragment.onPhotoSourceSelected and
 * UsernameUpdateFragment.runConfirmSubmit.
 * No own code builds these: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes do not have.
 */
final class DialogClickListener3Internal implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener3Internal(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 1:
                MyShortCutSelectorActivity.handleBackDialogConfirm((MyShortCutSelectorActivity) this.target, dialogInterface, which);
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
