/*
 * Wraps an AuthenticationInputsView and an int so one Function1 instance can be passed around,
 * sending each invoke to one of two static view handlers and returning that handler's result.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.component.AuthenticationInputsView;

/** Forwards results to AuthenticationInputsView handlers, selected by kind. */
public final class AuthInputCallback implements Function1 {
    public final int kind;
    public final AuthenticationInputsView view;

    public AuthInputCallback(AuthenticationInputsView authenticationInputsView, int kind) {
        this.kind = kind;
        this.view = authenticationInputsView;
    }

    @Override
    public final Object invoke(Object argument) {
        // Kind 0 expects a Map of errors; any other kind expects a Boolean, and an argument of the
        // wrong type throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                return AuthenticationInputsView.onErrorsChanged(view, (Map) argument);
            default:
                return AuthenticationInputsView.navigateToSecurityDialog(view, (Boolean) argument);
        }
    }
}
