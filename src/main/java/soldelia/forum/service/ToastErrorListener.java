/*
 * Error listener that adds one case to BaseErrorListener: once the base class declines an error, a
 * ParseError is still reported as handled, and anything else returns false.
 */
package soldelia.forum.service;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

public class ToastErrorListener extends BaseErrorListener {

    public ToastErrorListener(Context context) {
        super(context);
    }

    public ToastErrorListener(Context context, String errMsg) { super(context, errMsg); }

    @Override
    public boolean handleErrorResponse(final VolleyError error) {
        // Custom messages and status-coded service errors are tried first.
        if (super.handleErrorResponse(error))
            return true;

        // A null error falls through to false, as in the base class.
        if (error != null && error instanceof ParseError) {
            getContext();
            return true;
        }

        return false;
    }
}
