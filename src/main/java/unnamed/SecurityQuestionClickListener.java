/*
 * Click listener for an AuthenticationInputSecurityQuestionView that forwards the clicked view to
 * one of two static handlers on it. classId 0 goes to onSecurityWrapClick, and any other value
 * goes to onSecurityQuestionClick. Two instances with different ids can be set on different child
 * views of the same questionView.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.user.component.AuthenticationInputSecurityQuestionView;

public final class SecurityQuestionClickListener implements View.OnClickListener {
    public final int classId;
    public final AuthenticationInputSecurityQuestionView questionView;

    public SecurityQuestionClickListener(AuthenticationInputSecurityQuestionView questionView, int classId) {
        this.classId = classId;
        this.questionView = questionView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                AuthenticationInputSecurityQuestionView.onSecurityWrapClick(this.questionView, view);
                return;
            default:
                AuthenticationInputSecurityQuestionView.onSecurityQuestionClick(this.questionView, view);
                return;
        }
    }
}
