package soldelia.forum.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.navigation.NaviManager;

/** A notification row opens its thread in the app; a quick reply with a smiley is posted and seen in that thread. */
@RunWith(RobolectricTestRunner.class)
public class ReplyAndNotificationScreenTest {
    @Test
    public void notificationRowOpensItsThreadAndAQuickReplyIsSeenThere() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            app.logIn("demo", "demo123");

            NaviManager.viewNotificationCenter(app.current());
            Activity centre = app.waitFor(NotificationCenterActivity.class, 60000);
            String row = "alice replied to your thread \"Welcome to the forum!\"";
            app.waitUntil(() -> find(centre.getWindow().getDecorView(), row, 0) != null, 30000);
            tap(find(centre.getWindow().getDecorView(), row, 0));
            Activity thread = app.waitFor(SimpleContentActivity.class, 60000);
            app.waitUntil(() -> app.texts().contains("Hello everyone, introduce yourself here."), 30000);
            assertTrue(app.texts().toString(), app.texts().contains("Hello everyone, introduce yourself here."));

            View root = thread.getWindow().getDecorView();
            find(root, null, R.id.wrapperReply).performClick();
            app.waitUntil(() -> find(root, null, R.id.etInput) != null, 30000);
            EditText input = (EditText) find(root, null, R.id.etInput);
            input.setText("Nice to meet you all");
            find(root, null, R.id.btnAddEmoticon).performClick();
            app.waitUntil(() -> find(root, null, R.id.imgIcon) != null, 30000);
            View smiley = find(root, null, R.id.imgIcon);
            assertTrue("emoticon keyboard shows no smiley", smiley != null && smiley.isShown());
            View cell = (View) smiley.getParent();
            long t = SystemClock.uptimeMillis();
            cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
            app.waitUntil(() -> input.getText().length() > "Nice to meet you all".length(), 30000);
            assertTrue(input.getText().toString(), input.getText().length() > "Nice to meet you all".length());
            find(root, null, R.id.btnReplySend).performClick();
            boolean seen = app.waitUntil(() -> app.texts().stream().anyMatch(s -> s.endsWith("Nice to meet you all") && s.length() > 20), 30000);
            assertTrue("the reply with its smiley is not in the thread", seen);
        }
    }

    /** A finger tap, down and up, where the view lies on its window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first shown view with the text, or else with the id. */
    private static View find(View v, String text, int id) {
        boolean match = text != null ? v instanceof TextView && text.contentEquals(((TextView) v).getText()) : v.getId() == id;
        if (match && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) return f;
            }
        return null;
    }
}
