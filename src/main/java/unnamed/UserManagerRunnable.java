/*
 * Runs a stored Kotlin callback through one of three static helpers chosen by kind, so the
 * callback can be posted as a Runnable.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.util.user.UserManager;

public final class UserManagerRunnable implements Runnable {
    public final int kind;
    public final Function0 callback;

    public UserManagerRunnable(int i, Function0 function0) {
        this.kind = i;
        this.callback = function0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Function0 function0 = this.callback;
        // Kind 0 goes through the auth-status retry helper and kind 1 through the auth-status
        // helper; any other value goes to b on pelvarix.d1.a_2.
        switch (i) {
            case 0:
                UserManager.invokeAuthStatusRetryCallback(function0);
                return;
            case 1:
                UserManager.invokeAuthStatusCallback(function0);
                return;
            default:
                pelvarix.d1.a_2.b(function0);
                return;
        }
    }
}
