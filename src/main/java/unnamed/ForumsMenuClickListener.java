/*
 * Routes a click on the forums menu to one of three static ForumsMenuFragment handlers, chosen by
 * the clickType fixed at construction. Each handler gets the stored fragment and the clicked view.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.menu.forums.ForumsMenuFragment;

public final class ForumsMenuClickListener implements View.OnClickListener {
    public final int clickType;
    public final ForumsMenuFragment fragment;

    public ForumsMenuClickListener(final ForumsMenuFragment fragment, final int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // 0 goes to the discuss handler and 1 to the search icon handler. Every other value,
        // including negatives, goes to the search field handler.
        switch (clickType) {
            case 0:
                ForumsMenuFragment.onDiscussClick(fragment, view);
                break;
            case 1:
                ForumsMenuFragment.onSearchIconClick(fragment, view);
                break;
            default:
                ForumsMenuFragment.onSearchFieldClick(fragment, view);
                break;
        }
    }
}
