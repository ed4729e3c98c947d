/*
 * A click listener bound to one UserProfileFragment. It sends the click and its view to the
 * delete-account handler for classId 0, the gift handler for 1, and the marks-section handler for
 * any other value.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.UserProfileFragment;

public final class UserProfileClickListener implements View.OnClickListener {
   public final int classId;
   public final UserProfileFragment fragment;

   public UserProfileClickListener(UserProfileFragment fragment, int classId) {
      this.classId = classId;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch (this.classId) {
         case 0:
            UserProfileFragment.onDeleteAccountClick(this.fragment, view);
            return;
         case 1:
            UserProfileFragment.onGiftClick(this.fragment, view);
            return;
         default:
            UserProfileFragment.onMarksSectionClick(this.fragment, view);
      }
   }
}
