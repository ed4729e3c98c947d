/*
 * One object serves as both a Volley response listener and the GoogleSuggestHelper callbacks for a
 * SearchFragment. It forwards each kind of result to the matching static SearchFragment method.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.app.SearchFragment;
import soldelia.forum.dto.TSearchWrapper;
import soldelia.forum.util.GoogleSuggestHelper;

public final class SearchFragmentCallbacks implements GoogleSuggestHelper.Callbacks, Response.Listener {
    public final SearchFragment fragment;

    public SearchFragmentCallbacks(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    /**
     * Volley delivers the response as Object, and it is cast to TSearchWrapper, so the request
     * must produce that type.
     */
    public final void onResponse(Object response) {
        SearchFragment.callOnSuggestionQueryResponse(this.fragment, (TSearchWrapper) response);
    }

    public final void onSuggestQueryDone(boolean success, TSearchWrapper tSearchWrapper, VolleyError volleyError) {
        SearchFragment.onFireSuggestionQueryResult(this.fragment, success, tSearchWrapper, volleyError);
    }
}
