/*
 * Exercises search, a forum's thread-list panel and new-thread form, bookmarks and the text size
 * setting, each test against a fresh LocalForumServer. Each test launches the app, reaches a
 * screen through home's views or NaviManager, then finds views inside the window by id or text,
 * often climbing parents or skipping duplicates, and polls with waitUntil. The helpers walk the
 * decor view tree depth first: shown finds the first visible view with an id after a given one,
 * findText finds the first visible TextView with exact text, and tap sends a down-up pair at a
 * view's centre through the root view.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.SearchView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldelia.forum.app.setting.SettingsActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.CustomFloatingActionsMenu;

/** Screens whose views the code looks up inside their parents: search, thread list panel, new thread, bookmarks, text size. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the member logs in once per JVM: bookmarks first
public class SearchAndPostScreenTest {
    @Test
    public void drawerSearchBarOpensSearchAndShowsResults() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            // Home's search bar opens search in a SimpleContentActivity.
            app.home().findViewById(R.id.searchbar).performClick();
            Activity search = app.waitFor(SimpleContentActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(search, R.id.searchView), 30000);
            View hist = search.findViewById(R.id.hotSearchHistory); // no history yet: the empty line stands under its heading
            // indexOf gives -1 for a missing text, so the second clause requires the heading to be
            // present and the first puts the empty line after it in the list's order.
            assertTrue(AppRunner.texts(hist).toString(), app.waitUntil(() -> AppRunner.texts(hist).indexOf("No recent searches") > AppRunner.texts(hist).indexOf("Recent searches")
                    && AppRunner.texts(hist).indexOf("Recent searches") >= 0, 30000));
            // Compares parents by identity: the tags wrapper must be a direct child of the
            // hot-tags section.
            assertTrue("hot keywords outside their section", hist.findViewById(R.id.wrapperHotSearchTags).getParent() == hist.findViewById(R.id.loHotSearchTags));
            android.view.ViewGroup box = hist.findViewById(R.id.rootContainer);
            // Climbs from the heading to its ancestor that sits directly in rootContainer, so the
            // two child indexes in that box can be compared.
            View head = hist.findViewById(R.id.tvHeaderHistory);
            while (head.getParent() != box) head = (View) head.getParent();
            assertTrue("recent searches above their heading", box.indexOfChild(hist.findViewById(R.id.rvList)) > box.indexOfChild(head));
            // A BitmapDrawable on the clear button means it shows an image rather than a word.
            assertTrue("clear history is a bare shape, no word", ((android.widget.ImageView) hist.findViewById(R.id.btnClearHistory)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            ((SearchView) search.findViewById(R.id.searchView)).setQuery("avatar", true);
            app.waitUntil(() -> app.texts().contains("How do I change my avatar?"), 30000);
            assertTrue(app.texts().toString(), app.texts().contains("How do I change my avatar?"));
            ((SearchView) search.findViewById(R.id.searchView)).setQuery("alice", true); // a member's name: her threads, a tap on the first opens it
            app.waitUntil(() -> AppRunner.shows(search, R.id.tvUserThreads), 30000);
            search.findViewById(R.id.tvUserThreads).performClick();
            android.widget.ListView threads = search.findViewById(R.id.lvUserThread);
            // More than two children means the header plus at least two rows; child 1 is the first
            // thread row, whose subject is read before the tap.
            app.waitUntil(() -> threads.isShown() && threads.getChildCount() > 2, 30000);
            String first = String.valueOf(((android.widget.TextView) threads.getChildAt(1).findViewById(R.id.tvSubject)).getText());
            tap(threads.getChildAt(1)); // the first thread row, under the list's header
            // The thread counts as opened when the list is hidden and the subject read before the
            // tap is shown.
            assertTrue(first + " not opened: " + app.texts(), app.waitUntil(() -> !threads.isShown() && app.texts().contains(first), 30000));
        }
    }

    @Test
    public void searchTypingShowsSuggestionsAndAThreadRowOpensIt() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home().findViewById(R.id.searchbar).performClick();
            Activity search = app.waitFor(SimpleContentActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(search, R.id.searchView), 30000);
            ((SearchView) search.findViewById(R.id.searchView)).setQuery("av", false);
            androidx.recyclerview.widget.RecyclerView list = search.findViewById(R.id.rvSuggestionList);
            // The "Threads (2)" heading stands for two thread suggestions in the list.
            assertTrue(app.texts().toString(), app.waitUntil(() -> AppRunner.texts(list).contains("Threads (2)"), 30000));
            list.getChildAt(list.getChildCount() - 1).performClick(); // the last thread row
            assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("I can't find the setting."), 30000));
        }
    }

    @Test
    public void threadListMorePanelSortsAndTheFabPostsANewThread() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            // The new-thread form needs a signed-in member, so login comes before the forum is
            // opened.
            app.logIn("demo", "demo123");
            Activity list = ScreenLayoutsTest.openForum(app);

            View root = list.getWindow().getDecorView();
            // The window can hold several toolbars; the loop steps through the shown ones, passing
            // the previous one as skip, until it reaches one whose menu has action_more.
            View bar = shown(root, R.id.toolbar);
            while (((androidx.appcompat.widget.Toolbar) bar).getMenu().findItem(R.id.action_more) == null) bar = shown(root, R.id.toolbar, bar);
            ((androidx.appcompat.widget.Toolbar) bar).getMenu().performIdentifierAction(R.id.action_more, 0);
            app.waitUntil(() -> shown(root, R.id.btnOrderBy) != null, 30000);
            shown(root, R.id.btnOrderBy).performClick();
            app.waitUntil(() -> AppRunner.dialog() != null, 30000);
            Dialog sort = ShadowDialog.getLatestDialog();
            assertTrue("no sort dialog", sort != null && sort.isShowing());
            // Dismissed so the taps that follow reach the list screen, not the dialog.
            sort.dismiss();

            CustomFloatingActionsMenu fab = (CustomFloatingActionsMenu) shown(root, R.id.fab);
            assertNotNull("no new-post button", fab);
            fab.action_createPost();
            Activity create = app.waitFor(PostCreateActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(create, R.id.etTitle) && AppRunner.shows(create, R.id.submit), 30000);
            // String.valueOf turns a null hint into "null", so the equals check cannot throw.
            assertTrue("the subject field has no hint", "Subject".equals(String.valueOf(((EditText) create.findViewById(R.id.etTitle)).getHint())));
            ((EditText) create.findViewById(R.id.etTitle)).setText("Laid out thread");
            ((EditText) create.findViewById(R.id.etContent)).setText("Posted from the forum's new-post button.");
            create.findViewById(R.id.submit).performClick();
            app.waitUntil(() -> AppRunner.dialog() != null, 30000);
            Dialog done = ShadowDialog.getLatestDialog();
            assertTrue("no posted dialog", done != null && done.isShowing());
            List<String> texts = AppRunner.texts(done.getWindow().getDecorView());
            // Posting counts as done when the latest dialog shows this exact sentence.
            assertTrue(texts.toString(), texts.contains("Your thread has been posted."));
        }
    }

    @Test
    public void bookmarkRowOpensItsThreadAndTextSizeScreenOpens() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            // Opens the signed-in member's bookmarks list.
            NaviManager.viewMyCollection(app.current());
            app.waitUntil(() -> findText(app.current().getWindow().getDecorView(), "What are you reading this week?") != null, 30000);
            // The row's bell opens its notification sheet; a turn of the screen builds the list again, and the sheet closes.
            View row = findText(app.current().getWindow().getDecorView(), "What are you reading this week?");
            while (row.findViewById(R.id.bookmarks_item_icon_action) == null) row = (View) row.getParent();
            row.findViewById(R.id.bookmarks_item_icon_action).performClick();
            assertTrue(app.waitUntil(() -> AppRunner.dialog() != null, 30000));
            Activity bookmarks = app.current();
            // Recreated while the bell's sheet is open; the wait needs a new activity, no dialog
            // and the row rebuilt.
            bookmarks.recreate();
            assertTrue(app.waitUntil(() -> app.current() != bookmarks && AppRunner.dialog() == null
                    && findText(app.current().getWindow().getDecorView(), "What are you reading this week?") != null, 30000));
            // A real touch at the title's position, so the list's row handling opens the thread.
            tap(findText(app.current().getWindow().getDecorView(), "What are you reading this week?"));
            app.waitUntil(() -> app.texts().contains("I just started a long novel. You?"), 30000);
            assertTrue(app.texts().toString(), app.texts().contains("I just started a long novel. You?"));

            NaviManager.viewSettings(app.current());
            Activity settings = app.waitFor(SettingsActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(settings, R.id.settings_text_size), 30000);
            settings.findViewById(R.id.settings_text_size).performClick();
            // Waits until the latest dialog holds tvSubject, which marks it as the text size
            // dialog rather than any earlier one.
            app.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvSubject) != null, 30000);
            Dialog textSize = ShadowDialog.getLatestDialog();
            assertNotNull("no text size dialog", textSize);
            assertNotNull(textSize.findViewById(R.id.tvSubject));
        }
    }

    /** A finger tap, down and up, where the view lies on its window. */
    private static void tap(View v) {
        // The view's centre in window coordinates: a row at (0, 300) sized 1080 by 120 is tapped
        // at (540, 360). The events go to the root view, so they reach whatever lies at that
        // point, as a finger would.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first shown view with the id after the view skip (null: from the start). */
    private static View shown(View v, int id) {
        return shown(v, id, null);
    }

    /**
     * from is one past skip's index. A null skip starts at 0, and so does a skip that is not in
     * the list, because indexOf then gives -1. Returns null when no later match is shown.
     */
    private static View shown(View v, int id, View skip) {
        List<View> all = new java.util.ArrayList<>();
        collect(v, id, all);
        int from = skip == null ? 0 : all.indexOf(skip) + 1;
        for (int i = from; i < all.size(); i++) if (all.get(i).isShown()) return all.get(i);
        return null;
    }

    private static void collect(View v, int id, List<View> out) {
        // A view is added before its children, so in the list a parent comes before its
        // descendants.
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }

    /**
     * Depth first, it stops at the first shown TextView whose text equals the given one, and
     * returns null when none does.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
