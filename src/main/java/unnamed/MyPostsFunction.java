/*
 * Kotlin one-argument function tied to a MyPostsFragment. It passes an Integer to
 * onToolbarMenuSelected for action 0 and to onToolbarMenuClicked otherwise, and returns that
 * method's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MyPostsFragment;

public final class MyPostsFunction implements Function1 {
    public final int action;
    public final MyPostsFragment fragment;

    public MyPostsFunction(MyPostsFragment p0, int p1) {
        this.action = p1;
        this.fragment = p0;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.action) {
            case 0:
                return MyPostsFragment.onToolbarMenuSelected(fragment, (Integer) p0);
            default:
                return MyPostsFragment.onToolbarMenuClicked(fragment, (Integer) p0);
        }
    }
}
