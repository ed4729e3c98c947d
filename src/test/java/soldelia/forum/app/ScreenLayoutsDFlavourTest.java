/*
 * Runs D-flavour flows, each test setting the flavour property itself, starting its own
 * LocalForumServer and clearing the property in finally. One opens a thread and checks the toolbar
 * title's fit and the quick reply's keyboard watch. One logs a guest in from the right drawer,
 * then goes through quote-and-reply, the new-thread forum picker across a recreate, and the Quoted
 * by list. One toggles dark mode twice from Settings and checks the colours on Settings and home.
 * Navigation reuses ScreenLayoutsTest's openForum and openThread, and most checks poll with
 * waitUntil before asserting.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import soldelia.forum.app.setting.SettingsActivity;
import soldelia.forum.app.user.AuthenticationActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;

/** The D flavour's screens hold the views its branches look up (own class: the app's managers keep flavour state). */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsDFlavourTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void threadOpensInTheDFlavour() throws Exception {
        // Set inside the test and cleared in finally, so the flavour holds for this test alone;
        // try-with-resources closes the server before the finally block runs.
        System.setProperty(AppUtil.PROP_APP_FLAVOUR, "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            ScreenLayoutsTest.openForum(app);
            ScreenLayoutsTest.openThread(app, "1", "Welcome to the forum!");
            // This wait's result is not asserted; the lines below re-read the texts and assert, so
            // a failure lists them.
            app.waitUntil(() -> app.texts().stream().anyMatch(t -> t.contains("introduce yourself")), 30000);
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("introduce yourself")));
            // The title is looked up inside the PostListFragment's own view, found by its class
            // name as tag, so a toolbar_title elsewhere in the activity is not picked.
            TextView title = ((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager()
                    .findFragmentByTag(PostListFragment.class.getName()).getView().findViewById(R.id.toolbar_title);
            // Passes only when the forum name is shown on exactly one line, which depends on the
            // text being measured as drawn.
            assertTrue("the thread's toolbar title breaks",
                    app.waitUntil(() -> "General Chat".contentEquals(title.getText()) && title.getLineCount() == 1, 10000));
            // The quick reply's keyboard watch, set anew as each thread screen does, takes its first layout
            // (no keyboard open) for no keyboard: it tells no "shown" and leaves the input unfocused.
            soldelia.forum.keyboard.QuickReplyView reply = app.current().findViewById(R.id.footerQuickReply);
            // A one-element array lets the lambda record a value; |= keeps it true once any
            // callback has reported shown.
            boolean[] shown = {false};
            reply.setOnQuickReplyViewStateListener(isShown -> shown[0] |= isShown);
            // Starts the watch, then a forced layout gives it the first pass to judge.
            reply.detectSoftKeyboardVisibility();
            reply.requestLayout();
            // Waits until the requested layout has run before the listener's record is read.
            app.waitUntil(() -> !reply.isLayoutRequested(), 10000);
            assertFalse("the quick reply is told shown with no keyboard open", shown[0]);
            assertFalse("the quick reply input takes the focus", reply.getInput().isFocused());
        } finally {
            System.clearProperty(AppUtil.PROP_APP_FLAVOUR);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void guestLogsInFromTheRightDrawer() throws Exception {
        System.setProperty(AppUtil.PROP_APP_FLAVOUR, "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.home();
            ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
            View drawer = home.findViewById(R.id.drawer_right);
            // The D menu binds only btnLoginReg; the U login prompt beside it would not react.
            assertFalse(drawer.findViewById(R.id.wrapperUserLogin).isShown());
            TextView bookmarks = drawer.findViewById(R.id.tvBookmarksStr);
            // Needs measured text: the counter label must be shown and fit on one line.
            assertTrue("the drawer's Bookmarks counter breaks", app.waitUntil(() -> bookmarks.isShown() && bookmarks.getLineCount() == 1, 10000));
            View login = drawer.findViewById(R.id.btnLoginReg);
            assertTrue(login.isShown());
            login.performClick();
            Activity auth = app.waitFor(AuthenticationActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(auth, R.id.view_authentication_input_username), 30000);
            // Both fields share the authentication_input id inside their own wrapper, so the
            // lookup goes through the wrapper.
            assertEquals("Username", String.valueOf(((TextView) auth.findViewById(R.id.view_authentication_input_username).findViewById(R.id.authentication_input)).getHint()));
            CharSequence tnc = ((TextView) auth.findViewById(R.id.authentication_tnc)).getText(); // its terms and privacy words are links
            // Exactly two ClickableSpans must be present in the terms line.
            assertTrue(tnc.toString(), tnc instanceof android.text.Spanned && ((android.text.Spanned) tnc).getSpans(0, tnc.length(), android.text.style.ClickableSpan.class).length == 2);
            ((TextView) auth.findViewById(R.id.view_authentication_input_username).findViewById(R.id.authentication_input)).setText("demo");
            View passwordView = auth.findViewById(R.id.view_authentication_input_password);
            TextView password = passwordView.findViewById(R.id.authentication_input);
            password.setText("demo123");
            // The password is masked as typed; the wrap's end icon shows it and, tapped again, hides it.
            assertTrue("the password shows in clear text", password.getTransformationMethod() instanceof PasswordTransformationMethod);
            // The first click clears the transformation so the password reads in clear text; the
            // second restores the masking.
            View eye = passwordView.findViewById(R.id.text_input_end_icon);
            assertTrue("the password has no show/hide icon", eye != null && eye.isShown());
            eye.performClick();
            assertEquals(null, password.getTransformationMethod());
            eye.performClick();
            assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
            auth.findViewById(R.id.authentication_submit).performClick();
            // Checks home's drawer rather than the top activity: once login has finished, it lists
            // the member's name.
            app.waitUntil(() -> AppRunner.texts(home.findViewById(R.id.drawer_right)).contains("demo"), 60000);
            assertTrue(AppRunner.texts(home.findViewById(R.id.drawer_right)).contains("demo"));
            android.widget.ImageView cover = home.findViewById(R.id.drawer_right).findViewById(R.id.imgCover);
            // The cover's drawable is cast to BitmapDrawable; a non-null bitmap means the cover
            // image decoded.
            assertTrue("the drawer's cover decodes to no bitmap", ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap() != null);

            // A post's Quote fills the thread's quick reply, and the reply goes out with the quote once.
            ScreenLayoutsTest.openThread(app, "3", "How do I change my avatar?");
            app.waitUntil(() -> AppRunner.shows(app.current(), R.id.postReactQuote), 30000);
            // Passes only while the header share icon has no drawable set.
            assertTrue("D's header share icon has a picture but no listener",
                    ((android.widget.ImageView) app.current().findViewById(R.id.imgHeaderShare)).getDrawable() == null);
            // Quote fills wrapperQuote with the quoted author and text, which the next check reads
            // as a string starting with "bob: ".
            app.current().findViewById(R.id.postReactQuote).performClick();
            View quote = app.current().findViewById(R.id.wrapperQuote);
            assertTrue(AppRunner.texts(quote).toString(), AppRunner.texts(quote).stream().anyMatch(t -> t.startsWith("bob: ")));
            ((TextView) app.current().findViewById(R.id.etInput)).setText("Same here");
            app.current().findViewById(R.id.btnReplySend).performClick();
            app.waitUntil(() -> app.texts().stream().anyMatch(t -> t.startsWith("bob: ") && t.endsWith("Same here")), 30000);
            // Requiring exactly one match catches a reply whose quote is doubled or that is shown
            // twice.
            assertEquals(1, app.texts().stream().filter(t -> t.startsWith("bob: ") && t.endsWith("Same here")).count());

            // The new thread's forum picker: a turn of the screen builds the form again, and the sheet closes.
            Activity list = ScreenLayoutsTest.openForum(app);
            app.waitUntil(() -> AppRunner.shows(list, R.id.fab), 30000);
            ((soldelia.forum.ui.CustomFloatingActionsMenu) list.findViewById(R.id.fab)).action_createPost();
            Activity create = app.waitFor(PostCreateActivity.class, 60000);
            app.waitUntil(() -> AppRunner.shows(create, R.id.tvForumPicker), 30000);
            create.findViewById(R.id.tvForumPicker).performClick();
            assertTrue(app.waitUntil(() -> AppRunner.dialog() != null, 30000));
            // After the recreate, the wait needs a new activity that still shows the picker and no
            // open dialog, so a sheet that outlived the old activity fails it.
            create.recreate();
            assertTrue(app.waitUntil(() -> app.current() != create && AppRunner.shows(app.current(), R.id.tvForumPicker) && AppRunner.dialog() == null, 30000));

            // The quoted post's "Quoted by" entry opens its quoted list, whose sticky section above the rows holds that post.
            ScreenLayoutsTest.openThread(app, "3", "How do I change my avatar?");
            java.util.ArrayList<View> entries = new java.util.ArrayList<>();
            // entries is cleared on each poll because findViewsWithText appends to it; the match
            // is case-insensitive and on containment, and the first result must also be shown.
            assertTrue("no Quoted by entry", app.waitUntil(() -> { entries.clear(); app.current().getWindow().getDecorView()
                    .findViewsWithText(entries, "Quoted by 1", View.FIND_VIEWS_WITH_TEXT); return !entries.isEmpty() && entries.get(0).isShown(); }, 30000));
            entries.get(0).performClick();
            app.waitUntil(() -> AppRunner.shows(app.current(), R.id.rvQuotedList), 30000);
            View sticky = app.current().findViewById(R.id.stickyFirstQuotedPostSection);
            assertTrue("the quoted list's sticky section holds no post: " + AppRunner.texts(sticky),
                    app.waitUntil(() -> AppRunner.texts(sticky).stream().anyMatch(t -> t.startsWith("I can't find the setting.")), 30000));
        } finally {
            System.clearProperty(AppUtil.PROP_APP_FLAVOUR);
        }
    }

    /** Settings' Dark mode recreates Settings and home dark (night colours); switched off, they are light again. */
    @Test
    public void darkModeSwitchTurnsSettingsAndHomeDarkAndBack() throws Exception {
        System.setProperty(AppUtil.PROP_APP_FLAVOUR, "D");
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            app.home();
            // Two rounds: the first click turns dark mode on and expects 0xFF121212, the second
            // turns it off and expects opaque white. Each round opens Settings from whatever
            // screen is on top.
            for (int colour : new int[] {0xFF121212, 0xFFFFFFFF}) {
                NaviManager.viewSettings(app.current());
                app.waitFor(SettingsActivity.class, 60000);
                app.waitUntil(() -> AppRunner.shows(app.current(), R.id.settings_dark_mode), 30000);
                app.current().findViewById(R.id.settings_dark_mode).performClick();
                // background returns 0 when the view or a plain colour background is missing,
                // which equals neither expected colour, so the wait keeps polling.
                app.waitUntil(() -> background(app.current().findViewById(R.id.container)) == colour, 30000);
                assertEquals(colour, background(app.current().findViewById(R.id.container)));
                app.current().onBackPressed();
                // Home must be resumed so that it has taken up the mode change before its colour
                // is read.
                app.waitUntil(() -> app.current() instanceof ContentActivity
                        && ((LifecycleOwner) app.current()).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED, 30000);
                assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) app.current()).getLifecycle().getCurrentState());
                // Home's background colour sits on navi_container's parent.
                assertEquals(colour, background((View) app.current().findViewById(R.id.navi_container).getParent()));
                // For the consent button and text, the red channel of the text colour must differ
                // from the consent bar's background red by more than 128. White text (255) on a
                // dark bar (18) differs by 237 and passes; white on white differs by 0 and fails.
                for (int id : new int[] {R.id.btnConsent, R.id.tvConsent})
                    assertTrue("the cookie bar's words don't stand out from it", app.waitUntil(() -> AppRunner.shows(app.current(), id) && Math.abs(Color.red(((TextView) app.current().findViewById(id))
                            .getCurrentTextColor()) - Color.red(background(app.current().findViewById(R.id.loConsentMessage)))) > 128, 30000));
            }
        } finally {
            System.clearProperty(AppUtil.PROP_APP_FLAVOUR);
        }
    }

    /**
     * Returns the colour of a ColorDrawable background, or 0 for a null view or any other
     * drawable; 0 equals neither colour the dark mode test expects.
     */
    private static int background(View v) {
        return v != null && v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }
}
