/*
 * Handles a Volley status response for one of three user account requests. It casts the response
 * to TStatusWrapper and passes it, with the stored UserManager and three strings, to the success
 * handler chosen by kind.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.UserManager;

public final class UserStatusResponseListener implements Response.Listener {
    public final int kind;
    public final UserManager userManager;
    public final String first;
    public final String second;
    public final String third;

    public UserStatusResponseListener(UserManager userManager, String str, String str2, String str3, int i) {
        this.kind = i;
        this.userManager = userManager;
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        int i = this.kind;
        // The locals are read in a different order than they are passed, but each handler receives
        // first, second and third in constructor order.
        String str2 = this.second;
        String str = this.first;
        UserManager manager = this.userManager;
        String str3 = this.third;
        TStatusWrapper wrapper = (TStatusWrapper) obj;
        // Kind 0 handles the info-update check and kind 1 setting a password; any other value
        // handles changing a password.
        switch (i) {
            case 0:
                UserManager.onCheckInfoUpdateSuccess(manager, str, str2, str3, wrapper);
                return;
            case 1:
                UserManager.onSetPasswordInfoSuccess(manager, str, str2, str3, wrapper);
                return;
            default:
                UserManager.onChangePasswordSuccess(manager, str, str2, str3, wrapper);
                return;
        }
    }
}
