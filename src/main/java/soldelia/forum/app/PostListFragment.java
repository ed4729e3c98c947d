package soldelia.forum.app;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.volley.VolleyError;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWSplashAd;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TUserNameTag;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.BubbleTextGetter;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.ui.ForumLikeBarView;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.ui.PostPopularView;
import soldelia.forum.ui.ThreadHashTagsView;
import soldelia.forum.ui.VoteView;
import soldelia.forum.ui.behavior.NeoBottomSheetBehavior;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.CreateScreenShotTask;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.PostListTooltipEventManager;
import soldelia.forum.util.PostPopularManager;
import soldelia.forum.util.RecyclerViewPositionHelper;

public class PostListFragment extends PostListBaseFragment {

    public static final String ACTION_TAG_VIOLATION_POST = "violation_post";

    private static final String TAG = "PostListFragment";

    AppToolbar mToolbar;
    SwipeRefreshLayout mSwipeLayout;
    protected ForumDetailsManager mForumDetailsManager;
    LinearLayout mFooterAdContainer;
    LinearLayout mFooterQuickReplyContainer;
    ViewGroup mWrapperFooter;
    private View mProgressView;
    private PostPageControlView mLoPageControl;
    HeaderPostListAdapter mHeaderViewAdpater;
    private View mBtnFollow;

    LinearLayout mStatusBarBackground;
    private View mFabPageControl;
    View mBtnReplySend;
    View mBtnReplyNew;
    NeoEditText_SimpleWebView mEtInputReply;

    private TextView mTvFabCurrentPage;
    private TextView mTvFabTotalPage;

    LinearLayoutManager mLayoutManager;
    private VoteView mVoteView;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private int mContainerWidth;
    /**
     * Held weakly, so this field alone does not keep a finished or abandoned screenshot task
     * reachable; the referent may be gone when read.
     */
    private WeakReference<CreateScreenShotTask> mCreateScreenShotTaskRef;

    private ViewGroup mOverlaySubject;

    /**
     * -1 means no footer ad position has been recorded.
     */
    private int mLastFooterAdPos = -1;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    /**
     * -1 means no floor is selected.
     */
    private int mSelectedFloor = -1;

    private boolean isFragFirstCreated = false;
    private boolean isFirstDataApiCall = true;

    ThreadHashTagsView footerHashTagsView;
    private GestureDetectorCompat mGestureDetector;
    ViewGroup wrapperThreadHashTags;
    View furtherActionView;

    private Runnable mPendingActionRunnable;

    private String mPendingEngageBarViewActionType;
    private String mPendingEngageBarViewPid;
    private ForumLikeBarView mPendingEngageBarView;
    private boolean isFirstDataApiCalled = true;

    private final String KEY_SCROLLED_Y = "KEY_SCROLLED_Y";
    private int scrolledY = -1;
    /**
     * Final and always 0, so any offset computed from it adds nothing.
     */
    private final int overlaySubHeight = 0;
    private int scrollState = -1;

    private final String KEY_UTM_PARAM = "KEY_UTM_PARAM";
    /**
     * Static as well: the last value written by any instance is what every instance reads.
     */
    private static String utm_param = "";

    private final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    private String video_url;

    private boolean isBtnFavoriteSelected = false;
    private boolean isFavoriteCallInProgress = false;

    protected ArrayList<String> mThreadHashTags = null;
    private boolean isAdminRateListCallInProgress = false;

    protected ArrayList<View> mVponCoveredViews = null;

    private final String KEY_EXTENDED_TOPICS = "KEY_EXTENDED_TOPICS";
    private boolean isPostRepliedSuccess = false;
    boolean isPostPopularEnabled = false; // PostPopularView enabled

    private String mPendingQuotePid = null;

    long lastClickPostQuote = -1;
    private int lastScrolledY = 0;
    private final String KEY_AB_LOG_EXTENDED_TOPICS_DONE = "KEY_AB_LOG_EXTENDED_TOPICS_DONE";
    boolean is_generalLog_ExtendedThreadList_done = false;

    private ArrayList<TThread> mExtendedReadingList = new ArrayList<>();
    private final String KEY_EXTENDED_TOPICS_RELATED = "KEY_EXTENDED_TOPICS_RELATED";
    private ArrayList<TThread> mExtendedReadingRelatedList = new ArrayList<>(0);

    private PostPopularManager mPostPopularManager;
    private PostPopularView mPostPopularView;
    private Runnable mUpdatePostPopularViewRunnable;
    /**
     * -1 means no delay has been computed yet.
     */
    private long mNextUpdatePostPopularDelayTime = -1;
    private int mNextUpdatePostPopularDelayTimeCount = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * unlike mUiHandler, which is always tied to the main looper.
     */
    private Handler mHandler = new Handler();
    private PostListLastReadPositionManager mPostListLastReadPositionManager;
    PostListTooltipEventManager mPostListTooltipEventManager;

    // AB Test
    private String mABTestDiscussExpt18Variant = ABTest_Discuss.AB_18_A;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ViewGroup loExtendedReadingSuggestion;
    private ExtendedReadingSuggestionView mExtendedReadingSuggestionView;
    private boolean hasExtendedReadingSuggestionViewShown = false;
    private int initExtendedReadingSuggestionStartIndex = -1;
    private Runnable mExtendedReadingSuggestionViewRunnable = null;
    /**
     * Final and always FALSE.
     */
    private final Boolean isUsingUIExtendedReadingSuggestion = Boolean.FALSE;

    private long mTimePostListApiFinish;

    // Referer info for the thread page
    private String mRefererFrom = null;
    private String mRefererFid = null;
    private String mRefererSrchtxt = null;

    private String phoneServiceTag = TAG;

    /**
     * Value in milliseconds.
     */
    private final int THRESHOLD_DISABLE_TOUCH_AFTER_CLICK = 3000; // 3000ms
    private Runnable mHideFabPageControlRunnable = null;

    // Fast Scroller related
    LlmFastScroller mFastScroller;
    private boolean isUsingFastScroller = false;
    /**
     * -1 means the fast scroller has no pending target.
     */
    private int mFastScrollerTargetPosition = -1;

    private final ArrayList<TUserNameTag> userTagList = new ArrayList<>();
    private Runnable mSyncViewThreadProgressActionRunnable = null;
    boolean isGetReadingProgress_beforeGetPostList_InProgress = false;
    Runnable mGetReadingProgress_beforeGetPostList_initAction = null;

    long mContentObserverStartTimeMillis = -1;
    private ArrayList<String> mPostPopularIntervals;

    NWSplashAd mNWSplashAd = null;
    boolean isPendingToShowExitSplashAd = false;
    long mAdPostListScreenTimeStarted = -1;
    Runnable mPrepareExitSplashAdRunnable = null;

    private boolean isUsingPostReplyJump = false;
    private boolean isUsingQuotedPostJump = false;

    // Bottom Sheet Object
    private View mBottomSheetExtendedReadingSuggestion;
    private NeoBottomSheetBehavior mBottomSheetBehaviorExtendedReadingSuggestion;
    private ViewGroup mBottomSheetERSContainerExpanded;
    private ViewGroup mBottomSheetERSContainerCollapsed;
    private BottomSheet mBottomSheet;
    private View mBottomSheetERSLoHandler;
    private TThread mBottomSheetERSTargetThread;
    private Runnable mBottomSheetERSViewRunnable;
    private boolean isBottomSheetERSTargetThreadWithCover = false;
    private boolean isEnabledExtendedReadingSuggestionPopup = false;
    /**
     * Initial mode until another value is assigned.
     */
    private String mBottomSheetERSMode = AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE;
    /**
     * Interval measured in floors, not pixels or items.
     */
    private final int mERSTargetFloorTrigger = ConfigSettingManager.EXTENDEDREADING_MULTI_FLOOR; // target floor's intervals to check ERS triggering
    /**
     * The 1000L literal makes the multiplication long, so a large seconds setting cannot overflow
     * int; for example 30 seconds gives 30000 ms.
     */
    private final long mERSCoolDownTime = ConfigSettingManager.EXTENDEDREADING_COOLDOWN_SECS * 1000L; // target duration of the show-up cooldown
    /**
     * -1 means no floor has been recorded yet, so the first check has nothing to compare against.
     */
    private int mERSLastScrolledFloor = -1;
    /**
     * Static, so the cooldown timestamp is shared by every instance of this fragment in the
     * process and survives a new instance being created; -1 means nothing has been shown yet.
     */
    private static long mERSLastShownTime = -1; // timestamp of the last show-up
    /**
     * Starts paused; suggestion showing stays off until something sets this to false.
     */
    private boolean pauseERSShowing = true;


    public PostListFragment() {}

    public class HeaderPostListAdapter extends HeaderViewAdpater implements BubbleTextGetter { // supplies the fast scroller's bubble text
        public HeaderPostListAdapter(RecyclerView.Adapter wrapped) {
            super(wrapped);
        }

        /**
         * Delegates to the wrapped list adapter and then refreshes the whole wrapper, header rows
         * included; with no list adapter the call is ignored and nothing is notified.
         */
        public void add(int position, int footerProgressBottom, ArrayList<TPost> postList) {
            if (mListAdapter != null) {
                mListAdapter.add(position, footerProgressBottom, postList);
                notifyDataSetChanged();
            }
        }

        /**
         * Same null rule as add: without a list adapter nothing is cleared or notified.
         */
        public void clear() {
            if (mListAdapter != null) {
                mListAdapter.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public String getTextToShowInBubble(int pos) {
            // Converts the zero-based adapter position to a one-based floor number and caps it at
            // the total, so trailing rows past the last post (for example pos 120 with 100 posts)
            // still show "100".
            return String.valueOf(Math.min(pos + 1, getTotalPosts()));
        }
    }

    private boolean isTuneHotLiveClickRecorded;

    /**
     * The static helpers below give outside code access to private members and methods; each
     * dereferences inst directly, so a null inst throws NullPointerException.
     */
    public static void invokeDismissFooterExtendedReadingSuggestion(PostListFragment inst) {
        inst.dismissFooterExtendedReadingSuggestionRun();
    }

    public static String getPhoneServiceTag(PostListFragment inst) {
        return inst.phoneServiceTag;
    }

    public static void scheduleDismissExtendedReadingSuggestionViews(PostListFragment inst) {
        inst.scheduleToDismissExtendedReadingSuggestionViews(true);
    }

    public static void invokeCheckIfScrollToSelectedFloor(PostListFragment inst, int position) {
        inst.checkIfScrollToSelectedFloorRun(position);
    }

    public static int getScrollState(PostListFragment inst) {
        return inst.scrollState;
    }

    public static void applyBtnFavoriteSelected(PostListFragment inst, boolean selected) {
        inst.setBtnFavoriteSelected(selected);
    }

    /**
     * Returns kotlin.Unit so it can be the body of a Kotlin lambda that expects Unit.
     */
    public static Unit onToolbarPageSelected(PostListFragment inst, Integer selectedPage) {
        return inst.setupToolbarPageSelectedRun(selectedPage);
    }

    public static int getScrolledY(PostListFragment inst) {
        return inst.scrolledY;
    }

    public static void applyConsumedTooltips(PostListFragment inst) {
        inst.setConsumedTooltipsIfApplicable();
    }

    // Rethrows any checked exception unchecked
    public static Void callGetPostListResponseListener() {
        try {
            return getApiGetPostListResponseListenerRun();
        } catch (Throwable undeclared) {
            // The throw keyword lets the compiler treat this branch as ending, since the method
            // must otherwise return a Void; sneakyThrow is expected to throw before returning.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Clearing the flag allows the reading suggestion view to be shown again.
     */
    public static void resetHasExtendedReadingSuggestionViewShown(PostListFragment inst) {
        inst.hasExtendedReadingSuggestionViewShown = false;
    }

    public static void applyRefreshing(PostListFragment inst, boolean refresh) {
        inst.setRefreshing(refresh);
    }

    public static void invokeUpdatePopularPushView(PostListFragment inst, TThread tp) {
        inst.updatePopularPushViewRun(tp);
    }

    /**
     * Only clears the in-progress flag; no request is cancelled here.
     */
    public static void clearAdminRateListCallInProgress(PostListFragment inst) {
        inst.isAdminRateListCallInProgress = false;
    }

    public static void applyShareCount(PostListFragment inst, String shareCountMsg) {
        inst.setShareCount(shareCountMsg);
    }

    /**
     * Same effect as revealPageControl; both call showPageControl.
     */
    public static void runShowPageControl(PostListFragment inst) {
        inst.showPageControl();
    }

    /**
     * Only records the flag; nothing is redrawn here.
     */
    public static void setBottomSheetERSTargetThreadWithCover(PostListFragment inst, boolean withCover) {
        inst.isBottomSheetERSTargetThreadWithCover = withCover;
    }

    public static void showAdminColorPalette(PostListFragment inst) {
        inst.showAdminColorPalettePanel();
    }

    public static void invokeDecoBottomSheetExtendedReadingSuggestionExpanded(PostListFragment inst, View view, int posi, ArrayList blocks) {
        inst.decoBottomSheetERSExpandedRun(view, posi, blocks);
    }

    /**
     * Only clears the in-progress flag; no request is cancelled here.
     */
    public static void clearFavoriteCallInProgress(PostListFragment inst) {
        inst.isFavoriteCallInProgress = false;
    }

    public static void showAdminControl(PostListFragment inst) {
        inst.showAdminControlPanel();
    }

    public static void onSubjectViewClick(PostListFragment inst, View view) {
        inst.setupSubjectViewRun(view);
    }

    /**
     * One-way: no helper here sets the flag back to false.
     */
    public static void markTuneHotLiveClickRecorded(PostListFragment inst) {
        inst.isTuneHotLiveClickRecorded = true;
    }

    public static void triggerAlertMsgForPostReply(PostListFragment inst, int postNumber, int posibleNo) {
        inst.showAlertMsgForPostReply(postNumber, posibleNo);
    }

    public static void onStickySubjectItemClick(PostListFragment inst, View view) {
        inst.stickySubjectItemClickRun(view);
    }

    /**
     * Only records the flag; the fast scroller itself is not touched here.
     */
    public static void setUsingFastScroller(PostListFragment inst, boolean usingFastScroller) {
        inst.isUsingFastScroller = usingFastScroller;
    }

    public static void triggerForumRulesReminderBar(PostListFragment inst, TForum forum) {
        inst.showForumRulesReminderBar(forum);
    }

    public static void invokeGetListFooterViewFurtherAction(PostListFragment inst, View view, int position, ArrayList blocks) {
        inst.listFooterViewFurtherActionRun(view, position, blocks);
    }

    /**
     * One-way: no helper here sets the flag back to false.
     */
    public static void markUsingPostReplyJump(PostListFragment inst) {
        inst.isUsingPostReplyJump = true;
    }

    /**
     * Same effect as runShowPageControl.
     */
    public static void revealPageControl(PostListFragment inst) {
        inst.showPageControl();
    }

    public static void onBottomSheetERSClick(PostListFragment inst, View view) {
        inst.setupBottomSheetERSClickRun(view);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller are seen here;
     * passing null replaces the initial empty list with null.
     */
    public static void setExtendedReadingList(PostListFragment inst, ArrayList<TThread> list) {
        inst.mExtendedReadingList = list;
    }

    public static void startScreenShotTask(PostListFragment inst) {
        inst.startCreateScreenShotTask();
    }

    public static void onBottomSheetERSCollapsedDecorate(PostListFragment inst, View view) {
        inst.decoBottomSheetERSCollapsedRun(view);
    }

    /**
     * Same rule as setExtendedReadingList: the reference is shared and null replaces the initial
     * empty list.
     */
    public static void setExtendedReadingRelatedList(PostListFragment inst, ArrayList<TThread> list) {
        inst.mExtendedReadingRelatedList = list;
    }

    public static void toggleFavorite(PostListFragment inst) {
        inst.toggleBtnFavorite();
    }

    public static void runSetupBottomSheetExtendedReadingSuggestion(PostListFragment inst) {
        inst.setupBottomSheetExtendedReadingSuggestionRun();
    }

    /**
     * Pass -1 to clear the target, matching the field's initial value.
     */
    public static void setFastScrollerTargetPosition(PostListFragment inst, int pos) {
        inst.mFastScrollerTargetPosition = pos;
    }

    public static void toolbarNewThreadClick(PostListFragment inst) {
        inst.toolbarMenuItemNewThreadClick();
    }

    public static void scheduleDismissBottomSheetERS(PostListFragment inst) {
        inst.scheduleDismissBottomSheetERSRun();
    }

    /**
     * Replaces the stored runnable without removing the old one from any handler it was posted to.
     */
    public static void setHideFabPageControlRunnable(PostListFragment inst, Runnable runnable) {
        inst.mHideFabPageControlRunnable = runnable;
    }

    public static void refreshERSLastShownTime(PostListFragment inst) {
        inst.updateERSLastShownTime();
    }

    public static void checkIfERSViewShouldShowTask(PostListFragment inst) {
        inst.checkExtendedReadingSuggestionViewShouldShowRun();
    }

    public static void setPendingEngageBarView(PostListFragment inst, ForumLikeBarView pendingEngageBarView) {
        inst.mPendingEngageBarView = pendingEngageBarView;
    }

    public static void refreshMenuCreatePostIcon(PostListFragment inst) {
        inst.updateMenuCreatePostIcon();
    }

    public static void onWaterPostFilterViewClick(PostListFragment inst, View view) {
        inst.updateWaterPostFilterViewRun(view);
    }

    public static void setPendingEngageBarViewActionType(PostListFragment inst, String type) {
        inst.mPendingEngageBarViewActionType = type;
    }

    public static void refreshPopularViewIfNeeded(PostListFragment inst) {
        inst.updatePopularViewIfNeeded();
    }

    public static void scheduleSyncViewThreadProgressTask(PostListFragment inst, int position) {
        inst.scheduleSyncViewThreadProgressRun(position);
    }

    public static void setPendingEngageBarViewPid(PostListFragment inst, String postId) {
        inst.mPendingEngageBarViewPid = postId;
    }

    public static void invokeInitPrepareExitSplashAd(PostListFragment inst) {
        inst.initPrepareExitSplashAdRun();
    }

    /**
     * Keeps the caller's list by reference; the field is null until this is called.
     */
    public static void setPostPopularIntervals(PostListFragment inst, ArrayList<String> intervals) {
        inst.mPostPopularIntervals = intervals;
    }

    public static void gotoPageTask(PostListFragment inst) {
        inst.gotoPageRun();
    }

    /**
     * Pass -1 for no selection, matching the field's initial value.
     */
    public static void setSelectedFloor(PostListFragment inst, int selected) {
        inst.mSelectedFloor = selected;
    }

    public static void setVoteView(PostListFragment inst, VoteView view) {
        inst.mVoteView = view;
    }

    /**
     * Returns Unit for the same reason as onToolbarPageSelected.
     */
    public static Unit runSetupToolbarAction(PostListFragment inst) {
        return inst.setupToolbarRun();
    }

    public static void setPauseERSShowing(PostListFragment inst, boolean isPause) {
        inst.pauseERSShowing = isPause;
    }

    public static void runHideBottomSheetExtendedReadingSuggestion(PostListFragment inst) {
        inst.hideBottomSheetExtendedReadingSuggestionRun();
    }

    /**
     * -1 is the initial value, before any scroll state has been recorded.
     */
    public static void setScrollState(PostListFragment inst, int state) {
        inst.scrollState = state;
    }

    public static void onSubjectHeaderClick(PostListFragment inst, View view) {
        inst.setupSubjectHeaderRun(view);
    }

    /**
     * -1 is the initial value, before any scroll offset has been recorded.
     */
    public static void setScrolledY(PostListFragment inst, int scrolledY) {
        inst.scrolledY = scrolledY;
    }

    public static void animateViewsForBottomSheetCollapsed(PostListFragment inst) {
        inst.animateViewsForBottomSheetExtendedReadingSuggestionCollapsed();
    }

    public static void onSubmitVoteChoicesError(PostListFragment inst, VolleyError error) {
        inst.submitVoteChoicesErrorRun(error);
    }

    public static void animateViewsForBottomSheetExpanded(PostListFragment inst) {
        inst.animateViewsForBottomSheetExtendedReadingSuggestionExpanded();
    }

    public static boolean matchForumRulesReminder(PostListFragment inst, String msg, String category) {
        return inst.matchForumRulesReminderRun(msg, category);
    }

    public static void cancelScheduledHideBottomSheetERS(PostListFragment inst) {
        inst.cancelScheduledHideBottomSheetExtendedReadingSuggestion();
    }

    public static boolean isFirstDataApiCalled(PostListFragment inst) {
        return inst.isFirstDataApiCalled;
    }

    public static void triggerCheckExtendedReadingSuggestion(PostListFragment inst) {
        inst.checkIfExtendedReadingSuggestionViewShouldShow();
    }

}
