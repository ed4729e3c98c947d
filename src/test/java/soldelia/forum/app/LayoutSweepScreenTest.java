/*
 * Walks several screens of the running app against a local forum server, one path per test, each
 * test launching afresh and logging in as demo where a member is needed. The paths cover the own
 * profile's blocked-members and e-mail rows, friend search, bookmark editing, notification
 * settings and the hidden-from-home list. Screens are reached by NaviManager calls or clicks, then
 * read through the view tree. text finds a shown TextView by its exact words, editBox climbs from
 * a bookmark title to its checkbox, and confirm taps a dialog's Confirm once it has a listener.
 * Every wait is a polled waitUntil with a timeout, since the app reaches each state
 * asynchronously.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.setting.SettingManager;

/**
 * A row the code makes clickable holds its words: the own profile's blocked members row opens the block list (whose
 * Search users opens Add blocked user with its title and back button), and its
 * e-mail row opens the change-e-mail form, whose labelled fields show their errors and whose save shows on the profile;
 * the friend search shows the found member with Add friend, a bookmark's edit box picks it for removal, the Messages
 * switch of the notification settings lies on screen and turns message notifications off; the Hidden from home list
 * shows its title and its empty list's words, and its back button leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutSweepScreenTest {
    @Test
    public void ownProfileBlockedMembersRowShowsItsWordsAndOpensTheList() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            app.logIn("demo", "demo123");
            // demo is the server's third member.
            NaviManager.handleUrl(app.current(), "https://www.forum.example/space.php?uid=3", null, false);
            // The profile fills its rows after loading, so the wait needs the row to exist and be
            // VISIBLE before its words are read.
            app.waitUntil(() -> app.current() instanceof UserProfileActivity
                    && app.current().findViewById(R.id.loMyBlockUserList) != null
                    && app.current().findViewById(R.id.loMyBlockUserList).getVisibility() == View.VISIBLE, 30000);
            Activity profile = app.current();
            View row = profile.findViewById(R.id.loMyBlockUserList);
            assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Blocked members"));
            // The assertion passes only when loAchievement is not shown on this profile.
            assertTrue("U's own profile shows an achievements section", !AppRunner.shows(profile, R.id.loAchievement)); // D's alone

            row.performClick();
            assertTrue(app.waitUntil(() -> app.current() instanceof MyBlockUserActivity, 30000));
            // Its Search users action opens Add blocked user, titled with a back button.
            soldelia.forum.app.common.AppToolbar bar = app.current().findViewById(R.id.app_toolbar);
            // The toolbar menu is inflated after the screen starts, so the item is waited for
            // before it is triggered.
            assertTrue(app.waitUntil(() -> bar.getToolbarMenu().findItem(R.id.action_search_user) != null, 30000));
            // performIdentifierAction runs the item as a tap would; the flags are 0.
            bar.getToolbarMenu().performIdentifierAction(R.id.action_search_user, 0);
            Activity add = app.waitFor(AddBlockUserActivity.class, 30000);
            assertTrue(app.waitUntil(() -> add.findViewById(R.id.app_toolbar) != null, 30000));
            soldelia.forum.app.common.AppToolbar addBar = add.findViewById(R.id.app_toolbar);
            // Both the title and a navigation icon must be present on the new screen's toolbar.
            assertTrue(AppRunner.texts(addBar).toString(), AppRunner.texts(addBar).contains("Add blocked user") && addBar.getToolbar().getNavigationIcon() != null);
        }
    }

    @Test
    public void ownProfileEmailRowOpensItsFormAndTheNewAddressShowsOnTheProfile() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            app.logIn("demo", "demo123");
            NaviManager.handleUrl(app.current(), "https://www.forum.example/space.php?uid=3", null, false);
            app.waitUntil(() -> app.current() instanceof UserProfileActivity && AppRunner.shows(app.current(), R.id.loEmail), 30000);
            Activity profile = app.current();
            profile.findViewById(R.id.loEmail).performClick();
            Activity form = app.waitFor(ChangeEmailActivity.class, 30000);
            // The done action showing marks the form as ready for input.
            app.waitUntil(() -> AppRunner.shows(form, R.id.action_done), 30000);
            assertTrue(app.texts().toString(), app.texts().contains("Change email"));
            TextInputLayout email = form.findViewById(R.id.tilNewEmail);
            assertEquals("New email address", String.valueOf(email.getHint()));

            // Saving with the fields empty must set the address field's error instead of
            // submitting.
            form.findViewById(R.id.action_done).performClick();
            assertEquals("Please enter a valid email address.", String.valueOf(email.getError()));

            ((EditText) form.findViewById(R.id.etNewEmail)).setText("demo.new@forum.test");
            ((EditText) form.findViewById(R.id.etPassword)).setText("demo123");
            // With an address and password filled in, saving must return to the profile. The wait
            // needs both that profile is current again and that its e-mail row shows the new
            // address.
            form.findViewById(R.id.action_done).performClick();
            TextView row = profile.findViewById(R.id.tvEmail);
            app.waitUntil(() -> app.current() == profile && "demo.new@forum.test".contentEquals(row.getText()), 30000);
            assertEquals("demo.new@forum.test", row.getText().toString());
        }
    }

    @Test
    public void friendSearchBookmarkEditBoxAndMessagesSwitchDoTheirJobs() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            NaviManager.viewAddBuddy(app.current());
            // The friend search is given 60 s to open, twice the usual wait.
            Activity search = app.waitFor(AddBuddyActivity.class, 60000);
            EditText name = search.findViewById(R.id.etBuddyName);
            name.setText("alice");
            // A single ACTION_DOWN Enter key event starts the search.
            name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); // the keyboard's Enter
            TextView add = search.findViewById(R.id.tvAddFriend);
            // The Add friend text must be shown and laid out with a height, and alice present in
            // the texts, before it is clicked.
            assertTrue(app.texts().toString(), app.waitUntil(() -> add.isShown() && add.getHeight() > 0 && app.texts().contains("alice"), 30000));
            add.performClick();
            confirm(app);
            // After Confirm, the button's text must turn into the app's is-friend string, compared
            // against the resource rather than a literal.
            assertTrue(add.getText().toString(), app.waitUntil(() -> search.getString(R.string.xd_buddylist_isFriend).contentEquals(add.getText()), 30000));

            NaviManager.handleUrl(app.current(), "https://www.forum.example/my.php?item=favorites&type=thread", null, false);
            assertTrue(app.waitUntil(() -> text(app.current().getWindow().getDecorView(), "What are you reading this week?") != null, 30000));
            View root = app.current().getWindow().getDecorView();
            View page = text(root, "What are you reading this week?");
            while (page.findViewById(R.id.bookmarks_tid_edit_noti) == null) page = (View) page.getParent();
            page.findViewById(R.id.bookmarks_tid_edit_noti).performClick();
            assertTrue(app.waitUntil(() -> editBox(root) != null, 10000));
            // Ticks the bookmark's checkbox so that remove has a bookmark to act on.
            editBox(root).performClick();
            page.findViewById(R.id.bookmarks_tid_edit_footer_remove).performClick(); // asks only with a bookmark picked
            assertTrue(app.waitUntil(() -> AppRunner.dialog() != null
                    && AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("Remove this thread from your bookmarks?"), 30000));
            // Dismissed without confirming, so the bookmark stays in place.
            AppRunner.dialog().dismiss();

            // Grants the notification permission on the shadow application before the settings
            // screen opens.
            org.robolectric.Shadows.shadowOf(app.current().getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
            NaviManager.viewSettingsNotification(app.current());
            Activity settings = app.waitFor(SettingsNotificationActivity.class, 60000);
            androidx.recyclerview.widget.RecyclerView list = settings.findViewById(R.id.settings_notification_list);
            // Waits for the adapter to hold more than five rows before scrolling.
            assertTrue(app.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5, 30000));
            // Scrolls to the last row so that the Messages row further down is bound and laid out.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(app.texts().toString(), app.waitUntil(() -> text(settings.getWindow().getDecorView(), "Messages") != null, 30000));
            View messages = text(settings.getWindow().getDecorView(), "Messages");
            while (messages.findViewById(R.id.item_switch) == null) messages = (View) messages.getParent();
            View toggle = messages.findViewById(R.id.item_switch);
            int[] at = new int[2];
            toggle.getLocationOnScreen(at);
            // The switch's left edge plus its width must not pass the window's width, so it lies
            // wholly on screen; the failure message shows both numbers.
            assertTrue(at[0] + " +" + toggle.getWidth(), toggle.isShown() && toggle.getWidth() > 0 && at[0] + toggle.getWidth() <= settings.getWindow().getDecorView().getWidth());
            // The current setting is read first so the check holds whichever way it starts.
            boolean on = SettingManager.isNotiEnabled(SettingsNotificationStatus.PM);
            toggle.performClick();
            // One click must flip the stored message-notification setting.
            assertTrue(app.waitUntil(() -> SettingManager.isNotiEnabled(SettingsNotificationStatus.PM) != on, 10000));
        }
    }

    @Test
    public void hiddenFromHomeListShowsItsTitleAndItsBackButtonLeaves() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            NaviManager.viewHomeLivePersonalizeEdit(app.current()); // the settings' Hidden from home row
            Activity list = app.waitFor(HomeLivePersonalizeEditActivity.class, 60000);
            assertTrue(app.texts().toString(), app.waitUntil(() -> text(list.getWindow().getDecorView(), "Hidden from home") != null, 30000));
            // These words show only while nothing is hidden, as on a freshly started server.
            assertTrue(app.texts().toString(), app.waitUntil(() -> text(list.getWindow().getDecorView(), "Nothing is hidden from your home page.") != null, 30000));
            androidx.appcompat.widget.Toolbar bar = ((soldelia.forum.app.common.AppToolbar) list.findViewById(R.id.app_toolbar)).getToolbar();
            View back = AppRunner.navButton(bar);
            // The back button must be shown with a width, so it can take the tap.
            assertTrue(back != null && back.isShown() && back.getWidth() > 0);
            back.performClick();
            // isFinishing becomes true once the back button's handler finishes the screen.
            assertTrue(app.waitUntil(list::isFinishing, 10000));
        }
    }

    /** Taps Confirm on the dialog that asks. */
    private static void confirm(AppRunner app) throws Exception {
        // Waits for a dialog whose shown Confirm text already has a click listener, so the click
        // below is not lost on a view not yet wired up.
        app.waitUntil(() -> AppRunner.dialog() != null && text(AppRunner.dialog().getWindow().getDecorView(), "Confirm") != null
                && text(AppRunner.dialog().getWindow().getDecorView(), "Confirm").hasOnClickListeners(), 30000);
        text(AppRunner.dialog().getWindow().getDecorView(), "Confirm").performClick();
    }

    /** The bookmarked thread's edit box once it shows with a width. */
    private static View editBox(View root) {
        View row = text(root, "What are you reading this week?");
        while (row != null && row.findViewById(R.id.bookmarks_tid_edit_checkbox) == null) row = (View) row.getParent();
        View box = row == null ? null : row.findViewById(R.id.bookmarks_tid_edit_checkbox);
        // Null until the box is shown and laid out with a width, which lets waitUntil poll this
        // method.
        return box != null && box.isShown() && box.getWidth() > 0 ? box : null;
    }

    /** The shown text view with exactly these words. */
    private static View text(View v, String words) {
        // contentEquals compares characters, so styled text matches too. The search is
        // depth-first, so the first match in child order is returned.
        if (v instanceof TextView && words.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = text(((android.view.ViewGroup) v).getChildAt(i), words);
                if (f != null) return f;
            }
        // null when no shown TextView holds exactly these words.
        return null;
    }
}
