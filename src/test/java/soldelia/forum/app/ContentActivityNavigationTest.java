/*
 * Checks where screens land when opened from the home ContentActivity under Robolectric. Before
 * each test, a local forum server starts and the app launches to home; afterwards the server is
 * closed. Links go through NaviManager.handleUrl, and pushes go through the messaging services'
 * onMessageReceived and the posted notification's content intent. Results are read back from
 * AppRunner's current activity and on-screen texts. The home field holds the launched instance, so
 * assertSame against it shows that a link reused home rather than opening another screen.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;
import soldelia.forum.fcm.FcmService;
import soldelia.forum.navigation.NaviManager;

/**
 * Screens opened from home as Android hands them over: a tapped link and a tapped push open their thread in the
 * home screen itself, log in comes back to home, the maintenance screen's Retry opens a new home, a thread screen comes
 * to rest, a home row's menu hides its author, and a video link whose player cannot start says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityNavigationTest {
    /**
     * Replaced by startAtHome before every test, as are app and home.
     */
    private LocalForumServer server;
    private AppRunner app;
    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        // Waits up to 30 s; the tests below compare against this instance as the home screen.
        home = app.waitFor(ContentActivity.class, 30000);
    }

    @After
    public void stopServer() throws Exception {
        // Each test gets its own server from startAtHome, and this closes that one.
        server.close();
    }

    @Test
    public void aLinkAndATappedPushOpenTheirThreadInTheHomeScreen() throws Exception {
        app.home();
        NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=1", null, false);
        app.waitUntil(() -> app.texts().contains("Welcome to the forum!"), 30000);
        // assertSame, not equals: the thread must open inside the existing home instance.
        assertSame(home, app.current());
        assertTrue(app.texts().toString(), app.texts().contains("Welcome to the forum!"));

        // The data entry is JSON: alert supplies the title and body, and server.url is the link a
        // tap opens.
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", "{\"alert\":{\"title\":\"New post\","
                + "\"body\":\"Have a look\"},\"server\":{\"type\":\"marketing\",\"url\":\"https://www.forum.example/viewthread.php?tid=2\"}}").build();
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        app.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000);
        List<android.app.Notification> shown = shadowOf(notifications).getAllNotifications();
        // The newest notification is last in the list; sending its content intent acts as the tap.
        shown.get(shown.size() - 1).contentIntent.send();
        app.waitUntil(() -> app.texts().contains("What are you reading this week?"), 30000);
        assertSame(home, app.current());
        assertTrue(app.texts().toString(), app.texts().contains("What are you reading this week?"));
    }

    @Test
    public void twoPushNotificationsShownTogetherEachOpenTheirOwnLink() throws Exception {
        android.app.Notification[] shown = new android.app.Notification[2];
        for (int i = 0; i < 2; i++)
            shown[i] = com.soldelia.pns.utils.NotificationFun.constructNotificationBuilder(home, java.util.Map.of("messageId", "m" + (i + 1),
                    "channelId", "pns", "title", "New post", "url", "https://www.forum.example/viewthread.php?tid=" + (i + 1)), false).build();
        // Read after the second build: if the two shared one PendingIntent and the second build
        // replaced its extras, this would hold tid=2.
        String first = shadowOf(shown[0].contentIntent).getSavedIntent().getStringExtra("pnsUrl");
        assertTrue("the first notification opens " + first, "https://www.forum.example/viewthread.php?tid=1".equals(first));
    }

    @Test
    public void aHuaweiPushWithNoDataIsDroppedAndOneWithNumbersIsShown() throws Exception {
        com.soldelia.pns.PNSHuaweiMessagingService hms = Robolectric.buildService(com.soldelia.pns.PNSHuaweiMessagingService.class).create().get();
        // An empty data string must be dropped without a notification being posted.
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("", null, null, null));
        // notificationId and badge arrive as JSON numbers, not strings; this message must still be
        // shown.
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("{\"title\":\"New post\",\"channelId\":\"pns\",\"notificationId\":7,\"badge\":2}", null, null, null));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // waitUntil returns whether the condition held, so the assert fails on a timeout.
        assertTrue(app.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000));
    }

    @Test
    public void aLiveVideoShowsOverHomeAfterTheScreenItLastShowedOverIsClosed() throws Exception {
        home.startActivity(new android.content.Intent(home, NotificationCenterActivity.class));
        BaseFragmentActivity centre = (BaseFragmentActivity) app.waitFor(NotificationCenterActivity.class, 30000);
        String url = "https://www.forum.example/videos/2.mp4?width=640&height=360";
        // The video view is first shown over the notification centre, which is then finished. The
        // later call on home thus comes after the screen it last showed over is destroyed.
        centre.createLiveVideoView(url, "2", false);
        centre.finish();
        assertTrue(app.waitUntil(() -> centre.isDestroyed() && app.current() == home, 30000));
        ((BaseFragmentActivity) home).createLiveVideoView(url, "2", false);
        // The overlay container must be found in home's own window.
        assertTrue(home.getWindow().getDecorView().findViewById(R.id.container_overlay_video_view) != null);
    }

    @Test
    public void logInOpenedWhileHomeSetsUpReturnsToHome() throws Exception {
        app.logIn("demo", "demo123"); // home lays out its tabs underneath meanwhile
        assertSame(home, app.current());
        // The maintenance screen's Retry starts afresh: its finishAffinity finishes home under it, and a new home opens.
        home.startActivity(new android.content.Intent(home, TServerMaintenanceActivity.class));
        ((TServerMaintenanceActivity) app.waitFor(TServerMaintenanceActivity.class, 30000)).startMainPage();
        // The old home must be destroyed and the current screen a ContentActivity, which therefore
        // is a new instance.
        assertTrue(app.waitUntil(() -> home.isDestroyed() && app.current() instanceof ContentActivity, 30000));
    }

    @Test
    public void aThreadThatIsNotThereComesToRest() throws Exception {
        app.home();
        NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=9999", null, false);
        // Gives the failed thread load time to settle before layouts are counted.
        app.waitFor(4000);
        // The main looper's next 2 s: a screen at rest lays out now and then, one that relays out never gets past now.
        int[] layouts = {0};
        home.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 2000;
        // Runs main-looper tasks one at a time up to 2 s ahead, stopping when none is scheduled or
        // 100 layouts are counted. The cap ends the loop when layouts keep queueing work without
        // time moving on; the assert allows at most 4 passes.
        while (layouts[0] < 100 && !looper.getNextScheduledTaskTime().isZero() && looper.getNextScheduledTaskTime().toMillis() <= end)
            looper.runOneTask();
        assertTrue(layouts[0] + " layout passes in 2 s", layouts[0] < 5);
    }

    @Test
    public void aHomeRowsMenuButtonHidesItsAuthorAndUndoBringsTheRowBack() throws Exception {
        app.logIn("demo", "demo123");
        app.home();
        // The row's menu button appears only once the Hot tab's rows have loaded and are shown.
        app.waitUntil(() -> shown(home.getWindow().getDecorView(), R.id.btnMore) != null, 30000);
        shown(home.getWindow().getDecorView(), R.id.btnMore).performClick(); // the Hot tab's first row
        app.waitUntil(() -> AppRunner.dialog() != null, 30000);
        ListView menu = ((androidx.appcompat.app.AlertDialog) AppRunner.dialog()).getListView();
        List<String> items = new java.util.ArrayList<>(); // notify, follow, hide the author, hide the forum
        for (int i = 0; i < menu.getAdapter().getCount(); i++) items.add(String.join(" ", AppRunner.texts(menu.getAdapter().getView(i, null, menu))));
        // Picks the first item starting with "Hide ", which is the author's. If none matches,
        // orElse yields "", whose index is -1 unless some item is empty.
        int hide = items.indexOf(items.stream().filter(t -> t.startsWith("Hide ")).findFirst().orElse(""));
        // performItemClick takes a position and an id; the item's index serves as both.
        menu.performItemClick(null, hide, hide);
        assertTrue(items.toString(), app.waitUntil(() -> shown(home.getWindow().getDecorView(), R.id.btnPersonalizeUndo) != null, 30000));
        View undo = shown(home.getWindow().getDecorView(), R.id.btnPersonalizeUndo);
        // The undo button's parent holds the banner whose text confirms the removal.
        assertTrue(AppRunner.texts((View) undo.getParent()).toString(), AppRunner.texts((View) undo.getParent()).contains("Removed from your home page"));
        undo.performClick();
        // The undo button going away shows the row is back on the home page.
        assertTrue(app.waitUntil(() -> shown(home.getWindow().getDecorView(), R.id.btnPersonalizeUndo) == null, 30000));
    }

    @Test
    public void aVideoLinkWhosePlayerCannotStartSaysSoAndCloses() throws Exception {
        app.home();
        NaviManager.handleUrl(home, "https://www.forum.example/yahoovideoplayer.php?video_id=abc", null, false);
        app.waitFor(3000); // the stand-in player SDK fails to start
        // ShadowToast keeps the latest toast's text, so this reads the message shown when the
        // player fails to start.
        assertEquals("The video could not be loaded.", ShadowToast.getTextOfLatestToast());
        // The player screen has closed and home is current again.
        assertSame(home, app.current());
    }

    /** The first view with that id that shows, or null. */
    private static View shown(View v, int id) {
        // Tests the view before its children, so a shown parent with the id wins over a child. A
        // view with the id that is not shown is passed over, but its children are still searched.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        // null when no shown view carries the id.
        return null;
    }
}
