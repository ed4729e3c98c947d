/*
 * Adapts a one-argument Kotlin callback to the per-field change handlers of
 * AuthenticationBottomSheetDialogFragment. The construction-time code chooses which field the
 * incoming value updates, and the handler's result is returned from invoke.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.AuthenticationBottomSheetDialogFragment;

public final class AuthenticationBottomSheetFunction implements Function1 {
    public final AuthenticationBottomSheetDialogFragment fragment;
    public final int value;

    public AuthenticationBottomSheetFunction(AuthenticationBottomSheetDialogFragment authenticationBottomSheetDialogFragment, int value) {
        this.value = value;
        this.fragment = authenticationBottomSheetDialogFragment;
    }

    /**
     * The argument is cast to the type the chosen handler expects. A caller must pass a String for
     * codes 0, 2 and 3, an Integer for 1 and a Map for any other code, or a ClassCastException is
     * thrown.
     */
    public final Object invoke(Object item) {
        switch (this.value) {
            case 0:
                return AuthenticationBottomSheetDialogFragment.onEmailChanged(this.fragment, (String) item);
            case 1:
                return AuthenticationBottomSheetDialogFragment.onSecurityQuestionIndexChanged(this.fragment, (Integer) item);
            case 2:
                return AuthenticationBottomSheetDialogFragment.onSecurityAnswerChanged(this.fragment, (String) item);
            case 3:
                return AuthenticationBottomSheetDialogFragment.onUsernameChanged(this.fragment, (String) item);
            default:
                return AuthenticationBottomSheetDialogFragment.onErrorsChanged(this.fragment, (Map) item);
        }
    }
}
