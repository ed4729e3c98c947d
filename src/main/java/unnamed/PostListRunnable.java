/*
 * Runnable that carries a post list fragment and a user id and, when run, hands both to the
 * fragment's helper for deleting or adding a user block.
 */
package unnamed;

import soldelia.forum.app.PostListBaseFragment;

public final class PostListRunnable implements Runnable {
    public final int kind;
    public final PostListBaseFragment fragment;
    public final String userId;

    public PostListRunnable(PostListBaseFragment fragment, String userId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 deletes the block and any other value adds one, so a stray kind blocks the user
        // rather than doing nothing.
        switch (this.kind) {
            case 0:
                PostListBaseFragment.deleteBlockUserInternal(this.fragment, this.userId);
                return;
            default:
                PostListBaseFragment.addBlockUserInternal(this.fragment, this.userId);
                return;
        }
    }
}
