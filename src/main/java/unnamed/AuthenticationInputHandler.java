/*
 * Adapts a Kotlin one-argument function over text input to AuthenticationInputsView. Each invoke
 * passes the stored view, the stored view model and the incoming string to one of three static
 * AuthenticationInputsView methods and returns that method's result. The kind fixed at
 * construction picks the method.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.user.component.AuthenticationInputsView;
import soldelia.forum.util.user.AuthenticationViewModel;

public final class AuthenticationInputHandler
implements Function1 {
    public final int kind;
    public final AuthenticationInputsView inputsView;
    public final AuthenticationViewModel viewModel;

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        AuthenticationInputsView authenticationInputsView = this.inputsView;
        AuthenticationViewModel authenticationViewModel = this.viewModel;
        String string = (String)object;
        // Kind 0 exits through the empty case and calls j, kind 1 calls f, and any other value,
        // such as 2, calls c. The argument is cast to String, so a non-String input throws
        // ClassCastException, while null passes the cast.
        switch (n) {
            default: {
                return AuthenticationInputsView.c(authenticationInputsView, authenticationViewModel, string);
            }
            case 1: {
                return AuthenticationInputsView.f(authenticationInputsView, authenticationViewModel, string);
            }
            case 0: 
        }
        return AuthenticationInputsView.j(authenticationInputsView, authenticationViewModel, string);
    }

    /**
     * This two-argument form fixes kind to 1, so its instances route to f. Its parameters come
     * view model first, the reverse of the other constructor.
     */
    public AuthenticationInputHandler(AuthenticationViewModel authenticationViewModel, AuthenticationInputsView authenticationInputsView) {
        this.kind = 1;
        this.viewModel = authenticationViewModel;
        this.inputsView = authenticationInputsView;
    }

    /**
     * Lets the caller pick any kind; every value other than 0 and 1 shares the c branch.
     */
    public AuthenticationInputHandler(AuthenticationInputsView authenticationInputsView, AuthenticationViewModel authenticationViewModel, int n) {
        this.kind = n;
        this.inputsView = authenticationInputsView;
        this.viewModel = authenticationViewModel;
    }
}
