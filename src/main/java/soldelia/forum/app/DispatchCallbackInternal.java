package soldelia.forum.app;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import java.io.File;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.databinding.FragmentNotificationCenterListBinding;
import soldelia.forum.dto.THiddenPostByTACheckWrapper;
import soldelia.forum.dto.TMagicItem;
import soldelia.forum.dto.TMagicItemUseWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.util.CoroutineCallback;

/**
 * One object serving five callback interfaces. Only onResponse reads the mode. The other four
 * always cast owner and payload to fixed types, so an instance works only for the interface whose
 * types match the objects it was built with.
 *
 * Left out of the build: DispatchCallback's onComplete and onLinkTouched, and modes 1, 2, 3 and the
 * default of its onResponse. They call ImageViewerFragment$5 and static bridges that their screens
 * no longer have: those screens now pass their own lambdas. No own code builds a DispatchCallback.
 */
final class DispatchCallbackInternal implements CoroutineCallback, Response.Listener, CustomLinkMovementMethod.OnLinkTouchedListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DispatchCallbackInternal(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onComplete(Object result, Throwable error) {
        // The result is cast to File and passed on together with the error, with no check of
        // either here.
        ImageViewerFragment$5.onDownloadFinished((ImageViewerFragment$5) this.owner, (String) this.payload, (File) result, error);
    }

    @Override
    public final boolean onLinkTouched(String link, String text) {
        return PostWebViewListFragment.onForumRuleLinkClicked((PostWebViewListFragment) this.owner, (QuickReplyView) this.payload, link, text);
    }

    @Override
    public final void onResponse(Object response) {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        // Modes 0, 4, 5 and 7 have no case and fall to the default, as do values above 8. The
        // response must then be a TMagicItemUseWrapper and the owner the magic items adapter.
        switch (mode) {
            case 1:
                DailyMissionActivity.onRewardedVideoCompleted((DailyMissionActivity) owner, (MagicItemStoreFragment.Companion.RewardedVideoCompleted) payload, (TStatusWrapper) response);
                return;
            case 2:
                MagicListMyThreadsFragment.onUseMagicItemsResponse((MagicListMyThreadsFragment) owner, (TThread) payload, (TMagicItemUseWrapper) response);
                return;
            case 3:
                MagicMyItemsFragment.onUseMagicItemResponse((MagicMyItemsFragment) owner, (TMagicItem) payload, (TMagicItemUseWrapper) response);
                return;
            default:
                ThreadMagicItemsRecyclerViewAdapter.handleUseSuccess((ThreadMagicItemsRecyclerViewAdapter) owner, (TMagicItem) payload, (TMagicItemUseWrapper) response);
                return;
        }
    }
}
