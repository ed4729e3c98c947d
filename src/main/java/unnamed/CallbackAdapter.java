package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;

import soldelia.forum.ads.rewarded.NWAdMobVideoAd;
import soldelia.forum.app.DailyMissionActivity;
import soldelia.forum.app.PostListBaseFragment;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.app.billing.BillingUtilities;
import soldelia.forum.app.donate.ThreadHighlightsView;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TMyIdentityWrapper;
import soldelia.forum.dto.TPostExternalSourceWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThreadCandyHighlightsWrapper;
import soldelia.forum.ui.RecentlyVisitedFidsView;
import soldelia.forum.ui.SeoMetadataTemplateView;
import soldelia.forum.util.GoogleSignInHelper;
import soldelia.forum.util.GoogleSuggestHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.UserAvatarUploadManager;

import org.json.JSONArray;

/**
 * One class implements many callback interfaces around a single target (its library-lambda parts
 * are in CallbackAdapterInternal, out of the build). Methods without a switch
 * ignore id and cast target directly. An instance must therefore be registered only for an
 * interface its target fits, or the cast throws when the callback fires.
 */
public final class CallbackAdapter implements MyInfoManager.Callbacks, Response.ErrorListener, NavigationBarView.OnItemSelectedListener, OnUserEarnedRewardListener, Response.Listener, RecentlyVisitedFidsView.OnItemClickListener, OnCompleteListener {
    public final int id;
    public final Object target;

    /**
     * Id is read only by methods that switch on it, and each reads its own set. The same id, such
     * as 0, selects different targets in different methods.
     */
    public CallbackAdapter(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void OnFidClick(int fid) {
        RecentlyVisitedFidsView.onFidItemClick((RecentlyVisitedFidsView) this.target, fid);
    }

    @Override
    public final void onComplete(Task task) {
        int id = this.id;
        Object target = this.target;
        // The task goes to the Google sign-in helper, with target as the listener. (Id 0, the
        // coroutine helper's lambda, is in CallbackAdapterInternal, out of the build.)
        switch (id) {
            default:
                GoogleSignInHelper.onSilentSignInComplete((OnCompleteListener) target, task);
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        int id = this.id;
        Object target = this.target;
        // Id 0 routes the error to the daily mission handler and 1 to the report-post handler. Any
        // other id routes it to the vote submission handler.
        switch (id) {
            case 0:
                DailyMissionActivity.onRewardAddFailed((DailyMissionActivity) target, volleyError);
                return;
            case 1:
                PostListBaseFragment.handleReportPostError((PostListBaseFragment) target, volleyError);
                return;
            default:
                PostListFragment.onSubmitVoteChoicesError((PostListFragment) target, volleyError);
                return;
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // NavigationUI's own item listener: navigate to the item's destination.
        return NavigationUI.onNavDestinationSelected(menuItem, (NavController) this.target);
    }

    @Override
    public final void onResponse(Object response) {
        int id = this.id;
        Object target = this.target;
        // Ids 24, 26, 27 and 28 each fix a response type. Any other id, 25 included, treats the
        // response as a status wrapper for the avatar upload result.
        switch (id) {
            case 24:
                ThreadHighlightsView.applyHighlightsResponse((ThreadHighlightsView) target, (TThreadCandyHighlightsWrapper) response);
                return;
            case 26:
                SeoMetadataTemplateView.deliverMetaData((SeoMetadataTemplateView.OnMetaDataParseListener) target, (TPostExternalSourceWrapper) response);
                return;
            case 27:
                GoogleSuggestHelper.onSuggestResponse((GoogleSuggestHelper.Callbacks) target, (JSONArray) response);
                return;
            case 28:
                MyInfoManager.handleMyIdentityResponse((MyInfoManager) target, (TMyIdentityWrapper) response);
                return;
            default:
                UserAvatarUploadManager.handleUpdateAvatarResult((UserAvatarUploadManager) target, (TStatusWrapper) response);
                return;
        }
    }

    @Override
    public final void onSyncDone(boolean success, TMemberWrapper tMemberWrapper, VolleyError volleyError) {
        int id = this.id;
        Object target = this.target;
        // 0 handles a restore sync and 1 a purchase query sync. Any other id reloads the
        // subscription, with target cast to Context.
        switch (id) {
            case 0:
                BillingClientLifecycle.onRestoreSyncResult((BillingClientLifecycle) target, success, tMemberWrapper, volleyError);
                return;
            case 1:
                BillingClientLifecycle.onQueryPurchasesSyncResult((BillingClientLifecycle) target, success, tMemberWrapper, volleyError);
                return;
            default:
                BillingUtilities.onSubscriptionReloaded((Context) target, success, tMemberWrapper, volleyError);
                return;
        }
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        NWAdMobVideoAd.dispatchRewardItem((NWAdMobVideoAd) this.target, rewardItem);
    }
}
