/*
 * Two Robolectric flows against the local forum server, each logged in as "demo". The first writes
 * a PM to "alice" from the box's toolbar menu, expects the sent toast and the subject in the box,
 * opens that row with raw touch events, checks which menu actions a sent message offers, and
 * returns with Back. The second opens a thread, reports a post through its pull-down popup, picks
 * the first reason from a dialog list and expects the "Reported" toast. findText finds the views
 * to act on by their exact, shown text.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.navigation.NaviManager;

/** A PM is written and sent from its screen, and a post is reported from its menu, both on laid-out forms. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndReportScreenTest {
    @Test
    public void pmSentFromItsScreenShowsInTheSentBox() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            NaviManager.viewPM(app.current());
            Activity box = app.waitFor(PMActivity.class, 60000);
            // The create action is used only once the toolbar menu holds it; acting earlier would
            // find no item.
            app.waitUntil(() -> ((AppToolbar) box.findViewById(R.id.app_toolbar)).getToolbarMenu().findItem(R.id.action_create_pm) != null, 30000);
            ((AppToolbar) box.findViewById(R.id.app_toolbar)).getToolbarMenu().performIdentifierAction(R.id.action_create_pm, 0);
            Activity send = app.waitFor(PMSendActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(send, R.id.etSendTo), 30000);
            ((EditText) send.findViewById(R.id.etSendTo)).setText("alice");
            ((EditText) send.findViewById(R.id.etTitle)).setText("Lunch plans");
            ((EditText) send.findViewById(R.id.etContent)).setText("Shall we meet at noon?");
            ((AppToolbar) send.findViewById(R.id.app_toolbar)).getToolbarMenu().performIdentifierAction(R.id.pm_send, 0);
            // Both checks together mean the send screen has closed onto the same box instance and
            // the box has loaded the new message.
            app.waitUntil(() -> app.current() == box && app.texts().contains("Lunch plans"), 30000);
            assertEquals("Your message has been sent.", ShadowToast.getTextOfLatestToast());
            assertTrue(app.current() instanceof PMActivity);
            assertTrue(app.texts().toString(), app.texts().contains("Lunch plans"));
            // row is the subject's text view; the loop climbs its parents to the RecyclerView that
            // holds it.
            View row = findText(box.getWindow().getDecorView(), "Lunch plans"), list = row;
            while (!(list instanceof RecyclerView)) list = (View) list.getParent();
            // Touch points are given in the list's own coordinates, so the row's window position
            // minus the list's is used, plus 1 to land inside the row: a row at (40, 300) in a
            // list at (0, 200) is touched at (41, 101).
            int[] at = new int[2], lt = new int[2];
            row.getLocationInWindow(at);
            list.getLocationInWindow(lt);
            // A down and an up 50 ms later at the same point make a tap the list itself handles,
            // rather than a click on the text view, which need not carry the row's listener.
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] - lt[0] + 1, at[1] - lt[1] + 1, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] - lt[0] + 1, at[1] - lt[1] + 1, 0));
            Activity sent = app.waitFor(PMContentActivity.class, 60000);
            // The forward action shows up once the message screen has built its menu, so the menu
            // checks below read a finished menu.
            app.waitUntil(() -> ((AppToolbar) sent.findViewById(R.id.app_toolbar)).getToolbarMenu().findItem(R.id.action_pm_forward) != null, 30000);
            Menu menu = ((AppToolbar) sent.findViewById(R.id.app_toolbar)).getToolbarMenu();
            // A sent message offers neither reply nor report to its own sender, but it can still
            // be deleted.
            assertNull("Reply to oneself on a sent message", menu.findItem(R.id.action_pm_reply));
            assertNull("Report of one's own sent message", menu.findItem(R.id.action_pm_report));
            assertNotNull(menu.findItem(R.id.action_pm_delete));
            // The message's toolbar has Back, which returns to the list.
            View back = AppRunner.navButton(((AppToolbar) sent.findViewById(R.id.app_toolbar)).getToolbar());
            // Back must be laid out and shown, not merely present in the toolbar.
            assertTrue("the message's toolbar has no Back", back != null && back.isShown() && back.getWidth() > 0);
            back.performClick();
            app.waitUntil(() -> app.current() == box, 30000);
            // Back finishes the message screen rather than opening a new box.
            assertTrue(sent.isFinishing());
            assertTrue(app.texts().contains("Lunch plans"));
        }
    }

    @Test
    public void reportSentFromThePostMenuIsAnswered() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");
            ScreenLayoutsTest.openThread(app, "3", "How do I change my avatar?");
            // The post's pull-down button opens its popup menu.
            app.current().findViewById(R.id.btnPullDownRight).performClick();
            app.waitUntil(() -> AppRunner.popup() != null, 30000);
            // Robolectric's application shadow returns the newest popup window, which is the one
            // just opened.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            // The Block row shows only for another member's post.
            assertNotNull("no Block row for another member's post", findText(popup.getContentView(), "Block user"));
            View row = findText(popup.getContentView(), "Report");
            while (!row.isClickable()) row = (View) row.getParent();
            row.performClick();
            Activity report = app.waitFor(ReportPostActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(report, R.id.tvReportType), 30000);
            report.findViewById(R.id.tvReportType).performClick();
            app.waitUntil(() -> AppRunner.dialog() instanceof AlertDialog, 30000);
            ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Position 0 is the first reason, which the next wait expects to read "Spam or
            // advertising".
            reasons.performItemClick(reasons.getChildAt(0), 0, 0);
            app.waitUntil(() -> "Spam or advertising".contentEquals(((TextView) report.findViewById(R.id.tvReportType)).getText()), 30000);
            assertEquals("Spam or advertising", ((TextView) report.findViewById(R.id.tvReportType)).getText().toString());
            ((EditText) report.findViewById(R.id.etContent)).setText("A spam link");
            report.findViewById(R.id.btnSubmit).performClick();
            // The report screen finishing marks that the server accepted the report.
            app.waitUntil(report::isFinishing, 30000);
            assertEquals("Reported", ShadowToast.getTextOfLatestToast());
            assertTrue(report.isFinishing());
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text and that
     * is shown, or null if there is none; contentEquals compares the text as a character sequence,
     * so styled text still matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
