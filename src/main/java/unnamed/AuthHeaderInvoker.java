/*
 * Supplies a view model lazily for an authentication header view: each invoke passes the captured
 * view to its resolve method and returns the result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.user.component.AuthenticationHeaderView;

/**
 * Auth 头部处理器
 */
public final class AuthHeaderInvoker implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final AuthenticationHeaderView view;
    
    public AuthHeaderInvoker(AuthenticationHeaderView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        AuthenticationHeaderView view = this.view;
        // Every kind ends in the same call: 1 and any value besides 0 return from their cases, and
        // 0 falls out of the switch to the return below.
        switch (kind) {
            default: {
                return AuthenticationHeaderView.resolveViewModel(view);
            }
            case 1: {
                return AuthenticationHeaderView.resolveViewModel(view);
            }
            case 0: 
        }
        return AuthenticationHeaderView.resolveViewModel(view);
    }
}
