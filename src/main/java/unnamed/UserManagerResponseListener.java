/*
 * Volley success listener for UserManager that picks one of three status handlers by index. Each
 * handler gets the captured manager, the captured Function0 callback and the response cast to
 * TStatusWrapper.
 */
package unnamed;

import com.android.volley.Response;

import kotlin.jvm.functions.Function0;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.UserManager;

public final class UserManagerResponseListener implements Response.Listener {
    public final UserManager manager;
    public final Function0 callback;
    /**
     * 0 selects handleStatusResponse, 1 selects handleStatusUpdateResponse, and 2 or any other
     * value selects handleStatusChangeResponse.
     */
    public final int index;

    public UserManagerResponseListener(UserManager userManager, Function0 function0, int index) {
        this.index = index;
        this.manager = userManager;
        this.callback = function0;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        switch (this.index) {
            case 0:
                // This listener never calls the callback itself; it only passes it to the handler.
                UserManager.handleStatusResponse(this.manager, this.callback, (TStatusWrapper) obj);
                return;
            case 1:
                UserManager.handleStatusUpdateResponse(this.manager, this.callback, (TStatusWrapper) obj);
                return;
            default:
                UserManager.handleStatusChangeResponse(this.manager, this.callback, (TStatusWrapper) obj);
                return;
        }
    }
}
