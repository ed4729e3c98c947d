/*
 * Combines three listener roles around one target and boolean flag. As an activity-result callback
 * it passes a Google sign-in result to AuthenticationFun. As a navigation-bar listener it defers
 * to NavigationUI.b with a NavController. As a Volley response listener it picks one of five
 * screen handlers by classId. Only onResponse reads classId, so the other two roles behave the
 * same for any id.
 */
package unnamed;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.Response;
import com.google.android.material.navigation.NavigationBarView;

import soldelia.forum.app.MagicItemActivity;
import soldelia.forum.app.UserProfileFragment;
import soldelia.forum.app.common.ListItemView;
import soldelia.forum.app.search.SearchUsersFragment;
import soldelia.forum.app.settings.SettingsFragment;
import soldelia.forum.dto.TBuddyListWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserPhoneManager;

public final class ResultDispatchListener implements NavigationBarView.OnItemSelectedListener, Response.Listener, ActivityResultCallback {
   public final int classId;
   public final Object target;
   public final boolean flag;

   /**
    * target must fit the role in use: a FragmentActivity for results, a NavController for item
    * selection, or whatever type the chosen onResponse branch casts to.
    */
   public ResultDispatchListener(Object target, boolean flag, int classId) {
      this.classId = classId;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void onActivityResult(Object result) {
      AuthenticationFun.handleGoogleSignInResult((FragmentActivity)this.target, this.flag, (ActivityResult)result);
   }

   @Override
   public final boolean onNavigationItemSelected(MenuItem item) {
      boolean selected = NavigationUI.b((NavController)this.target, this.flag, item);
      return selected;
   }

   @Override
   public final void onResponse(Object response) {
      // There is no case 0, so 0 and any value outside 1 through 4 fall to the UserPhoneManager
      // branch.
      switch (this.classId) {
         case 1:
            MagicItemActivity.onBuyMagicItemsSuccess((MagicItemActivity)this.target, this.flag, (TStatusWrapper)response);
            return;
         case 2:
            UserProfileFragment.onUserInfoLoaded((UserProfileFragment)this.target, this.flag, (TUserInfoWrapper)response);
            return;
         case 3:
            SearchUsersFragment.onBuddyListLoaded((SearchUsersFragment)this.target, this.flag, (TBuddyListWrapper)response);
            return;
         case 4:
            SettingsFragment.logWatermarkSwitch((ListItemView)this.target, this.flag, (TStatusWrapper)response);
            return;
         default:
            UserPhoneManager.DefaultImpls.onPhoneCodeSuccess((UserPhoneManager)this.target, this.flag, (TStatusWrapper)response);
      }
   }
}
