/*
 * Runnable bound to a username update fragment that, when run, calls one of two fragment helpers:
 * retrying the verify click or running the scheduled username check.
 */
package unnamed;

import soldelia.forum.app.UsernameUpdateFragment;

public final class UsernameUpdateRunnable implements Runnable {
    public final int kind;
    public final UsernameUpdateFragment fragment;

    public UsernameUpdateRunnable(UsernameUpdateFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 retries verification, and any other value runs the username check.
        switch (this.kind) {
            case 0:
                UsernameUpdateFragment.runRetryVerifyClick(this.fragment);
                return;
            default:
                UsernameUpdateFragment.runScheduledUsernameCheck(this.fragment);
                return;
        }
    }
}
