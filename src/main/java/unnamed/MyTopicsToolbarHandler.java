/*
 * Kotlin one-argument callback for MyTopicsFragment's toolbar. Index 0 sends the Integer argument
 * to onToolbarCountChanged and any other index sends it to onToolbarItemSelected. Both get the
 * captured fragment and toolbar, and invoke returns what the chosen method returns.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MyTopicsFragment;
import soldelia.forum.app.common.AppToolbar;

public final class MyTopicsToolbarHandler implements Function1 {
    public final int index;
    public final MyTopicsFragment fragment;
    public final AppToolbar toolbar;

    public MyTopicsToolbarHandler(MyTopicsFragment myTopicsFragment, AppToolbar appToolbar, int index) {
        this.index = index;
        this.fragment = myTopicsFragment;
        this.toolbar = appToolbar;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // The argument must be an Integer or null, since any other type throws
                // ClassCastException at the cast.
                return MyTopicsFragment.onToolbarCountChanged(this.fragment, this.toolbar, (Integer) obj);
            default:
                return MyTopicsFragment.onToolbarItemSelected(this.fragment, this.toolbar, (Integer) obj);
        }
    }
}
