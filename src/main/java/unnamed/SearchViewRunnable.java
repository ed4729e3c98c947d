/*
 * Runnable that performs one of four actions on a captured Material SearchView, so the action can
 * be posted and run later.
 */
package unnamed;

import com.google.android.material.search.SearchView;

public final class SearchViewRunnable implements Runnable {
    // Selects which search view action is run.
    public final int kind;
    public final SearchView searchView;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        SearchView searchView = this.searchView;
        // Kinds 1 and 3 call public SearchView methods directly, while 0 and 2 go through the
        // static helpers e and d. Any value above 2 or below 0 requests focus and shows the
        // keyboard if needed.
        switch (i) {
            case 0:
                SearchView.e(searchView);
                return;
            case 1:
                searchView.show();
                return;
            case 2:
                SearchView.d(searchView);
                return;
            default:
                searchView.requestFocusAndShowKeyboardIfNeeded();
                return;
        }
    }

    public SearchViewRunnable(SearchView searchView, int i) {
        this.kind = i;
        this.searchView = searchView;
    }
}
