/*
 * Runnable bound to a HomepageFragment. When run, it calls runRestoreAlert for action 0 and
 * resetOverlayBubble for any other action, passing the fragment captured at construction.
 */
package unnamed;

import soldelia.forum.app.HomepageFragment;

public final class HomepageRunnable implements Runnable {
    public final int action;
    public final HomepageFragment fragment;

    public HomepageRunnable(HomepageFragment homepageFragment, int i) {
        this.action = i;
        this.fragment = homepageFragment;
    }

    @Override
    public final void run() {
        HomepageFragment homepageFragment = this.fragment;
        switch (action) {
            case 0:
                HomepageFragment.runRestoreAlert(homepageFragment);
                return;
            default:
                HomepageFragment.resetOverlayBubble(homepageFragment);
                return;
        }
    }
}
