/*
 * Ranks the home feed's live topics by a weighted score and records how often each thread is seen
 * and clicked. setHomeTopicsWrapper stores the incoming wrapper and listener, reads the list
 * limits and flushes pending seen/click logging. It then either hands back the filtered, trimmed
 * list at once, or loads weights and starts optimization on a background task. Optimization sums
 * age, priority, random, seen/click history, list order and an ignored-thread penalty, merges
 * clicked threads back in by chance, and moves the first favourite to second place before
 * notifying the listener. hmThreadUxHistoryInDb is shared by scoring, raising and recording, and
 * is rebuilt from the database after each logging round.
 */
package soldelia.forum.tune_home_hotlive;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.THomeTopicsWrapper;
import soldelia.forum.dto.TLiveTopic;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.HomeLivePersonalizeManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.DeferredTaskRunnable;
import unnamed.TuneHomeRunnable;

public class TuneHomeHotliveManager {
    public static final String TAG = "TuneHomeHotliveManager";
    public static final String PATTERN_ADJUST_WEIGHTS_BY_URL = "weights";
    /**
     * Receives the final ordered list, either directly from setHomeTopicsWrapper when tuning is
     * off or from optimizeAndNotify.
     */
    public interface Listener {
        void onOptimized(ArrayList<TLiveTopic> optimislicedList);
    }

    /**
     * Tags on the pairs built in generalLog_HomeThreadsViewInfo; they decide whether a tid goes
     * under the viewed or the clicked prefix.
     */
    private static final String TAG_SEEN = "s";
    private static final String TAG_CLICKED = "c";
    /**
     * Fallbacks used when the wrapper's display total or store buffer size string does not parse.
     */
    private static final int DEFAULT_DISPLAY_THREAD_TOTAL = 200;
    private static final int DEFAULT_MAX_DB_ROW = 3000;
    /**
     * Maximum number of seen/clicked pairs sent in one logged event; longer lists are split into
     * several events.
     */
    private static final int MAX_TID_BATCH_SIZE = 300;
    private static TuneHomeHotliveManager    instance = null;

    /**
     * In-memory copy of the stored records keyed by tid. It is read by scoring and click raising,
     * updated by recordSeen, and cleared and reloaded from the DAO in logSeenAndClickedTids.
     */
    private final HashMap<String, HomeUX> hmThreadUxHistoryInDb = new HashMap<>();
    private final Context               mContext;
    private       THomeTopicsWrapper    mHomeTopicsWrapper;
    private       Listener              mListener;

    private int maxDbRow;
    private int displayThreadTotal;
    private float weightAge;
    private float weightPriority;
    private float weightRandom;
    private float weightSeenClick;
    private float weightSeen;
    private float weightClick;
    private float weightThreadOrder;
    private float seenExponent;
    private float clickExponent;
    private float insertChance;
    /**
     * Set when a delayed log is posted, so repeated recordSeen calls within the interval schedule
     * only one run; logSeenAndClickedTids clears it.
     */
    private boolean pendingToLogSeenAndClickedTids = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * delayed logging runs on that thread.
     */
    private final Handler trackHandler = new Handler();
    /**
     * A single shared instance is both posted and removed, which lets removeCallbacks in
     * flushSeenAndClickedTids find the pending post.
     */
    private final Runnable logSeenAndClickedTidsRunnable = new TuneHomeRunnable(this, 1);

    /**
     * Set once in the constructor; the logging and insert paths rely on it being present.
     */
    DaoHomeUX mDaoHomeUX;

    /**
     * Static forwarders let code outside the instance reach the private optimize, insert and
     * wrapper getter.
     */
    public static void runOptimization(TuneHomeHotliveManager instance) {
        instance.optimizeAndNotify();
    }

    public static void saveSeenUx(TuneHomeHotliveManager instance, HomeUX homeUX) {
        instance.insertSeenUx(homeUX);
    }

    public static THomeTopicsWrapper getHomeTopicsWrapper(TuneHomeHotliveManager instance) {
        return instance.mHomeTopicsWrapper;
    }

    /**
     * Takes -log10(age + 1), so newer threads lose less. For example, age "99" gives -log10(100) =
     * -2, and with weightAge 0.5 the term is -1. Age "0" gives 0, and an empty age skips the term
     * entirely.
     */
    private float calScoreAge(TThread thread) {
        if (TextUtils.isEmpty(thread.getAge())) {
            return 0;
        }
        float age = NumberUtil.convertToFloat(-Math.log10(NumberUtil.parseDouble(thread.getAge()) + 1));
        float result = this.weightAge * age;

        // Score Debugging
        ScoreReport.getInstance().setAgeFactorAndScore(thread.getTid(), age, result);

        return result;
    }

    private float calScorePriority(TThread thread) {
        float priority = 0;
        // A missing priority counts as 0, so only the weight-free zero score is produced.
        if (!TextUtils.isEmpty(thread.getPriority())) {
            priority = NumberUtil.parseFloat(thread.getPriority());
        }
        float result = this.weightPriority * priority;

        // Score Debugging
        ScoreReport.getInstance().setPriorityFactorAndScore(thread.getTid(), priority, result);

        return result;
    }

    private float calScoreRandom(TThread thread) {
        // A value in [0, 1) scaled by weightRandom, so threads with otherwise close scores can
        // swap places on each run.
        float rnd = NumberUtil.convertToFloat(Math.random());
        float result = this.weightRandom * rnd;

        // Score Debugging
        ScoreReport.getInstance().setRandomFactorAndScore(thread.getTid(), rnd, result);

        return result;
    }

    private float calScoreSeenClick(TLiveTopic thread) {
        if (thread == null || TextUtils.isEmpty(thread.getTid())) {
            return 0;
        }

        int seen = 0, click = 0;
        HomeUX homeUX = hmThreadUxHistoryInDb.get(thread.getTid());
        if (homeUX != null) {
            seen = homeUX.getSeen();
            click = homeUX.getClick();
        }

        float result = 0;
        // Once a thread has any click, its seen count is ignored and it gets a positive click
        // term. With no click, the penalty is -(seen^seenExponent)·weightSeen: seen 4, exponent
        // 0.5 and weightSeen 1.5 give -3. Java's Math.pow(0, 0) is 1, so with exponent 0 every
        // unclicked thread, even an unseen one, gets the same -weightSeen.
        if (click == 0) {
            double eSeen = -Math.pow(
                    seen, this.seenExponent);
            result = NumberUtil.convertToFloat(this.weightSeen * eSeen);

            // Score Debugging
            ScoreReport.getInstance().setSeenClickFactorAndScore(
                    thread.getTid(), NumberUtil.convertToFloat(eSeen), 0, result
            );

        } else {
            double eClick = Math.pow(
                    click, this.clickExponent);
            result = NumberUtil.convertToFloat(this.weightClick * eClick);

            // Score Debugging
            ScoreReport.getInstance().setSeenClickFactorAndScore(
                    thread.getTid(), 0, NumberUtil.convertToFloat(eClick), result
            );
        }

        // Score Debugging
        ScoreReport.getInstance().setSeenClick(thread.getTid(), seen, click);

        return result;
    }

    private float calScoreThreadOrder(TLiveTopic thread) {
        // Reverses the position in the wrapper's full list, so of 10 topics the first gets 9 and
        // the last gets 0. indexOf is linear, so scoring a whole list costs time quadratic in its
        // length.
        int index = mHomeTopicsWrapper.getLiveTopicsList().size() - 1 -
                mHomeTopicsWrapper.getLiveTopicsList().indexOf(thread);
        float result = index * this.weightThreadOrder;

        // Score Debugging
        ScoreReport.getInstance().setThreadOrderAndScore(
                thread.getTid(), index, result
        );

        return result;
    }

    private float calScoreUserIgnoredThread(TThread thread) {
        float result = 0;
        // Personalize type 2 gets a fixed -50 that no weight scales, pushing such threads well
        // down the ranking.
        if (thread.getPersonalizeType() == 2) {
            result = -50;
        }

        return result;
    }

    private void delExccessRowsInDb() {
        if (mDaoHomeUX == null) {
            return ;
        }

        int curCount = mDaoHomeUX.getCount();

        // Keeps at most maxDbRow rows. With 3010 rows and maxDbRow 3000, the ascending history's
        // first 10 entries, the oldest, are deleted.
        if (curCount <= this.maxDbRow) {
            return ;
        }

        List<HomeUX> theOldest = mDaoHomeUX.getSortedHistoryAsc().subList(
                0, curCount - this.maxDbRow
        );

        // Score debugging
        ScoreReport.getInstance().setDelHistoryRows(theOldest.size());

        mDaoHomeUX.deleteHistory(theOldest);
    }

    private void generalLog_HomeThreadsViewInfo() {
        List<HomeUX> homeUXList = mDaoHomeUX.getAll();
        // When the feature is off or the table is empty, it returns before touching session
        // counters, so pending session values stay for a later round.
        if (!FeatureManager.shouldFeatureOn(mContext, "ab_general_home_threads_view_info") ||
                homeUXList == null || homeUXList.size() == 0) {
            TUtil.logError(TAG, "Tracking on HomeThreadsViewInfo is disabled, ignore action!");
            return;
        }

        String trDesValue;
        String viewedTids = "viewed_";
        String clickedTids = "clicked_";
        String DelimiterComma = ",";
        String positions = "pos_";

        ArrayList <Pair<String, String>> seenAndClicked = new ArrayList<>();
        ArrayList <HomeUX> homeUXToBeUpdate = new ArrayList<>();
        HashMap<String, Integer> posMap = new HashMap<>();

        for (HomeUX homeUX : homeUXList) {
            int seenSession = homeUX.getSessionSeen();
            // A zero session-seen value means the thread has not been seen since the last round;
            // processed records are reset to 0 below.
            if (seenSession == 0) {
                // ignore thread: 1) never seen 2) already processed in tr_des
                continue;
            }
            String tid = homeUX.getTid();
            int clickSession = homeUX.getSessionClick();
            seenAndClicked.add(new Pair<>(TAG_SEEN, tid));
            // Positions are stored as recorded and reported one-based here, so stored position 0
            // is logged as 1.
            posMap.put(tid, homeUX.getPosition() + 1); // cache the pos here
            homeUX.setSeen(homeUX.getSeen() + seenSession);
            homeUX.setSessionSeen(0); // reset to absent

            // Only a session click of exactly 1 is folded into the click total and reported.
            if (clickSession == 1) {
                // must be already seen, ignore posMap here
                seenAndClicked.add(new Pair<String, String>(TAG_CLICKED, tid));
                homeUX.setClick(homeUX.getClick() + clickSession);
                homeUX.setSessionClick(0); // reset to absent
            }

            homeUXToBeUpdate.add(homeUX);
        }

        if (homeUXToBeUpdate.size() > 0) {
            // ready to update for the next round
            mDaoHomeUX.insert(homeUXToBeUpdate);

            // Batches are cut by pair count, so a tid's seen pair and its clicked pair, which are
            // adjacent, can fall into different events.
            List<List<Pair<String, String>>> chop = TUtil.chopList(seenAndClicked, MAX_TID_BATCH_SIZE);

            for (List<Pair<String, String>> subTids : chop) {
                StringBuilder seensb = null;
                StringBuilder clickedsb = null;
                StringBuilder possb = null;
                for (int i = 0, sizi = subTids.size(); i < sizi; ++i) {
                    Pair<String, String> item = subTids.get(i);
                    if (TAG_SEEN.equals(item.first)) {
                        if (seensb == null) {
                            seensb = CommonHelpers.newBuilder(viewedTids);
                        }
                        seensb.append(item.second).append(DelimiterComma);
                        // append the position of the seen thread
                        if (posMap.containsKey(item.second)) {
                            if (possb == null) {
                                possb = CommonHelpers.newBuilder(positions);
                            }
                            possb.append(posMap.get(item.second)).append(DelimiterComma);
                        }

                    } else if (TAG_CLICKED.equals(item.first)) {
                        if (clickedsb == null) {
                            clickedsb = CommonHelpers.newBuilder(clickedTids);
                        }
                        clickedsb.append(item.second).append(DelimiterComma);
                    }
                }

                // Each batch builds its own value. Seen A at position 0, seen B at position 4 and
                // a click on A give "viewed_A,B|pos_1,5|clicked_A". Each substring drops the
                // trailing comma, and "|" goes only between non-empty parts.
                trDesValue = "";

                if (seensb != null) {
                    trDesValue += seensb.substring(0, seensb.length() - 1);
                }
                if (possb != null) {
                    if (trDesValue.length() > 0) {
                        trDesValue += "|";
                    }
                    trDesValue += possb.substring(0, possb.length() - 1);
                }
                if (clickedsb != null) {
                    if (trDesValue.length() > 0) {
                        trDesValue += "|";
                    }
                    trDesValue += clickedsb.substring(0, clickedsb.length() - 1);
                }

                TUtil.log(TAG, "generalLog_HomeThreadsViewInfo >>>> tr_des: " + trDesValue);
                if (!trDesValue.isEmpty()) {
                    Bundle extraData = new Bundle();
                    extraData.putString("tr_des", TUtil.Null2Str(trDesValue));

                    ABTestManager.getInstance(mContext).generalLog_HomeThreadsViewInfo(extraData);
                }
            }
        }
    }

    /**
     * Lazily creates one shared instance; later calls ignore their context argument.
     */
    public static TuneHomeHotliveManager getInstance(Context context) {
        if (instance == null) {
            instance = new TuneHomeHotliveManager(context);
        }

        return instance;
    }

    private TuneHomeHotliveManager(Context context) {
        // Keeps the application context, so the shared instance does not hold on to whichever
        // context created it.
        mContext = context.getApplicationContext();
        // The field has no initializer, so this branch always runs and opens the DAO once per
        // instance.
        if (mDaoHomeUX == null) {
            mDaoHomeUX = DBHomeUX.getDatabase(mContext).homeUXDao();
        }
    }

    /**
     * Any weight that is missing or unparsable becomes 0, which removes that term from the score.
     */
    private void initWeights() {
        this.weightThreadOrder  = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getThreadOrder(), 0.0F);
        this.weightPriority     = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getPriority(), 0.0F);
        this.weightSeenClick    = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getSeenClick(), 0.0F);
        this.weightAge          = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getAge(), 0.0F);
        this.weightRandom       = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getRandom(), 0.0F);
        this.weightSeen         = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getSeen(), 0.0F);
        this.weightClick        = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getClick(), 0.0F);
        this.seenExponent       = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getSeenExponent(), 0.0F);
        this.clickExponent      = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getClickExponent(), 0.0F);
        this.insertChance       = NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getInsertChance(), 0.0F);
    }

    private boolean isTuningProceed() {
        // Tuning needs the feature flag, a weight object, and at least one nonzero age, priority,
        // random or thread-order weight. Seen and click weights alone do not enable it.
        boolean isTune = FeatureManager.shouldFeatureOn(mContext, "list_home_threads_personalize") &&
                mHomeTopicsWrapper.getOptimizeWeight() != null &&
                ((NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getAge()) != 0) ||
                        (NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getPriority()) != 0) ||
                        (NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getRandom()) != 0) ||
                        (NumberUtil.parseFloat(mHomeTopicsWrapper.getOptimizeWeight().getThreadOrder()) != 0)
                );

        return isTune;
    }

    private void insertClickUx(HomeUX homeUX) {
        if (homeUX != null) {
            mDaoHomeUX.insert(homeUX);
        }
    }

    private void insertSeenUx(HomeUX homeUX) {
        mDaoHomeUX.insert(homeUX);
    }

    /**
     * The steps run in this order: score and trim, raise clicked threads, then place a favourite.
     * The recorded time covers only the first step.
     */
    private void optimizeAndNotify() {
        long startTime = System.currentTimeMillis();

        // Optimize by 1. filtering ignored threads, scoring and limiting the size
        ArrayList<TLiveTopic> sortedList = optimizeLiveTopicList();

        long endTime = System.currentTimeMillis();
        long timeSpent = endTime - startTime;
        // Score Debugging
        ScoreReport.getInstance().setTimeSpentOptimization(timeSpent);

        // Optimize by 2. raise clicked threads
        sortedList = raiseClickedThreads(sortedList);

        // Optimize by 3. put fav threads to 2nd place
        sortedList = putFavThreadTo2nd(sortedList);

        // Score Debugging
        ScoreReport.getInstance().printReport();

        if (mListener != null) {
            mListener.onOptimized(sortedList);
        }
    }

    private ArrayList<TLiveTopic> optimizeLiveTopicList() {
        // The ignored-thread data is populated from the wrapper list before the filter reads it.
        HomeLivePersonalizeManager.getInstance(mContext).populateIgnoredThreads(mHomeTopicsWrapper.getLiveTopicsList());
        ArrayList<TLiveTopic> topicList = HomeLivePersonalizeManager.getInstance(mContext)
                .filterOutIgnoredThreads(mHomeTopicsWrapper.getLiveTopicsList());

        // Without tuning, the filtered list keeps the server's order and is only trimmed.
        if (isTuningProceed()) {
            HashMap<TLiveTopic, Float> hmTopicScores = new HashMap<>();
            for (TLiveTopic topic : topicList) {
                hmTopicScores.put(topic, calScoreAge(topic) + calScorePriority(topic) + calScoreRandom(topic)
                        + calScoreSeenClick(topic) + calScoreThreadOrder(topic) + calScoreUserIgnoredThread(topic));
            }
            topicList = sortThreadByScore(hmTopicScores);
        }

        // For example, 250 topics filtered to 240 with displayThreadTotal 200 yield 200 topics.
        int maxListSize = Math.min(topicList.size(), this.displayThreadTotal);
        TUtil.log(TAG, "optimizeLiveTopicList() list_size: " + topicList.size() + ", displayThreadTotal: " + this.displayThreadTotal + " (max_list_size: " + maxListSize +")");

        // Copies the subList view, so the later in-place remove and add calls on the result do not
        // write through to the filtered list.
        return new ArrayList<>(topicList.subList(0, maxListSize));
    }

    private ArrayList<TLiveTopic> putFavThreadTo2nd(ArrayList<TLiveTopic> sortedTopicList) {
        // Lists of zero or one topic have no second place, so they are returned unchanged.
        if (sortedTopicList.size() <= 1) {
            return sortedTopicList;
        }

        // Put fav threads to the 2nd
        for (TLiveTopic topic : sortedTopicList) {
            // Only the first favourite is moved. The break is also required because the list is
            // modified while the for-each iterates it, and continuing would throw
            // ConcurrentModificationException. Given [Fav, X, Y], the result is [X, Fav, Y].
            if ("1".equals(topic.getFav())) {
                sortedTopicList.remove(topic);
                sortedTopicList.add(1, topic);
                break;
            }
        }

        return sortedTopicList;
    }

    private ArrayList<TLiveTopic> raiseClickedThreads(ArrayList<TLiveTopic> sortedList) {
        // An insert chance of 0 disables raising entirely and returns the scored order unchanged.
        if (this.insertChance == 0) {
            return sortedList;
        }

        HashMap<TLiveTopic, Float> hmRaiseClickTopics = new HashMap<>();
        for (TLiveTopic topic : sortedList) {
            HomeUX homeUX = hmThreadUxHistoryInDb.get(topic.getTid());

            if (homeUX == null) {
                continue;
            }

            float click = homeUX.getClick();
            // Threads the personalize manager reports as ignored, meaning any result other than
            // -1, are treated as unclicked and stay where they are.
            if (HomeLivePersonalizeManager.getInstance(mContext).checkIfIgnoredThread(topic) != -1) {
                click = 0;
            }

            if (click <= 0) {
                continue;

            } else {
                hmRaiseClickTopics.put(topic, click);

                // Score Debugging
                ScoreReport.getInstance().setInsertClickedTid(topic.getTid());
            }
        }

        // Clicked topics are taken out of the main list and then merged back by
        // TUtil.mergeListWithChance, ranked by click count, with insertChance controlling
        // placement.
        for (Map.Entry<TLiveTopic, Float> entry : hmRaiseClickTopics.entrySet()) {
            sortedList.remove(entry.getKey());
        }

        ArrayList<TLiveTopic> hmRaiseClickTopicsByRank = sortThreadByScore(hmRaiseClickTopics);

        return TUtil.mergeListWithChance(
                sortedList, hmRaiseClickTopicsByRank, this.insertChance
        );
    }

    /**
     * Sorts descending by score, breaking ties by position in the wrapper's list. The HashMap's
     * iteration order therefore does not affect the result: scores A 2.0, B 3.0, C 2.0 in original
     * order A, B, C give B, A, C.
     */
    private ArrayList<TLiveTopic> sortThreadByScore(HashMap<TLiveTopic, Float> hashMap) {
        ArrayList<Map.Entry<TLiveTopic, Float>> scoredTopics = new ArrayList<>(hashMap.entrySet());
        Collections.sort(scoredTopics, new Comparator<Map.Entry<TLiveTopic, Float>>() {
            @Override
            public int compare(Map.Entry<TLiveTopic, Float> item1, Map.Entry<TLiveTopic, Float> item2) {
                if (Float.compare(item1.getValue(), item2.getValue()) != 0) {
                    return Float.compare(item2.getValue(), item1.getValue());
                } else {
                    // If the scores are equal, compare its index by the original thread list
                    return Integer.compare(getHomeTopicsWrapper(TuneHomeHotliveManager.this).getLiveTopicsList().indexOf(item1.getKey()),
                            getHomeTopicsWrapper(TuneHomeHotliveManager.this).getLiveTopicsList().indexOf(item2.getKey()));
                }
            }
        });

        ArrayList<TLiveTopic> sortedKeys = new ArrayList<>();
        for (Map.Entry<TLiveTopic, Float> entry : scoredTopics) {
            sortedKeys.add(entry.getKey());
        }

        return sortedKeys;
    }

    /**
     * The first call posts a run after HOT_LIVE_LOGGING_INTERVAL_SECS seconds. Later calls before
     * it fires do nothing, so seen events within the window are batched together.
     */
    private void triggerSeenAndClickedTidsLogging() {
        if (!pendingToLogSeenAndClickedTids) {
            pendingToLogSeenAndClickedTids = true;
            trackHandler.postDelayed(
                    logSeenAndClickedTidsRunnable,
                    ConfigSettingManager.HOT_LIVE_LOGGING_INTERVAL_SECS * 1000L
            );
        }
    }

    /**
     * Instead of scheduling a log operation, use this to flush and log seen/clicked tids.
     */
    public void flushSeenAndClickedTids() {
        // Cancels the pending delayed run so the same data is not logged a second time when it
        // fires.
        trackHandler.removeCallbacks(logSeenAndClickedTidsRunnable);

        logSeenAndClickedTids();
    }

    /**
     * Session counts are folded into totals and persisted first, excess rows are trimmed next, and
     * the map is rebuilt last. Scoring then sees the updated totals without the deleted rows.
     */
    public void logSeenAndClickedTids() {
        pendingToLogSeenAndClickedTids = false;
        if (mHomeTopicsWrapper == null || mDaoHomeUX == null) {
            return;
        }

        generalLog_HomeThreadsViewInfo();

        delExccessRowsInDb();

        hmThreadUxHistoryInDb.clear();
        for (HomeUX homeUX : mDaoHomeUX.getAll()) {
            hmThreadUxHistoryInDb.put(homeUX.getTid(), homeUX);
        }
    }

    public void recordClick(TThread thread) {
        String tid = thread.getTid();
        HomeUX homeUX = hmThreadUxHistoryInDb.get(tid);
    }

    /**
     * pos is stored as given, and the logger adds one when reporting it.
     */
    public void recordSeen(TThread thread, int pos) {
        String tid = thread.getTid();
        HomeUX homeUX = hmThreadUxHistoryInDb.get(tid);

        if (homeUX == null) {
            // In case there is no visible record for this thread
            homeUX = new HomeUX(tid, 1, 0, System.currentTimeMillis(), thread.getSubject(), pos);

        } else {
            // A nonzero session value means the thread was already counted this round, so repeated
            // scrolling past it within one logging interval counts once.
            if (homeUX.getSessionSeen() != 0) {
                // ignore thread: already counted in tr_des
                return;
            }
            homeUX.setSessionSeen(1);
            homeUX.setPosition(pos);
        }

        TUtil.log(TAG, "recordSeen(String tid) -> DB >>>>>>>>>> " + tid);
        hmThreadUxHistoryInDb.put(tid, homeUX);

        // Hands the record to a deferred task on AsyncTask's shared executor so the database write
        // runs off the calling thread, then schedules the batched log.
        AsyncTask.execute(new DeferredTaskRunnable(this, homeUX, 22));
        triggerSeenAndClickedTidsLogging();
    }

    public void setHomeTopicsWrapper(THomeTopicsWrapper homeTopicsWrapper, Listener listener) {
        // A null wrapper is ignored and the previous wrapper and listener stay in place.
        if (homeTopicsWrapper == null) {
            return;
        }
        mHomeTopicsWrapper = homeTopicsWrapper;
        mListener = listener;
        // A missing list or listener is stored but stops setup before any limits are read or a
        // result is produced.
        if ((mHomeTopicsWrapper.getLiveTopicsList() == null) || mListener == null) {
            return;
        }

        // The server's display total is capped by the list size: "500" with 120 topics gives 120,
        // and an unparsable value gives min(200, size).
        this.displayThreadTotal = NumberUtil.parseInt(mHomeTopicsWrapper.getDisplayThreadTotal(), DEFAULT_DISPLAY_THREAD_TOTAL);
        if (mHomeTopicsWrapper.getLiveTopicsList() != null) {
            this.displayThreadTotal = Math.min(this.displayThreadTotal, mHomeTopicsWrapper.getLiveTopicsList().size());
        }

        this.maxDbRow = NumberUtil.parseInt(mHomeTopicsWrapper.getStoreBufferSize(), DEFAULT_MAX_DB_ROW);

        // Logs pending seen/click data and reloads the history map before ranking, so the
        // seen/click scores use the latest stored counts.
        flushSeenAndClickedTids();

        if (!isTuningProceed()) {
            if (TextUtils.isEmpty(mHomeTopicsWrapper.getDisplayThreadTotal())) {
                // 顯示全部
                mListener.onOptimized(optimizeLiveTopicList());

            } else {
                // 顯示被要求的數量
                mListener.onOptimized(
                        new ArrayList<TLiveTopic>(
                                optimizeLiveTopicList().subList(0, Math.min(optimizeLiveTopicList().size(), this.displayThreadTotal)))
                );
            }

            return;
        }

        // Weights are loaded only on the tuning path; the scoring methods read these fields.
        initWeights();

        // Score Debugging
        ScoreReport.getInstance()
                .setWeights(this.weightThreadOrder,
                        this.weightPriority,
                        this.weightSeenClick,
                        this.weightAge,
                        this.weightRandom);

        // Optimize the topic list in the background
        AsyncTask.execute(new TuneHomeRunnable(this, 0));
    }

    /**
     * Runs the same runnable directly on the calling thread. Unlike flushSeenAndClickedTids, it
     * leaves any delayed post in place.
     */
    public void triggerSeenAndClickedTidsLoggingImmediately() {
        logSeenAndClickedTidsRunnable.run();
    }
}
