package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.dto.TForum;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.simple_webview.SimpleWebView;

/** Reading on screen: from home, a forum's thread list, then a thread's posts, as the app's navigation opens them; a forum's page 2. */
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
            // A post whose image tag has no src still renders.
            SimpleWebView content = app.current().findViewById(R.id.tvContent);
            content.loadData("<p>A picture:<img></p>");
            assertTrue(content.getText().toString(), content.getText().toString().contains("A picture:"));

            // Marketplace holds more threads than a page: scrolling to the end of its list loads page 2.
            TForum market = new TForum();
            market.setFid("4");
            market.setName("Marketplace");
            NaviManager.viewThread(app.current(), market, "Marketplace");
            app.waitUntil(() -> app.texts().contains("For sale: lot 1"), 30000);
            RecyclerView list = app.current().findViewById(R.id.rvThread);
            int firstPage = list.getAdapter().getItemCount();
            list.scrollToPosition(firstPage - 1);
            assertTrue(app.waitUntil(() -> list.getAdapter().getItemCount() > firstPage, 30000));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("For sale: lot 24"), 30000));
        }
    }
}
