package soldelia.forum.app.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TStatusWrapper;

/**
 * Keeps no state and passes both request outcomes straight to the static log methods of
 * Notification.
 */
public final class PlayerIdLogListener implements Response.Listener<TStatusWrapper>,
        Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
        Notification.logPlayerIdError(error);
    }

    @Override
    public void onResponse(final TStatusWrapper response) {
        Notification.logPlayerIdResponse(response);
    }
}
