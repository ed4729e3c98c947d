/*
 * When invoked, runs one of two actions on the authentication-status fragment and returns whatever
 * the chosen static method yields.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.user.AuthenticationStatusFragment;

public final class AuthenticationStatusSupplier
implements Function0 {
    public final int index;
    public final AuthenticationStatusFragment fragment;

    public AuthenticationStatusSupplier(AuthenticationStatusFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Index 0 opens the block list, and every other index requests account deletion.
        switch (this.index) {
            case 0: {
                return AuthenticationStatusFragment.openUserBlockList(this.fragment);
            }
            default: {
                return AuthenticationStatusFragment.requestDeleteAccount(this.fragment);
            }
        }
    }
}
