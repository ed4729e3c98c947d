/*
 * Kotlin Function1 that takes an Integer and passes it, with the captured GuestHistoryFragment, to
 * a static handler, then returns that handler's result. Kind 0 picks the position handler, and any
 * other kind picks the count handler.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.GuestHistoryFragment;

public final class GuestHistoryFunction implements Function1 {
    public final int kind;
    public final GuestHistoryFragment fragment;

    public GuestHistoryFunction(GuestHistoryFragment guestHistoryFragment, int kind) {
        this.kind = kind;
        this.fragment = guestHistoryFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int kind = this.kind;
        GuestHistoryFragment guestHistoryFragment = this.fragment;
        // The argument must be an Integer or null; any other type throws ClassCastException before
        // a handler runs.
        Integer it = (Integer) value;
        switch (kind) {
            case 0:
                return GuestHistoryFragment.onPositionChanged(guestHistoryFragment, it);
            default:
                return GuestHistoryFragment.onCountChanged(guestHistoryFragment, it);
        }
    }
}
