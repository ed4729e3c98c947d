/*
 * Defers one of four position actions on a PostListFragment until the runnable runs, carrying the
 * target position with it.
 */
package unnamed;

import soldelia.forum.app.PostListFragment;

public final class PostPositionRunnable implements Runnable {
    public final int type;
    public final PostListFragment fragment;
    public final int position;

    /**
     * Unlike most of its siblings, type is the last argument and position the middle one.
     */
    public PostPositionRunnable(PostListFragment fragment, int position, int type) {
        this.type = type;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // Type 0 updates, 1 refreshes, 2 scrolls, and 3 or any other value highlights, each at the
        // stored position.
        switch (this.type) {
            case 0:
                PostListFragment.handlePositionUpdate(this.fragment, this.position);
                return;
            case 1:
                PostListFragment.handlePositionRefresh(this.fragment, this.position);
                return;
            case 2:
                PostListFragment.handlePositionScroll(this.fragment, this.position);
                return;
            default:
                PostListFragment.handlePositionHighlight(this.fragment, this.position);
                return;
        }
    }
}
