package unnamed;

import android.app.Activity;

import soldelia.forum.app.databinding.ViewPostWebViewPageIndicatorBinding;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.post.PostWebViewPageIndicatorView;
import soldelia.forum.dto.TForum;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.tune_home_hotlive.HomeUX;
import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager;
import soldelia.forum.util.post.PostActionUtil;

/**
 * One Runnable that dispatches on kind to a static handler, so many deferred calls share a single
 * class instead of one per call site.
 */
public final class DeferredTaskRunnable implements Runnable {
    public final int kind;
    /**
     * target and argument are untyped; kind alone decides what types they must hold.
     */
    public final Object target;
    public final Object argument;

    public DeferredTaskRunnable(final Object target, final Object argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts target and argument to the types its handler expects. A pair built for a
        // different kind throws ClassCastException when run, not when constructed, so kind and the
        // stored objects must be chosen together.
        // Kinds 19, 20 and 23, like 0 to 18, 24, 25 and the default, are in
        // DeferredTaskRunnableInternal, out of the build, so any other kind does nothing.
        switch (kind) {
            case 21:
                // The TForum is the target and the String the argument, in the handler's parameter
                // order.
                NaviManager.postForumSelection((TForum) target, (String) argument);
                break;
            case 22:
                TuneHomeHotliveManager.saveSeenUx((TuneHomeHotliveManager) target, (HomeUX) argument);
                break;
        }
    }
}
