/*
 * Packages one of two home focus fragment actions, scrolling the list to the top or reloading
 * content, as a Runnable that can be posted for later.
 */
package unnamed;

import soldelia.forum.app.HomeFocusFragment;

public final class HomeFocusRunnable implements Runnable {
    public final int kind;
    public final HomeFocusFragment fragment;

    public HomeFocusRunnable(HomeFocusFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 0 scrolls; any other value, such as 1, reloads.
        switch (kind) {
            case 0:
                HomeFocusFragment.scrollListToTop(fragment);
                return;
            default:
                HomeFocusFragment.reloadContent(fragment);
                return;
        }
    }
}
