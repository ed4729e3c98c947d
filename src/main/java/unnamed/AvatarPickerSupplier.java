/*
 * Lazily supplies one of two values from an avatar picker dialog fragment: invoke returns
 * lazyValue for variant 0 and secondLazyValue for any other variant, passing the stored fragment
 * each time.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.UserAvatarPickerDialogFragment;

public final class AvatarPickerSupplier implements Function0 {
    public final int variant;
    /**
     * Held strongly for as long as this supplier is held, and never replaced.
     */
    public final UserAvatarPickerDialogFragment fragment;

    public AvatarPickerSupplier(UserAvatarPickerDialogFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        UserAvatarPickerDialogFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                return UserAvatarPickerDialogFragment.lazyValue(fragment);
            default:
                return UserAvatarPickerDialogFragment.secondLazyValue(fragment);
        }
    }
}
