/*
 * Wraps an AuthenticationInputPhoneView handler as a one-argument Kotlin function that takes text.
 * Kind 0 forwards the text as a change notification, and every other kind applies it as a phone
 * country code. The handler's return value becomes the result of invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.component.AuthenticationInputPhoneView;

public final class PhoneInputCallback implements Function1 {
    // selects which view handler invoke() calls
    public final int kind;
    public final AuthenticationInputPhoneView view;

    public PhoneInputCallback(AuthenticationInputPhoneView authenticationInputPhoneView, int kind) {
        this.kind = kind;
        this.view = authenticationInputPhoneView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AuthenticationInputPhoneView authenticationInputPhoneView = this.view;
        // The cast happens before dispatch, so a non-String argument fails with ClassCastException
        // for every kind, while null passes through.
        String text = (String) obj;
        switch (kind) {
            case 0:
                return AuthenticationInputPhoneView.forwardTextChanged(authenticationInputPhoneView, text);
            default:
                return AuthenticationInputPhoneView.applyPhoneCountryCode(authenticationInputPhoneView, text);
        }
    }
}
