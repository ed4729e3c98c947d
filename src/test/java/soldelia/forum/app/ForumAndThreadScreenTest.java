package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading on screen: from home, a forum's thread list, then a thread's posts, as the app's navigation opens them. */
@RunWith(RobolectricTestRunner.class)
public class ForumAndThreadScreenTest {
    @Test
    public void forumListsItsThreadsAndAThreadShowsItsPosts() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            ScreenLayoutsTest.openForum(app);
            app.waitUntil(() -> app.texts().contains("How do I change my avatar?"), 30000);
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("How do I change my avatar?"));

            ScreenLayoutsTest.openThread(app, "1", "Welcome to the forum!");
            app.waitUntil(() -> app.texts().stream().anyMatch(t -> t.contains("introduce yourself")), 30000);
            texts = app.texts();
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("introduce yourself")));
        }
    }
}
