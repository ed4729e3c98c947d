package unnamed;

import soldelia.forum.app.ThreadFragment;

/**
 * Deferred work on one ThreadFragment. Variant 0 runs requestFavoriteAfterLogin, 1 runs
 * scrollToTopNowFor, and any other value runs finishHideOverlayBubbleFor. The fragment stays
 * referenced while this runnable is held.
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
                ThreadFragment.requestFavoriteAfterLogin(fragment);
                return;
            case 1:
                ThreadFragment.scrollToTopNowFor(fragment);
                return;
            default:
                ThreadFragment.finishHideOverlayBubbleFor(fragment);
                return;
        }
    }
}
