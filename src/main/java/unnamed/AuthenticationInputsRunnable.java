/*
 * Wraps an AuthenticationInputsView in a Runnable that runs the view's password-too-long check.
 */
package unnamed;

import soldelia.forum.app.user.component.AuthenticationInputsView;

public final class AuthenticationInputsRunnable implements Runnable {
   public final int classId;
   public final AuthenticationInputsView view;

   public AuthenticationInputsRunnable(AuthenticationInputsView view, int classId) {
      this.classId = classId;
      this.view = view;
   }

   @Override
   public final void run() {
      // The switch has only a default branch, so classId never changes what runs.
      switch (this.classId) {
         default:
            AuthenticationInputsView.runPasswordTooLongCheck(this.view);
      }
   }
}
