/*
 * Exposes three no-argument thread fragment actions as Kotlin functions, returning the chosen
 * method's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.ThreadFragment;

public final class ThreadFragmentSupplier implements Function0 {
    public final int kind;
    public final ThreadFragment fragment;

    public ThreadFragmentSupplier(ThreadFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // 0 runs onFavoriteUpdated, 1 runToolbarAction, and every other value, such as 2,
        // onToolbarAction.
        switch (kind) {
            case 0:
                return ThreadFragment.onFavoriteUpdated(fragment);
            case 1:
                return ThreadFragment.runToolbarAction(fragment);
            default:
                return ThreadFragment.onToolbarAction(fragment);
        }
    }
}
