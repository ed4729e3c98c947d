/*
 * Each test boots the app in the D flavour against a fresh local forum server, reaches a screen by
 * URL or through NaviManager, then checks that screen's texts and laid-out sizes. Setup sets the
 * flavour property, starts the server and launches the app, in that order, and keeps the home
 * activity as the context for navigation. Teardown closes the server and clears the property.
 * Every step that waits on the server polls through app.waitUntil with a timeout, because pages
 * load asynchronously. Every test except the sticker one logs in first as the demo member.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldelia.forum.app.whatsappstickers.EntryActivity;
import soldelia.forum.app.whatsappstickers.StickerPackDetailsActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/**
 * Screens of the coins and items area, run in the D flavour (the one whose store sells magic items): the store's
 * rows, coin header and buy step, the achievements' title and details, the follow button's word, the sticker pack's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndItemsScreenTest {
    /**
     * A new server is started for every test and closed after it, so no test sees another's
     * purchases or follows.
     */
    private LocalForumServer server;
    private AppRunner app;
    private Activity home;

    @Before
    public void startHome() throws Exception {
        // Set before the server starts and the app launches, so both run with the D flavour from
        // the beginning.
        System.setProperty("forum.app.flavour", "D");
        server = LocalForumServer.start();
        app = new AppRunner().launch();
        // The home ContentActivity is the context for every later handleUrl or view call.
        home = app.waitFor(ContentActivity.class, 30000);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        // Cleared after the server closes, so test classes that run later do not inherit the D
        // flavour.
        System.clearProperty("forum.app.flavour");
    }

    private void logInAsDemo() throws Exception {
        // The test does not rely on the login call finishing before it returns: it polls
        // isValidUserForAction for up to 30 s.
        UserManager.getInstance().loginEmail(EmailLoginType.Username, "demo", "demo123", null, null, false);
        assertTrue("not logged in", app.waitUntil(UserManager::isValidUserForAction, 30000));
    }

    @Test
    public void storeListsTheServersItemsUnderItsCoinHeader() throws Exception {
        logInAsDemo();
        NaviManager.handleUrl(home, "https://www.forum.example/magic.php?action=shop", null, false);
        // This wait's result is not asserted, so a timeout surfaces as failures in the checks that
        // follow.
        app.waitUntil(() -> app.current() instanceof MagicItemStoreActivity && app.texts().contains("Lucky bag"), 30000);
        List<String> texts = app.texts();
        for (String word : new String[] {"Redeem store", "Coins", "Coins history", "Earn coins", "Bump card", "20 coins", "Buy", "Highlighter"})
            assertTrue(word + " in " + texts, texts.contains(word));
        String coins = ((TextView) app.current().findViewById(R.id.coinText)).getText().toString();
        // The header shows coins with thousands separators, so removing the commas must give the
        // member's extcredits2 string, for example "1,250" becomes "1250".
        assertEquals(MyInfoManager.getMemberInfo().getExtcredits2(), coins.replace(",", ""));
        ViewGroup list = app.current().findViewById(R.id.listView);
        assertTrue(list.getChildCount() > 1);
        View row = list.getChildAt(0);
        // The first row must be laid out (height above zero) without stretching over the whole
        // list.
        assertTrue(row.getHeight() > 0 && row.getHeight() < list.getHeight());
        assertTrue(row.findViewById(R.id.magicItemImg).getHeight() > 0);

        row.findViewById(R.id.magicItemBtn).performClick(); // the buy step: its count and total
        app.waitUntil(() -> app.current() instanceof MagicItemActivity && app.texts().contains("Total"), 30000);
        Activity buy = app.current();
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Bump card", "Total", "20 coins")));
        for (int id : new int[] {R.id.purchaseCountDecrease, R.id.purchaseCountIncrease}) // minus and plus in the icon colour, not white on the form
            assertEquals(buy.getColor(R.color.row_item_icon), ((android.widget.ImageView) buy.findViewById(id)).getImageTintList().getDefaultColor());
        // The plus button is looked up inside purchaseCountWrap, so the click reaches the one in
        // the count control.
        buy.findViewById(R.id.purchaseCountWrap).findViewById(R.id.purchaseCountIncrease).performClick();
        // One press raises the count from one to two, so the total doubles from the single card's
        // "20 coins" to "40 coins".
        assertTrue(app.waitUntil(() -> app.texts().contains("40 coins"), 10000));
    }

    @Test
    public void achievementsScreenIsTitled() throws Exception {
        logInAsDemo();
        NaviManager.handleUrl(home, "https://www.forum.example/my.php?item=achievement", null, false);
        app.waitUntil(() -> app.current() instanceof AchievementMainActivity && app.texts().contains("First thread"), 30000);
        assertEquals("Achievements", ((TextView) app.current().findViewById(R.id.toolbar_title)).getText().toString());

        android.widget.AdapterView<?> grid = app.current().findViewById(R.id.gvAchievement);
        // Each column takes a whole cell (its icon and padding), so no name is squeezed into a narrower column and cut mid-word.
        View first = grid.getChildAt(0);
        // Measuring with UNSPECIFIED gives the cell's natural width, with its icon and padding,
        // and no parent limit.
        first.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int column = ((android.widget.GridView) grid).getColumnWidth();
        assertTrue(column + " px columns for " + first.getMeasuredWidth() + " px cells", column >= first.getMeasuredWidth());
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // This is polled because the grid may still be settling its layout. It passes once the
        // last child's bottom edge lies inside the grid.
        assertTrue("the last row is cut at " + grid.getHeight() + " px", app.waitUntil(() -> last.getBottom() <= grid.getHeight(), 5000));
        // Clicking the first achievement opens its detail screen. Its title must match the grid's
        // "First thread".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.waitUntil(() -> app.current() instanceof AchievementDetailActivity && app.texts().contains("Start your first thread"), 30000);
        View card = app.current().findViewById(R.id.detailContainer);
        assertEquals("First thread", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        // The description must be visible on screen and the icon must have a real height, not
        // merely exist.
        assertTrue(card.findViewById(R.id.tvDesc).isShown() && card.findViewById(R.id.imgAchievementIcon).getHeight() > 0);
    }

    @Test
    public void followButtonShowsItsWholeWordOnceFollowing() throws Exception {
        logInAsDemo();
        // Opens member 5's profile. The wait ends when the "UID 5" label shows that the profile
        // has loaded.
        NaviManager.viewUserProfile(home, "5", "bob", null);
        app.waitUntil(() -> app.current() instanceof UserProfileActivity && app.texts().contains("UID 5"), 30000);
        TextView follow = app.current().findViewById(R.id.followBtnText);
        follow.performClick();
        // The wait needs both the new word and a text layout, because getLayout is null until the
        // view has been laid out.
        app.waitUntil(() -> "Already following".contentEquals(follow.getText()) && follow.getLayout() != null, 30000);
        assertEquals("Already following", follow.getText().toString());
        // The button's size is fixed by FollowBtnView; its word fills it on one line, shrunk to fit (this host's
        // default graphics measure no real font, so the fit itself shows only on a device or in the drive tool).
        app.waitFor(500);
        // The text view must fill its parent's height, the space that FollowBtnView fixes.
        assertEquals(((View) follow.getParent()).getHeight(), follow.getHeight());
        assertEquals(1, follow.getLayout().getLineCount());
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM, follow.getAutoSizeTextType());
    }

    @Test
    public void stickerPackDetailsShowEachStickerInItsGrid() throws Exception {
        // No login is needed here: the sticker store opens straight from the home activity.
        NaviManager.viewWhatsAppSticker(home);
        app.waitUntil(() -> app.current() instanceof EntryActivity && app.texts().contains("Forum shapes"), 30000);
        app.current().findViewById(R.id.stickerStoreRowContainer).performClick();
        app.waitUntil(() -> app.current() instanceof StickerPackDetailsActivity, 30000);
        Activity details = app.current();
        ViewGroup grid = details.findViewById(R.id.sticker_list);
        // This waits until all three stickers are children and the first has been measured, so the
        // size checks below see laid-out cells.
        app.waitUntil(() -> grid.getChildCount() == 3 && grid.getChildAt(0).getHeight() > 0, 30000);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            SimpleDraweeView sticker = (SimpleDraweeView) grid.getChildAt(i);
            // Each cell must have a width and be square.
            assertTrue(sticker.getWidth() > 0 && sticker.getHeight() == sticker.getWidth());
            // A controller on a SimpleDraweeView means Fresco has an image request attached to
            // that cell.
            assertTrue(sticker.hasController());
        }
        assertTrue(((SimpleDraweeView) details.findViewById(R.id.tray_image)).hasController());
    }
}
