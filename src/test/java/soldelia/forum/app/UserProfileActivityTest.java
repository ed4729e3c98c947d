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
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/** A member's profile as alice sees it: bob's details, and the friend and follow buttons on it. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private static final String BOB = "5";
    private LocalForumServer server;
    private AppRunner app;
    private Activity profile;

    @Before
    public void openBobsProfileAsAlice() throws Exception {
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        Activity home = app.waitFor(ContentActivity.class, 30000);
        app.waitFor(3000);
        UserManager.getInstance().loginEmail(EmailLoginType.Username, "alice", "alice123", null, null, false);
        app.waitFor(3000);
        NaviManager.viewUserProfile(home, BOB, "bob", null);
        profile = app.waitFor(UserProfileActivity.class, 5000);
        app.waitFor(3000);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void showsTheMembersProfile() {
        assertTrue(app.texts().toString(), app.texts().contains("bob"));
    }

    @Test
    public void addFriendPutsThemOnTheBuddyListAndRemoveTakesThemOff() throws Exception {
        TextView friend = profile.findViewById(R.id.btnAddFriend);
        profile.findViewById(R.id.wrapperAddFriend).performClick();
        app.waitFor(3000);
        assertEquals(profile.getString(R.string.xd_buddylist_toggle_isfirend), friend.getText().toString());

        profile.startActivity(new android.content.Intent(profile, BuddyListActivity.class)); // as the menu's "Buddies" does
        app.waitFor(BuddyListActivity.class, 5000);
        app.waitFor(2000);
        assertTrue(app.texts().toString(), app.texts().contains("bob"));
        app.current().finish();
        app.waitFor(500);

        profile.findViewById(R.id.wrapperAddFriend).performClick();
        confirm();
        assertEquals(profile.getString(R.string.xd_buddylist_addFriend), friend.getText().toString());
    }

    @Test
    public void followButtonFollowsAndAConfirmedSecondTapUnfollows() throws Exception {
        TextView follow = profile.findViewById(R.id.followBtnText);
        follow.performClick();
        app.waitFor(3200); // the button ignores a second tap within 3 s
        assertTrue(UserFollowingManager.getInstance().isUidFollowed(profile, BOB));
        assertEquals(profile.getString(R.string.xd_follow_already_following_action_title), follow.getText().toString());

        follow.performClick();
        confirm();
        assertFalse(UserFollowingManager.getInstance().isUidFollowed(profile, BOB));
        assertEquals(profile.getString(R.string.xd_follow_do_follow_action_title), follow.getText().toString());
    }

    private void confirm() throws Exception {
        app.waitFor(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", dialog != null && dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick(); // its positive button
        app.waitFor(3000);
    }
}
