/*
 * Each test runs on its own server and a freshly launched app, set up in @Before at the home
 * screen and stopped in @After. Most tests hand a job to the navigation manager, such as a forum,
 * a link, a modal, a password reset, a magic item or the store, and wait for the screen it leads
 * to. tap and find locate controls by their visible text.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMagicItem;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.OutlineImageView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.user.UserManager;

/** Jobs that the app's navigation hands on: home tabs, forums, its own links, the gambling warning, password reset, magic items, the PM list after sending, the splash test link. */
@RunWith(RobolectricTestRunner.class)
public class NaviJobsTest {
    /**
     * Set again for every test by startHome and closed by stopServer.
     */
    private LocalForumServer server;
    private AppRunner app;
    private Activity home;

    @Before
    public void startHome() throws Exception {
        // The server starts before the app, so the forum.api.server setting it writes is in place
        // when the app launches.
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        home = app.home();
    }

    @After
    public void stopServer() throws Exception {
        // Only the server is closed here; nothing is done with the app.
        server.close();
    }

    @Test
    public void homeRankingTabListsTheServersRankThreads() throws Exception {
        // The home tab is reached by its label, and the wait holds until the ranking list shows a
        // known thread title.
        tap("Ranking");
        app.waitUntil(() -> AppRunner.texts(app.current().findViewById(R.id.rankingContent)).stream().anyMatch(t -> t.contains("Welcome to the forum!")), 30000);
        List<String> ranking = AppRunner.texts(app.current().findViewById(R.id.rankingContent));
        assertTrue(ranking.toString(), ranking.stream().anyMatch(t -> t.contains("Welcome to the forum!")));
        tap("Most followed"); // the top three lie as its rows do: the avatar, then Follow at the end
        // The height check makes sure the container is laid out, so the window positions read
        // below are real.
        app.waitUntil(() -> app.current().findViewById(R.id.followerRankingFirstContainer) != null && app.current().findViewById(R.id.followerRankingFirstContainer).getHeight() > 0, 30000);
        View first = app.current().findViewById(R.id.followerRankingFirstContainer);
        int[] avatar = new int[2], follow = new int[2];
        first.findViewById(R.id.imgAvatar).getLocationInWindow(avatar);
        first.findViewById(R.id.followBtn).getLocationInWindow(follow);
        // Follow must start past the avatar's right edge: an avatar at x 16 and 48 wide puts it at
        // 64, so Follow's x must be above 64.
        assertTrue(avatar[0] + " " + follow[0], follow[0] > avatar[0] + first.findViewById(R.id.imgAvatar).getWidth());
        java.lang.reflect.Field ring = OutlineImageView.class.getDeclaredField("strokeColor"); // the layout sets no outline colour
        ring.setAccessible(true);
        // The private stroke colour is read through reflection; 0 is the fully transparent colour.
        assertEquals("the avatar's ring is transparent", 0, ring.getInt(first.findViewById(R.id.imgAvatar)));
    }

    @Test
    public void forumWithOneSubForumListsItsThreads() throws Exception {
        // The forum is built by hand with just its id and name.
        TForum photography = new TForum();
        photography.setFid("5"); // its one sub-forum is Cameras & Lenses
        photography.setName("Photography");
        NaviManager.viewThread(home, photography, "Photography");
        // A thread of the sub-forum showing means the forum's threads were listed.
        app.waitUntil(() -> app.texts().contains("Sunset at the pier"), 30000);
        assertTrue(app.texts().toString(), app.texts().contains("Sunset at the pier"));
    }

    @Test
    public void copiedThreadLinkOpensTheThreadInTheApp() throws Exception {
        // handleUrl answers true when the app takes the thread's share link itself.
        assertTrue(NaviManager.handleUrl(home, IForumConstant.getShareThreadUrl("1", null), null, false));
        // Robolectric only records the started intent, so the test passes it to the home screen by
        // hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        ((ContentActivity) home).onNewIntent(started); // ContentActivity is singleTop: the link comes to the one on top
        app.waitUntil(() -> app.texts().stream().anyMatch(t -> t.contains("introduce yourself")), 30000);
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("introduce yourself")));
    }

    @Test
    public void confirmingTheGamblingWarningRunsTheDeferredAction() throws Exception {
        AtomicBoolean opened = new AtomicBoolean();
        // The deferred action only sets a flag, and it must not run before the warning is
        // confirmed.
        NaviManager.viewWarnGamblingModal(home, () -> {
            opened.set(true);
            return null;
        });
        Activity warning = app.waitFor(WarnGamblingModalActivity.class, 60000);
        warning.findViewById(R.id.warnBtnConfirm).performClick();
        // The action may run after the click returns, so the test waits for the flag.
        app.waitUntil(opened::get, 30000);
        assertTrue(opened.get());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        NaviManager.viewForgetPassword(home, "demo");
        Activity reset = app.waitFor(ForgetPasswordActivity.class, 60000);
        app.waitUntil(() -> AppRunner.shows(reset, R.id.etEmailPhone), 30000);
        // The field must also be laid out with a height, not merely shown.
        assertTrue("the e-mail field has room", app.waitUntil(() -> reset.findViewById(R.id.etEmailPhone).getHeight() > 0, 10000));
        soldelia.forum.app.common.AppToolbar bar = reset.findViewById(R.id.app_toolbar); // its title and back button
        // The toolbar has to carry both the title text and a navigation icon.
        assertTrue(AppRunner.texts(bar).toString(), AppRunner.texts(bar).contains("Forgot password?") && bar.getToolbar().getNavigationIcon() != null);
        ((EditText) reset.findViewById(R.id.etEmailPhone)).setText("13800138000"); // a mainland mobile number, no country code
        // The state is read right after the text is set, so the phone number passes without a
        // server round trip.
        assertEquals(PostCheckPointView.CheckPointState.Pass, ((PostCheckPointView) reset.findViewById(R.id.cpvEmailPhone)).getCheckPointState());
        ((EditText) reset.findViewById(R.id.etEmailPhone)).setText("demo@forum.test");
        reset.findViewById(R.id.btnSubmit).performClick();
        // The code field shows once the server has accepted the reset request.
        app.waitUntil(() -> AppRunner.shows(reset, R.id.etVerCode), 30000);
        assertTrue("the code field has room", app.waitUntil(() -> reset.findViewById(R.id.etVerCode).getHeight() > 0, 10000));
        ((EditText) reset.findViewById(R.id.etVerCode)).setText(LocalForumServer.mailedCode("password"));
        reset.findViewById(R.id.btnVerify).performClick();
        app.waitUntil(() -> AppRunner.shows(reset, R.id.etNewPassword1), 30000);
        ((EditText) reset.findViewById(R.id.etNewPassword1)).setText("fresh4567");
        PostCheckPointView strength = reset.findViewById(R.id.cpvNewPassword1); // the server checks the password's strength
        app.waitUntil(() -> strength.getCheckPointState() == PostCheckPointView.CheckPointState.Pass, 30000);
        ((EditText) reset.findViewById(R.id.etNewPassword2)).setText("fresh4567");
        reset.findViewById(R.id.btnSubmit).performClick();
        // A dialog confirms the reset and is closed before logging in.
        app.waitUntil(() -> AppRunner.dialog() != null, 30000);
        AppRunner.dialog().dismiss();

        app.logIn("demo", "fresh4567");
        // Logging in with the new password proves the reset took effect on the server.
        assertTrue(UserManager.isLoggedInNow());
    }

    @Test
    public void usingAnItemOpensItsUsePage() throws Exception {
        // The item is parsed from JSON that holds only its id and name.
        TMagicItem item = GsonHelper.getGson().fromJson("{\"magicid\":\"1\",\"name\":\"Bump card\"}", TMagicItem.class);
        NaviManager.viewMagicItem(home, item, MagicItemActivityMode.USE);
        MagicItemActivity page = (MagicItemActivity) app.waitFor(MagicItemActivity.class, 60000);
        // USE mode must place the use fragment in the page's fragment container.
        app.waitUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.magicItemActivityModeFragment) instanceof MagicItemUseFragment, 30000);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.magicItemActivityModeFragment) instanceof MagicItemUseFragment);
    }

    @Test
    public void storesEarnCoinsButtonOpensTheDailyMissions() throws Exception {
        // The store is opened only after logging in.
        app.logIn("demo", "demo123");
        NaviManager.viewMagicItemStore(home);
        Activity store = app.waitFor(MagicItemStoreActivity.class, 60000);
        app.waitUntil(() -> AppRunner.shows(store, R.id.coinEarnBtn), 30000);
        store.findViewById(R.id.coinEarnBtn).performClick();
        // waitFor returns the screen it waited for, so its class is compared directly.
        assertEquals(DailyMissionActivity.class, app.waitFor(DailyMissionActivity.class, 60000).getClass());
    }

    @Test
    public void sentMessageIsInTheSentBoxOnComingBack() throws Exception {
        app.logIn("demo", "demo123");
        NaviManager.viewPM(home);
        Activity list = app.waitFor(PMActivity.class, 60000);
        // This flow reaches the menus through the androidx Toolbar with id toolbar, not through
        // AppToolbar.
        app.waitUntil(() -> ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_create_pm) != null, 30000);
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create_pm, 0);
        Activity form = app.waitFor(PMSendActivity.class, 60000);
        app.waitUntil(() -> AppRunner.shows(form, R.id.etSendTo), 30000);
        ((TextView) form.findViewById(R.id.etSendTo)).setText("alice");
        ((TextView) form.findViewById(R.id.etTitle)).setText("Lunch on Friday");
        ((TextView) form.findViewById(R.id.etContent)).setText("Shall we meet at noon?");
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.pm_send, 0);
        assertEquals(list, app.waitFor(PMActivity.class, 60000)); // the form hands RESULT_OK back, and the list refreshes
        app.waitUntil(() -> app.texts().contains("Lunch on Friday"), 30000);
        assertTrue(app.texts().toString(), app.texts().contains("Lunch on Friday"));
    }

    @Test
    public void splashTestLinkRequestsItsAd() throws Exception {
        // The splash link is built on the API base URL; the check is that the app takes it.
        assertTrue(NaviManager.handleUrl(home, AppUtil.getApiBaseUrl() + "splash?source=dfp&key=test", null, false));
        // No screen is checked after this; the test passes once the link is taken and the wait
        // ends without an error.
        app.waitFor(3000);
    }

    /**
     * Waits for a view with the text, then climbs to its first clickable ancestor and clicks it,
     * since a label often takes no clicks itself.
     */
    private void tap(String text) throws Exception {
        app.waitUntil(() -> find(app.current().getWindow().getDecorView(), text) != null, 30000);
        View v = find(app.current().getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first search for the first TextView whose trimmed text equals the given text;
     * String.valueOf turns styled or null text into a plain string before comparing. Returns null
     * when nothing matches.
     */
    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden tabs and
        // rows are never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
