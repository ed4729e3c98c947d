/*
 * Chooses between MyJoinedVoteFragment's menu and toolbar item-click handlers by a kind fixed at
 * construction, and returns whatever the chosen handler returns.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MyJoinedVoteFragment;

/**
 * Integer-based Function1 that forwards to MyJoinedVoteFragment.
 */
public final class MyJoinedVoteIntegerFunction implements Function1 {
    public final int kind;
    public final MyJoinedVoteFragment fragment;

    public MyJoinedVoteIntegerFunction(final MyJoinedVoteFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object value) {
        // An argument that is not an Integer throws ClassCastException before either handler runs.
        final Integer menuItemId = (Integer) value;
        // Kind 0 takes the menu path, and every other value takes the toolbar path.
        if (kind == 0) {
            return MyJoinedVoteFragment.menuItemClickedFromMenu(fragment, menuItemId);
        }
        return MyJoinedVoteFragment.menuItemClickedFromToolbar(fragment, menuItemId);
    }
}
