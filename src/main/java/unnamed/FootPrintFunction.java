/*
 * Turns a selected menu id into a call on the footprint fragment, as a one-argument Kotlin
 * function returning the handler's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MyFootPrintFragment;

public final class FootPrintFunction implements Function1 {
    public final int kind;
    public final MyFootPrintFragment fragment;

    public FootPrintFunction(MyFootPrintFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object selectedId) {
        // 0 routes to onBackNavMenuItem, any other value to onSideMenuItem; the id must be an
        // Integer.
        switch (kind) {
            case 0:
                return MyFootPrintFragment.onBackNavMenuItem(fragment, (Integer) selectedId);
            default:
                return MyFootPrintFragment.onSideMenuItem(fragment, (Integer) selectedId);
        }
    }
}
