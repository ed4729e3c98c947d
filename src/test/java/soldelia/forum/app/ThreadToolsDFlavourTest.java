/*
 * Each test sets the D flavour, runs against its own local server in try-with-resources, and
 * clears the flavour in finally, so even a failed assertion leaves later classes unaffected. Both
 * tests log in, then move through AuthenticationActivity steps that swap views inside the same
 * activity. The test checks each step by looking up that step's view ids. The codes and links the
 * server would send are read back from its development outbox over HTTPS, then entered into the
 * app as a member would enter them. Dialogs are found through AppRunner.dialog(), and their
 * wording is checked by exact text.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/** The D flavour's phone binding from the account status: the six code boxes take the texted code; a quick-generated member binds an e-mail through the mailed link (own class: the flavour is set per class). */
@RunWith(RobolectricTestRunner.class)
public class ThreadToolsDFlavourTest {
    @Test
    public void aMemberBindsAPhoneWithTheTextedCode() throws Exception {
        // The flavour is set before the server starts and the app launches. The finally block
        // clears it whatever happens inside.
        System.setProperty(AppUtil.PROP_APP_FLAVOUR, "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            // Two seconds let the home screen settle before the login starts.
            app.waitFor(2000);
            UserManager.getInstance().loginEmail(EmailLoginType.Username, "demo", "demo123", null, null, false);
            // Login ends asynchronously, so the test polls until a current user exists.
            assertTrue(app.waitUntil(() -> UserManager.getUserNow() != null, 30000));
            NaviManager.toAuthenticationAccountStatus(home); // the settings' account row
            Activity account = app.waitFor(soldelia.forum.app.user.AuthenticationActivity.class, 10000);
            // The bind_phone row only exists once the account status page has loaded from the
            // server.
            assertTrue(app.waitUntil(() -> account.findViewById(R.id.bind_phone) != null, 30000));
            // Account and its phone step have Back.
            assertNotNull("Account has Back", AppRunner.navButton(((AppToolbar) account.findViewById(R.id.app_toolbar)).getToolbar()));
            account.findViewById(R.id.bind_phone).performClick();
            // The phone step replaces the status inside the same activity, so the test waits for
            // its input view.
            assertTrue(app.waitUntil(() -> account.findViewById(R.id.view_authentication_input_phone) != null, 30000));
            assertNotNull("Bind phone has Back", AppRunner.navButton(((AppToolbar) account.findViewById(R.id.app_toolbar)).getToolbar()));
            ((TextView) account.findViewById(R.id.view_authentication_input_phone).findViewById(R.id.authentication_input)).setText("61234567");
            account.findViewById(R.id.authentication_submit).performClick();
            // Submitting the number asks the server to text a code, and the six digit boxes then
            // appear. Their last box is the test's signal.
            assertTrue(app.waitUntil(() -> account.findViewById(R.id.authentication_input_6) != null, 30000));

            String box;
            // forum.api.server holds the local server's host. Its /_dev/outbox lists the messages
            // it has sent, read here as UTF-8.
            try (java.io.InputStream in = new java.net.URL("https://" + System.getProperty("forum.api.server") + "/_dev/outbox").openStream()) {
                box = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = Pattern.compile("\"code\":\"(\\d{6})\"").matcher(box);
            String code = null;
            while (m.find()) code = m.group(1);
            // On failure, the message is the outbox body, which shows what the server actually
            // sent.
            assertNotNull(box, code);
            int[] boxes = {R.id.authentication_input_1, R.id.authentication_input_2, R.id.authentication_input_3,
                    R.id.authentication_input_4, R.id.authentication_input_5, R.id.authentication_input_6};
            // Each box gets focus and then its one digit, as typing would. substring(i, i + 1)
            // takes the i-th digit, so for 482913 the third box (i = 2) gets "2".
            for (int i = 0; i < 6; i++) {
                EditText digit = account.findViewById(boxes[i]);
                digit.requestFocus();
                digit.setText(code.substring(i, i + 1));
            }
            // The sixth digit submits the code; the account status comes back with the phone bound.
            assertTrue(app.waitUntil(() -> account.findViewById(R.id.bind_phone) != null
                    && AppRunner.texts(account.findViewById(R.id.bind_phone)).contains("61234567"), 30000));
            // The success alert carries the server's word.
            assertTrue(app.waitUntil(() -> AppRunner.dialog() != null && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView())
                    .contains("Your phone number is now linked to your account."), 30000));
            // Icon, message, then Confirm below them; Confirm closes the alert.
            android.app.Dialog alert = AppRunner.dialog();
            View text = alert.findViewById(R.id.authentication_alert_text), confirm = alert.findViewById(R.id.authentication_alert_btn);
            // Positions are only meaningful once both views have been measured, so the test first
            // waits for non-zero heights.
            app.waitUntil(() -> text.getHeight() > 0 && confirm.getHeight() > 0, 10000);
            int[] at = new int[2], bt = new int[2];
            text.getLocationOnScreen(at);
            confirm.getLocationOnScreen(bt);
            // Index 1 of getLocationOnScreen is the y coordinate. Confirm's top must be at or
            // below the message's bottom, for example a message at 400 that is 120 tall needs
            // Confirm at 520 or lower.
            assertTrue("Confirm lies below the message", bt[1] >= at[1] + text.getHeight());
            confirm.performClick();
            assertTrue("Confirm closes the alert", app.waitUntil(() -> !alert.isShowing(), 10000));
            // Change password: title, words, field, then a worded submit; its Back leads back to Account.
            // The rows take one tap per two seconds (app time): tap again until the step opens.
            assertTrue(app.waitUntil(() -> {
                if (account.findViewById(R.id.bind_phone) == null && account.findViewById(R.id.view_authentication_input_password) != null) return true;
                if (account.findViewById(R.id.account_password) != null) account.findViewById(R.id.account_password).performClick();
                return false;
            }, 30000));
            assertTrue(AppRunner.texts(account.getWindow().getDecorView()).containsAll(java.util.List.of(
                    "Change password", "Please enter your current password.", "Continue")));
            View words = account.findViewById(R.id.view_authentication_desc), field = account.findViewById(R.id.view_authentication_input_password),
                    go = account.findViewById(R.id.authentication_submit);
            assertTrue(app.waitUntil(() -> go.getHeight() > 0, 10000));
            // getTop values order the three views from top to bottom: description, then field,
            // then submit.
            assertTrue("words, field, then submit", words.getTop() < field.getTop() && field.getTop() < go.getTop());
            View back = AppRunner.navButton(((AppToolbar) account.findViewById(R.id.app_toolbar)).getToolbar());
            assertNotNull("Change password has Back", back);
            back.performClick();
            // Back must restore the status page, so bind_phone is back and the password input is
            // gone.
            assertTrue("Back goes back to Account", app.waitUntil(() -> account.findViewById(R.id.bind_phone) != null
                    && account.findViewById(R.id.view_authentication_input_password) == null, 10000));
        } finally {
            System.clearProperty(AppUtil.PROP_APP_FLAVOUR);
        }
    }

    @Test
    public void aQuickGeneratedMemberBindsAnEmailThroughTheMailedLink() throws Exception {
        System.setProperty(AppUtil.PROP_APP_FLAVOUR, "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            app.waitFor(2000);
            // qg_7302 is the server's quick-generated account. Logging in with it raises the
            // bind-email alert.
            UserManager.getInstance().loginEmail(EmailLoginType.Username, "qg_7302", "qg7302pw", null, null, false);
            assertTrue(app.waitUntil(() -> alertSays("Please bind an email address first."), 30000));
            AppRunner.dialog().findViewById(R.id.authentication_alert_btn_cancel).performClick(); // to Bind email
            Activity bind = app.waitFor(soldelia.forum.app.user.AuthenticationActivity.class, 10000);
            // AppRunner.shows is polled until the email input is on screen in the Bind email step.
            assertTrue(app.waitUntil(() -> AppRunner.shows(bind, R.id.view_authentication_input_email), 30000));
            ((TextView) bind.findViewById(R.id.view_authentication_input_email).findViewById(R.id.authentication_input)).setText("qg7302@mail.test");
            bind.findViewById(R.id.authentication_submit).performClick();
            // The alert names the address that was typed, which confirms the server accepted it
            // and sent the mail.
            assertTrue(app.waitUntil(() -> alertSays("A code has been sent to qg7302@mail.test."), 30000));
            // The mail's link, tapped: the app verifies the code, and Confirm closes the screen.
            String box;
            try (java.io.InputStream in = new java.net.URL("https://" + System.getProperty("forum.api.server") + "/_dev/outbox").openStream()) {
                box = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Unlike the code loop above, one find() takes the first link in the outbox.
            Matcher m = Pattern.compile("\"link\":\"([^\"]+)\"").matcher(box);
            assertTrue(box, m.find());
            // The link goes through handleUrl as a tapped link would, so the app itself checks the
            // code in it.
            NaviManager.handleUrl(bind, m.group(1), null, false);
            assertTrue(app.waitUntil(() -> alertSays("Your account is verified."), 30000));
            AppRunner.dialog().findViewById(R.id.authentication_alert_btn).performClick();
            // The member, reloaded, is no longer quick-generated: Settings > Logout asks the ordinary question.
            assertTrue(app.waitUntil(() -> bind.isDestroyed() && UserManager.getUserNow() != null && !UserManager.isQuickGenNow(), 30000));
            NaviManager.viewSettings(app.current());
            Activity settings = app.waitFor(soldelia.forum.app.setting.SettingsActivity.class, 30000);
            assertTrue(app.waitUntil(() -> AppRunner.shows(settings, R.id.settings_logout), 30000));
            settings.findViewById(R.id.settings_logout).performClick();
            // "Log out?" is the plain question. The test expects it because the member is now
            // ordinary.
            assertTrue(app.waitUntil(() -> alertSays("Log out?"), 30000));
        } finally {
            System.clearProperty(AppUtil.PROP_APP_FLAVOUR);
        }
    }

    /**
     * This is true only while a dialog exists and one text in its view tree equals the given words
     * exactly, not merely contains them.
     */
    private static boolean alertSays(String words) {
        return AppRunner.dialog() != null && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains(words);
    }
}
