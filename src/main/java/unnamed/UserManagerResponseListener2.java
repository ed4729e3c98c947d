/*
 * Volley response listener that casts each response to TStatusWrapper and passes it, with the
 * captured UserManager, to one of two static UserManager handlers.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.UserManager;

public final class UserManagerResponseListener2 implements Response.Listener {
    // Selects which response handler is called.
    public final int kind;
    public final UserManager userManager;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        int i = this.kind;
        UserManager userManager = this.userManager;
        TStatusWrapper tStatusWrapper = (TStatusWrapper) obj;
        // Kind 0 handles the register-code response, and any other value, such as 1, goes to the
        // email-change handler. A response of another type fails at the cast above.
        switch (i) {
            case 0:
                UserManager.onRegisterCodeSent(userManager, tStatusWrapper);
                return;
            default:
                UserManager.onChangeEmailSuccess(userManager, tStatusWrapper);
                return;
        }
    }

    public UserManagerResponseListener2(UserManager userManager, int i) {
        this.kind = i;
        this.userManager = userManager;
    }
}
