/*
 * Drives the app's login screen in a Robolectric run against a local forum server started for this
 * test. It opens member login through the navigation manager and checks that the password mask
 * toggles on each tap of its box. It then submits a wrong password and expects an alert carrying
 * the server's message while nobody is logged in. Last, it submits the member's e-mail address
 * with the right password and expects a login as "alice" with the login screen finishing.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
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
        // The server's start sets the forum.api.server setting the app talks to, and
        // try-with-resources closes the server even when an assertion fails.
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            NaviManager.viewMemberLogin(app.home(), null, null, null);
            Activity login = app.waitFor(LoReMainActivity.class, 60000);
            // The form's fields are looked up only after the username field shows, so the lookups
            // below find views that are laid out.
            app.waitUntil(() -> AppRunner.shows(login, R.id.etUsername), 30000);

            // the password starts masked; a tap on the box beside it shows it, a second hides it
            EditText password = login.findViewById(R.id.etPassword);
            assertTrue("the password shows in clear", password.getTransformationMethod() instanceof PasswordTransformationMethod);
            login.findViewById(R.id.cbPasswordMask).performClick();
            assertFalse("a tap on the box leaves it masked", password.getTransformationMethod() instanceof PasswordTransformationMethod);
            login.findViewById(R.id.cbPasswordMask).performClick();
            assertTrue("a second tap leaves it shown", password.getTransformationMethod() instanceof PasswordTransformationMethod);

            submit(login, "alice", "not-her-password");
            // The wait only ends once some dialog is up; ShadowDialog then hands back the newest
            // one, which is the alert for this attempt.
            app.waitUntil(() -> AppRunner.dialog() != null, 30000);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue("no alert", alert != null && alert.isShowing());
            assertTrue(AppRunner.texts(alert.getWindow().getDecorView()).toString(),
                    AppRunner.texts(alert.getWindow().getDecorView()).contains("The username or password is wrong."));
            // A refused login must leave the member logged out.
            assertFalse(UserManager.isLoggedInNow());
            // The alert is closed so it does not sit over the form during the second attempt.
            alert.dismiss();

            submit(login, "alice@forum.test", "alice123"); // the e-mail address works as the login name too
            // Both conditions are needed: the login is stored and the login screen has gone away
            // afterwards.
            app.waitUntil(() -> UserManager.isLoggedInNow() && (login.isFinishing() || login.isDestroyed()), 30000);
            assertTrue(UserManager.isLoggedInNow());
            assertEquals("alice", UserManager.getUserNow().getUsername());
            assertTrue("the login screen stays open", login.isFinishing() || login.isDestroyed());
        }
    }

    /**
     * Each call overwrites both fields before tapping Login, so the second attempt never keeps
     * text from the first.
     */
    private static void submit(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }
}
