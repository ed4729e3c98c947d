/*
 * Supplies the fragment activity of the submit button view lazily, evaluating it on each invoke
 * rather than at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

public final class SubmitButtonStateProvider
implements Function0 {
    public final int index;
    public final AuthenticationSubmitBtnView view;

    public SubmitButtonStateProvider(AuthenticationSubmitBtnView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Every index, whether 0, 1 or any other, makes the same call, so the index never changes
        // the result.
        switch (this.index) {
            case 0: {
                return AuthenticationSubmitBtnView.getFragmentActivity(this.view);
            }
            case 1: {
                return AuthenticationSubmitBtnView.getFragmentActivity(this.view);
            }
        }
        return AuthenticationSubmitBtnView.getFragmentActivity(this.view);
    }
}
