package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import soldelia.forum.app.PostListFragment;

/**
 * Toolbar menu callback bound to one screen. Kind 25 is PostListFragment's menu: the selected
 * item id goes to onToolbarPageSelected.
 */
public final class ListenerDispatcher implements Function1<Integer, Unit> {
    public final int kind;
    public final Object owner;

    public ListenerDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Integer itemId) {
        return PostListFragment.onToolbarPageSelected((PostListFragment) this.owner, itemId);
    }
}
