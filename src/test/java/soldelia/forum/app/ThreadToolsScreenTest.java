/*
 * These tests start their own local server and app, then reach thread tools the way a finger
 * would, through touch events, long presses and item clicks. A left swipe on a post opens the
 * thread panel, whose search is then checked. A moderator's long press on a thread list cell opens
 * a sheet whose rows lead to highlight, bump/sink and lock. The home video tab and its TV slides
 * open detail and live screens. The static helpers are shared by several tests: moderationSheet
 * and tapRow drive the moderation sheet, videoTab and tapSlide the video tab, and findText
 * searches a view tree.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.setting.SettingManager;

/** A thread's tools as a member reaches them: the thread's control panel and its search, a moderator's sheet on the thread list; the home video tab and its TV videos. */
@RunWith(RobolectricTestRunner.class)
public class ThreadToolsScreenTest {
    /** A finger swiping left across the view from its middle, the events given to the view itself. */
    static void swipeLeft(View v) {
        // The swipe starts from the view's centre, in the view's own coordinates, because the
        // events go to the view directly.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are five moves, 20 ms apart and each 40 px further left, reaching x - 200 at 100
        // ms. UP then comes at 120 ms at that same point, 200 px from the start.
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
            // The swipe goes to rootContent, which holds the first post. The panel's function grid
            // appearing shows that the panel opened.
            swipeLeft(home.findViewById(R.id.rootContent)); // the first post
            assertTrue(app.waitUntil(() -> home.findViewById(R.id.gvPanelFunction) != null, 10000));
            ((SearchView) home.findViewById(R.id.searchView)).setQuery("introduce", true);
            View results = home.findViewById(R.id.wrapperSearchResult);
            assertTrue(app.waitUntil(() -> results.isShown() && AppRunner.texts(results).contains("1 results"), 30000));
            // The single result must include a line that contains the searched phrase.
            assertTrue(AppRunner.texts(results).toString(), AppRunner.texts(results).stream().anyMatch(t -> t.contains("introduce yourself")));
        }
    }

    /** Long-presses the forum's first thread as the moderator and waits for the sheet of moderation actions. */
    static AdapterView<?> moderationSheet(AppRunner app, Activity home) throws Exception {
        // Opens forum 2, and waits for the poll thread to confirm that the list has loaded.
        NaviManager.handleUrl(home, "https://www.forum.example/forumdisplay.php?fid=2", null, false);
        assertTrue(app.waitUntil(() -> app.texts().contains("Poll: tea or coffee?"), 30000));
        home.findViewById(R.id.cell).performLongClick();
        // A long press ends in one of two ways: the sheet appears, or the admin password screen
        // opens first. The wait accepts either.
        assertTrue(app.waitUntil(() -> home.findViewById(R.id.gridView) != null && home.findViewById(R.id.gridView).isShown()
                || app.current() instanceof AdminPasswordVerifyActivity, 10000));
        if (app.current() instanceof AdminPasswordVerifyActivity) {
            Activity verify = app.current();
            // This path runs only when the server asks the moderator to confirm a password before
            // the sheet shows.
            assertTrue(app.waitUntil(() -> verify.findViewById(R.id.etPassword) != null, 10000));
            ((android.widget.EditText) verify.findViewById(R.id.etPassword)).setText("mod123");
            verify.findViewById(R.id.btnSubmit).performClick();
            assertTrue(app.waitUntil(() -> home.findViewById(R.id.gridView) != null && home.findViewById(R.id.gridView).isShown(), 30000));
        }
        // The grid can show before its rows are added, so the test waits for at least one child.
        assertTrue("no rows in the sheet", app.waitUntil(() -> ((AdapterView<?>) home.findViewById(R.id.gridView)).getChildCount() > 0, 10000));
        return home.findViewById(R.id.gridView);
    }

    /**
     * Finds a row whose text equals the given text exactly, either the row's own text or one text
     * inside it. The test then taps that row, or fails listing every text in the list.
     */
    static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView ? text.contentEquals(((TextView) row).getText()) : AppRunner.texts(row).contains(text)) {
                // A sheet's row gets a finger's tap as the screen's CoordinatorLayout hands it on (its dim layer lies there too).
                View c = list;
                while (c != null && !(c instanceof androidx.coordinatorlayout.widget.CoordinatorLayout)) c = c.getParent() instanceof View ? (View) c.getParent() : null;
                if (c == null) {
                    // Outside a CoordinatorLayout the row is clicked directly. Its adapter
                    // position is the first visible position plus the child index, so child 2 with
                    // position 3 first is position 5.
                    list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
                    return;
                }
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the sheet has slid in
                int[] lr = new int[2], lc = new int[2];
                row.getLocationInWindow(lr);
                c.getLocationInWindow(lc);
                // The row's centre is converted into the coordinator's coordinates. For example, a
                // row at (40, 900) in the window that is 200 × 60, with the coordinator at (0,
                // 100), gives (140, 830).
                float x = lr[0] - lc[0] + row.getWidth() / 2f, y = lr[1] - lc[1] + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // 60 ms of looper time pass between DOWN and UP, so the pair reads as a tap, not
                // as two separate events.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
                c.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRunner.texts(list));
    }

    @Test
    public void aModeratorLocksAThreadFromTheThreadList() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            // The moderator login comes before any sheet is opened, because moderation actions
            // depend on that account.
            app.logIn("moderator", "mod123");
            // Highlight: the sheet's palette asks, and the thread list reloads the thread's colour.
            tapRow(moderationSheet(app, home), "Highlight");
            assertTrue(app.waitUntil(() -> AppRunner.shows(home, R.id.btnColor), 10000));
            View cell = home.findViewById(R.id.btnColor);
            while (!(cell.getParent() instanceof AdapterView)) cell = (View) cell.getParent();
            assertNotNull("the New button shows through the colour sheet", ((View) cell.getParent().getParent()).getBackground());
            // The last cell takes the highlight off: its placeholder is not one more solid colour beside the palette's.
            AdapterView<?> palette = (AdapterView<?>) cell.getParent();
            // The last palette cell is the no-highlight cell. Its background must be neither a
            // ColorDrawable nor a GradientDrawable with a solid fill colour.
            android.graphics.drawable.Drawable none = palette.getChildAt(palette.getCount() - 1).findViewById(R.id.btnColor).getBackground();
            assertTrue("the no-highlight cell reads as one more colour: " + none, !(none instanceof android.graphics.drawable.ColorDrawable)
                    && !(none instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) none).getColor() != null));
            ((AdapterView<?>) cell.getParent()).performItemClick(cell, 0, 0);
            assertTrue(app.waitUntil(() -> AppRunner.dialog() instanceof AlertDialog, 10000));
            ((AlertDialog) AppRunner.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The toast text is the server's answer, so the test waits for "Done: highlight."
            // before it opens the sheet again.
            assertTrue(app.waitUntil(() -> "Done: highlight.".equals(ShadowToast.getTextOfLatestToast()), 30000));
            app.waitFor(1000);
            // Bump / sink: the form's toolbar comes first, above its check boxes, with its title and a back button that leaves.
            tapRow(moderationSheet(app, home), "Bump / sink");
            Activity bump = app.waitFor(AdminBumpThreadReasonActivity.class, 10000);
            assertTrue(app.waitUntil(() -> AppRunner.shows(bump, R.id.cbBumpThread), 10000));
            soldelia.forum.app.common.AppToolbar bar = bump.findViewById(R.id.app_toolbar);
            // The toolbar must show the form's title and be the first child of its parent, above
            // the check boxes.
            assertTrue(AppRunner.texts(bar).toString(), AppRunner.texts(bar).contains("Bump / sink") && ((android.view.ViewGroup) bar.getParent()).indexOfChild(bar) == 0);
            View back = AppRunner.navButton(bar.getToolbar());
            assertTrue(back != null && back.isShown());
            back.performClick();
            assertTrue(app.waitUntil(() -> app.current() == home, 10000));
            tapRow(moderationSheet(app, home), "Lock thread");
            Activity reason = app.waitFor(AdminCloseThreadReasonActivity.class, 10000);
            assertTrue(app.waitUntil(() -> reason.findViewById(R.id.tvPrimaryReason) != null, 10000));
            // Tapping the primary reason opens a list dialog. That dialog's ListView then goes
            // through tapRow.
            reason.findViewById(R.id.tvPrimaryReason).performClick();
            assertTrue(app.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 30000));
            ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            app.waitFor(200);
            tapRow(reasons, "Off topic");
            ((Toolbar) reason.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
            assertTrue(app.waitUntil(() -> "Done: close.".equals(ShadowToast.getTextOfLatestToast()), 30000));
            // The thread, as the server now sends it, opens locked.
            assertTrue(app.waitUntil(() -> app.current() == home, 10000));
            home.findViewById(R.id.cell).performClick();
            // Character.toChars turns the code point into its UTF-16 form, which goes before the
            // thread title with a space.
            String locked = new String(Character.toChars(0x1F512)) + " Poll: tea or coffee?";
            // This wait's result is not asserted. The next line fails with the full text list if
            // the locked title never appeared.
            app.waitUntil(() -> app.texts().contains(locked), 30000);
            assertTrue(app.texts().toString(), app.texts().contains(locked));
        }
    }

    @Test
    public void theVideoTabListsTheForumsVideos() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            View list = videoTab(app, app.waitFor(ContentActivity.class, 30000));
            // Below the TV videos: the latest videos, the forum's video thread among them.
            assertTrue(AppRunner.texts(list).toString(), app.waitUntil(() -> {
                // Each poll scrolls the list 100 px further down, so rows below the TV slides come
                // into view until both texts appear.
                list.scrollBy(0, 100);
                return AppRunner.texts(list).contains("Latest videos") && AppRunner.texts(list).contains("My first short film");
            }, 30000));
        }
    }

    /** Opens the video tab from the home tab strip and waits for its list to show the forum's TV videos on top. */
    static View videoTab(AppRunner app, Activity home) throws Exception {
        // The video tab's index comes from its type, not from a fixed position. That same index
        // then picks its title.
        HomeTabManager tabs = HomeTabManager.getInstance(home);
        assertTrue(app.waitUntil(() -> tabs.getTabIndexByType(HomeTabManager.TYPE_VIDEO) >= 0 && home.findViewById(R.id.indicatorHomepage) != null, 30000));
        String title = tabs.getHomeTabTitles().get(tabs.getTabIndexByType(HomeTabManager.TYPE_VIDEO));
        app.waitUntil(() -> findText(home.findViewById(R.id.indicatorHomepage), title) != null, 30000);
        View tab = findText(home.findViewById(R.id.indicatorHomepage), title);
        assertNotNull(title + " in " + AppRunner.texts(home.findViewById(R.id.indicatorHomepage)), tab);
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        // A one-element array lets the lambda below store the list it finds.
        View[] list = new View[1];
        assertTrue(app.waitUntil(() -> {
            // The search goes through fragments on three levels: the activity's fragments, their
            // children, and the children of HomepageFragment. It stops at the HomeUwantsTvFragment
            // that has a view.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
                for (Fragment g : f.getChildFragmentManager().getFragments())
                    if (g instanceof HomepageFragment)
                        for (Fragment h : g.getChildFragmentManager().getFragments())
                            if (h instanceof HomeUwantsTvFragment && h.getView() != null) list[0] = h.getView().findViewById(R.id.lvHomeList);
            return list[0] != null && list[0].isShown() && AppRunner.texts(list[0]).contains("Forum TV");
        }, 30000));
        return list[0];
    }

    /**
     * Taps the slide in the middle, as the slides' gallery does on a finger tap (a finger would also scroll the
     * gallery by the odd pixel, a fling that never ends under a clock that stands still while it runs).
     */
    static void tapSlide(AdapterView<?> slides) {
        // The click uses the gallery's current selection, with its position and id.
        slides.performItemClick(slides.getSelectedView(), slides.getSelectedItemPosition(), slides.getSelectedItemId());
    }

    @Test
    public void aTvVideoTappedInTheVideoTabOpensItsDetails() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.waitFor(ContentActivity.class, 30000);
            AdapterView<?> slides = videoTab(app, home).findViewById(R.id.coverView); // the TV slides come first
            // A selected view with a non-zero width means the slides have been laid out and can be
            // tapped.
            assertTrue(app.waitUntil(() -> slides.getSelectedView() != null && slides.getSelectedView().getWidth() > 0, 30000));
            tapSlide(slides);
            // Wall-clock time of the first tap. The second tap waits until more than three seconds
            // have passed since it.
            long tapped = System.currentTimeMillis();
            assertTrue(app.waitUntil(() -> app.current() instanceof UwantsTvDetailsActivity && app.texts().contains("Harbour at dawn"), 30000));
            Activity tv = app.current();
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("Film night live", "Sunset at the pier", "City opens new harbour ferry line")));
            // The shadow WebView records the last loadDataWithBaseURL call, so the detail body can
            // be checked without rendering it.
            assertTrue(shadowOf((WebView) tv.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data.contains("A quiet morning at the harbour"));
            // The live one, the next slide, opens the live player once the server says it is live.
            tv.onBackPressed();
            assertTrue(app.waitUntil(() -> app.current() == home, 10000));
            // Selecting the next slide makes the live one the slide that tapSlide will click.
            slides.setSelection(slides.getSelectedItemPosition() + 1);
            assertTrue(app.waitUntil(() -> slides.getSelectedView() != null && System.currentTimeMillis() - tapped > 3000, 10000)); // no second tap within 3 s
            tapSlide(slides);
            assertTrue(app.waitUntil(() -> app.current() instanceof UwantsTvDetailsActivity && app.texts().contains("Film night live"), 30000));
            // The live player is detected by the fragment in the container being
            // UwantsLiveVideoFragment.
            assertTrue(((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof UwantsLiveVideoFragment);
            assertNotNull(app.current().findViewById(R.id.wvVideo));
        }
    }

    /**
     * This searches the view tree depth first, checking each view before its children. It returns
     * the first TextView whose text equals the given text exactly, or null if there is none.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
