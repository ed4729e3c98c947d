/*
 * Blocks and unblocks bob as alice through MyBlockUserManager, using a local server and the
 * launched app. After each change the block list is reloaded from the server, so the test checks
 * the server-side list rather than any local copy.
 */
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
import soldelia.forum.app.LocalForumServer;
import soldelia.forum.dto.TMyBlocksSectionItem;

/** Block and unblock a member as the profile's menu does, and the block list the app reloads. */
@RunWith(RobolectricTestRunner.class)
public class MyBlockUserManagerTest {
    @Test
    public void blockPutsTheMemberOnTheBlockListAndUnblockTakesThemOff() throws Exception {
        // Try-with-resources closes the local server even when an assertion fails.
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.home();
            app.logIn("alice", "alice123");
            MyBlockUserManager blocks = MyBlockUserManager.getInstance(home);
            // Each callback adds its success flag, so the list size shows how many calls have
            // returned.
            List<Boolean> done = new ArrayList<>();

            blocks.addBlockUser("5", "bob", "Member Info", null, null, (ok, wrapper, err) -> done.add(ok));
            app.waitUntil(() -> done.size() == 1, 30000);
            assertEquals(List.of("bob"), blocked(app, blocks));

            blocks.deleteBlockUser("5", "bob", "Member Info", (ok, wrapper, err) -> done.add(ok));
            app.waitUntil(() -> done.size() == 2, 30000);
            assertEquals(List.of(), blocked(app, blocks));
            // Both callbacks must have reported success, in block-then-unblock order.
            assertEquals(List.of(true, true), done);
        }
    }

    /**
     * Reloads the block list and returns the usernames in the order the manager holds them; a
     * reload that never succeeds fails here.
     */
    private static List<String> blocked(AppRunner app, MyBlockUserManager blocks) throws Exception {
        List<Boolean> synced = new ArrayList<>();
        blocks.reload((ok, wrapper, err) -> synced.add(ok));
        app.waitUntil(() -> !synced.isEmpty(), 30000);
        assertTrue("the block list did not load", synced.contains(true));
        List<String> names = new ArrayList<>();
        for (TMyBlocksSectionItem item : blocks.getMyBlocksSectionItem().getBlockList()) names.add(item.getUsername());
        return names;
    }
}
