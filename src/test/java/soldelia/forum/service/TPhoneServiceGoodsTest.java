/*
 * Exercises coin-based item buying, item use, gifting, redeeming, rewarded video, missions and the
 * paid-plan payment check against the forum service, reading coins and backpack contents back
 * after each step. The helpers coins and owned re-query the server, so each test compares its
 * state before and after an action. Every test logs in as demo first, because the seed data and
 * expected counts are tied to that account. Refusals are checked through the error code that
 * refused returns, not through exceptions.
 */
package soldelia.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import soldelia.forum.app.App;
import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.dto.TCandyRewardsWrapper;
import soldelia.forum.dto.TGiftWrapper;
import soldelia.forum.dto.TIapVerifyPaymentWrapper;
import soldelia.forum.dto.MagicItemType;
import soldelia.forum.dto.TMagicItem;
import soldelia.forum.dto.TMagicItemAction;
import soldelia.forum.dto.TMagicItemUseWrapper;
import soldelia.forum.dto.TMagicLogWrapper;
import soldelia.forum.dto.TMagicUserWrapper;
import soldelia.forum.dto.TMission;
import soldelia.forum.dto.TMissionListWrapper;
import soldelia.forum.dto.TMySubscribedPlansWrapper;
import soldelia.forum.dto.TNextRewardTime;
import soldelia.forum.dto.TNextRewardTimeWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.MagicUtil;
import soldelia.forum.util.MyInfoManager;

/**
 * Virtual goods and the paid plan (jobs L1-L7, M1) as the magic item, candy, redeem, mission and subscription screens
 * call them. Seed: demo has 500 coins, 2 Bump cards (id 1) and 5 Candy (id 4); Highlighter is id 2 (30 coins), Lock
 * id 3 (15 coins, weight 5, not giftable); the backpack holds weight 100. alice is uid 4, bob uid 5 (demo's buddy); thread 7 is
 * demo's, thread 2 alice's (first post pid 27); redeem item 1 costs 50 coins; demo has 2 Lucky bags (id 6, a "self" item).
 */
@RunWith(RobolectricTestRunner.class)
public class TPhoneServiceGoodsTest extends ForumServiceTestBase {

    /**
     * Builds the action the item calls send; tid stays null for purchases and self items that
     * target no thread.
     */
    private static TMagicItemAction action(String magicId, String count, String tid) {
        TMagicItemAction a = new TMagicItemAction();
        a.setMagicItemId(magicId);
        a.setMagicItemCount(count);
        a.setTid(tid);
        return a;
    }

    /** The coins the store and MagicUtil read: MyInfoManager's member after a my/my_info reload. */
    private static int coins() throws Exception {
        // A one-slot array lets the callback lambda set a flag, since a captured local must be
        // effectively final.
        boolean[] done = new boolean[1];
        // The callback only records whether the reload succeeded; the coin count is read from
        // MyInfoManager afterwards.
        MyInfoManager.getInstance(RuntimeEnvironment.getApplication()).reload((ok, r, e) -> done[0] = ok, "test");
        waitUntil(() -> done[0], 20000);
        assertTrue("my_info reload failed", done[0]);
        return Integer.parseInt(MyInfoManager.getMemberInfo().getExtcredits2());
    }

    /**
     * Sums the num of every backpack entry with this name, so an absent item gives 0 and several
     * stacks are added together.
     */
    private static int owned(String name) throws Exception {
        TMagicUserWrapper mine = ok((s, l, e) -> s.getMagicMyItemsList(l, e, "1"));
        return mine.getMagicList().stream().filter(m -> name.equals(m.getName())).mapToInt(m -> Integer.parseInt(m.getNum())).sum();
    }

    /**
     * Runs a status-only call and discards its wrapper, for steps whose result the test does not
     * inspect.
     */
    private static void done(Call<TStatusWrapper> call) throws Exception {
        ok(call);
    }

    @Test
    public void buyingAnItemSpendsTheCoinsTheStoreShowsAndFillsTheBackpack() throws Exception {
        login("demo", "demo123");
        int before = coins(), had = owned("Highlighter");
        TMagicItem highlighter = new com.google.gson.Gson().fromJson("{\"magicid\":\"2\",\"price\":\"30\"}", TMagicItem.class);
        // With the seeded 500 coins, 500 / 30 = 16, so 16 Highlighters pass the check and 17 must
        // fail; this pins MagicUtil's check to the same price arithmetic.
        assertTrue(MagicUtil.Companion.hasEnoughCoins(RuntimeEnvironment.getApplication(), highlighter, before / 30));
        assertFalse(MagicUtil.Companion.hasEnoughCoins(RuntimeEnvironment.getApplication(), highlighter, before / 30 + 1));

        // Buying one Highlighter (id 2) should cost exactly its 30-coin price and add one to the
        // backpack.
        done((s, l, e) -> s.buyMagicItems(l, e, action("2", "1", null)));
        assertEquals(before - 30, coins());
        assertEquals(had + 1, owned("Highlighter"));
    }

    @Test
    public void buyingIsRefusedWithoutTheCoinsOrTheBackpackRoom() throws Exception {
        login("demo", "demo123");
        // 100 Bump cards are beyond demo's coins, so the coin check refuses this purchase.
        assertEquals("magics_credits_no_enough", refused(TStatusWrapper.class, (s, l, e) -> s.buyMagicItems(l, e, action("1", "100", null))));
        // 20 Locks cost 20 × 15 = 300 coins, which demo can afford, but they weigh 20 × 5 = 100,
        // the whole backpack on top of what demo already carries, so only the weight rule can
        // refuse it.
        assertEquals("magics_weight_range_invalid", refused(TStatusWrapper.class, (s, l, e) -> s.buyMagicItems(l, e, action("3", "20", null))));
    }

    @Test
    public void anItemWorksOnOnesOwnThreadOnlyAndIsLogged() throws Exception {
        login("demo", "demo123");
        int had = owned("Bump card");
        // One Bump card on thread 7, demo's own thread; the wrapper reports the remaining count as
        // a string, hence the String.valueOf comparison.
        TMagicItemUseWrapper used = ok((s, l, e) -> s.useMagicItem(l, e, action("1", "1", "7")));
        assertEquals(String.valueOf(had - 1), used.getRemainingCoinMagicItem());
        TMagicLogWrapper log = ok((s, l, e) -> s.getMagicMyItemsHistoryList(l, e, "1"));
        // The entry at index 0 is expected to be this use, carrying the bumped thread's title.
        assertEquals("Bumped \"First prime lens: 35mm or 50mm?\"", log.getMagicItemLogs().get(0).getDesc());
        // The same card on thread 2, alice's thread, must be refused because the target is not
        // demo's.
        assertEquals("magics_target_nopermission", refused(TMagicItemUseWrapper.class, (s, l, e) -> s.useMagicItem(l, e, action("1", "1", "2"))));
    }

    @Test
    public void itemsCarryTheKindTheBackpackBranchesOnAndASelfItemPaysCoins() throws Exception {
        login("demo", "demo123");
        TMagicUserWrapper mine = ok((s, l, e) -> s.getMagicMyItemsList(l, e, "1"));
        // Collectors.toMap throws on a duplicate name, so this also requires each item name to
        // appear once in the list.
        java.util.Map<String, String> types = mine.getMagicList().stream().collect(Collectors.toMap(TMagicItem::getName, TMagicItem::getType));
        assertEquals(MagicItemType.THREAD.getType(), types.get("Bump card"));
        assertEquals(MagicItemType.USER.getType(), types.get("Candy"));
        assertEquals(MagicItemType.SELF.getType(), types.get("Lucky bag"));
        int before = coins();
        // A Lucky bag (id 6) is used with no tid; its reward comes back as a coin amount in the
        // result field.
        TMagicItemUseWrapper opened = ok((s, l, e) -> s.useMagicItem(l, e, action("6", "1", null)));
        int won = Integer.parseInt(opened.getCoinMagicItemResult());
        assertTrue(String.valueOf(won), won > 0);
        // The coins reloaded from my_info must rise by exactly the amount the bag reported.
        assertEquals(before + won, coins());
    }

    @Test
    public void rewardedVideoIsAvailableUntilWatchedThenGivesTheNextTimeInSeconds() throws Exception {
        login("demo", "demo123");
        // The cast gives the lambda its target type, because chaining getNextRewardTime leaves ok
        // no assignment to infer the type from.
        TNextRewardTime before = ok((Call<TNextRewardTimeWrapper>) (s, l, e) -> s.nextRewardTime(l, e, "video")).getNextRewardTime();
        assertTrue(before.isAvailable());
        ok((Call<TStatusWrapper>) (s, l, e) -> s.rewardAdd(l, e, "video", "key"));
        TNextRewardTime after = ok((Call<TNextRewardTimeWrapper>) (s, l, e) -> s.nextRewardTime(l, e, "video")).getNextRewardTime();
        assertFalse(after.isAvailable());
        // getAvailableTime is in seconds, so the current millisecond clock is divided by 1000; for
        // example, 1000600 − 1000000 = 600 seconds still passes, and 601 fails.
        long wait = after.getAvailableTime() - System.currentTimeMillis() / 1000;
        assertTrue(String.valueOf(wait), wait > 0 && wait <= 600);
    }

    @Test
    public void candyGoesToAnothersPostOnly() throws Exception {
        login("demo", "demo123");
        // Candy (id 4) goes to post 27, the first post of alice's thread 2, with a message.
        done((s, l, e) -> s.useCandyMagicItem(l, e, "4", "2", "27", "Nice one", "0"));
        TCandyRewardsWrapper rewards = ok((s, l, e) -> s.getPostCandyRewards(l, e, "27"));
        // The post's reward list is expected to hold only demo's name, so no other candy was given
        // on it beforehand.
        assertEquals(List.of("demo"), rewards.getCandyRewards().stream().map(r -> r.getDisplayName()).collect(Collectors.toList()));
        assertEquals("candy_receiver_self", refused(TStatusWrapper.class, (s, l, e) -> s.checkCanUseCandyOnPost(l, e, "1", "1")));
    }

    @Test
    public void giftedItemLandsInTheRecipientsBackpack() throws Exception {
        login("demo", "demo123");
        // A Bump card (id 1) is given to alice, uid 4.
        done((s, l, e) -> s.sendGift(l, e, "1", "4"));
        // The Lock (id 3) is not giftable, so the server refuses it.
        assertEquals("magics_not_giftable", refused(TStatusWrapper.class, (s, l, e) -> s.sendGift(l, e, "3", "4")));
        // Sending to uid 3 is expected to count as demo giving to himself.
        assertEquals("magics_gift_self", refused(TStatusWrapper.class, (s, l, e) -> s.sendGift(l, e, "1", "3")));
        login("alice", "alice123");
        // Exactly 1 means alice started with no Bump cards and neither refused gift reached her.
        assertEquals(1, owned("Bump card"));
    }

    @Test
    public void redeemedGiftWaitsForTheBuddyAndOpensOnce() throws Exception {
        login("demo", "demo123");
        // Redeem item 1 is sent to bob, uid 5, with a note; the gift only appears after bob logs
        // in.
        done((s, l, e) -> s.redeemItem(l, e, "1", "5", "Enjoy the cats"));
        login("bob", "bob123");
        TGiftWrapper gifts = ok((s, l, e) -> s.redeemGifts(l, e, "1"));
        assertEquals(1, gifts.getGifts().size());
        assertEquals("demo", gifts.getGifts().get(0).getUsername());
        assertFalse(gifts.getGifts().get(0).isOpened());
        // Opening succeeds once; the second open of the same gift is refused as no longer
        // existing.
        done((s, l, e) -> s.redeemOpenGift(l, e, "1"));
        assertEquals("redeem_gift_nonexistence", refused(TStatusWrapper.class, (s, l, e) -> s.redeemOpenGift(l, e, "1")));
    }

    @Test
    public void dailyMissionsCountTodaysLoginAndReplies() throws Exception {
        login("demo", "demo123");
        // The reply count is read first so the test works whatever the seed already counted.
        int replies = Integer.parseInt(mission("Reply to 3 threads").getCurrentCount());
        TMission login = mission("Log in today");
        // Logging in above is enough to complete the login mission.
        assertEquals(login.getTargetCount(), login.getCurrentCount());
        // Replies to thread 2 in forum 2; the returned wrapper is not inspected.
        TReplyPostWrapper replied = ok((s, l, e) -> s.replyPost(l, e, null, "2", "", "Counting toward my missions", false, "2", ""));
        assertEquals(String.valueOf(replies + 1), mission("Reply to 3 threads").getCurrentCount());
    }

    @Test
    public void missionButtonsIdsNameTheirJobsAndTheNewThreadForumCountsIt() throws Exception {
        login("demo", "demo123");
        TMissionListWrapper list = ok((s, l, e) -> s.getMissionList(l, e));
        // Keying by id makes toMap fail on duplicate ids, so each mission id must be unique.
        java.util.Map<String, String> byId = list.getMissionList().stream().collect(Collectors.toMap(TMission::getId, TMission::getTitle));
        assertEquals("Start a thread", byId.get("2"));
        assertEquals("Reply to 3 threads", byId.get("3"));
        assertEquals("Watch a video", byId.get("4"));
        // A new thread in forum 62 should complete the mission titled "Start a thread".
        ok((Call<soldelia.forum.dto.TCreatePostWrapper>) (s, l, e) -> s.createPost(l, e,
                null, "62", "", null, "Checking in", "Hello from the daily mission", false, null, "", "", "", null));
        TMission started = mission("Start a thread");
        assertEquals(started.getTargetCount(), started.getCurrentCount());
    }

    /**
     * Finds a mission by title in a fresh list, so each call sees the server's current counts; a
     * missing title fails with AssertionError.
     */
    private static TMission mission(String title) throws Exception {
        TMissionListWrapper list = ok((s, l, e) -> s.getMissionList(l, e));
        return list.getMissionList().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void paymentCheckAnswersNotSubscribedAndNothingUnlocksThePlan() throws Exception {
        login("demo", "demo123");
        // An unsigned receipt with purchaseState 1 and acknowledged false for the paid plan's
        // product id.
        String receipt = "{\"orderId\":\"GPA.0000-test\",\"productId\":\"" + BillingClientLifecycle.ProductID_DiscussPlus
                + "\",\"purchaseToken\":\"token-test\",\"purchaseState\":1,\"acknowledged\":false}";
        TIapVerifyPaymentWrapper reply = ok((s, l, e) -> s.iapVerifyPayment(l, e, "user-token", BillingClientLifecycle.ProductID_DiscussPlus,
                null, receipt, "0"));
        // The server must judge this receipt invalid and report the member as not subscribed.
        assertFalse(reply.getIapResult().getResponse().isValid());
        assertEquals("0", reply.getIapResult().getSubscribed());

        BillingClientLifecycle billing = ((App) RuntimeEnvironment.getApplication()).getBillingClientLifecycle();
        // The billing client is fed the server's negative reply, so the plan flag must stay off.
        BillingClientLifecycle.onVerifyPaymentResult(billing, new Purchase(receipt, "no-signature"), false, false, reply);
        assertFalse(billing.isSkuDiscussPlusActive());
        TMySubscribedPlansWrapper plans = ok((s, l, e) -> s.getMySubscribedPlans(l, e));
        // Both a null and an empty plan list count as having no plan.
        assertTrue(plans.getSubscribedPlans() == null || plans.getSubscribedPlans().isEmpty());
    }
}
