/*
 * Receives a Volley response for a user email request and hands it, cast to TStatusWrapper, to one
 * of three UserEmailManager DefaultImpls handlers chosen by kind. The stored manager is passed as
 * each handler's first argument.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.UserEmailManager;

public final class UserEmailResponseListener implements Response.Listener {
    /**
     * Selects which UserEmailManager handler receives the response.
     */
    public final int kind;
    public final UserEmailManager manager;

    public UserEmailResponseListener(final UserEmailManager manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onResponse(final Object response) {
        // The cast happens before the switch, so a response of any other type throws
        // ClassCastException whatever kind is.
        final TStatusWrapper statusWrapper = (TStatusWrapper) response;
        // 0 selects the email subscription handler and 1 the password reset handler. Any other
        // value, including negatives, selects the email code handler.
        switch (kind) {
            case 0:
                UserEmailManager.DefaultImpls.handleSubscribeRegisterEmailEdmSuccess(manager, statusWrapper);
                break;
            case 1:
                UserEmailManager.DefaultImpls.handleResetPasswordSuccess(manager, statusWrapper);
                break;
            default:
                UserEmailManager.DefaultImpls.handleGetEmailCodeSuccess(manager, statusWrapper);
                break;
        }
    }
}
