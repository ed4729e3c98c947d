/*
 * Receives a Volley request failure and passes it, together with the source, message and context
 * captured at construction, to SendLogWorker's error handler. The orders differ: the constructor
 * takes context first, but onSendError receives source, message, context and then the error.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.ads.workers.SendLogWorker;

public final class SendLogErrorListener implements Response.ErrorListener {
    public final String message;
    public final String source;
    public final Context context;

    public SendLogErrorListener(Context context, String source, String message) {
        this.source = source;
        this.message = message;
        this.context = context;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        String message = this.message;
        Context context = this.context;
        SendLogWorker.onSendError(this.source, message, context, volleyError);
    }
}
