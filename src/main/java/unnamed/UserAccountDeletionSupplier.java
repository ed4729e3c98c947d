/*
 * Kotlin Function0 that runs one of two UserAccountDeletionFragment submit actions on the held
 * fragment and returns its result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.UserAccountDeletionFragment;

public final class UserAccountDeletionSupplier implements Function0 {
    public final int selector;
    public final UserAccountDeletionFragment fragment;

    public UserAccountDeletionSupplier(UserAccountDeletionFragment userAccountDeletionFragment, int i) {
        this.selector = i;
        this.fragment = userAccountDeletionFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        UserAccountDeletionFragment userAccountDeletionFragment = this.fragment;
        // Only 0 selects submitCancel, and every other value selects submitApply, so any selector
        // besides 0 submits the apply action.
        switch (i) {
            case 0:
                return UserAccountDeletionFragment.submitCancel(userAccountDeletionFragment);
            default:
                return UserAccountDeletionFragment.submitApply(userAccountDeletionFragment);
        }
    }
}
