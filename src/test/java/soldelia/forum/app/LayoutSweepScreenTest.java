package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.navigation.NaviManager;

/** A row the code makes clickable holds its words: the own profile's blocked members row opens the block list. */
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
            app.waitUntil(() -> app.current() instanceof UserProfileActivity
                    && app.current().findViewById(R.id.loMyBlockUserList) != null
                    && app.current().findViewById(R.id.loMyBlockUserList).getVisibility() == View.VISIBLE, 30000);
            Activity profile = app.current();
            View row = profile.findViewById(R.id.loMyBlockUserList);
            assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Blocked members"));

            row.performClick();
            assertTrue(app.waitUntil(() -> app.current() instanceof MyBlockUserActivity, 30000));
        }
    }
}
