/*
 * Volley listener that hands a response body, along with the query and callbacks it was built
 * with, to one of two GifTenorHelper handlers.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.util.GifTenorHelper;

public final class GifTenorResponseListener implements Response.Listener {
    public final int kind;
    public final GifTenorHelper.Callbacks callbacks;
    public final String query;

    public GifTenorResponseListener(String query, GifTenorHelper.Callbacks callbacks, int kind) {
        this.kind = kind;
        this.query = query;
        this.callbacks = callbacks;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        // Kind 0 takes the search handler and any other value the trending one; both cast the
        // response to String, so the request must deliver a String body or the cast throws.
        switch (this.kind) {
            case 0:
                GifTenorHelper.handleSearchResponse(this.query, this.callbacks, (String) response);
                return;
            default:
                GifTenorHelper.handleTrendingResponse(this.query, this.callbacks, (String) response);
                return;
        }
    }
}
