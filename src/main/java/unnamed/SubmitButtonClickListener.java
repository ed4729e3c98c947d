/*
 * Click listener for the authentication submit button: every click passes the captured button view
 * and the clicked view to onSubmitClicked.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

public final class SubmitButtonClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * Captured at construction, so the same button view is passed on with every click.
     */
    public final AuthenticationSubmitBtnView submitBtnView;

    public SubmitButtonClickListener(AuthenticationSubmitBtnView submitBtnView, int variant) {
        this.variant = variant;
        this.submitBtnView = submitBtnView;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        AuthenticationSubmitBtnView.onSubmitClicked(this.submitBtnView, view);
    }
}
