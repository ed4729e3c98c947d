/*
 * Implements four post-list callback interfaces on one object tied to a single
 * PostListBaseFragment. It forwards block, unblock, hide and pin results to the fragment's static
 * handlers.
 */
package unnamed;

import com.android.volley.VolleyError;

import soldelia.forum.app.PostListBaseFragment;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.MyBlockUserManager;
import soldelia.forum.util.PostListUtil;

public final class PostListCallbacks implements PostListUtil.HiddenPostCallbacks, PostListUtil.PinPostCallbacks, MyBlockUserManager.OnDeleteBlockUserListener, MyBlockUserManager.OnAddBlockUserListener {
   public final int classId;
   public final PostListBaseFragment fragment;

   public PostListCallbacks(PostListBaseFragment fragment, int classId) {
      this.classId = classId;
      this.fragment = fragment;
   }

   /**
    * Block and unblock results go to their handlers whatever classId holds.
    */
   @Override
   public final void onAddedDone(boolean success, TStatusWrapper wrapper, VolleyError error) {
      PostListBaseFragment.handleBlockUserResult(this.fragment, success, wrapper, error);
   }

   @Override
   public final void onDeletedDone(boolean success, TStatusWrapper wrapper, VolleyError error) {
      PostListBaseFragment.handleUnblockUserResult(this.fragment, success, wrapper, error);
   }

   /**
    * onFinished is the only callback that reads classId. An instance meant for hiding posts must
    * therefore be built with 0, and one meant for pinning with any other value.
    */
   @Override
   public final void onFinished(boolean success, int position, boolean state, String message) {
      switch (this.classId) {
         case 0:
            PostListBaseFragment.handleThreadAuthorHidePostResult(this.fragment, success, position, state, message);
            return;
         default:
            PostListBaseFragment.handlePinPostResult(this.fragment, success, position, state, message);
      }
   }
}
