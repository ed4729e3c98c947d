/*
 * Defers one post editor action on the captured fragment, picked by kind, so it can be posted to a
 * handler or view queue.
 */
package unnamed;

import soldelia.forum.app.PostCreateFragment;

// Runs the post creation task chosen by kind.
public final class PostCreateRunnable implements Runnable {
    public final int kind;
    public final PostCreateFragment fragment;

    public PostCreateRunnable(PostCreateFragment postCreateFragment, int kind) {
        this.kind = kind;
        this.fragment = postCreateFragment;
    }

    @Override
    public void run() {
        int kind = this.kind;
        PostCreateFragment postCreateFragment = this.fragment;
        switch (kind) {
            // Any kind outside 0 to 2, such as 3, fetches link metadata.
            default: {
                PostCreateFragment.fetchNewsUrlMetadata(postCreateFragment);
                return;
            }
            case 2: {
                PostCreateFragment.runSaveDraftNow(postCreateFragment);
                return;
            }
            case 1: {
                PostCreateFragment.fireSubmitIfActive(postCreateFragment);
                return;
            }
            // Kind 0 falls out of the switch to the scroll call below; every other kind returns
            // before reaching it.
            case 0: 
        }
        PostCreateFragment.scrollInputToTop(postCreateFragment);
    }
}
