package soldelia.forum.app;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Carries an int position in place of an object payload and hands it through unchanged. Mode 4 and
 * above scroll the owner directly, so the owner must then be a RecyclerView rather than a
 * fragment.
 */
public final class IndexDispatchRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final int position;

    public IndexDispatchRunnable(Object owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        Object owner = this.owner;
        // Modes 0, 1, 2 and the former default are in IndexDispatchRunnableInternal, out of the
        // build, so any other mode does nothing.
        switch (mode) {
            case 3:
                MyShortCutSelectorFragment.scrollToGroup((MyShortCutSelectorFragment) owner, position);
                return;
        }
    }
}
