/*
 * Wraps a text value and a Function1 callback as a zero-argument Kotlin function, so the call can
 * be made later by code that only takes a Function0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.component.AuthenticationInputEmailView;
import soldelia.forum.app.user.component.AuthenticationInputPasswordView;

public final class AuthenticationInputFunction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final String text;

    public AuthenticationInputFunction(Function1 function1, String text, int kind) {
        this.kind = kind;
        this.callback = function1;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        String text = this.text;
        Function1 function1 = this.callback;
        // Kind 0 delegates to the email view's notifyText and any other kind to the password
        // view's; either result is returned unchanged as invoke's value.
        switch (kind) {
            case 0:
                return AuthenticationInputEmailView.notifyText(text, function1);
            default:
                return AuthenticationInputPasswordView.notifyText(text, function1);
        }
    }
}
