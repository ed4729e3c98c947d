/*
 * Kotlin Function0 that binds one target object to one of twenty-eight static actions across many
 * screens and returns that action's result when invoked. The selector and target are set once in
 * the constructor and never change, so the same instance repeats the same call each time. Most
 * actions take the fragment, activity or view holder itself, and a few take a plain value instead.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.ChangePasswordActivity;
import soldelia.forum.app.DailyMissionFragment;
import soldelia.forum.app.GuestHistoryFragment;
import soldelia.forum.app.IapSubscribedPlansFragment;
import soldelia.forum.app.LoReRegisterFragment;
import soldelia.forum.app.MagicListMyThreadsFragment;
import soldelia.forum.app.MagicListMyThreadsFragment$fireApiUseMagicItems$2;
import soldelia.forum.app.MagicMyItemsFragment;
import soldelia.forum.app.MagicMyItemsHistoryFragment;
import soldelia.forum.app.MyFavoriteFragment;
import soldelia.forum.app.MyFootPrintFragment;
import soldelia.forum.app.MyJoinedVoteFragment;
import soldelia.forum.app.MyPostsFragment;
import soldelia.forum.app.MyVoteFragment;
import soldelia.forum.app.NotificationCenterFragment;
import soldelia.forum.app.NotificationCenterTabsFragment;
import soldelia.forum.app.PmMainFragment;
import soldelia.forum.app.PostCreateFragment;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.PostReplyFragment;
import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.app.PostWebViewListFragment$getErrorListener$1;
import soldelia.forum.app.SettingsPrivacyCustomFragment;
import soldelia.forum.app.SettingsPrivacyFragment;
import soldelia.forum.app.SuicideBanner;
import soldelia.forum.app.UsernameUpdateFragment;
import soldelia.forum.app.WarnGamblingModalActivity;

public final class ObjectSupplierDispatcher implements Function0 {
    /**
     * Cases run 0 to 26; every other value, negative ones included, selects
     * WarnGamblingModalActivity.onNavBack, so an out-of-range selector works only if the target is
     * that activity.
     */
    public final int selector;
    /**
     * Its class must match the selector, since each case casts it: for example 4 needs an
     * IapSubscribedPlansFragment and 25 a Context, and a mismatch throws ClassCastException on
     * invoke, not at construction.
     */
    public final Object target;

    public ObjectSupplierDispatcher(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Each case returns the static method's result directly, so every method listed
                // here has a non-void return type.
                return ChangePasswordActivity.launchSetPasswordVercode((ChangePasswordActivity) obj);
            case 1:
                return DailyMissionFragment.onBannerClick((DailyMissionFragment) obj);
            case 2:
                // Here and in case 8 the target is a nested list item view holder rather than the
                // fragment.
                return DailyMissionFragment.MissionListAdapter.ItemViewHolder.onActionClick((DailyMissionFragment.MissionListAdapter.ItemViewHolder) obj);
            case 3:
                return GuestHistoryFragment.onToolbarNavClicked((GuestHistoryFragment) obj);
            case 4:
                return IapSubscribedPlansFragment.retryLoadPlans((IapSubscribedPlansFragment) obj);
            case 5:
                return LoReRegisterFragment.pulseUsernameFocus((LoReRegisterFragment) obj);
            case 6:
                return MagicListMyThreadsFragment.onToolbarNavCancel((MagicListMyThreadsFragment) obj);
            case 7:
                // Cases 7 and 22 take a value rather than a screen: 7 a String and 22 a
                // VolleyError, each handed to a static method on the listed helper class.
                return MagicListMyThreadsFragment$fireApiUseMagicItems$2.logUseMagicItemsAlertError((String) obj);
            case 8:
                return MagicMyItemsFragment.ItemsListAdapter.ItemViewHolder.onUseButtonClick((MagicMyItemsFragment.ItemsListAdapter.ItemViewHolder) obj);
            case 9:
                return MagicMyItemsHistoryFragment.onEmptyViewButtonClick((MagicMyItemsHistoryFragment) obj);
            case 10:
                return MyFavoriteFragment.handleSetViewModeCallback((MyFavoriteFragment) obj);
            case 11:
                return MyFootPrintFragment.handleNavClick((MyFootPrintFragment) obj);
            case 12:
                return MyJoinedVoteFragment.leftNavClicked((MyJoinedVoteFragment) obj);
            case 13:
                return MyPostsFragment.handleNavClick((MyPostsFragment) obj);
            case 14:
                return MyVoteFragment.invokeNavCallback((MyVoteFragment) obj);
            case 15:
                return NotificationCenterFragment.clearAppBadge2((NotificationCenterFragment) obj);
            case 16:
                return NotificationCenterTabsFragment.clearAppBadge3((NotificationCenterTabsFragment) obj);
            case 17:
                return PmMainFragment.cancelViewMode((PmMainFragment) obj);
            case 18:
                return PostCreateFragment.showClearConfirmDialog((PostCreateFragment) obj);
            case 19:
                return PostListFragment.runSetupToolbarAction((PostListFragment) obj);
            case 20:
                return PostReplyFragment.handleBackNavigation((PostReplyFragment) obj);
            case 21:
                return PostWebViewListFragment.createLastReadPositionManager((PostWebViewListFragment) obj);
            case 22:
                return PostWebViewListFragment$getErrorListener$1.postRemovePostFragmentMsg((VolleyError) obj);
            case 23:
                // Case 23 takes a View and case 25 a Context, so these two instances can be built
                // without any fragment.
                return SettingsPrivacyCustomFragment.showPrivacyOptionsForm((View) obj);
            case 24:
                return SettingsPrivacyFragment.openPrivacyPolicy((SettingsPrivacyFragment) obj);
            case 25:
                return SuicideBanner.openHelpUrl((Context) obj);
            case 26:
                return UsernameUpdateFragment.runUsernameSuggestionDone((UsernameUpdateFragment) obj);
            default:
                // The default branch doubles as case 27, the last action in the list.
                return WarnGamblingModalActivity.onNavBack((WarnGamblingModalActivity) obj);
        }
    }
}
