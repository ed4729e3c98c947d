/*
 * Exposes one of two UserManager routines as a zero-argument Kotlin function, selected by kind at
 * construction. Kind 0 runs the authentication status check, and any other value updates the user
 * after registration. The routine's return value becomes the result of invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.util.user.UserManager;

public final class UserStateSupplier implements Function0 {
    // selects which UserManager action invoke() runs
    public final int kind;
    public final UserManager userManager;

    public UserStateSupplier(UserManager userManager, int kind) {
        this.kind = kind;
        this.userManager = userManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        UserManager userManager = this.userManager;
        switch (kind) {
            case 0:
                return UserManager.runAuthStatusCheck(userManager);
            default:
                return UserManager.updateUserAfterRegister(userManager);
        }
    }
}
