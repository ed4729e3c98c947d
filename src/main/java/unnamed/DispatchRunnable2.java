/*
 * Runnable that lets one class carry twenty different deferred actions, each of which is a static
 * method taking a single target. The constructor stores the target as Object together with a kind.
 * When run executes, it casts the target to the type its kind expects and calls that method once.
 * Kinds 0 to 18 each name one action, and every other value runs the last one, pelvarix.l0.c.
 */
package unnamed;

import android.app.Activity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import soldelia.forum.ads.workers.SendLogManager;
import soldelia.forum.app.donate.ThreadHighlightsView;
import soldelia.forum.app.menu.forums.ForumsMenuFragment;
import soldelia.forum.app.post.PostVideoJsInterface;
import soldelia.forum.app.post.PostWebViewListAdapter;
import soldelia.forum.app.post.PostWebViewThreadHeaderView;
import soldelia.forum.app.user.AuthenticationLoginFragment;
import soldelia.forum.app.user.AuthenticationRegisterFragment;
import soldelia.forum.exoplayer.ExoPlayerFragment;
import soldelia.forum.util.Foreground;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.user.UserFacebookManager;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Kind must match the target's type. Kind 10 expects an Activity, and kind 14 expects a
     * pelvarix.h1 even though it calls a method on pelvarix.b. A mismatch throws
     * ClassCastException only when run executes.
     */
    public final int kind;

    public final Object target;

    /**
     * Neither argument is checked here, so a wrong pairing fails only at the cast in run; for
     * example, kind 1 with a target that is not a SendLogManager.
     */
    public DispatchRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                YouTubePlayerSeekBar.a((YouTubePlayerSeekBar) target);
                return;
            case 1:
                SendLogManager.runDeferredSend((SendLogManager) target);
                return;
            case 2:
                ThreadHighlightsView.runDeferredUpdate((ThreadHighlightsView) target);
                return;
            case 3:
                ForumsMenuFragment.runDeferredRefresh((ForumsMenuFragment) target);
                return;
            case 4:
                PostVideoJsInterface.runDeferredVideoAction((PostVideoJsInterface) target);
                return;
            case 5:
                PostWebViewListAdapter.runDeferredRefresh((PostWebViewListAdapter) target);
                return;
            case 6:
                PostWebViewThreadHeaderView.runDeferredUpdate((PostWebViewThreadHeaderView) target);
                return;
            case 7:
                AuthenticationLoginFragment.runDeferredLoginAction((AuthenticationLoginFragment) target);
                return;
            case 8:
                AuthenticationRegisterFragment.runDeferredRegisterAction((AuthenticationRegisterFragment) target);
                return;
            case 9:
                ExoPlayerFragment.runDeferredPlayerAction((ExoPlayerFragment) target);
                return;
            case 10:
                // Foreground's check takes the Activity itself rather than a Foreground instance.
                Foreground.runDeferredCheck((Activity) target);
                return;
            case 11:
                ForumDetailsManager.runDeferredRefresh((ForumDetailsManager) target);
                return;
            case 12:
                MyInfoManager.runDeferredRefresh((MyInfoManager) target);
                return;
            case 13:
                // The target is cast to the UserFacebookManager interface and passed to its
                // DefaultImpls helper, so any object that implements the interface fits this kind.
                UserFacebookManager.DefaultImpls.runDeferredAction((UserFacebookManager) target);
                return;
            case 14:
                pelvarix.b.a((pelvarix.h1) target);
                return;
            case 15:
                pelvarix.b.b((pelvarix.b) target);
                return;
            case 16:
                pelvarix.c.a((pelvarix.c) target);
                return;
            case 17:
                pelvarix.d.a((pelvarix.d) target);
                return;
            case 18:
                pelvarix.h0.a((pelvarix.h0) target);
                return;
            default:
                // Reached by kind 19 and by every other unlisted kind, including negatives.
                pelvarix.l0.c((pelvarix.l0) target);
                return;
        }
    }
}
