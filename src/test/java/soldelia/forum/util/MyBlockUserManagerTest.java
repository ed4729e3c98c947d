package soldelia.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.app.AppRunner;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.LocalForumServer;
import soldelia.forum.dto.TMyBlocksSectionItem;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/** Block and unblock a member as the profile's menu does, and the block list the app reloads. */
@RunWith(RobolectricTestRunner.class)
public class MyBlockUserManagerTest {
    @Test
    public void blockPutsTheMemberOnTheBlockListAndUnblockTakesThemOff() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            app.waitFor(3000);
            UserManager.getInstance().loginEmail(EmailLoginType.Username, "alice", "alice123", null, null, false);
            app.waitFor(3000);
            MyBlockUserManager blocks = MyBlockUserManager.getInstance(home);
            List<Boolean> done = new ArrayList<>();

            blocks.addBlockUser("5", "bob", "Member Info", null, null, (ok, wrapper, err) -> done.add(ok));
            app.waitFor(1500);
            assertEquals(List.of("bob"), blocked(app, blocks));

            blocks.deleteBlockUser("5", "bob", "Member Info", (ok, wrapper, err) -> done.add(ok));
            app.waitFor(1500);
            assertEquals(List.of(), blocked(app, blocks));
            assertEquals(List.of(true, true), done);
        }
    }

    private static List<String> blocked(AppRunner app, MyBlockUserManager blocks) throws Exception {
        List<Boolean> synced = new ArrayList<>();
        blocks.reload((ok, wrapper, err) -> synced.add(ok));
        app.waitFor(1500);
        assertTrue("the block list did not load", synced.contains(true));
        List<String> names = new ArrayList<>();
        for (TMyBlocksSectionItem item : blocks.getMyBlocksSectionItem().getBlockList()) names.add(item.getUsername());
        return names;
    }
}
