/*
 * Passes the Volley status response of one of three email or password requests, together with the
 * manager and the email, to the matching UserEmailManager default handler.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.UserEmailManager;

public final class UserEmailResponseHandler implements Response.Listener {
    public final int kind;
    public final UserEmailManager manager;
    /**
     * Captured when the handler is built and passed on with the response.
     */
    public final String email;

    public UserEmailResponseHandler(UserEmailManager manager, String email, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.email = email;
    }

    @Override
    public void onResponse(Object response) {
        // 0 is the password-update check, 1 the password update, any other value the register
        // email code check.
        switch (kind) {
            case 0:
                UserEmailManager.DefaultImpls.handleUpdatePasswordCheckSuccess(manager, email, (TStatusWrapper) response);
                return;
            case 1:
                UserEmailManager.DefaultImpls.handleUpdatePasswordSuccess(manager, email, (TStatusWrapper) response);
                return;
            default:
                UserEmailManager.DefaultImpls.handleVerifyRegisterEmailCodeSuccess(manager, email, (TStatusWrapper) response);
                return;
        }
    }
}
