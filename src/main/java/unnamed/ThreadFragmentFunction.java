/*
 * Routes a toolbar menu id to one of two thread fragment handlers as a one-argument Kotlin
 * function.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.ThreadFragment;

public final class ThreadFragmentFunction implements Function1 {
    public final int kind;
    public final ThreadFragment fragment;

    public ThreadFragmentFunction(ThreadFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object menuItemId) {
        // 0 calls onToolbarMenuSelected, any other value runToolbarItemAction; the id arrives as
        // Object and must be an Integer.
        switch (kind) {
            case 0:
                return ThreadFragment.onToolbarMenuSelected(fragment, (Integer) menuItemId);
            default:
                return ThreadFragment.runToolbarItemAction(fragment, (Integer) menuItemId);
        }
    }
}
