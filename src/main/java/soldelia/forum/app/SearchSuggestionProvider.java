/*
 * Registers a recent-search suggestions provider that records past query strings under the fixed
 * authority below.
 */
package soldelia.forum.app;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final int MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;
    public static final String AUTHORITY = "soldelia.uwants2.SearchSuggestionProvider";

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

}
