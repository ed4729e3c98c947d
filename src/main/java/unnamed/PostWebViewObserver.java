/*
 * A lifecycle Observer that forwards each new value to the stored PostWebViewListFragment: as an
 * Integer to onPageIndicatorJump for classId 0, or as a String to onTidChanged otherwise.
 */
package unnamed;

import androidx.lifecycle.Observer;

import soldelia.forum.app.PostWebViewListFragment;

public final class PostWebViewObserver implements Observer {
   public final int classId;
   public final PostWebViewListFragment fragment;

   public PostWebViewObserver(PostWebViewListFragment fragment, int classId) {
      this.classId = classId;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      // A value of the wrong type for the branch makes the cast throw, so the observed data must
      // match classId.
      switch (this.classId) {
         case 0:
            PostWebViewListFragment.onPageIndicatorJump(this.fragment, (Integer)value);
            return;
         default:
            PostWebViewListFragment.onTidChanged(this.fragment, (String)value);
      }
   }
}
