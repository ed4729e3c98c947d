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
    static Activity openForum(AppRunner app) throws Exception {
        Activity home = app.waitFor(ContentActivity.class, 30000);
        app.waitFor(2000);
        TForum forum = new TForum();
        forum.setFid("2");
        forum.setName("General Chat");
        NaviManager.viewThread(home, forum, "General Chat");
        return app.waitFor(4000);
    }

    static void openThread(AppRunner app, String tid, String subject) throws Exception {
        TThread thread = new TThread();
        thread.setTid(tid);
        thread.setFid("2");
        thread.setSubject(subject);
        NaviManager.viewThread(app.current(), thread);
        app.waitFor(5000);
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
            app.waitFor(500);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            List<String> rows = AppRunner.texts(popup.getContentView());
            assertTrue(rows.toString(), rows.contains("Report") && rows.contains("Only this author"));
            assertTrue(rows.toString(), rows.stream().noneMatch(String::isEmpty));
        }
    }
}
