/*
 * Listens for a status response to a password request and passes it, with the captured user
 * manager and four strings, to either the reset handler or the forgot-password-code handler,
 * picked by kind. The strings go to the handler in constructor order, first to fourth, whatever
 * the field order.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.user.UserManager;

// Passes a status response and the captured values to the user manager handler chosen by kind.
public final class UserResponseListener
implements Response.Listener {
    public final String firstText;
    public final String fourthText;
    public final UserManager userManager;
    public final String secondText;
    public final String thirdText;
    public final int kind;

    /**
     * kind comes last here but is assigned first, and the field declarations use yet another
     * order, so match values by name, not by position.
     */
    public UserResponseListener(UserManager userManager, String firstText, String secondText, String thirdText, String fourthText, int kind) {
        this.kind = kind;
        this.userManager = userManager;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    public void onResponse(Object object) {
        int kind = this.kind;
        UserManager userManager = this.userManager;
        String firstText = this.firstText;
        String secondText = this.secondText;
        String thirdText = this.thirdText;
        // The cast happens before the branch, so a response of the wrong type throws for either
        // kind.
        TStatusWrapper tStatusWrapper = (TStatusWrapper)object;
        String fourthText = this.fourthText;
        // Kind 0 is the reset path; any other value, such as 1, takes the code path.
        if (kind != 0) {
            UserManager.onForgetPasswordCodeSuccess(userManager, firstText, secondText, thirdText, fourthText, tStatusWrapper);
            return;
        }
        UserManager.onResetPasswordSuccess(userManager, firstText, secondText, thirdText, fourthText, tStatusWrapper);
    }
}
