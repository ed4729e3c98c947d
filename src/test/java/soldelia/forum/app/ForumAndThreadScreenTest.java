package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;

/** Reading on screen: from home, a forum's thread list, then a thread's posts, as the app's navigation opens them. */
@RunWith(RobolectricTestRunner.class)
public class ForumAndThreadScreenTest {
    @Test
    public void forumListsItsThreadsAndAThreadShowsItsPosts() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            app.waitFor(2000);

            TForum forum = new TForum();
            forum.setFid("2");
            forum.setName("General Chat");
            NaviManager.viewThread(home, forum, "General Chat");
            app.waitFor(4000);
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("How do I change my avatar?"));

            TThread thread = new TThread();
            thread.setTid("1");
            thread.setFid("2");
            thread.setSubject("Welcome to the forum!");
            NaviManager.viewThread(app.current(), thread);
            app.waitFor(5000);
            texts = app.texts();
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("introduce yourself")));
        }
    }
}
