package unnamed;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.navigation.NavigationBarView;

import soldelia.forum.ads.rewarded.NWAdMobVideoAd;
import soldelia.forum.app.DailyMissionActivity;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.donate.ThreadHighlightsView;
import soldelia.forum.dto.TMyIdentityWrapper;
import soldelia.forum.dto.TPostExternalSourceWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThreadCandyHighlightsWrapper;
import soldelia.forum.ui.SeoMetadataTemplateView;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.UserAvatarUploadManager;

/**
 * One class implements many callback interfaces around a single target (its library-lambda parts
 * and the unused callbacks are in CallbackAdapterInternal, out of the build). Methods without a
 * switch ignore id and cast target directly. An instance must therefore be registered only for an
 * interface its target fits, or the cast throws when the callback fires.
 */
public final class CallbackAdapter implements Response.ErrorListener, NavigationBarView.OnItemSelectedListener, OnUserEarnedRewardListener, Response.Listener {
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
    public final void onErrorResponse(VolleyError volleyError) {
        int id = this.id;
        Object target = this.target;
        // Id 0 routes the error to the daily mission handler. Any other id routes it to the vote
        // submission handler (id 1, the report-post handler, is in CallbackAdapterInternal).
        // Id 0 is in CallbackAdapterInternal too, out of the build.
        switch (id) {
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
        // Ids 24, 26 and 28 each fix a response type. Any other id, 25 included, treats the
        // response as a status wrapper for the avatar upload result (id 27, the suggest
        // response, is in CallbackAdapterInternal; so is id 24, out of the build).
        switch (id) {
            case 26:
                SeoMetadataTemplateView.deliverMetaData((SeoMetadataTemplateView.OnMetaDataParseListener) target, (TPostExternalSourceWrapper) response);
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
    public final void onUserEarnedReward(RewardItem rewardItem) {
        NWAdMobVideoAd.dispatchRewardItem((NWAdMobVideoAd) this.target, rewardItem);
    }
}
