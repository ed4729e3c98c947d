package soldelia.forum.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import soldelia.forum.app.AppRunner;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/**
 * Starts the app as a launcher does (once per test: OpeningActivity opens the app's stores, the device id and the
 * config check), then logs a seeded member in, or switches to them, through the login screen's UserManager.loginEmail.
 */
final class MemberLogin {
    private MemberLogin() {}

    private static Application started;

    static void as(String username, String password) throws Exception {
        if (started != RuntimeEnvironment.getApplication()) {
            new AppRunner().launch().waitFor(ContentActivity.class, 30000);
            started = RuntimeEnvironment.getApplication();
        }
        UserManager users = UserManager.getInstance();
        users.loginEmail(EmailLoginType.Username, username, password, null, null, false);
        ForumServiceTestBase.waitUntil(() -> users.isLoggedInOfMember() && username.equals(users.usernameOfMember()), 20000);
        assertEquals(username, users.usernameOfMember());
    }
}
