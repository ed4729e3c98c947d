/*
 * Forwards a failed Volley request to GifTenorHelper along with the captured callbacks. The type
 * chooses between two error handlers.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.util.GifTenorHelper;

public final class GifTenorErrorListener implements Response.ErrorListener {
    public final int type;
    public final GifTenorHelper.Callbacks callbacks;

    public GifTenorErrorListener(GifTenorHelper.Callbacks callbacks, int i) {
        this.type = i;
        this.callbacks = callbacks;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Only 0 selects handleRequestError. Every other value goes to
        // handleSecondaryRequestError.
        switch (this.type) {
            case 0:
                GifTenorHelper.handleRequestError(this.callbacks, volleyError);
                return;
            default:
                GifTenorHelper.handleSecondaryRequestError(this.callbacks, volleyError);
                return;
        }
    }
}
