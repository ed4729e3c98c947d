/*
 * Forwards clicks from views inside a search view to one of three static SearchView handlers
 * chosen by kind, passing the stored search view and the clicked view.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int i) {
        this.kind = i;
        this.searchView = searchView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        SearchView target = this.searchView;
        // Kind 0 calls a, kind 1 calls j, and any other value calls f.
        switch (i) {
            case 0:
                SearchView.a(target, view);
                return;
            case 1:
                SearchView.j(target, view);
                return;
            default:
                SearchView.f(target, view);
                return;
        }
    }
}
