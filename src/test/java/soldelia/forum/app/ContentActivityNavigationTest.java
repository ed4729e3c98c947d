package soldelia.forum.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import soldelia.forum.fcm.FcmService;
import soldelia.forum.navigation.NaviManager;

/**
 * Screens opened from home as Android hands them over: a tapped link and a tapped push open their thread in the
 * home screen itself, log in comes back to home, and a thread screen comes to rest.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityNavigationTest {
    private LocalForumServer server;
    private AppRunner app;
    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        home = app.waitFor(ContentActivity.class, 30000);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void aLinkAndATappedPushOpenTheirThreadInTheHomeScreen() throws Exception {
        app.home();
        NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=1", null, false);
        app.waitUntil(() -> app.texts().contains("Welcome to the forum!"), 30000);
        assertSame(home, app.current());
        assertTrue(app.texts().toString(), app.texts().contains("Welcome to the forum!"));

        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", "{\"alert\":{\"title\":\"New post\","
                + "\"body\":\"Have a look\"},\"server\":{\"type\":\"marketing\",\"url\":\"https://www.forum.example/viewthread.php?tid=2\"}}").build();
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        app.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000);
        List<android.app.Notification> shown = shadowOf(notifications).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send();
        app.waitUntil(() -> app.texts().contains("What are you reading this week?"), 30000);
        assertSame(home, app.current());
        assertTrue(app.texts().toString(), app.texts().contains("What are you reading this week?"));
    }

    @Test
    public void logInOpenedWhileHomeSetsUpReturnsToHome() throws Exception {
        app.logIn("demo", "demo123"); // home lays out its tabs underneath meanwhile
        assertSame(home, app.current());
    }

    @Test
    public void aThreadThatIsNotThereComesToRest() throws Exception {
        app.home();
        NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=9999", null, false);
        app.waitFor(4000);
        // The main looper's next 2 s: a screen at rest lays out now and then, one that relays out never gets past now.
        int[] layouts = {0};
        home.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 2000;
        while (layouts[0] < 100 && !looper.getNextScheduledTaskTime().isZero() && looper.getNextScheduledTaskTime().toMillis() <= end)
            looper.runOneTask();
        assertTrue(layouts[0] + " layout passes in 2 s", layouts[0] < 5);
    }
}
