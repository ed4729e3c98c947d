/*
 * Exposes two avatar reminder fragment actions as no-argument Kotlin functions; invoke returns
 * whatever the chosen fragment method returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.UserAvatarReminderDialogFragment;

public final class AvatarReminderSupplier implements Function0 {
    public final int kind;
    public final UserAvatarReminderDialogFragment fragment;

    public AvatarReminderSupplier(UserAvatarReminderDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // 0 runs onPickAvatarClick; any other value, such as 1, runs callChangeAvatar.
        switch (kind) {
            case 0:
                return UserAvatarReminderDialogFragment.onPickAvatarClick(fragment);
            default:
                return UserAvatarReminderDialogFragment.callChangeAvatar(fragment);
        }
    }
}
