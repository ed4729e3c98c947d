package unnamed;

import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.post.PostWebViewJsInterface;

/**
 * Shared Runnable carrying a target, an int and one extra argument. The kind value picks the call
 * and fixes how target and argument are cast. Only kind 6, the one own code builds, is here (kinds 0
 * to 5 and 7 are in RunnableDispatcherInternal, out of the build).
 */
public final class RunnableDispatcher implements Runnable {
    public final Object target;
    public final Object argument;
    public final int index;
    // selects which call run() makes
    public final int kind;

    /**
     * Parameter order here is target, index, argument, kind.
     */
    public RunnableDispatcher(Object target, int index, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.index;
        Object obj = this.argument;
        Object obj2 = this.target;
        // Index is passed before the argument for kinds 0, 1, 2, 4 and 7, and after it for 3, 5
        // and 6. Keep that in mind when adding a case.
        // Only kind 6 is here; the other kinds are in RunnableDispatcherInternal, out of the build,
        // so any other kind does nothing.
        switch (i) {
            case 6:
                PostListFragment.runCheckIfScrollToSelectedFloor((PostListFragment) obj2, (String) obj, i2);
                return;
        }
    }

    /**
     * This overload orders parameters as target, argument, index, kind. It sets the same four
     * fields as the other constructor.
     */
    public RunnableDispatcher(Object target, Object argument, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.index = index;
    }
}
