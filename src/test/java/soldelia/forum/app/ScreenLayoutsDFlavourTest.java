package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.util.AppUtil;

/** The D flavour's post rows hold the views its branch looks up (own class: the app's managers keep flavour state). */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsDFlavourTest {
    @Test
    public void threadOpensInTheDFlavour() throws Exception {
        System.setProperty(AppUtil.PROP_APP_FLAVOUR, "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            ScreenLayoutsTest.openForum(app);
            ScreenLayoutsTest.openThread(app, "1", "Welcome to the forum!");
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("introduce yourself")));
        } finally {
            System.clearProperty(AppUtil.PROP_APP_FLAVOUR);
        }
    }
}
