/*
 * Covers account flows through UserManager: logging out from the dialog, registering by e-mail or
 * phone and verifying, and changing a password. Each test starts a fresh local server and app and
 * closes the server afterwards, so accounts created or changed in one test do not reach another.
 * Asynchronous steps are awaited through the app's state, such as cookies, the current activity, a
 * dialog or the login flag.
 */
package soldelia.forum.util.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldelia.forum.app.AppRunner;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.LocalForumServer;
import soldelia.forum.app.R;
import soldelia.forum.app.RegisterVerifyActivity;
import soldelia.forum.comm.CookieManager;
import soldelia.forum.navigation.NaviManager;

/** Account jobs of the signed-in member, as the app's screens drive UserManager: log out, register and verify, change password. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private LocalForumServer server;
    private AppRunner app;
    private Activity home;

    @Before
    public void startApp() throws Exception {
        // A new server per test keeps new accounts and password changes from reaching other tests.
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        home = app.home();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void logoutFromTheSettingsDialogSignsOutOnTheServerAndReturnsHome() throws Exception {
        app.logIn("alice", "alice123");
        assertTrue(UserManager.isLoggedInNow());

        AuthenticationFun.showLogoutAlertDialog((androidx.fragment.app.FragmentActivity) home);
        app.waitUntil(() -> AppRunner.dialog() != null, 30000);
        // Clicking the alert's button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.authentication_alert_btn).performClick();
        // The wait needs all three: the cookie gone, and a ContentActivity that is not the old
        // home screen.
        app.waitUntil(() -> !CookieManager.getInstance().isAuthCookieExists() && app.current() != home && app.current() instanceof ContentActivity, 30000);

        assertFalse(UserManager.isLoggedInNow());
        assertFalse("the session cookie stays", CookieManager.getInstance().isAuthCookieExists());
        assertTrue(app.current() instanceof ContentActivity);
        assertNotSame("home is not rebuilt for the guest", home, app.current());
    }

    @Test
    public void registerThenTheMailedCodeVerifiesTheAccount() throws Exception {
        // Registration logs the new member in before verification, so the current user is carol at
        // once.
        UserManager.getInstance().registerEmail(EmailLoginType.Username, "carol@forum.test", "carol", "carol1234");
        app.waitUntil(() -> UserManager.getUserNow() != null && "carol".equals(UserManager.getUserNow().getUsername()), 30000);
        assertEquals("carol", UserManager.getUserNow().getUsername());
        // Until the code is verified, the member may not act.
        assertFalse("an unverified member may act", UserManager.isValidUserForActionNow());

        NaviManager.viewMemberRegisterVerify(home, AuthenticationFun.constructAuthenticationPendingUwants(null), true);
        Activity verify = app.waitFor(RegisterVerifyActivity.class, 60000);
        app.waitUntil(() -> AppRunner.shows(verify, R.id.etVerCode), 30000);
        ((EditText) verify.findViewById(R.id.etVerCode)).setText(LocalForumServer.mailedCode("register"));
        verify.findViewById(R.id.btnVerify).performClick();
        app.waitUntil(UserManager::isValidUserForActionNow, 30000);

        assertTrue("the code did not verify the account", UserManager.isValidUserForActionNow());
    }

    @Test
    public void registerByPhoneThenTheVerifyScreenOffersTheTextedCode() throws Exception {
        UserManager.getInstance().registerEmail(EmailLoginType.Phone, "85298765432", "dave", "dave1234");
        app.waitUntil(() -> UserManager.getUserNow() != null && "dave".equals(UserManager.getUserNow().getUsername()), 30000);

        NaviManager.viewMemberRegisterVerify(home, AuthenticationFun.constructAuthenticationPendingUwants(null), true);
        Activity verify = app.waitFor(RegisterVerifyActivity.class, 60000);
        // The test waits until the resend button shows, because its text is checked next.
        app.waitUntil(() -> AppRunner.shows(verify, R.id.btnResend), 30000);
        assertEquals("a phone member is sent to the e-mail flow", verify.getString(R.string.xd_register_resend_sms),
                ((TextView) verify.findViewById(R.id.btnResend)).getText().toString());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndThenTheNewOneLogsIn() throws Exception {
        app.logIn("bob", "bob123");
        // A wrong old password must raise an alert instead of changing the password.
        UserManager.getInstance().changePasswordInfoUpdateUwants("wrong", null, null, "bob45678", null, null);
        app.waitUntil(() -> AppRunner.dialog() != null, 30000);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue("a wrong old password is not reported", alert != null && alert.isShowing());
        // Dismissing it means the next wait for a dialog cannot be met by this old alert.
        alert.dismiss();

        // "-2" is what the change-password screen sends when the member keeps the security question.
        UserManager.getInstance().changePasswordInfoUpdateUwants("bob123", null, null, "bob45678", "-2", "");
        app.waitUntil(() -> AppRunner.dialog() != null, 30000); // the server's word that it changed
        // Logs out silently so the old password can be tried afresh.
        UserManager.getInstance().updateUser(true, AuthenticationUpdateUserLogoutMode.SILENT, true);
        app.waitUntil(() -> !UserManager.isLoggedInNow(), 30000);
        UserManager.getInstance().loginEmail(EmailLoginType.Username, "bob", "bob123", null, null, false);
        // The wait ends only on the wrong-credentials text, so any other dialog does not count.
        app.waitUntil(() -> AppRunner.dialog() != null && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("The username or password is wrong."), 30000);
        assertFalse("the old password still works", UserManager.isLoggedInNow());
        app.logIn("bob", "bob45678");
        assertTrue("the new password does not work", UserManager.isLoggedInNow());
    }
}
