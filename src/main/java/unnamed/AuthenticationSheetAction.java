/*
 * Kotlin no-argument callback that stands for one of three actions on the authentication bottom
 * sheet. The index given at construction picks the action, and each action passes the captured
 * fragment and view binding to a static method of AuthenticationBottomSheetDialogFragment and
 * returns that method's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.databinding.FragmentAuthenticationBottomSheetDialogBinding;
import soldelia.forum.app.user.AuthenticationBottomSheetDialogFragment;

public final class AuthenticationSheetAction implements Function0 {
    public final FragmentAuthenticationBottomSheetDialogBinding binding;
    public final AuthenticationBottomSheetDialogFragment fragment;
    /**
     * Chooses the branch in invoke: 0 and 1 each name one action, and every other value, negatives
     * included, goes to checkUsernameAndDisableSubmit.
     */
    public final int index;

    public AuthenticationSheetAction(AuthenticationBottomSheetDialogFragment authenticationBottomSheetDialogFragment, FragmentAuthenticationBottomSheetDialogBinding fragmentAuthenticationBottomSheetDialogBinding, int index) {
        this.index = index;
        this.fragment = authenticationBottomSheetDialogFragment;
        this.binding = fragmentAuthenticationBottomSheetDialogBinding;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Whatever the helper returns is handed straight back as the result of invoke.
                return AuthenticationBottomSheetDialogFragment.requestPasswordResetCode(this.fragment, this.binding);
            case 1:
                return AuthenticationBottomSheetDialogFragment.onSubmitClicked(this.fragment, this.binding);
            default:
                return AuthenticationBottomSheetDialogFragment.checkUsernameAndDisableSubmit(this.fragment, this.binding);
        }
    }
}
