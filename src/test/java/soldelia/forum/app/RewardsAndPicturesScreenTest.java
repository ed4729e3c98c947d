/*
 * Drives the forum app through Robolectric against a LocalForumServer that is started before each
 * test and closed after it, with the flavour system property set to D for the whole run. Each test
 * starts from the home activity captured in setup and moves through real views. It finds them by
 * their shown text or id, climbs parent chains up to a clickable or list view, and polls with
 * AppRunner.waitUntil until the screen reaches the expected state. The tests cover the daily
 * missions' rewarded video, the picture viewer paged from a thread, and a thread whose ad cell
 * stays empty while its posts scroll into view.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldelia.forum.navigation.NaviManager;

/**
 * The D flavour's rewarded video from the daily missions, the image viewer opened from a thread's picture, and a
 * thread whose ad slots run to the ad networks' stand-ins (no fill) while its posts show.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsAndPicturesScreenTest {
    /**
     * Started anew for each test in startHome and closed in stopServer, so no test sees another's
     * server.
     */
    private LocalForumServer server;
    private AppRunner app;
    /**
     * The activity on top once home shows its Hot tab; the thread tests route from it.
     */
    private Activity home;

    @Before
    public void startHome() throws Exception {
        // Set before the server and the app start, and cleared in stopServer, so other test
        // classes in the same JVM do not inherit it.
        System.setProperty("forum.app.flavour", "D"); // the daily missions are the D flavour's
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        // Waits first for home's activity and then for the Hot text, so home is captured only
        // after it has loaded its tabs.
        app.waitFor(ContentActivity.class, 30000);
        app.waitUntil(() -> app.texts().contains("Hot"), 30000);
        app.waitFor(2000); // home lays out its tabs
        home = app.current();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        System.clearProperty("forum.app.flavour");
    }

    @Test
    public void rewardedVideoFromTheMissionsPlaysAndItsRewardIsClaimed() throws Exception {
        // The missions need a signed-in member, so login comes first; logIn returns only once the
        // login screen has been destroyed.
        logIn("demo", "demo123");
        // Captured after login: the activity now on top is the one whose drawer holds the member's
        // menu.
        Activity member = app.current();
        ((DrawerLayout) member.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false); // the "My" menu
        assertTrue(app.waitUntil(() -> find(member, "Plus membership") != null, 30000)); // the menu's first row
        // Climbs from the row's text through its parents to the RecyclerView that holds it, so the
        // loop below can scroll that list.
        View menu = find(member, "Plus membership");
        while (!(menu instanceof RecyclerView)) menu = (View) menu.getParent();
        RecyclerView menuList = (RecyclerView) menu;
        assertTrue(app.waitUntil(() -> { // scrolls the menu to the row below the fold
            if (find(member, "Daily mission") != null) return true;
            // Each poll that misses moves the list 60 pixels down; find matches only shown views,
            // so the row counts only once it is bound and visible.
            menuList.scrollBy(0, 60);
            return false;
        }, 30000));
        // tap climbs from the label to its first clickable ancestor, which is the row that carries
        // the listener.
        tap(find(member, "Daily mission"));
        Activity missions = app.waitFor(DailyMissionActivity.class, 30000);
        assertTrue(app.waitUntil(() -> find(missions, "Watch a video") != null, 30000));
        // The action button sits beside the title, so the loop climbs from the title until an
        // ancestor contains btnAction.
        View row = find(missions, "Watch a video");
        while (row.findViewById(R.id.btnAction) == null) row = (View) row.getParent();
        row.findViewById(R.id.btnAction).performClick();

        Activity video = app.waitFor(RewardedVideoActivity.class, 30000);
        View play = video.findViewById(R.id.rlWatchVideoContainer);
        // The container must be both shown and enabled before it is clicked; if it never gets
        // there, the failure message puts it down to the server's answer.
        assertTrue("the server allows no video", app.waitUntil(() -> play.isShown() && play.isEnabled(), 30000));
        play.performClick(); // the network's stand-in fills, and the shown video is watched with its reward

        // Success means the missions screen is back on top and the most recent dialog Robolectric
        // recorded is showing.
        boolean ok = app.waitUntil(() -> app.current() == missions && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 30000);
        // The failure message lists the top activity, the latest dialog and all shown texts, so it
        // shows which step stalled.
        assertTrue(app.current() + " " + ShadowDialog.getLatestDialog() + " " + app.texts(), ok);
        Dialog done = ShadowDialog.getLatestDialog();
        // The reward text is read from the dialog's own decor view, and only the exact sentence
        // with 2 coins passes.
        assertTrue(AppRunner.texts(done.getWindow().getDecorView()).toString(),
                AppRunner.texts(done.getWindow().getDecorView()).contains("You earned 2 coins."));
    }

    @Test
    public void aTappedPictureOpensTheViewerThatPagesTheThreadsPictures() throws Exception {
        // Opens thread 6 through the app's URL routing; pictureLink then searches home's window,
        // so the thread is expected to show there.
        NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=6", null, false);
        // Waits until the first post has both a Layout and a URLSpan, since tapSpan needs both to
        // place its touch.
        assertTrue(app.waitUntil(() -> pictureLink(home) != null, 30000));
        tapSpan(pictureLink(home));

        Activity viewer = app.waitFor(ImageViewerActivity.class, 30000);
        TextView number = viewer.findViewById(R.id.tvImgNum);
        // The counter reads position/total, so 1/2 means the viewer opened on the first of the
        // thread's two pictures.
        assertTrue(app.waitUntil(() -> "1/2".contentEquals(number.getText()), 30000));
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Passes once the page at position 0 is laid out and its image has a drawable, that is,
        // once the picture has loaded.
        assertTrue(app.waitUntil(() -> picture(pager, 0) != null && picture(pager, 0).getDrawable() != null, 30000));
        pager.setCurrentItem(1); // where a swipe to the left ends
        assertTrue(app.waitUntil(() -> "2/2".contentEquals(number.getText()), 30000));
        // The second page must load its own picture; being laid out is not enough.
        assertTrue(app.waitUntil(() -> picture(pager, 1) != null && picture(pager, 1).getDrawable() != null, 30000));
    }

    @Test
    public void aThreadWithAdSlotsShowsItsPostsWithNoAd() throws Exception {
        NaviManager.handleUrl(home, "https://www.forum.example/viewthread.php?tid=6", null, false);
        assertTrue(app.waitUntil(() -> pictureLink(home) != null, 30000));
        View slot = home.findViewById(R.id.lvPost).findViewById(R.id.rootCellAd); // the ad code's cell after the first post
        assertNotNull("no ad slot", slot);
        app.waitFor(2000); // the networks' stand-ins answer no fill
        // Zero children in the container means no ad view was added to the slot.
        assertEquals(0, ((ViewGroup) slot.findViewById(R.id.nwAdContainer)).getChildCount());
        // The same list whose cell held the slot; scrolling it brings the later posts into view.
        RecyclerView posts = home.findViewById(R.id.lvPost);
        assertTrue(app.waitUntil(() -> { // scrolls down, past the pictures and the ad slot, to the reply
            if (app.texts().contains("Thanks for sharing. (#2)")) return true;
            // Each miss scrolls 100 pixels down until the reply's text is shown.
            posts.scrollBy(0, 100);
            return false;
        }, 30000));
    }

    /** Logs in on the D flavour's login screen as a member does: name, password, submit. */
    private void logIn(String username, String password) throws Exception {
        NaviManager.toAuthenticationActivity(app.current(), null); // what the "My" menu's log-in button opens here
        Activity login = app.waitFor(soldelia.forum.app.user.AuthenticationActivity.class, 30000);
        // The username wrapper appears once the form has inflated; the text fields are then
        // reached through their wrappers, because both use the authentication_input id.
        assertTrue("no login form", app.waitUntil(() -> login.findViewById(R.id.view_authentication_input_username) != null, 30000));
        ((TextView) login.findViewById(R.id.view_authentication_input_username).findViewById(R.id.authentication_input)).setText(username);
        ((TextView) login.findViewById(R.id.view_authentication_input_password).findViewById(R.id.authentication_input)).setText(password);
        login.findViewById(R.id.authentication_submit).performClick();
        // Allows 60 seconds, longer than the other waits; the test takes the login screen's
        // destruction as a successful login.
        assertTrue("the login screen stays open", app.waitUntil(login::isDestroyed, 60000));
    }

    /**
     * The view must have a clickable ancestor or be clickable itself, so a label inside a row
     * triggers the row's listener.
     */
    private static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Returns the first match in depth-first order, with a parent before its children, or null
     * when no shown TextView carries exactly the text.
     */
    private static View find(Activity a, String text) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, out);
        return out.isEmpty() ? null : out.get(0);
    }

    private static void collect(View v, String text, List<View> out) {
        // contentEquals compares characters, so styled text matches a plain string; isShown leaves
        // out views hidden by themselves or by an ancestor.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** The first post's content view once it holds its picture links. */
    private static TextView pictureLink(Activity a) {
        // Collects every shown tvContent view, then picks the one that starts with the first
        // post's words and already has a Layout and at least one URLSpan.
        List<View> all = new ArrayList<>();
        collectContent(a.getWindow().getDecorView(), all);
        for (View v : all) {
            TextView tv = (TextView) v;
            if (tv.getText().toString().startsWith("Taken last night") && tv.getText() instanceof Spanned && tv.getLayout() != null
                    && ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), URLSpan.class).length > 0) return tv;
        }
        return null;
    }

    /**
     * Matches on the tvContent id as well as type, so other TextViews in the post cells are
     * ignored.
     */
    private static void collectContent(View v, List<View> out) {
        if (v instanceof TextView && v.getId() == R.id.tvContent && v.isShown()) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectContent(((ViewGroup) v).getChildAt(i), out);
    }

    /** A finger tap on the first link (a picture) of the text. */
    private static void tapSpan(TextView tv) {
        // Turns the first URLSpan's start offset into coordinates local to the TextView. The line
        // comes from the layout, x is the offset's horizontal position plus the left padding and 4
        // pixels so the point falls inside the link, and y is the line's vertical middle plus the
        // top padding.
        Spanned s = (Spanned) tv.getText();
        int off = s.getSpanStart(s.getSpans(0, s.length(), URLSpan.class)[0]);
        Layout layout = tv.getLayout();
        int line = layout.getLineForOffset(off);
        float x = layout.getPrimaryHorizontal(off) + tv.getTotalPaddingLeft() + 4;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // Down at t and up 80 ms later at the same point are sent straight to the TextView, so the
        // coordinates stay view-local.
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * ViewPager keeps nearby pages as children laid side by side, one pager width apart, and child
     * order need not follow position, so the page is matched by its left edge. With a width of
     * 1080, position 1's page sits at left 1080. Returns null while that page is not yet laid out.
     */
    private static ImageView picture(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView img = page.findViewById(R.id.imgCellImageViewer);
            if (img != null && page.getLeft() == position * pager.getWidth()) return img;
        }
        return null;
    }
}
