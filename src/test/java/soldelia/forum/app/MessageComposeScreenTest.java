/*
 * One Robolectric flow: as "demo", it opens the PM box, starts a new message, opens the friend
 * picker and picks its first entry, "bob". It then checks that bob shows as a tag with a remove
 * control beside it inside the recipient wrapper, and that Send is a text action in the toolbar.
 * Finally it sends a subject and body and expects the box to list the subject with "bob" just
 * before it.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.navigation.NaviManager;

/** A message written to a picked friend: the friend shows as a tag with its name, Send is a toolbar word, the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class MessageComposeScreenTest {
    @Test
    public void messageToAPickedFriendIsSentFromTheToolbar() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 60000);
            app.logIn("demo", "demo123");
            NaviManager.viewPM(app.current());
            Activity box = app.waitFor(PMActivity.class, 30000);
            app.waitUntil(() -> ((AppToolbar) box.findViewById(R.id.app_toolbar)).getToolbarMenu().findItem(R.id.action_create_pm) != null, 30000);
            ((AppToolbar) box.findViewById(R.id.app_toolbar)).getToolbarMenu().performIdentifierAction(R.id.action_create_pm, 0);
            Activity send = app.waitFor(PMSendActivity.class, 30000);
            // The member's limit arrives with my_info; until then the friend picker stays closed.
            app.waitUntil(() -> {
                if (app.current() instanceof PMBuddyListActivity) return true;
                send.findViewById(R.id.btnPmAdd).performClick();
                return false;
            }, 30000);
            Activity picker = app.waitFor(PMBuddyListActivity.class, 30000);
            // The picker's first avatar shows once its list has loaded; findViewById returns that
            // first one, which is tapped to select the friend.
            app.waitUntil(() -> picker.findViewById(R.id.imgAvatar) != null, 30000);
            picker.findViewById(R.id.imgAvatar).performClick();
            ((AppToolbar) picker.findViewById(R.id.app_toolbar)).getToolbarMenu().performIdentifierAction(R.id.action_select, 0);
            app.waitUntil(() -> app.current() == send && send.findViewById(R.id.tvTag) != null, 30000);

            TextView tag = send.findViewById(R.id.tvTag);
            assertEquals("bob", tag.getText().toString());
            assertTrue(tag.isShown());
            View remove = send.findViewById(R.id.btnTagDelete);
            // The name and its remove control share one row, and that row sits inside the
            // recipient wrapper.
            assertSame(tag.getParent(), remove.getParent());
            assertSame(send.findViewById(R.id.wrapperMsgToBuddys), tag.getParent().getParent());
            // Both views have the same parent, so their left and right edges compare directly: the
            // control starts at or after the name's right edge.
            assertTrue("the remove control lies beside the name", remove.getLeft() >= tag.getRight());

            // The send action is found as a TextView inside the toolbar, so it is drawn as a word
            // rather than an icon.
            TextView sendAction = send.findViewById(R.id.app_toolbar).findViewById(R.id.pm_send);
            assertTrue(sendAction.isShown());
            assertEquals("Send", sendAction.getText().toString());

            ((EditText) send.findViewById(R.id.etTitle)).setText("Hello bob");
            ((EditText) send.findViewById(R.id.etContent)).setText("See you at noon");
            sendAction.performClick();
            // waitUntil's boolean answer is asserted, so a timeout fails the test here.
            assertTrue(app.waitUntil(() -> app.current() instanceof PMActivity && app.texts().contains("Hello bob"), 30000));
            assertEquals("Your message has been sent.", ShadowToast.getTextOfLatestToast());
            // The box's texts come in screen order, so the entry just before the subject is the
            // recipient: [..., "bob", "Hello bob", ...].
            int subject = app.texts().indexOf("Hello bob");
            assertEquals("bob", app.texts().get(subject - 1));
        }
    }
}
