/*
 * Fetches autocomplete suggestions for a search term from Google's suggest endpoint via the shared
 * Volley queue and returns them through Callbacks as a TSearchWrapper. The reply is a JSON array
 * whose first item is the query and whose second item is an array of suggestion strings. Network
 * and parse failures both reach the callback with isSuccess false.
 */
package soldelia.forum.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.dto.TSearchWrapper;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.LogStringHelpers;

public class GoogleSuggestHelper {
	private static final String TAG = GoogleSuggestHelper.class.getSimpleName();

	public interface Callbacks {
		void onSuggestQueryDone(boolean isSuccess, TSearchWrapper searchWrapper, VolleyError error);
	}

	public static void suggestQuery(Context context, String query, Callbacks callbacks)
	{
		// A null context or an invalid query returns without any callback.
		if(context == null || !AppUtil.isValidStr(query))
			return;

		// The query is trimmed and URI-encoded before being appended.
		String url = "https://suggestqueries.google.com/complete/search?client=firefox&q=" + Uri.encode(query.trim());
		final JsonArrayRequest request = new JsonArrayRequest(url, response -> parseSuggestResponse(callbacks, response), error -> {
			if(error != null)
				TUtil.logError(TAG, LogStringHelpers.concatFiveStrings("      >>> suggestQuery ERROR response: ", error.toString(), ", (", url, ")"));
			if(callbacks!=null)
				callbacks.onSuggestQueryDone(false, null, error);
		});

		NWAdManager.getRequestQueue(context).add(request);
	}

	private static void parseSuggestResponse(Callbacks callbacks, JSONArray response)
	{
		TSearchWrapper searchWrapper = null;
		try {
			searchWrapper = new TSearchWrapper();
			// Example: ["abc",["abc news","abc tv"]] gives the search text "abc" and two keywords,
			// kept in reply order.
			String keyword = response.getString(0);
			searchWrapper.setSrchTxt(keyword);

			ArrayList<String> suggestions = new ArrayList();
			JSONArray suggArray = response.getJSONArray(1);
			for(int i=0; i<suggArray.length(); i++) {
				suggestions.add(suggArray.getString(i));
			}
			searchWrapper.setAutocompleteKeywords(suggestions);
		} catch (JSONException e) {
			TUtil.printException(e);
			if(callbacks!=null)
				callbacks.onSuggestQueryDone(false, null, new ParseError(e));
			// Returns here so the callback is not called a second time after the parse error.
			return;
		}
		if(callbacks!=null)
			callbacks.onSuggestQueryDone(searchWrapper != null, searchWrapper, null);
	}

	/**
	 * Reply of the suggestion query.
	 */
	public static void onSuggestResponse(Callbacks callbacks, JSONArray response) {
		// Runs the same parsing as the request's success listener.
		parseSuggestResponse(callbacks, response);
	}
}
