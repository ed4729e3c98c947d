/*
 * Wraps an AuthenticationEditText in a Runnable whose run passes it to the static
 * AuthenticationEditText.runPendingTask. This makes that call usable wherever a Runnable is
 * accepted.
 */
package unnamed;

import soldelia.forum.app.user.component.AuthenticationEditText;

public final class AuthenticationEditTextRunnable implements Runnable {
    public final int kind;
    public final AuthenticationEditText editText;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        AuthenticationEditText.runPendingTask(this.editText);
    }

    public AuthenticationEditTextRunnable(AuthenticationEditText authenticationEditText, int i) {
        this.kind = i;
        this.editText = authenticationEditText;
    }
}
