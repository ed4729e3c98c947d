/*
 * A single click listener that sends a click to navigation, a bookmarks tab handler or a forum gid
 * handler, chosen by classId, passing the stored int id and the clicked view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import soldelia.forum.app.bookmark.BookmarksFragment;
import soldelia.forum.app.menu.forums.ForumsMenuGidsRecyclerViewAdapter;

public final class ClickDispatchListener implements View.OnClickListener {
   public final int classId;
   public final Object target;
   public final int id;

   public ClickDispatchListener(Object target, int id, int classId) {
      this.classId = classId;
      this.target = target;
      this.id = id;
   }

   /**
    * Shortcut for the navigation case: classId is fixed at 0, and target holds the Bundle that
    * onClick casts back.
    */
   public ClickDispatchListener(int id, Bundle bundle) {
      this.classId = 0;
      this.id = id;
      this.target = bundle;
   }

   @Override
   public final void onClick(View view) {
      // Every value other than 0 and 1 reaches the adapter branch, so target must be the type its
      // branch casts to, or a ClassCastException follows.
      switch (this.classId) {
         case 0:
            Navigation.b(this.id, (Bundle)this.target, view);
            return;
         case 1:
            BookmarksFragment.onViewPagerTabClicked((BookmarksFragment)this.target, this.id, view);
            return;
         default:
            ForumsMenuGidsRecyclerViewAdapter.onGidClick((ForumsMenuGidsRecyclerViewAdapter)this.target, this.id, view);
      }
   }
}
