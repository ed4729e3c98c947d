/*
 * Lets one View.OnClickListener class handle five click targets of SearchFragment. Ids 0 to 3
 * dispatch to the first and second search-by views, the time-range view and the order-by view, and
 * any other id dispatches to the user-search handler. The clicked View is passed along with the
 * captured fragment.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.SearchFragment;

public final class SearchClickListener implements View.OnClickListener {
    public final int id;
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment, int i) {
        this.id = i;
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SearchFragment.onSearchByFirstViewClick(this.fragment, view);
                return;
            case 1:
                SearchFragment.onSearchBySecondViewClick(this.fragment, view);
                return;
            case 2:
                SearchFragment.onTimeRangeViewClick(this.fragment, view);
                return;
            case 3:
                SearchFragment.onOrderByViewClicked(this.fragment, view);
                return;
            default:
                SearchFragment.onUserSearchClicked(this.fragment, view);
                return;
        }
    }
}
