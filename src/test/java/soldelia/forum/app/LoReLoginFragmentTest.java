package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.user.UserManager;

/** Log in on the login screen the app opens: a wrong password shows the server's reason, the right one signs the member in. */
@RunWith(RobolectricTestRunner.class)
public class LoReLoginFragmentTest {
    @Test
    public void wrongPasswordShowsTheReasonAndTheRightOneSignsIn() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            app.waitFor(3000); // the home screen has loaded
            NaviManager.viewMemberLogin(home, null, null, null);
            Activity login = app.waitFor(LoReMainActivity.class, 10000);
            app.waitFor(500);

            submit(app, login, "alice", "not-her-password");
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue("no alert", alert != null && alert.isShowing());
            assertTrue(AppRunner.texts(alert.getWindow().getDecorView()).toString(),
                    AppRunner.texts(alert.getWindow().getDecorView()).contains("The username or password is wrong."));
            assertFalse(UserManager.isLoggedInNow());
            alert.dismiss();

            submit(app, login, "alice@forum.test", "alice123"); // the e-mail address works as the login name too
            assertTrue(UserManager.isLoggedInNow());
            assertEquals("alice", UserManager.getUserNow().getUsername());
            assertTrue("the login screen stays open", login.isFinishing() || login.isDestroyed());
        }
    }

    private static void submit(AppRunner app, Activity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.etUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        app.waitFor(3000);
    }
}
