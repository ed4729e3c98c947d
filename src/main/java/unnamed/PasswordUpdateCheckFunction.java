/*
 * Kotlin Function1 that feeds updates into the password update check fragment: either the password
 * text or the error map, depending on kind.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.AuthenticationPasswordUpdateCheckFragment;

public final class PasswordUpdateCheckFunction implements Function1 {
    public final int kind;
    public final AuthenticationPasswordUpdateCheckFragment fragment;

    public PasswordUpdateCheckFunction(AuthenticationPasswordUpdateCheckFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kind 0 expects a String and any other kind a Map; the value is cast before the call, so
        // a wrong type throws ClassCastException. The fragment helper's return value becomes the
        // function's result.
        switch (this.kind) {
            case 0:
                return AuthenticationPasswordUpdateCheckFragment.onPasswordTextChanged(this.fragment, (String) value);
            default:
                return AuthenticationPasswordUpdateCheckFragment.onErrorChanged(this.fragment, (Map) value);
        }
    }
}
