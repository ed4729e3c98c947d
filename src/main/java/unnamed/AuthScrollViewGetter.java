/*
 * Kotlin Function0 that, when invoked, returns AuthenticationScrollView.computeScrollTarget for
 * the captured view.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.user.component.AuthenticationScrollView;

public final class AuthScrollViewGetter implements Function0 {
    public final int kind;
    public final AuthenticationScrollView view;

    public AuthScrollViewGetter(AuthenticationScrollView authenticationScrollView, int kind) {
        this.kind = kind;
        this.view = authenticationScrollView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind is read, but all three branches, for 0, 1 and any other value, call the same
        // method, so only the captured view decides the result.
        int kind = this.kind;
        AuthenticationScrollView authenticationScrollView = this.view;
        switch (kind) {
            case 0:
                return AuthenticationScrollView.computeScrollTarget(authenticationScrollView);
            case 1:
                return AuthenticationScrollView.computeScrollTarget(authenticationScrollView);
            default:
                return AuthenticationScrollView.computeScrollTarget(authenticationScrollView);
        }
    }
}
