package soldelia.forum.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;

/** Layouts hold the views where the screens look for them: a forum's pinned threads, a post's menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {
    /** Opens the forum General Chat from home and waits for its pinned thread. */
    static Activity openForum(AppRunner app) throws Exception {
        Activity home = app.home();
        TForum forum = new TForum();
        forum.setFid("2");
        forum.setName("General Chat");
        NaviManager.viewThread(home, forum, "General Chat");
        app.waitUntil(() -> app.texts().contains("Welcome to the forum!"), 30000);
        return app.current();
    }

    /** Opens the thread from the screen on top and waits for its first post's menu button. */
    static void openThread(AppRunner app, String tid, String subject) throws Exception {
        TThread thread = new TThread();
        thread.setTid(tid);
        thread.setFid("2");
        thread.setSubject(subject);
        NaviManager.viewThread(app.current(), thread);
        app.waitUntil(() -> AppRunner.shows(app.current(), R.id.btnPullDownRight), 30000);
    }

    @Test
    public void forumShowsItsPinnedThreadAndAPostMenuNamesItsRows() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            openForum(app);
            // The server sends "Welcome to the forum!" only among the pinned threads.
            assertTrue(app.texts().toString(), app.texts().contains("Welcome to the forum!"));

            openThread(app, "3", "How do I change my avatar?");
            app.current().findViewById(R.id.btnPullDownRight).performClick();
            app.waitUntil(() -> AppRunner.popup() != null, 30000);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            List<String> rows = AppRunner.texts(popup.getContentView());
            assertTrue(rows.toString(), rows.contains("Report") && rows.contains("Only this author"));
            assertTrue(rows.toString(), rows.stream().noneMatch(String::isEmpty));
        }
    }
}
