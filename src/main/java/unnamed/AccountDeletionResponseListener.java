/*
 * Routes the Volley outcome of a request made for UserAccountDeletionFragment back to a static
 * handler on that fragment. Kind records which request the listener was built for. Kind 0 sends
 * both success and error to the status handlers, and any other kind sends them to the deletion
 * handlers. One instance serves as both the success listener and the error listener, so the same
 * kind governs both paths.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.app.UserAccountDeletionFragment;
import soldelia.forum.dto.TStatusWrapper;

public final class AccountDeletionResponseListener implements Response.Listener, Response.ErrorListener {
    /**
     * Selects the handler pair: 0 means status, and every other value, including negatives, means
     * deletion.
     */
    public final int kind;

    public final UserAccountDeletionFragment fragment;

    public AccountDeletionResponseListener(UserAccountDeletionFragment userAccountDeletionFragment, int kind) {
        this.kind = kind;
        this.fragment = userAccountDeletionFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        int kind = this.kind;
        UserAccountDeletionFragment userAccountDeletionFragment = this.fragment;
        switch (kind) {
            case 0:
                UserAccountDeletionFragment.onStatusError(userAccountDeletionFragment, volleyError);
                return;
            default:
                UserAccountDeletionFragment.onDeletionError(userAccountDeletionFragment, volleyError);
                return;
        }
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        int kind = this.kind;
        UserAccountDeletionFragment userAccountDeletionFragment = this.fragment;
        // The cast assumes the request yields a TStatusWrapper; any other response type throws
        // ClassCastException here, before the switch runs.
        TStatusWrapper tStatusWrapper = (TStatusWrapper) response;
        switch (kind) {
            case 0:
                UserAccountDeletionFragment.onStatusResponse(userAccountDeletionFragment, tStatusWrapper);
                return;
            default:
                UserAccountDeletionFragment.onDeletionResponse(userAccountDeletionFragment, tStatusWrapper);
                return;
        }
    }
}
