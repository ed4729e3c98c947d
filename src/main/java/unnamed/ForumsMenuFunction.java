/*
 * Kotlin one-argument function that passes an Integer, with the held view binding, to
 * ForumsMenuFragment. It calls onVisitedFidsSizeChanged for action 0 and
 * onBookmarkedFidsSizeChanged otherwise, and returns that method's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.databinding.FragmentForumsMenuBinding;
import soldelia.forum.app.menu.forums.ForumsMenuFragment;

public final class ForumsMenuFunction implements Function1 {

    public final int action;

    public final FragmentForumsMenuBinding binding;

    public ForumsMenuFunction(final FragmentForumsMenuBinding binding, final int n) {
        this.action = n;
        this.binding = binding;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.action) {
            case 0:
                return ForumsMenuFragment.onVisitedFidsSizeChanged(this.binding, (Integer) o);
            default:
                return ForumsMenuFragment.onBookmarkedFidsSizeChanged(this.binding, (Integer) o);
        }
    }
}
