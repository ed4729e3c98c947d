/*
 * Drives bob's profile screen as alice, with a fresh local forum server and app launch for each
 * test. Setup logs alice in, opens the profile from the home screen through NaviManager and waits
 * until the follow button shows. Each test then taps a button, polls with AppRunner.waitUntil and
 * asserts the button labels or UserFollowingManager's follow state. Removing a friend and
 * unfollowing both go through confirm, which accepts the confirmation dialog the second tap opens.
 * The server is closed after every test.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.UserFollowingManager;

/** A member's profile as alice sees it: bob's details, the friend and follow buttons on it, and Chat (alice's IM is active). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    /**
     * The uid that viewUserProfile and isUidFollowed take; the username "bob" is passed alongside
     * it where the screen needs both.
     */
    private static final String BOB = "5";
    private LocalForumServer server;
    private AppRunner app;
    private Activity profile;

    @Before
    public void openBobsProfileAsAlice() throws Exception {
        // Each test starts its own server here, so stopServer must close it every time.
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        Activity home = app.home();
        app.logIn("alice", "alice123");
        // The profile is opened from the home activity with the uid and the name; the last
        // argument is passed as null.
        NaviManager.viewUserProfile(home, BOB, "bob", null);
        // waitFor returns the profile activity once it is in front, giving up after 60 s.
        profile = app.waitFor(UserProfileActivity.class, 60000);
        app.waitUntil(() -> AppRunner.shows(profile, R.id.followBtnText), 30000); // the profile has loaded
    }

    @After
    public void stopServer() throws Exception {
        // Pairs with the start in setup.
        server.close();
    }

    @Test
    public void showsTheMembersProfile() {
        // The first argument is the failure message, so a failed check prints every text on
        // screen.
        assertTrue(app.texts().toString(), app.texts().contains("bob"));
        for (int id : new int[] {R.id.btnLatestThreadsExpand, R.id.btnLatestPostsExpand}) { // My threads / My replies: an icon in the icon colour
            android.widget.ImageView icon = profile.findViewById(id);
            // The check needs both a drawable and a tint whose default colour equals
            // row_item_icon.
            assertTrue(icon.getDrawable() != null && icon.getImageTintList().getDefaultColor() == profile.getColor(R.color.row_item_icon));
        }
    }

    @Test
    public void addFriendPutsThemOnTheBuddyListAndRemoveTakesThemOff() throws Exception {
        TextView friend = profile.findViewById(R.id.btnAddFriend);
        // The tap goes to the wrapper view, while the label is read from the btnAddFriend text
        // view inside it.
        profile.findViewById(R.id.wrapperAddFriend).performClick();
        // contentEquals compares the String with the label's CharSequence without calling toString
        // on it.
        app.waitUntil(() -> profile.getString(R.string.xd_buddylist_toggle_isfirend).contentEquals(friend.getText()), 30000);
        // AppRunner.waitUntil's result is ignored above, so this assert is what fails the test if
        // the label never changed within 30 s.
        assertEquals(profile.getString(R.string.xd_buddylist_toggle_isfirend), friend.getText().toString());

        profile.startActivity(new android.content.Intent(profile, BuddyListActivity.class)); // as the menu's "Buddies" does
        app.waitFor(BuddyListActivity.class, 60000);
        app.waitUntil(() -> app.texts().contains("bob"), 30000);
        assertTrue(app.texts().toString(), app.texts().contains("bob"));
        // Finishing the buddy list should bring the profile back, and the wait makes sure it is in
        // front before its button is tapped again.
        app.current().finish();
        app.waitUntil(() -> app.current() == profile, 30000);

        // On a friend the same tap opens a confirmation rather than acting at once, so confirm
        // accepts it and then waits for the add-friend label.
        profile.findViewById(R.id.wrapperAddFriend).performClick();
        confirm(() -> profile.getString(R.string.xd_buddylist_addFriend).contentEquals(friend.getText()));
        assertEquals(profile.getString(R.string.xd_buddylist_addFriend), friend.getText().toString());
    }

    @Test
    public void followButtonFollowsAndAConfirmedSecondTapUnfollows() throws Exception {
        TextView follow = profile.findViewById(R.id.followBtnText);
        follow.performClick();
        app.waitFor(3200); // the button ignores a second tap within 3 s
        // The wait needs both the manager's record for uid 5 and the new label, since either can
        // lag behind the other.
        app.waitUntil(() -> UserFollowingManager.getInstance().isUidFollowed(profile, BOB)
                && profile.getString(R.string.xd_follow_already_following_action_title).contentEquals(follow.getText()), 30000);
        assertTrue(UserFollowingManager.getInstance().isUidFollowed(profile, BOB));
        assertEquals(profile.getString(R.string.xd_follow_already_following_action_title), follow.getText().toString());

        // This tap comes after the 3.2 s pause, so the button accepts it. On a followed member it
        // asks for confirmation first.
        follow.performClick();
        confirm(() -> !UserFollowingManager.getInstance().isUidFollowed(profile, BOB)
                && profile.getString(R.string.xd_follow_do_follow_action_title).contentEquals(follow.getText()));
        assertFalse(UserFollowingManager.getInstance().isUidFollowed(profile, BOB));
        assertEquals(profile.getString(R.string.xd_follow_do_follow_action_title), follow.getText().toString());
    }

    @Test
    public void chatOpensTheImRoomOrItsInstallPage() throws Exception {
        // The Chat label becomes the IM text only once the profile knows alice's IM is active, so
        // the test waits for it before tapping.
        app.waitUntil(() -> profile.getString(R.string.xd_menu_neard_im).contentEquals(((TextView) profile.findViewById(R.id.tvPm)).getText()), 30000);
        assertEquals(profile.getString(R.string.xd_menu_neard_im), ((TextView) profile.findViewById(R.id.tvPm)).getText().toString());
        profile.findViewById(R.id.btnPm).performClick();
        // the room's link opens the IM app, or its install page when the app is missing (as here)
        assertTrue(app.waitUntil(() -> app.current() instanceof TPureInAppBrowserActivity, 30000));
        // The in-app browser carries the page it opened in its "URL" extra.
        String url = app.current().getIntent().getStringExtra("URL");
        // The install page's link ends with id= and the IM app's package name.
        assertTrue(url, url.endsWith("id=" + soldelia.forum.util.NeardIMUtil.PACKAGE_NEARD));
    }

    /** Confirms the dialog that the tap opens and waits until done holds. */
    private void confirm(java.util.function.BooleanSupplier done) throws Exception {
        // The wait returns without failing, so the assert below reports "no confirmation" if no
        // dialog appeared within 30 s.
        app.waitUntil(() -> AppRunner.dialog() != null, 30000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", dialog != null && dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick(); // its positive button
        // done is checked only after the positive button has been clicked, so it sees the server's
        // answer to the confirmed action.
        app.waitUntil(done, 30000);
    }
}
