/*
 * Wraps two PostWebViewListFragment jobs as a Runnable so they can be posted or scheduled; kind
 * picks which one runs against the stored fragment.
 */
package unnamed;

import soldelia.forum.app.PostWebViewListFragment;

public final class PostWebViewListTask implements Runnable {
    public final int kind;
    public final PostWebViewListFragment fragment;

    public PostWebViewListTask(PostWebViewListFragment postWebViewListFragment, int i) {
        this.kind = i;
        this.fragment = postWebViewListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        PostWebViewListFragment target = this.fragment;
        // Kind 0 saves reading progress, and any other value prepares the splash ad.
        switch (i) {
            case 0:
                PostWebViewListFragment.runSaveReadingProgress(target);
                return;
            default:
                PostWebViewListFragment.runPrepareSplashAd(target);
                return;
        }
    }
}
