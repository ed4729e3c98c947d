package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.setting.SettingManager;

/** A thread's tools as a member reaches them: the thread's control panel and its search. */
@RunWith(RobolectricTestRunner.class)
public class ThreadToolsScreenTest {
    /** A finger swiping left across the view from its middle, the events given to the view itself. */
    static void swipeLeft(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
    }

    @Test
    public void thePanelOpenedFromAPostSearchesTheThread() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            app.waitFor(3000);
            // With swiping between threads off in the settings, a left swipe on a post opens the thread's panel.
            SettingManager.setThreadSwipe(false);
            NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=1", null, false);
            assertTrue(app.waitUntil(() -> home.findViewById(R.id.rootContent) != null, 30000));
            app.waitFor(1000);
            swipeLeft(home.findViewById(R.id.rootContent)); // the first post
            assertTrue(app.waitUntil(() -> home.findViewById(R.id.gvPanelFunction) != null, 10000));
            ((SearchView) home.findViewById(R.id.searchView)).setQuery("introduce", true);
            View results = home.findViewById(R.id.wrapperSearchResult);
            assertTrue(app.waitUntil(() -> results.isShown() && AppRunner.texts(results).contains("1 results"), 30000));
            assertTrue(AppRunner.texts(results).toString(), AppRunner.texts(results).stream().anyMatch(t -> t.contains("introduce yourself")));
        }
    }
}
