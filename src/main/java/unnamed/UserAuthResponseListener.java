/*
 * Receives a Volley response and hands it, together with the stored user manager, user type and
 * bundle, to either the login or the registration lambda of UserManager, chosen by id.
 */
package unnamed;

import android.os.Bundle;

import com.android.volley.Response;

import soldelia.forum.dto.TMemberLoginWrapper;
import soldelia.forum.dto.TMemberRegisterWrapper;
import soldelia.forum.util.user.UserManager;
import soldelia.forum.util.user.UserType;

public final class UserAuthResponseListener implements Response.Listener {
    public final int id;
    public final Bundle bundle;
    public final UserManager userManager;
    public final UserType userType;

    public UserAuthResponseListener(UserManager userManager, UserType userType, Bundle bundle, int id) {
        this.id = id;
        this.userManager = userManager;
        this.userType = userType;
        this.bundle = bundle;
    }

    @Override
    public final void onResponse(Object response) {
        int id = this.id;
        Bundle bundle = this.bundle;
        UserType userType = this.userType;
        UserManager userManager = this.userManager;
        // Id 0 casts the response to TMemberLoginWrapper and any other id casts it to
        // TMemberRegisterWrapper, so pairing the wrong id with a request makes the cast throw when
        // the response arrives.
        switch (id) {
            case 0:
                UserManager.doLogin$lambda$8(userManager, userType, bundle, (TMemberLoginWrapper) response);
                return;
            default:
                UserManager.doRegister$lambda$12(userManager, userType, bundle, (TMemberRegisterWrapper) response);
                return;
        }
    }
}
