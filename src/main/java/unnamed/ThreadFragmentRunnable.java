package unnamed;

import soldelia.forum.app.ThreadFragment;

/**
 * Deferred work on one ThreadFragment. Variant 0 runs callOnFavoriteRequested (1 s after a login
 * asked for to bookmark the forum), 1 runs callScrollToTopNow (scrollToTop's second step), and any
 * other value runs finishHideOverlayBubbleFor. The fragment stays referenced while this runnable is
 * held.
 */
public final class ThreadFragmentRunnable implements Runnable {
    public final int variant;
    public final ThreadFragment fragment;

    public ThreadFragmentRunnable(ThreadFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        ThreadFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                ThreadFragment.callOnFavoriteRequested(fragment);
                return;
            case 1:
                ThreadFragment.callScrollToTopNow(fragment);
                return;
            default:
                ThreadFragment.finishHideOverlayBubbleFor(fragment);
                return;
        }
    }
}
