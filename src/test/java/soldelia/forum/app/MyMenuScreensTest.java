/*
 * Three Robolectric tests on screens of the "My" menu, run in name order a, b, c. Test a sets the
 * D flavour for its run and clears it in finally, so b and c run without it. It logs in as "bob",
 * reads the account status screen and applies for deletion. Test b builds the sticker entry screen
 * on its own, without a server, and queries its content provider for pack metadata, sticker rows
 * and a sticker file. Test c takes a quick-generated member through the logout dialog and the
 * password form's checks, then logs in with the new password.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.app.setting.SettingsActivity;
import soldelia.forum.app.user.AuthenticationActivity;
import soldelia.forum.app.whatsappstickers.EntryActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/**
 * Screens of the "My" menu: the account status and its delete form (D flavour), the WhatsApp sticker packs with their
 * provider, and a quick-generated member's logout, which asks for a password first (U).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app is launched once in this JVM, by the first
public class MyMenuScreensTest {
    @Test
    public void a_accountStatusShowsTheMembersAddressAndNumberAndAppliesForDeletion() throws Exception {
        // The flavour is set before the server and the app start.
        System.setProperty("forum.app.flavour", "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            // The login goes straight through UserManager with the Username type instead of
            // through the form, and the next line waits for it to take hold.
            UserManager.getInstance().loginEmail(EmailLoginType.Username, "bob", "bob123", null, null, false);
            app.waitUntil(UserManager::isLoggedInNow, 30000);
            NaviManager.toAuthenticationAccountStatus(home);
            app.waitFor(AuthenticationActivity.class, 60000);
            // The wait needs both the address and the number, since the status fills in from the
            // server.
            app.waitUntil(() -> app.texts().contains("bob@forum.test") && app.texts().contains("91234567"), 30000);
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("bob@forum.test") && texts.contains("91234567"));

            app.current().findViewById(R.id.account_delete).performClick();
            Activity deletion = app.waitFor(UserAccountDeletionActivity.class, 60000);
            // The form is filled only once the Apply button shows.
            app.waitUntil(() -> AppRunner.shows(deletion, R.id.btnApply), 30000);
            ((TextView) deletion.findViewById(R.id.etEmail)).setText("bob@forum.test");
            ((CheckBox) deletion.findViewById(R.id.cbTnc)).setChecked(true);
            // Apply is tapped with the address filled in and the box checked; the answer comes as
            // a dialog.
            deletion.findViewById(R.id.btnApply).performClick();
            app.waitUntil(() -> AppRunner.dialog() != null, 30000);
            assertTrue(AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("Your account will be deleted in 14 days unless you cancel."));
        } finally {
            System.clearProperty("forum.app.flavour");
        }
    }

    @Test
    public void c_aQuickGeneratedMemberSetsAPasswordBeforeLoggingOutAndLogsInWithIt() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            app.logIn("qg_7302", "qg7302pw");
            // The member must be known as quick-generated before logout asks for a password.
            app.waitUntil(UserManager::isQuickGenNow, 30000);
            NaviManager.viewSettings(app.current());
            Activity settings = app.waitFor(SettingsActivity.class, 30000);
            app.waitUntil(() -> AppRunner.shows(settings, R.id.settings_logout), 30000);
            settings.findViewById(R.id.settings_logout).performClick();
            app.waitUntil(() -> AppRunner.dialog() != null, 30000);
            // The dialog's texts are compared in screen order: title, message, then the two
            // buttons.
            assertEquals(List.of("No password set", "Set a password first, or you will not be able to log in again.", "Cancel", "Confirm"),
                    AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()));
            AppRunner.dialog().findViewById(R.id.btnCancel).performClick();
            app.waitUntil(() -> AppRunner.dialog() == null, 30000);
            // Cancel keeps the member logged in and on the settings screen.
            assertTrue(UserManager.isLoggedInNow() && app.current() == settings);

            settings.findViewById(R.id.settings_logout).performClick();
            app.waitUntil(() -> AppRunner.dialog() != null, 30000);
            AppRunner.dialog().findViewById(R.id.btnConfirm).performClick();
            // Confirm opens the password form instead of logging out.
            Activity form = app.waitFor(ChangePasswordActivity.class, 30000);
            app.waitUntil(() -> AppRunner.shows(form, R.id.btnSubmit), 30000);
            // The form shows the member's name, a Submit button and a Back button.
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("qg_7302", "Submit")) && AppRunner.shows(form, R.id.btnBack));
            TextView email = form.findViewById(R.id.etEmailPhone), pw1 = form.findViewById(R.id.etNewPassword1), pw2 = form.findViewById(R.id.etNewPassword2);
            pw1.setText("secret77");
            pw2.setText("secret78");
            form.findViewById(R.id.btnSubmit).performClick();
            // The error is read straight after the tap, so this check runs in the form without
            // waiting on the server.
            assertEquals("The passwords do not match.", ((TextView) form.findViewById(R.id.tvNewPassword2Error)).getText().toString());
            pw1.setText("abc");
            pw2.setText("abc");
            form.findViewById(R.id.btnSubmit).performClick();
            // With equal entries the length check applies: "abc" has 3 characters, under the 6
            // needed, while "secret77" has 8.
            assertEquals("The password needs at least 6 characters.", ((TextView) form.findViewById(R.id.tvNewPassword1Error)).getText().toString());
            // The address is filled in only for the submission that should succeed.
            email.setText("qg7302@forum.test");
            pw1.setText("secret77");
            pw2.setText("secret77");
            form.findViewById(R.id.btnSubmit).performClick();
            // The form closes on a logged-out member, who logs in with the new password.
            assertTrue(app.waitUntil(() -> form.isDestroyed() && !UserManager.isLoggedInNow(), 30000));
            // Logging in with the new password proves the server stored it.
            app.logIn("qg_7302", "secret77");
            assertTrue(app.waitUntil(UserManager::isLoggedInNow, 30000));
        }
    }

    @Test
    public void b_theStickerPackListsAndItsProviderAnswersAsWhatsAppAsks() throws Exception {
        // The sticker screen is built directly with Robolectric, apart from AppRunner and any
        // server.
        Activity stickers = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertTrue(AppRunner.texts(stickers.getWindow().getDecorView()).contains("Forum shapes"));

        ContentResolver resolver = stickers.getContentResolver();
        // The provider's authority is the package name followed by ".stickercontentprovider".
        String base = "content://" + stickers.getPackageName() + ".stickercontentprovider/";
        // The metadata query's first row is pack "1" with its tray icon.
        try (Cursor packs = resolver.query(Uri.parse(base + "metadata"), null, null, null, null)) {
            assertTrue(packs.moveToFirst());
            assertEquals("1", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("tray.png", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // Pack 1 lists three stickers, the first being "01.webp".
        try (Cursor files = resolver.query(Uri.parse(base + "stickers/1"), null, null, null, null)) {
            assertEquals(3, files.getCount());
            files.moveToFirst();
            assertEquals("01.webp", files.getString(files.getColumnIndexOrThrow("sticker_file_name")));
        }
        // The asset path opens the sticker's bytes, which must not be empty.
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/1/01.webp"), "r")) {
            assertTrue(file.getLength() > 0);
        }
    }
}
