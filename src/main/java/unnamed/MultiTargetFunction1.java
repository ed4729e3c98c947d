/*
 * A one-argument Kotlin function that pairs two stored objects with the invocation argument and
 * passes all three to one of seven screen or username handlers, chosen by classId. Each branch
 * casts first, second and the argument to its own types, so the constructor arguments must match
 * the id they are created with. The handler's return value becomes the function's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MagicItemStoreFragment;
import soldelia.forum.app.NotificationCenterListFragment;
import soldelia.forum.app.SettingsNotificationActivity;
import soldelia.forum.app.ThreadMagicItemsFragment;
import soldelia.forum.app.UsernameUpdateFragment;
import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMember;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;

public final class MultiTargetFunction1 implements Function1 {
   public final int classId;
   public final Object first;
   public final Object second;

   /**
    * first and second are untyped, and their roles swap between branches. In branch 4 and the
    * default branch, first is the screen object. Elsewhere first is the collaborator, such as a
    * toolbar or manager, and second is the screen.
    */
   public MultiTargetFunction1(Object first, Object second, int classId) {
      this.classId = classId;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object argument) {
      // Ids 0 to 5 each have a branch, and any other value, including a negative one, runs the
      // username-check handler with a Runnable as second.
      switch (this.classId) {
         case 0:
            return MagicItemStoreFragment.onRestorePurchaseResult((BillingClientLifecycle)this.first, (MagicItemStoreFragment)this.second, (Integer)argument);
         case 1:
            return NotificationCenterListFragment.onToolbarMenuItemSelected((AppToolbar)this.first, (NotificationCenterListFragment)this.second, (Integer)argument);
         case 2:
            return SettingsNotificationActivity.onSettingInited((SettingManager.Companion)this.first, (SettingsNotificationActivity)this.second, (Boolean)argument);
         case 3:
            return SettingsNotificationActivity.onDataStoreInited((DataStoreManager.Companion)this.first, (SettingsNotificationActivity)this.second, (Boolean)argument);
         case 4:
            return SettingsNotificationActivity.onUserChanged((SettingsNotificationActivity)this.first, (UserManager.Companion)this.second, (TMember)argument);
         case 5:
            return ThreadMagicItemsFragment.onMagicMenuItemSelected((AppToolbar)this.first, (ThreadMagicItemsFragment)this.second, (Integer)argument);
         default:
            return UsernameUpdateFragment.runUsernameCheckResult((UsernameUpdateFragment)this.first, (Runnable)this.second, (Boolean)argument);
      }
   }
}
