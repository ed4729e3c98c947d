/*
 * Routes one Kotlin single-argument callback to a static handler of
 * AuthenticationAccountBindFragment chosen by the constructor's id, passing the stored fragment
 * first and the cast argument second.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.AuthenticationAccountBindFragment;

public final class AccountBindCallback implements Function1 {
    public final int id;
    public final AuthenticationAccountBindFragment fragment;

    public AccountBindCallback(AuthenticationAccountBindFragment authenticationAccountBindFragment, int i) {
        this.id = i;
        this.fragment = authenticationAccountBindFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 expects a String, id 1 a Map, and every other value a Boolean; if the argument's
        // type does not match its id, the cast throws ClassCastException before any handler runs.
        switch (this.id) {
            case 0:
                return AuthenticationAccountBindFragment.onPasswordChanged(this.fragment, (String) obj);
            case 1:
                return AuthenticationAccountBindFragment.showBindError(this.fragment, (Map) obj);
            default:
                return AuthenticationAccountBindFragment.navigateToSecurityDialog(this.fragment, (Boolean) obj);
        }
    }
}
