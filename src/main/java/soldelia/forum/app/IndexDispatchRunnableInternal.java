package soldelia.forum.app;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Carries an int position in place of an object payload and hands it through unchanged. Mode 4 and
 * above scroll the owner directly, so the owner must then be a RecyclerView rather than a
 * fragment.
 *
 * Left out of the build: modes 0, 1, 2 and the default of IndexDispatchRunnable. They call
 * anonymous classes (MyPmInboxFragment$3$1 and the like) and a PostWebViewListFragment companion
 * bridge that no longer exist: those screens now post their own lambdas. No own code builds an
 * IndexDispatchRunnable.
 */
final class IndexDispatchRunnableInternal implements Runnable {
    public final int mode;
    public final Object owner;
    public final int position;

    public IndexDispatchRunnableInternal(Object owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                MyPmInboxFragment$3$1.forwardPmAt((MyPmInboxFragment$3$1) owner, position);
                return;
            case 1:
                MyPmInboxFragment$3$2.replyPmAt((MyPmInboxFragment$3$2) owner, position);
                return;
            case 2:
                MyPmSentboxFragment$3$1.invokeForwardPm((MyPmSentboxFragment$3$1) owner, position);
                return;
            default:
                PostWebViewListFragment.Companion.scrollToPosDeferred((RecyclerView) owner, position);
                return;
        }
    }
}
