/*
 * Routes values from the password update screen to one of five fragment handlers picked by type.
 * The handler's result is returned as the callback's value.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.AuthenticationPasswordUpdateFragment;

public final class PasswordUpdateCallback implements Function1 {
    public final int type;
    public final AuthenticationPasswordUpdateFragment fragment;

    public PasswordUpdateCallback(AuthenticationPasswordUpdateFragment authenticationPasswordUpdateFragment, int i) {
        this.type = i;
        this.fragment = authenticationPasswordUpdateFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Type 0 takes a Map and type 3 an Integer error code. Types 1, 2 and every other value
        // take a String for the current, new and confirm password fields. A value of the wrong
        // kind fails at the cast.
        switch (this.type) {
            case 0:
                return AuthenticationPasswordUpdateFragment.handleResultMap(this.fragment, (Map) obj);
            case 1:
                return AuthenticationPasswordUpdateFragment.handlePasswordInput(this.fragment, (String) obj);
            case 2:
                return AuthenticationPasswordUpdateFragment.handleNewPasswordInput(this.fragment, (String) obj);
            case 3:
                return AuthenticationPasswordUpdateFragment.handleErrorCode(this.fragment, (Integer) obj);
            default:
                return AuthenticationPasswordUpdateFragment.handleConfirmPasswordInput(this.fragment, (String) obj);
        }
    }
}
