/*
 * Fetches GIF search and trending results from the Tenor v1 web API with Volley and hands the
 * parsed TenorWrapper to a Callbacks listener. Each request builds a base URL and passes it
 * through getTargetUrl, which adds the shared query options and an optional paging position.
 * Caching is turned off, and the request runs on the queue supplied by NWAdManager. The public
 * handle methods forward to the same success and error handlers, so replies can also be fed in
 * from outside.
 */
package soldelia.forum.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.dto.TenorWrapper;

public class GifTenorHelper
{
    private static final String TAG = GifTenorHelper.class.getSimpleName();

    //========================================= Public ===========================================//

    public interface Callbacks
    {
        /**
         * result is non-null only when success is true, and error is set only when success is
         * false.
         */
        void onSearchResult(boolean success, TenorWrapper result, VolleyError error);
    }

    //========================================= Helper ===========================================//

    public static String getTargetUrl(String url, String nextId)
    {
        // A null base URL passes straight through as null.
        if(url == null){ return url; }

        // Adds fixed filter, locale and content options; a paging position is trimmed, so nextId "
        // abc " adds "&pos=abc", and a null nextId adds nothing.
        return url + "&media_filter=minimal&locale=zh_HK&contentfilter=medium"
                + (nextId != null ? "&pos=" + TUtil.Null2Str(nextId).trim() : "");
    }

    private static void onSearchQuerySuccess(String url, Callbacks callback, String response)
    {
        // An empty or null body returns without calling the callback at all.
        if(response == null || response.isEmpty()){ return; }
        TenorWrapper wrapper = null;

        try
        {
            TUtil.log(TAG, "searchQuery SUCCESS, URL:>[" + url + "]");
            // The whole body is parsed into one TenorWrapper; a malformed body goes to the catch
            // below and reaches the callback as a failure.
            wrapper = GsonHelper.getGson().fromJson(response, TenorWrapper.class);

            if (callback != null) { callback.onSearchResult(true, wrapper, null); }
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            TUtil.printException(e);
            // The parse message is wrapped in a VolleyError so callers handle every failure
            // through the same error field.
            if (callback != null) { callback.onSearchResult(false, null, new VolleyError(e.getMessage())); }
        }
    }

    private static void onSearchQueryError(Callbacks callback, VolleyError error)
    {
        TUtil.logError(NWAdManager.TAG, "fetchLotameAudienceIds - Volley Error >>> " + error.toString());

        // The Volley error is passed on unchanged with no result.
        if (callback != null) { callback.onSearchResult(false, null, error); }
    }

    private static void onSearchTrendingSuccess(String url, Callbacks callback, String response)
    {
        // Same handling as the search reply; only the log text differs.
        if(response == null || response.isEmpty()){ return; }
        TenorWrapper wrapper = null;

        try
        {
            TUtil.log(TAG, "searchTrending SUCCESS, URL:>[" + url + "]");
            wrapper = GsonHelper.getGson().fromJson(response, TenorWrapper.class);

            if (callback != null) { callback.onSearchResult(true, wrapper, null); }
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            TUtil.printException(e);
            if (callback != null) { callback.onSearchResult(false, null, new VolleyError(e.getMessage())); }
        }
    }

    private static void onSearchTrendingError(Callbacks callback, VolleyError error)
    {
        TUtil.logError(NWAdManager.TAG, "fetchLotameAudienceIds - Volley Error >>> " + error.toString());

        // Same as the search error path: the error is passed on unchanged.
        if (callback != null) { callback.onSearchResult(false, null, error); }
    }
    //========================================= Action ===========================================//
    //===================== Get Data / Query / Prepare Data / Refresh ======================//

    public static void searchQuery(Context context, final String keyword ,final String nextId, Callbacks callback)
    {
        // A missing context or an empty keyword fails at once through the callback, without
        // sending a request.
        if (context == null || !AppUtil.isValidStr(keyword))
        {
            if (callback != null) { callback.onSearchResult(false, null, new VolleyError("init error!")); }
            return;
        }

        // The keyword is URL-encoded so spaces and non-ASCII text survive in the query string.
        String tenorUrl = "https://g.tenor.com/v1/search?q="+ Uri.encode(keyword) + "&key=YOUR_TENOR_API_KEY";
        String url = getTargetUrl(tenorUrl,nextId);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> onSearchQuerySuccess(url, callback, response),
                error -> onSearchQueryError(callback, error));
        // Caching is off, so repeating a search or page always hits the network.
        request.setShouldCache(false);

        // Runs on the shared request queue from NWAdManager and not on a queue of its own.
        NWAdManager.getRequestQueue(context).add(request);
    }

    public static void searchTrending(Context context, String nextId, Callbacks callback)
    {
        if (context == null)
        {
            if (callback != null) { callback.onSearchResult(false, null, new VolleyError("init error!")); }
            return;
        }

        // Trending takes no keyword, so only a missing context stops the request.
        String tenorUrl = "https://g.tenor.com/v1/trending?key=YOUR_TENOR_API_KEY";

        String url = getTargetUrl(tenorUrl,nextId);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> onSearchTrendingSuccess(url, callback, response),
                error -> onSearchTrendingError(callback, error));
        request.setShouldCache(false);
        NWAdManager.getRequestQueue(context).add(request);
    }

    public static void handleSearchResponse(String url, Callbacks callback, String response) {
        // Treats the reply as a keyword search reply, with the same parsing and callback rules.
        onSearchQuerySuccess(url, callback, response);
    }

    public static void handleRequestError(Callbacks callback, VolleyError error) {
        // Routes to the search error handler.
        onSearchQueryError(callback, error);
    }

    public static void handleTrendingResponse(String url, Callbacks callback, String response) {
        // Treats the reply as a trending reply.
        onSearchTrendingSuccess(url, callback, response);
    }

    public static void handleSecondaryRequestError(Callbacks callback, VolleyError error) {
        // Routes to the trending error handler, which reports the error the same way as the search
        // one.
        onSearchTrendingError(callback, error);
    }
}
