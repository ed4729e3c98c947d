/*
 * Receives both outcomes of a request whose result is a TStatusWrapper and hands each, with the
 * stored Notification, to the matching static handler on Notification.
 */
package soldelia.forum.app.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.dto.TStatusWrapper;

public final class BoundPlayerIdListener implements Response.Listener<TStatusWrapper>,
        Response.ErrorListener {
    /**
     * Set once in the constructor and passed as the first argument to both handlers.
     */
    public final Notification notification;

    public BoundPlayerIdListener(Notification notification) {
        this.notification = notification;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Notification.handlePlayerIdError(notification, error);
    }

    @Override
    public void onResponse(final TStatusWrapper response) {
        Notification.handlePlayerIdResponse(notification, response);
    }
}
