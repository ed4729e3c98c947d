/*
 * End-to-end Robolectric tests of the D flavour against a LocalForumServer, with the app launched
 * through AppRunner. Each test starts on the home ContentActivity, logs in or navigates, and then
 * waits with waitUntil or waitFor, each under its own time limit, before it asserts on views it
 * finds by id or by their text. Setup has to run in order: first the flavour property, then the
 * server, then the app. The teardown closes the server and clears the property. The helpers sheet
 * and find locate the username sheet on home and a TextView by its text.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldelia.forum.app.user.AuthenticationBottomSheetDialogFragment;
import soldelia.forum.app.user.AuthenticationPhoneBindSuggestionAlertDialogFragment;
import soldelia.forum.app.user.AuthenticationStatusFragment;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/**
 * The D flavour's member jobs from home: picking the username a member still lacks, using a thread item from my items,
 * changing the avatar from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndItemsDFlavourTest {
    private LocalForumServer server;
    private AppRunner app;
    private Activity home;

    @Before
    public void startHome() throws Exception {
        // The property is cleared again in stopServer, so the flavour does not carry over to test
        // classes that run later.
        System.setProperty("forum.app.flavour", "D");
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        // The home activity is kept because several tests read fragments, dialogs and views from
        // it later.
        home = app.waitFor(ContentActivity.class, 30000);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        System.clearProperty("forum.app.flavour");
    }

    @Test
    public void memberWithoutAUsernameIsAskedForOneOnHomeAndKeepsIt() throws Exception {
        UserManager.getInstance().loginEmail(EmailLoginType.Username, "fb_5120", "fb5120pw", null, null, false);
        // sheet() is called again at each step of the check, because the fragment and its dialog
        // may not exist yet when polling starts.
        app.waitUntil(() -> sheet() != null && sheet().getDialog() != null && sheet().getDialog().isShowing(), 30000);
        DialogFragment sheet = sheet();
        assertTrue("no username sheet", sheet != null && sheet.getDialog().isShowing());
        // The form is looked up in the sheet's dialog and not in home, because the sheet is in its
        // own window.
        View form = sheet.getDialog().findViewById(R.id.view_authentication_input_username);
        ((TextView) form.findViewById(R.id.authentication_input)).setText("sunny_kite");
        sheet.getDialog().findViewById(R.id.authentication_submit).performClick();
        // The wait ends only when both the new username and the cleared flag are in place, and
        // both are asserted afterwards.
        app.waitUntil(() -> MyInfoManager.getMemberInfo() != null && "sunny_kite".equals(MyInfoManager.getMemberInfo().getUsername())
                && !MyInfoManager.getInstance(home).isFbUpdateUsernameNeeded(), 30000);
        assertEquals("sunny_kite", MyInfoManager.getMemberInfo().getUsername());
        assertFalse(MyInfoManager.getInstance(home).isFbUpdateUsernameNeeded());
    }

    @Test
    public void newPhoneNumberGetsTheUsernameStepAfterItsCode() throws Exception {
        soldelia.forum.navigation.NaviManager.toAuthenticationActivity(home, null); // the drawer's log-in
        FragmentActivity auth = (FragmentActivity) app.waitFor(soldelia.forum.app.user.AuthenticationActivity.class, 30000);
        app.waitUntil(() -> AppRunner.shows(auth, R.id.authentication_method_phone), 30000);
        auth.findViewById(R.id.authentication_method_phone).performClick();
        app.waitUntil(() -> AppRunner.shows(auth, R.id.view_authentication_input_phone), 10000);
        ((TextView) auth.findViewById(R.id.view_authentication_input_phone).findViewById(R.id.authentication_input)).setText("69998888");
        auth.findViewById(R.id.authentication_submit).performClick();
        // The sixth code box appears only once the code page is showing, so its presence shows
        // that the phone submit went through.
        app.waitUntil(() -> auth.findViewById(R.id.authentication_input_6) != null, 30000);
        // The code is the one the local server recorded as sent by SMS for this number.
        String code = LocalForumServer.mailedCode("sms");
        int[] boxes = {R.id.authentication_input_1, R.id.authentication_input_2, R.id.authentication_input_3,
                R.id.authentication_input_4, R.id.authentication_input_5, R.id.authentication_input_6};
        // Each box gets one character. For a code of 123456, box 1 gets 1 and box 6 gets 6.
        for (int i = 0; i < 6; i++) ((TextView) auth.findViewById(boxes[i])).setText(code.substring(i, i + 1)); // the sixth submits
        app.waitUntil(() -> soldelia.forum.util.user.AuthenticationFun.INSTANCE.getCurrentFragment(auth) instanceof AuthenticationBottomSheetDialogFragment, 30000);
        Fragment step = soldelia.forum.util.user.AuthenticationFun.INSTANCE.getCurrentFragment(auth);
        assertTrue("no username step after the code", step instanceof AuthenticationBottomSheetDialogFragment && ((DialogFragment) step).getDialog().isShowing());
        Dialog sheet = ((DialogFragment) step).getDialog();
        TextView name = sheet.findViewById(R.id.view_authentication_input_username).findViewById(R.id.authentication_input);
        View use = sheet.findViewById(R.id.authentication_submit);
        name.setText("");
        // The submit button has to be disabled while the field is empty, before any name goes to
        // the server.
        assertFalse("an empty name is taken", use.isEnabled());
        // demo is the name of the member the other tests log in as, so the server refuses it.
        name.setText("demo");
        use.performClick();
        assertTrue("a taken name is refused with the server's word", app.waitUntil(() ->
                AppRunner.texts(sheet.getWindow().getDecorView()).contains("This username is already taken."), 30000));
        // The same sheet stays open after the refusal, so the next name is typed into the same
        // field.
        name.setText("phone_pier");
        use.performClick();
        app.waitUntil(() -> UserManager.getUserNow() != null && "phone_pier".equals(UserManager.getUserNow().getUsername()), 30000);
        assertEquals("phone_pier", UserManager.getUserNow().getUsername());
        // Besides the chosen username, the new member keeps the phone number entered at the start.
        assertEquals("69998888", UserManager.getUserNow().getPhone());
        // Back home, the steps after a sign-up: the subscription offer, then the phone-only member's bind suggestion.
        Activity offer = app.waitFor(IapSubscriptionModalActivity.class, 30000);
        assertTrue("no subscription offer after the sign-up", offer instanceof IapSubscriptionModalActivity);
        View footer = offer.findViewById(R.id.footer_action_wrap);
        // The footer counts as laid out only when its top is positive, which is why the position
        // check is polled and not read once.
        assertTrue("the offer's action is not in its footer below the content", offer.findViewById(R.id.btnAction).getParent() == footer
                && app.waitUntil(() -> footer.getTop() > 0 && footer.getTop() >= offer.findViewById(R.id.loWrapper).getBottom(), 10000));
        // Finishing the offer returns to home, where the bind suggestion is expected next.
        app.current().finish();
        assertTrue("no bind suggestion", app.waitUntil(() -> AppRunner.dialog() != null
                && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).containsAll(java.util.List.of("Not now", "Bind now")), 10000));
        // The suggestion is looked up by the tag under which it is expected on home.
        DialogFragment suggestion = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("AuthenticationFun");
        assertTrue(suggestion instanceof AuthenticationPhoneBindSuggestionAlertDialogFragment);
        // This button has to lead to the account screen, which the next lines check by looking for
        // AuthenticationStatusFragment.
        suggestion.getDialog().findViewById(R.id.authentication_alert_btn).performClick();
        FragmentActivity account = (FragmentActivity) app.waitFor(soldelia.forum.app.user.AuthenticationActivity.class, 30000);
        assertTrue("Bind now opens no account screen", app.waitUntil(() -> soldelia.forum.util.user.AuthenticationFun.INSTANCE.getCurrentFragment(account) instanceof AuthenticationStatusFragment, 30000));
        account.finish();
        app.waitFor(ContentActivity.class, 10000);
        // Once the account screen is left, the suggestion must no longer be attached to home.
        assertFalse("the suggestion stays", suggestion.isAdded());
        Object before = UserManager.getUserNow();
        UserManager.getInstance().updateUser(false, soldelia.forum.util.user.AuthenticationUpdateUserLogoutMode.REDIRECT_TO_HOME, false); // a later member load
        // The != compares references, so the wait ends once any new user object is in place, even
        // if its fields are unchanged.
        app.waitUntil(() -> UserManager.getUserNow() != before, 30000);
        // The offer gets three thousand units of the time limit to appear, and the test fails if
        // it shows up.
        assertFalse("a later member load offers the subscription again", app.waitUntil(() -> app.current() instanceof IapSubscriptionModalActivity, 3000));
        assertTrue("a later member load suggests the bind again", ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("AuthenticationFun") == null);
    }

    @Test
    public void threadItemFromMyItemsIsUsedOnTheChosenThread() throws Exception {
        UserManager.getInstance().loginEmail(EmailLoginType.Username, "demo", "demo123", null, null, false);
        app.waitUntil(UserManager::isLoggedInNow, 30000);
        soldelia.forum.navigation.NaviManager.viewMagicMyItems(home);
        Activity items = app.waitFor(MagicMyItemsActivity.class, 60000);
        app.waitUntil(() -> AppRunner.shows(items, R.id.btnUse), 30000);
        items.findViewById(R.id.btnUse).performClick(); // the first of demo's items: a Bump card
        Activity chooser = app.waitFor(MagicListMyThreadsActivity.class, 60000);
        app.waitUntil(() -> find(chooser.getWindow().getDecorView(), "Poll: tea or coffee?") != null, 30000);
        View row = find(chooser.getWindow().getDecorView(), "Poll: tea or coffee?");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        ((Toolbar) chooser.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.confirm, 0);
        app.waitUntil(() -> AppRunner.dialog() != null, 30000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(done.getWindow().getDecorView()).contains("Bumped \"Poll: tea or coffee?\"."));
        done.findViewById(R.id.authentication_alert_btn).performClick();
        // assertEquals compares this against the items screen found earlier, so confirming has to
        // return to that screen and not open a new one.
        assertEquals(items, app.waitFor(MagicMyItemsActivity.class, 60000));
    }

    @Test
    public void memberPicksASystemAvatarFromTheDrawer() throws Exception {
        UserManager.getInstance().loginEmail(EmailLoginType.Username, "demo", "demo123", null, null, false);
        app.waitUntil(() -> AppRunner.shows(home, R.id.imgChangeProfile), 30000);
        // The avatar before the change is kept so that the change can be detected later.
        String before = MyInfoManager.getMemberInfo().getAvatar();
        home.findViewById(R.id.imgChangeProfile).performClick();
        app.waitUntil(() -> AppRunner.dialog() != null, 10000);
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) AppRunner.dialog()).getListView();
        assertEquals("Use the default avatar", choices.getAdapter().getItem(0).toString());
        // The first choice has to lead to a dialog whose rvList holds more than one avatar, which
        // is the condition of the wait below.
        choices.performItemClick(null, 0, 0);
        app.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvList) != null
                && ((androidx.recyclerview.widget.RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvList)).getChildCount() > 1, 30000);
        Dialog picker = ShadowDialog.getLatestDialog();
        android.view.ViewGroup list = picker.findViewById(R.id.rvList);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick(); // picked in turn: the second shows selected, the first no longer
        assertTrue("the chosen avatar shows under its mark", app.waitUntil(() -> list.getChildAt(1).findViewById(R.id.imgAvatar).getHeight() > 0
                && list.getChildAt(1).findViewById(R.id.imgSelected).isShown() && !list.getChildAt(0).findViewById(R.id.imgSelected).isShown(), 10000));
        picker.findViewById(R.id.btnSubmit).performClick();
        // Any avatar other than the old one passes, since the test does not know the new avatar's
        // value.
        app.waitUntil(() -> !MyInfoManager.getMemberInfo().getAvatar().equals(before), 30000);
        assertFalse(MyInfoManager.getMemberInfo().getAvatar().equals(before));
    }

    @Test
    public void loginReplyWithAMemberOpensTheBindScreenInOrder() throws Exception {
        soldelia.forum.navigation.NaviManager.toAuthenticationActivity(home, null);
        FragmentActivity auth = (FragmentActivity) app.waitFor(soldelia.forum.app.user.AuthenticationActivity.class, 30000);
        app.waitUntil(() -> AppRunner.shows(auth, R.id.authentication_method_phone), 30000);
        // The login method is set on the screen's view model before the reply is fed in, so the
        // reply is handled as a Google login.
        new androidx.lifecycle.ViewModelProvider(auth).get(soldelia.forum.util.user.AuthenticationViewModel.class).getMethod().setValue(soldelia.forum.util.user.UserType.Google); // as the Google button does
        for (String passwordType : new String[]{"1", "8"}) { // an e-mail password, then none
            // The success listener gets the JSON reply directly, without a network login. The
            // member it describes differs between the two rounds only in password_type.
            UserManager.getInstance().getLoginSuccessListener(soldelia.forum.util.user.UserType.Google, null).onResponse(new com.google.gson.Gson().fromJson("{\"pid\":\"31\",\"h\":\"ab12\",\"is_existing_forum_member\":\"1\",\"member\":{\"uid\":\"4\",\"username\":\"alice\","
                    + "\"email\":\"alice@mail.test\",\"password_type\":\"" + passwordType + "\",\"login_method\":\"Google\"}}", soldelia.forum.dto.TMemberLoginWrapper.class));
            app.waitUntil(() -> AppRunner.shows(auth, R.id.view_authentication_user_info), 10000);
            boolean withPassword = passwordType.equals("1");
            assertEquals(withPassword ? java.util.List.of("Bind account", "Bind Google", "alice@mail.test", "alice", "Forgot password?", "Confirm", "Use another login method")
                    : java.util.List.of("Login", "Bind Google", "alice@mail.test", "alice", "Back"), AppRunner.texts(auth.getWindow().getDecorView()));
            assertEquals(withPassword, AppRunner.shows(auth, R.id.view_authentication_input_password));
            // Without a password the loop gets an empty array and does not run, so the Forgot
            // password steps are tested only in the first round.
            for (String typed : withPassword ? new String[]{"bob@forum.test", ""} : new String[0]) { // Forgot password?: an address typed and dropped, then the sheet sent as it shows
                auth.findViewById(R.id.authentication_input_forgot).performClick();
                assertTrue(app.waitUntil(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.view_authentication_input_email) != null, 10000));
                Dialog reset = AppRunner.dialog();
                TextView email = reset.findViewById(R.id.view_authentication_input_email).findViewById(R.id.authentication_input);
                // Each time, the reset sheet has to show the member's own address, including in
                // the second pass after another address was typed and the sheet cancelled.
                assertEquals("alice@mail.test", email.getText().toString());
                if (!typed.isEmpty()) email.setText(typed);
                else {
                    reset.findViewById(R.id.authentication_submit).performClick(); // the server knows no alice@mail.test: it sends no mail
                    app.waitUntil(() -> reset.findViewById(R.id.authentication_submit).isEnabled(), 10000); // as the server's answer comes
                    // Reads the local server's outbox through the forum.api.server property and
                    // checks that no mail went to the address that was dropped.
                    assertFalse("the reset mail went to the dropped address", new String(new java.net.URL("https://" + System.getProperty("forum.api.server")
                            + "/_dev/outbox").openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"to\":\"bob@forum.test\""));
                }
                // Cancelling discards the sheet, and the short wait lets it close before the next
                // pass or the next step looks for dialogs.
                reset.cancel();
                app.waitFor(500);
            }
            // Either button has to return to the login method page, where the next round starts.
            auth.findViewById(withPassword ? R.id.authentication_input_other_method : R.id.authentication_submit).performClick();
            assertTrue("no way back to the login", app.waitUntil(() -> AppRunner.shows(auth, R.id.authentication_method_phone), 10000));
        }
    }

    /** The username sheet on home, or null. */
    private DialogFragment sheet() {
        // Only home's own fragment manager is searched, and the first
        // AuthenticationBottomSheetDialogFragment it finds is returned.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (f instanceof AuthenticationBottomSheetDialogFragment) return (DialogFragment) f;
        return null;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * if none matches. contentEquals compares the characters, so styled text matches too.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
