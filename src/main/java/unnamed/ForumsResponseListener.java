/*
 * Routes a Volley response to the forums manager: variant 0 expects a THomePersonalizedWrapper for
 * onHomePersonalizedResponse, and any other variant expects a TStatusWrapper for onStatusResponse.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.THomePersonalizedWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.forum.ForumsManager;

public final class ForumsResponseListener implements Response.Listener {
    public final int variant;
    public final ForumsManager forumsManager;

    public ForumsResponseListener(ForumsManager forumsManager, int variant) {
        this.variant = variant;
        this.forumsManager = forumsManager;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast follows the variant, so a listener built with the wrong variant for its request
        // throws ClassCastException when the response is delivered.
        switch (this.variant) {
            case 0:
                ForumsManager.onHomePersonalizedResponse(this.forumsManager, (THomePersonalizedWrapper) response);
                return;
            default:
                ForumsManager.onStatusResponse(this.forumsManager, (TStatusWrapper) response);
                return;
        }
    }
}
