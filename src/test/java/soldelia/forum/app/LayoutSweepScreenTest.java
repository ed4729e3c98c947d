package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.navigation.NaviManager;

/**
 * A row the code makes clickable holds its words: the own profile's blocked members row opens the block list, and its
 * e-mail row opens the change-e-mail form, whose labelled fields show their errors and whose save shows on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutSweepScreenTest {
    @Test
    public void ownProfileBlockedMembersRowShowsItsWordsAndOpensTheList() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            app.logIn("demo", "demo123");
            // demo is the server's third member.
            NaviManager.handleUrl(app.current(), "https://www.forum.example/space.php?uid=3", null, false);
            app.waitUntil(() -> app.current() instanceof UserProfileActivity
                    && app.current().findViewById(R.id.loMyBlockUserList) != null
                    && app.current().findViewById(R.id.loMyBlockUserList).getVisibility() == View.VISIBLE, 30000);
            Activity profile = app.current();
            View row = profile.findViewById(R.id.loMyBlockUserList);
            assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Blocked members"));

            row.performClick();
            assertTrue(app.waitUntil(() -> app.current() instanceof MyBlockUserActivity, 30000));
        }
    }

    @Test
    public void ownProfileEmailRowOpensItsFormAndTheNewAddressShowsOnTheProfile() throws Exception {
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.waitFor(ContentActivity.class, 30000);
            app.logIn("demo", "demo123");
            NaviManager.handleUrl(app.current(), "https://www.forum.example/space.php?uid=3", null, false);
            app.waitUntil(() -> app.current() instanceof UserProfileActivity && AppRunner.shows(app.current(), R.id.loEmail), 30000);
            Activity profile = app.current();
            profile.findViewById(R.id.loEmail).performClick();
            Activity form = app.waitFor(ChangeEmailActivity.class, 30000);
            app.waitUntil(() -> AppRunner.shows(form, R.id.action_done), 30000);
            assertTrue(app.texts().toString(), app.texts().contains("Change email"));
            TextInputLayout email = form.findViewById(R.id.tilNewEmail);
            assertEquals("New email address", String.valueOf(email.getHint()));

            form.findViewById(R.id.action_done).performClick();
            assertEquals("Please enter a valid email address.", String.valueOf(email.getError()));

            ((EditText) form.findViewById(R.id.etNewEmail)).setText("demo.new@forum.test");
            ((EditText) form.findViewById(R.id.etPassword)).setText("demo123");
            form.findViewById(R.id.action_done).performClick();
            TextView row = profile.findViewById(R.id.tvEmail);
            app.waitUntil(() -> app.current() == profile && "demo.new@forum.test".contentEquals(row.getText()), 30000);
            assertEquals("demo.new@forum.test", row.getText().toString());
        }
    }
}
