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
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import unnamed.LogHelper;
import unnamed.PostListPageTaskRunnable;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import java.util.List;
import soldelia.forum.dto.TMember;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MediaContentObserver;
import soldelia.forum.util.PostListPopUpMenuHelper;
import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.PostListControlClickListener;
import unnamed.TextHelpers;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import de.greenrobot.event.EventBus;
import java.io.FileNotFoundException;
import java.util.Random;
import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.app.sns.SocialShareTool;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TQuoteWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.util.CacheDataByIdHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.VolleyErrorHelper;
import org.jsoup.Jsoup;
import unnamed.PostListListener;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import androidx.appcompat.app.AlertDialog;
import soldelia.forum.dto.TReadingProgressWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.user.UserManager;
import unnamed.BuilderHelpers;
import unnamed.CallbackAdapter;
import unnamed.LogHelpers;
import unnamed.PostPositionRunnable;
import android.animation.ArgbEvaluator;
import com.soldelia.pns.utils.PermissionFun;
import java.util.HashMap;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TTypes;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.util.FAHelper;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import android.app.Activity;
import android.text.TextUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPollWrapper;
import soldelia.forum.dto.TThreadFigures;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.interfaces.MenuManager;
import soldelia.forum.util.FaLegacyHelper;
import android.os.Build;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.GridView;
import com.google.gson.Gson;
import soldelia.forum.ads.DfpTrackingPixel;
import soldelia.forum.dto.TModRateListWrapper;
import soldelia.forum.util.WaterPostFilterManager;
import unnamed.MixedValueHelpers;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.ui.behavior.PostListFooterBehaviorDependsOnAppBar;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import com.google.android.material.snackbar.Snackbar;
import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.VisitedThreadManager;
import unnamed.CallbackDispatcher;
import unnamed.ListenerDispatcher;
import unnamed.StringUtil;
import android.view.MenuItem;
import soldelia.forum.app.donate.ThreadHighlightsView;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TMultipleReadingProgress;
import soldelia.forum.util.HomeLatestThreadReadManager;
import soldelia.forum.util.ThreadReadingProgressHelper;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.bbcode.BBCodeUtil;
import soldelia.forum.dto.PostDraft;
import soldelia.forum.dto.TShareAddedWrapper;
import android.view.KeyEvent;
import soldelia.forum.app.ad.Uid2;
import soldelia.forum.app.billing.BillingUtilities;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.ui.simple_webview.MyImageGetter;
import soldelia.forum.util.VideoHelper;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.ui.SnappingLinearLayoutManager;
import soldelia.forum.util.AdhocFix;
import soldelia.forum.util.DeviceUtil;
import androidx.fragment.app.FragmentManager;
import soldelia.forum.util.setting.TextSizeType;
import unnamed.RunnableDispatcher;

public class PostListFragment extends PostListBaseFragment {

    public static final String ACTION_TAG_VIOLATION_POST = "violation_post";

    private static final String TAG = "PostListFragment";
//--- Toolbar --------------------------------------------------------------------------------------
    AppToolbar mToolbar;
    SwipeRefreshLayout mSwipeLayout;
    protected ForumDetailsManager mForumDetailsManager;
    LinearLayout mFooterAdContainer;
    LinearLayout mFooterQuickReplyContainer;;

    // Footer
    ViewGroup mWrapperFooter;
    private View mProgressView;
    private PostPageControlView mLoPageControl;
    HeaderPostListAdapter mHeaderViewAdpater;
    private View mBtnFollow;

    LinearLayout mStatusBarBackground;

    // FAB
    private View mFabPageControl;
    View mBtnReplySend;
    View mBtnReplyNew;

    // View
    NeoEditText_SimpleWebView mEtInputReply;

    private TextView mTvFabCurrentPage;
    private TextView mTvFabTotalPage;

    LinearLayoutManager mLayoutManager;

    // Vote View
    private VoteView mVoteView;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private int mContainerWidth;
    /**
     * Held weakly, so this field alone does not keep a finished or abandoned screenshot task
     * reachable; the referent may be gone when read.
     */
    private WeakReference<CreateScreenShotTask> mCreateScreenShotTaskRef;

    // Subject Header  ---------------------------------------------------------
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
    private static final String KEY_SCROLLED_Y = "KEY_SCROLLED_Y";
    private int scrolledY = -1;
    /**
     * Final and always 0, so any offset computed from it adds nothing.
     */
    private final int overlaySubHeight = 0;
    private int scrollState = -1;
    private static final String KEY_UTM_PARAM = "KEY_UTM_PARAM";
    /**
     * Static as well: the last value written by any instance is what every instance reads.
     */
    private static String utm_param = "";
    private static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    private String video_url;

    private boolean isBtnFavoriteSelected = false;

    /**
     * Set to true just before the bookmark delete request is sent. Both the success and the error
     * callback clear it through onFavoriteCallFinished.
     */
    private boolean isFavoriteCallInProgress = false;

    protected ArrayList<String> mThreadHashTags = null;
    private boolean isAdminRateListCallInProgress = false;

    protected ArrayList<View> mVponCoveredViews = null;
    private static final String KEY_EXTENDED_TOPICS = "KEY_EXTENDED_TOPICS";
    private boolean isPostRepliedSuccess = false;
    boolean isPostPopularEnabled = false; // PostPopularView enabled

    private String mPendingQuotePid = null;

    long lastClickPostQuote = -1;
    private int lastScrolledY = 0;
    private static final String KEY_AB_LOG_EXTENDED_TOPICS_DONE = "KEY_AB_LOG_EXTENDED_TOPICS_DONE";
    boolean is_generalLog_ExtendedThreadList_done = false;

    private ArrayList<TThread> mExtendedReadingList = new ArrayList<>();
    private static final String KEY_EXTENDED_TOPICS_RELATED = "KEY_EXTENDED_TOPICS_RELATED";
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
//--- Footer ---------------------------------------------------------------------------------------
    private ViewGroup loExtendedReadingSuggestion;
//--- Extended Reading Suggestion ------------------------------------------------------------------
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

    // User Tag
    private final ArrayList<TUserNameTag> userTagList = new ArrayList<>();
    private Runnable mSyncViewThreadProgressActionRunnable = null;
    boolean isGetReadingProgress_beforeGetPostList_InProgress = false;
    Runnable mGetReadingProgress_beforeGetPostList_initAction = null;
    /**
     * Wall-clock time the capture observer was started; 0 means it has not started.
     */
    long mContentObserverStartTimeMillis = -1;
    private ArrayList<String> mPostPopularIntervals;

    NWSplashAd mNWSplashAd = null;
    boolean isPendingToShowExitSplashAd = false;

    // for AD
    long mAdPostListScreenTimeStarted = -1;
    Runnable mPrepareExitSplashAdRunnable = null;

    private boolean isUsingPostReplyJump = false;
    private boolean isUsingQuotedPostJump = false;

    // Bottom Sheet Object
    private View mBottomSheetExtendedReadingSuggestion;

    // BottomSheet - Extended Reading (Recommend other threads)
    private NeoBottomSheetBehavior mBottomSheetBehaviorExtendedReadingSuggestion;
    private ViewGroup mBottomSheetERSContainerExpanded;
    private ViewGroup mBottomSheetERSContainerCollapsed;
    private BottomSheet mBottomSheet;
    private View mBottomSheetERSLoHandler;
    private TThread mBottomSheetERSTargetThread;
    private Runnable mBottomSheetERSViewRunnable;

    /**
     * Written from Glide's asynchronous callbacks, so it holds the previous value until the cover
     * image has loaded or failed.
     */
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

    // Static accessors to private members for the nested classes
    public static boolean hasRecordedTuneHotLiveClick(PostListFragment fragment) {
        return fragment.isTuneHotLiveClickRecorded;
    }

    public static boolean isReplyAllowed(PostListFragment fragment) {
        return fragment.checkIfReplyAllowed();
    }

    public static boolean isFastScrollerUsed(PostListFragment fragment) {
        return fragment.isUsingFastScroller;
    }

    public static void decorateSubjectHeader(PostListFragment fragment) {
        fragment.decoSubjectHeader();
    }

    private void cancelScheduledHideBottomSheetExtendedReadingSuggestion() {
        if (getActivity() == null || mBottomSheetExtendedReadingSuggestion == null) return;
        // Removes the pending hide runnable if one was posted. It does nothing when none is
        // pending.
        if (mBottomSheetERSViewRunnable != null) mBottomSheetExtendedReadingSuggestion.removeCallbacks(mBottomSheetERSViewRunnable);

        TUtil.logError(TAG, "cancelScheduledHideBottomSheetExtendedReadingSuggestion()");
    }

    /**
     * Decides from the last visible floor whether the extended reading suggestion
     * (popup or bottom sheet) should be shown.
     */
    private synchronized void checkIfExtendedReadingSuggestionViewShouldShow() {
        if (getActivity() == null || lvPost == null || getRecyclerViewHelper() == null) return;

        // Feature turned off
        if (!isEnabledExtendedReadingSuggestionPopup()) {
            TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() This feature is not applicable!");
            return;
        }

        // edge case, already reaching end of the thread, hide popup immediately
        RecyclerView.LayoutManager layoutManager = lvPost.getLayoutManager();
        if (layoutManager != null) {
            // The last laid-out child is compared with the footer view. Once the footer is on
            // screen, the suggestion is dismissed immediately rather than shown.
            View lastView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            if (lastView != null && lastView == furtherActionView) {
                TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() reach the footer extended reading section, hide the suggestion view!");
                scheduleToDismissExtendedReadingSuggestionViews(true);
                return;
            }
        }

        // while paused, only reset the jump flags
        if (pauseERSShowing) {
            TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() PAUSE !!!!");
            isUsingPostReplyJump = false;
            isUsingQuotedPostJump = false;
            return;
        }

        // already shown, or the popup view is not available
        if (hasExtendedReadingSuggestionViewShown
                || (isUsingUIExtendedReadingSuggestion
                    && mExtendedReadingSuggestionView == null)) {
            return;
        }

        // While either keyboard is open, no suggestion is shown. This check does not update the
        // last scrolled floor.
        if (mFooterQuickReply != null
                && (mFooterQuickReply.isAndroidKeyboardShowing()
                || mFooterQuickReply.isEmoticonKeyboardShowing())) {
            TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() Keyboard is showing! Ignore action!");
            return;
        }

        int lastListIndex = getRecyclerViewHelper().findLastVisibleItemPosition();
        // Index 0 never triggers, and neither do indexes at or past the post count (rows after the
        // last post).
        if (lastListIndex <= 0 || lastListIndex >= getTotalPosts()) return;

        boolean _isReadyToShowPopup = false;

        // Floors are 1-based, so a trigger of 10 fires when the last visible index is 9 (floor
        // 10), then at index 19, and so on. mERSTargetFloorTrigger must be non-zero, or the modulo
        // throws ArithmeticException.
        int currentFloor = lastListIndex + 1;
        if ((currentFloor % mERSTargetFloorTrigger == 0) && isExtendedReadingSuggestionCoolDownReady()) {
            _isReadyToShowPopup = true;
        }
        // Scrolling upwards (or staying on the same floor) cancels the popup
        if (currentFloor <= mERSLastScrolledFloor) {
            if (currentFloor != mERSLastScrolledFloor) {
                TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() scrolling UPWARDS!!!! Cancel to show the popup.... " +
                        "currentFloor[" + currentFloor + "] lastScrolledFloor[" + mERSLastScrolledFloor + "]");
            }

            _isReadyToShowPopup = false;
        }
        // This is updated after the comparison, so each call compares against the floor from the
        // previous call.
        mERSLastScrolledFloor = currentFloor;

        TUtil.log(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() " +
                "initExtendedReadingSuggestionStartIndex[" + initExtendedReadingSuggestionStartIndex + "], " +
                "lastListIndex[" + lastListIndex + "], scrolledOffset[-1], " +
                "isReadyToShowPopup: " + _isReadyToShowPopup);

        // Query which UI elements should show up
        if (_isReadyToShowPopup) {
            // The flag is set before the delayed show, so calls during the 1 s delay return early
            // at the check above. If the popup is in use but already visible, neither branch below
            // runs, yet the flag still stays set.
            hasExtendedReadingSuggestionViewShown = true;
            initExtendedReadingSuggestionStartIndex = lastListIndex;

            // 1) show original UI extended reading suggestion popup
            if (isUsingUIExtendedReadingSuggestion && mExtendedReadingSuggestionView != null && mExtendedReadingSuggestionView.getVisibility() != View.VISIBLE) {
                // The popup appears 1 s later. Returning here keeps the popup and the bottom sheet
                // from both being shown.
                mExtendedReadingSuggestionView.postDelayed(new PostListPageTaskRunnable(this, 4), 1000L);
                TUtil.log(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() scheduled to show the popup!");
                return;
            }

            // 2) show bottom sheet ERS suggestion
            if (!isUsingUIExtendedReadingSuggestion) {
                showBottomSheetExtendedReadingSuggestion();
                scheduleToDismissExtendedReadingSuggestionViews(false);
            }
        }
    }

    private boolean checkIfReplyAllowed() {
        // Without a quick-reply footer, replying is always treated as not allowed.
        if (mFooterQuickReply == null) return false;

        String msgHint = msgHint_checkIfPostReplyAllowed();
        // A click listener for the hint is passed only in the discuss app. Otherwise it is null.
        View.OnClickListener listener = AppUtil.isDiscussApp() ? viewOnClickListener_checkIfPostReplyAllowed() : null;
        LogHelper.concatAndLog("checkIfReplyAllowed msg ", msgHint, TAG);
        return mFooterQuickReply.checkIfThisPost_IsAllowedToReply(msgHint, listener);
    }

    private View.OnClickListener createAdminControlOnClickListener(boolean isMoveFocusThreadLock, boolean isHotTuned) {
        return view -> handleAdminControlClick(isMoveFocusThreadLock, isHotTuned, view);
    }

    private AdapterView.OnItemClickListener createAdminControlPanelOnItemClickListener(TThread threadInfo) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Actions are chosen by comparing the clicked row's label with localized strings,
                // so a label that matches none of them does nothing. Bump and close/lock actions
                // hide the panel before opening their page.
                Context ctx = parent.getContext();
                if (ctx == null) return;
                // UI
                TextView tv = (TextView) view.findViewById(R.id.text);
                if (tv == null) return;
                // Data
                String funcString = TUtil.Null2Str(tv.getText().toString());

                if (funcString.equals(ctx.getString(R.string.xd_admin_function_button_highlight))) {
                    showAdminColorPalette(PostListFragment.this);
                } else if (funcString.equals(ctx.getString(R.string.xd_admin_movefocus_title))
                        || funcString.equals(ctx.getString(R.string.xd_admin_function_button_recycle))) {
                    doAdminMoveThreadPage(PostListFragment.this, threadInfo);
                } else if (funcString.equals(ctx.getString(R.string.xd_admin_function_button_bumpsink))) {
                    hideAdminControlPanelFor(PostListFragment.this);
                    triggerOpenBumpReasonPage(PostListFragment.this);
                } else if (funcString.equals(ctx.getString(R.string.xd_admin_close_thread))
                        || funcString.equals(ctx.getString(R.string.xd_admin_lock_thread))
                        || funcString.equals(ctx.getString(R.string.xd_admin_unlock_thread))) {
                    hideAdminControlPanelFor(PostListFragment.this);
                    triggerOpenCloseThreadPage(PostListFragment.this);
                }
            }
        };
    }

    /**
     * Only one pending action is kept, and a later call replaces it. An unknown action leaves the
     * previous runnable in place. Actions match either by exact name or by the " - report" and " -
     * pm" suffixes. Each runnable checks getView() because it may run after the view is gone.
     */
    private synchronized void addPendingAction(@NonNull AuthenticationFun.LoginDoneMsg m) {
        // This guards against a null message even though the parameter is annotated @NonNull.
        if (m == null) return;
        TUtil.log(TAG, "addPendingAction(" + m.action + ")");

        String actionStr = TUtil.Null2Str(m.action);

        TUtil.log(TAG, "addPendingAction MyInfoManager.getInstance(getContext()).getMemberInfo() : " +
                GsonHelper.getGson().toJson(MyInfoManager.getInstance(getContext()).getMemberInfo()));

        if (actionStr.equals("bookmark")) {
            mPendingActionRunnable = new Runnable() {
                public void run() {
                    if (getActivity() == null || getView() == null) return;

                    if (isBookmarked(PostListFragment.this)) {
                        AppUtil.showToastStatusMsg(
                                getActivity(),
                                getString(R.string.xd_postlist_already_bookmarked),
                                null
                        );
                    } else {
                        toggleFavorite(PostListFragment.this);
                    }
                }
            };
        } else if (actionStr.equals("bookmark_post")) {
            TPost mBookmarkPost = (TPost) m.data;
            int pos = m.position;

            mPendingActionRunnable = new Runnable() {
                public void run() {
                    if (getView() == null) return;
                    bookmarkPost(mBookmarkPost, pos);
                }
            };

        } else if (actionStr.equals("join_vote")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    // vote
                    if (getVoteView(PostListFragment.this) != null) {
                        // The vote starts 300 ms later. The fragment view and the vote view are
                        // checked again because either may be gone by then.
                        getVoteView(PostListFragment.this).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getView() != null && getVoteView(PostListFragment.this) != null) {
                                    getVoteView(PostListFragment.this).startVote();
                                }
                            }
                        }, 300L);
                    }
                }
            };
        } else if (actionStr.equals(getString(R.string.xd_ga_quotePostForm))
                && m.data != null
                && m.data instanceof TPost) {
            final TPost quotePost = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    gotoPostQuote(quotePost, m.from);
                }
            };
        } else if (actionStr.endsWith(" - report")
                && m.data != null
                && m.data instanceof TPost) {
            final TPost reportPost = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    gotoReportPost(reportPost);
                }
            };
        } else if (actionStr.equals("follow_user_profile_postlist")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    LogHelper.appendAndLog(new StringBuilder("mBtnFollow != null "),
                            getBtnFollow(PostListFragment.this) != null, getLogTag());
                    if (getView() == null || getBtnFollow(PostListFragment.this) == null) return;
                    PostListBaseFragment frag = PostListFragment.this;
                    // Following uses the first post (position 0), taken as the thread author's
                    // post.
                    TPost firstPost = PostListUtil.getPostByPosition(0, frag.mTotalPosts, frag.mDataset);
                    followUser(PostListFragment.this, firstPost);
                }
            };
        } else if (actionStr.equals("post_reaction")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null
                            || getPendingEngageBarView(PostListFragment.this) == null
                            || getPendingEngageBarViewActionType(PostListFragment.this) == null
                            || getPendingEngageBarViewPid(PostListFragment.this) == null) return;

                    TUtil.log(getLogTag(), "mPendingEngageBarView (pid: " + getPendingEngageBarViewPid(PostListFragment.this) + ") request has been FIRED! " + "[@" + getPendingEngageBarView(PostListFragment.this).hashCode() + "]");
                    getPendingEngageBarView(PostListFragment.this)
                            .fireForumLike(
                                    getActivity(),
                                    getPendingEngageBarViewActionType(PostListFragment.this),
                                    getPendingEngageBarViewPid(PostListFragment.this),
                                    PostListFragment.this.mThreadInfo
                            );
                    // All three pending fields are cleared after firing, so the same reaction is
                    // sent only once.
                    setPendingEngageBarView(PostListFragment.this, null);
                    setPendingEngageBarViewActionType(PostListFragment.this, null);
                    setPendingEngageBarViewPid(PostListFragment.this, null);
                }
            };
        } else if (actionStr.equals("violation_post")
                && m.data != null
                && m.data instanceof TPost) {
            final TPost p = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                public void run() {
                    if (getView() == null) return;
                    if (mHeaderViewAdpater != null) {
                        p.setIsViolationHidden("0");
                        // The post number is a 1-based floor, and the dataset index is one less.
                        // For example, number "5" updates index 4. Setting "0" makes the post
                        // shown again.
                        PostListFragment.this.updateSpecificPost(p, NumberUtil.parseInt(p.getNumber()) - 1);
                        mHeaderViewAdpater.notifyDataSetChanged();
                    }
                }
            };
        } else if (actionStr.endsWith(" - pm")
                && m.data != null
                && m.data instanceof TPost) {
            final TPost pmPost = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    gotoPmSend(pmPost, m.from);
                }
            };
        } else if (actionStr.equals("quick_reply_send")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null || mBtnReplySend == null) return;

                    // When replying is not allowed, the typed text is cleared instead of being
                    // sent.
                    if (isReplyAllowed(PostListFragment.this)) {
                        mBtnReplySend.performClick();
                    } else if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {
                        mFooterQuickReply.getInput().setText("");
                    }
                }
            };
        } else if (actionStr.equals("quick_reply")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null || !isReplyAllowed(PostListFragment.this)) return;

                    if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {

                        // Focus and keyboard are requested 1 s later. The cursor goes to the end
                        // of the text; for example, a length of 12 gives selection 12.
                        mFooterQuickReply.getInput().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getActivity() == null) return;

                                if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {
                                    int end = mFooterQuickReply.getInput().getText().length();
                                    mFooterQuickReply.getInput().requestFocusFromTouch();
                                    mFooterQuickReply.getInput().setSelection(end);
                                    TUtil.showKeyboard(getActivity(), mFooterQuickReply.getInput());
                                }
                            }
                        }, 1000);


                    }
                }
            };
        } else if (actionStr.equals("post_reply")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null || mBtnReplyNew == null) return;

                    if (isReplyAllowed(PostListFragment.this)) {
                        mBtnReplyNew.performClick();
                    } else if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {
                        mFooterQuickReply.getInput().setText("");
                    }
                }
            };
        } else if (actionStr.equals("newThread_postList")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    toolbarNewThreadClick(PostListFragment.this);
                }
            };
        }
    }

    private void animateViewUpForBottomSheetExtendedReadingSuggestionHandler() {
        if (!isAdded() || getContext() == null || mBottomSheetERSLoHandler == null) return;

        // The handler starts 30 dp below its final spot and invisible. It becomes visible only
        // when the animator starts, then overshoots back to 0 over 750 ms.
        int startTranslateY = TUtil.convertDipToPx(getContext(), 30);
        mBottomSheetERSLoHandler.setVisibility(View.INVISIBLE);
        mBottomSheetERSLoHandler.setTranslationY(startTranslateY);

        ObjectAnimator moveUp = ObjectAnimator.ofFloat(mBottomSheetERSLoHandler, "translationY", 0);
        moveUp.setInterpolator(new OvershootInterpolator());
        moveUp.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The field is read through the accessor when the listener fires, not captured
                // when the animation is set up.
                if (getBottomSheetERSLoHandler(PostListFragment.this) != null) {
                    getBottomSheetERSLoHandler(PostListFragment.this).setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animator animator) { }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator animator) { }
        });
        moveUp.setDuration(750).start();
    }

    /**
     * Fades in the collapsed bottom sheet container and hides the expanded one.
     */
    private void animateViewsForBottomSheetExtendedReadingSuggestionCollapsed() {
        if (mBottomSheetERSContainerCollapsed == null) return;

        // This runs only when the container is not already visible, so repeated calls neither
        // restart the fade nor reschedule the dismissal.
        if (mBottomSheetERSContainerCollapsed.getVisibility() != View.VISIBLE) {
            // Alpha is set to 0 before the container becomes visible, so it does not flash at full
            // opacity.
            ViewCompat.setAlpha(mBottomSheetERSContainerCollapsed, 0f);
            mBottomSheetERSContainerCollapsed.setVisibility(View.VISIBLE);
            ViewCompat.animate(mBottomSheetERSContainerCollapsed).alpha(1f).setDuration(100L)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            if (view != null) view.setVisibility(View.VISIBLE);
                            if (getBottomSheetERSContainerExpanded(PostListFragment.this) != null) {
                                // The expanded container is hidden only after the fade-in ends, so
                                // there is no moment with neither container visible. INVISIBLE
                                // keeps its layout space.
                                getBottomSheetERSContainerExpanded(PostListFragment.this).setVisibility(View.INVISIBLE);
                            }
                        }
                    }).start();
            // Also schedule to dismiss the suggestion view.
            scheduleToDismissBottomSheetExtendedReadingSuggestion(false);
        }
    }

    /**
     * Shows the expanded bottom sheet container and fades out the collapsed one.
     */
    private void animateViewsForBottomSheetExtendedReadingSuggestionExpanded() {
        if (mBottomSheetERSContainerExpanded != null) {
            // The expanded container is shown before the collapsed one fades, so the two overlap
            // instead of leaving a gap.
            mBottomSheetERSContainerExpanded.setVisibility(View.VISIBLE);
        }
        if (mBottomSheetERSContainerCollapsed != null) {
            ViewCompat.animate(mBottomSheetERSContainerCollapsed).alpha(0f)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            // GONE removes the collapsed container from layout. Because it is no
                            // longer VISIBLE, the collapsed animation can fade it in again later.
                            if (view != null) view.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    private MediaContentObserver.OnScreenCapDetectedListener createOnScreenCapDetectedListener() {
        return new MediaContentObserver.OnScreenCapDetectedListener() {
            @Override
            public void onDetected(String filepath) {
                // Runs only on the main thread while both the activity and the view exist.
                // Callbacks from any other looper are logged and dropped.
                if(getActivity() == null || getView() == null
                        || (Looper.myLooper() != Looper.getMainLooper())) {
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener It is not on the main thread! Ignore action!");
                    return;
                }

                // Screen captures are ignored until 5000 ms after mContentObserverStartTimeMillis.
                // A start time of 0 or less means the observer is not ready, so every capture is
                // dropped.
                if(mContentObserverStartTimeMillis > 0) {
                    long now = System.currentTimeMillis();
                    if(now - mContentObserverStartTimeMillis < 5000L) {
                        TUtil.logError(getLogTag(), "OnScreenCapDetectedListener This listener is not ready! Ignore action!");
                        return;
                    }
                } else {
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener This listener is not ready! Ignore action!");
                    return;
                }

                if(mDataset == null || mDataset.size() == 0){
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener EMPTY DATA! Ignore action!");
                    return;
                }

                if (mFooterQuickReply != null
                        && (mFooterQuickReply.isAndroidKeyboardShowing() || mFooterQuickReply.isEmoticonKeyboardShowing())) {
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener Keyboard is showing! Ignore action!");
                    return;
                }

                // Ignore view cap share SS
                if(getFragmentManager() != null
                        && getFragmentManager().findFragmentByTag("ScreenCapShareFragment") != null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("ScreenCapShareFragment");
                    if(fragment instanceof ScreenCapShareFragment) {
                        // A capture is skipped only while the share fragment is showing as a
                        // dialog. If it exists in embedded form, the capture is still handled.
                        if(((ScreenCapShareFragment)fragment).getShowsDialog()) {
                            return;
                        }
                    }
                }

                // Only paths that are non-empty and do not contain "uwants", "discuss" or "cache"
                // open the share view. The first two checks ignore case; the "cache" check is
                // case-sensitive.
                if(AppUtil.isValidStr(filepath)
                        && !filepath.toLowerCase().contains("uwants")
                        && !filepath.toLowerCase().contains("discuss")
                        && !filepath.contains("cache")) {
                    viewScreenCapShare();
                    PostListFragment.startScreenShotTask(PostListFragment.this);
                }
            }
        };
    }

    private View.OnClickListener createOnBtnAdminClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PostListUtil.isModerator(getThreadInfo())) {
                    // The admin panel opens only for moderators whose admin session check passes.
                    // Otherwise the verification message is queued under "adminThread".
                    boolean checkIfAdminSessionActive = ForumAdminUtil.checkIfAdminSessionActive(getActivity(),
                            new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminThread"));
                    if (checkIfAdminSessionActive) {
                        PostListFragment.showAdminControl(PostListFragment.this);
                    }
                }
            }
        };
    }

    private PostListAdapter.OnPostListAdapterEventListener createOnPostListAdapterEventListener() {
        return new PostListAdapter.OnPostListAdapterEventListener() {
            @Override
            public void onPostContentSingleTapUp() {
                PostListFragment.handlePostContentSingleTapUp(PostListFragment.this);
            }

            @Override
            public void onPostContentDoubleTap(TPost post) {
                // A double tap quotes the post, tagged with the double-click analytics label.
                PostListFragment.doActionPostQuote(PostListFragment.this, post, getString(R.string.xd_ga_post_content_double_click));
            }

            @Override
            public void onShowPopUpMenu(View clickedView, PostListAdapter.ViewHolder vh, int position, TPost tPostReducePost) {
                PostListPopUpMenuHelper.showPopUpMenu(getActivity(), vh.btnPullDownRight, position, getThreadInfo(), tPostReducePost, mFilterUserId, new OnPopupMenuItemClickListener(tPostReducePost, null, vh, position));
            }

            @Override
            public void onShowViolationButtonClick(TPost tPostReducePost, int position, boolean isSelected) {
                PostListFragment instance = PostListFragment.this;
                // The hidden flag and the local post update happen before the login check. A
                // rejected login still changes the post; it only skips the item refresh.
                tPostReducePost.setIsViolationHidden(isSelected ? "1" : "0");
                instance.updateSpecificPost(tPostReducePost, position);

                Intent intent = new Intent();
                intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg("violation_post", "violation_post", tPostReducePost, 0));
                if (!AuthenticationFun.isValidUserForAction(getActivity(), "violation_post", intent)) {
                    return;
                }
                // The refresh is bounded by mTotalPosts so an out-of-range position never reaches
                // the adapter.
                if (mHeaderViewAdpater != null && position >= 0 && position < mTotalPosts) {
                    mHeaderViewAdpater.notifyItemChanged(position);
                }
            }

            @Override
            public void onShowWaterPostButtonClick(TPost tPostReducePost, int position, boolean isSelected) {
                tPostReducePost.setIsWaterPostHidden(isSelected ? "1" : "0");
                PostListFragment.this.updateSpecificPost(tPostReducePost, position);
                if (mHeaderViewAdpater != null && position >= 0 && position < mTotalPosts) {
                    mHeaderViewAdpater.notifyItemChanged(position);
                }
            }

            @Override
            public void onPostQuoteButtonClick(TPost post) {
                PostListFragment.doActionPostQuote(PostListFragment.this, post, getString(R.string.xd_ga_post_content_quote_btn));
            }

            @Override
            public void onForumLikeBarViewPlaceHolderUpdate(ForumLikeBarView view, TPost tPost) {
                if (PostListFragment.getPendingEngageBarView(PostListFragment.this) != null
                        && PostListFragment.getPendingEngageBarViewPid(PostListFragment.this) != null) {
                    // A recycled like bar can rebind to the same pid. The pending reference is
                    // swapped to the new view so the action stored before login goes to the view
                    // now on screen.
                    if (PostListFragment.getPendingEngageBarViewPid(PostListFragment.this).equals(tPost.getPid())
                            && PostListFragment.getPendingEngageBarView(PostListFragment.this) != view) {
                        String tag = getLogTag();
                        String pendingPid = PostListFragment.getPendingEngageBarViewPid(PostListFragment.this);
                        int oldHashCode = PostListFragment.getPendingEngageBarView(PostListFragment.this).hashCode();
                        int newHashCode = view.hashCode();
                        TUtil.logError(tag, TextHelpers.builderOfWithInt("mPendingEngageBarView (pid: ", pendingPid, ") reference has been updated! [old: @", oldHashCode, " -> new: @").append(newHashCode).append("]").toString());
                        PostListFragment.setPendingEngageBarView(PostListFragment.this, view);
                    }
                }
            }

            @Override
            public void onVoteViewPlaceHolderUpdate(VoteView view) {
                PostListFragment.setVoteView(PostListFragment.this, view);
            }

            @Override
            public void onUserAvatarClick(ImageView ivAvatar, TPost post) {
                GAHelper.log_click_on_view_member_info_event(getActivity(), "Post List", getActivity().getString(R.string.xd_ga_postList));
                // fid stays empty when navigation or forum is missing; tid is converted with
                // Null2Str.
                String fid = "";
                if(mNavigation != null && mNavigation.getForum() != null) {
                    fid = TUtil.Null2Str(mNavigation.getForum().getFid());
                }
                String tid = TUtil.Null2Str(getTid());
                NaviManager.viewUserProfile(getActivity(), post.getAuthor().getUid(), post.getAuthor().getAvatarThumb(), ivAvatar, fid, tid);
            }

            @Override
            public void onShowSearchThreadPanel(TPost mTPost) {
                PostListFragment.this.showSearchThreadPanel(mTPost);
            }

            @Override
            public void onVoteChoicesSubmit(List<String> selectedIds) {
                PostListFragment.submitVoteChoices(PostListFragment.this, selectedIds);
            }

            @Override
            public void onForumLikeBarButtonClicked(ForumLikeBarView fbv, String actionType, TPost tPostReducePost) {
                String tag = getLogTag();
                String number = tPostReducePost.getNumber();
                String postReaction = GsonHelper.getGson().toJson(tPostReducePost.getPostReaction());
                LogStringHelpers.appendAndLog(TextHelpers.builderOf("ForumLikeBarView::onEngageBtnClicked [",
                        actionType, "] post #", number, ", post_reaction: "), postReaction, tag);

                boolean allowForumLike = PostListFragment.this.checkIfForumLikeAllowed("post_reaction", tPostReducePost);
                if(allowForumLike) {
                    if(fbv != null) {
                        fbv.fireForumLike(getActivity(), actionType, tPostReducePost.getPid(), mThreadInfo);
                    }
                } else {
                    // user is not logged in
                    TUtil.logError(getLogTag(), "ForumLikeBarView::onEngageBtnClicked Not yet logged on, prompt for login" + " [@" + fbv.hashCode() + "]");
                    // View, action type and pid are stored together for the post-login replay. The
                    // pid check above relies on all three staying in step.
                    PostListFragment.setPendingEngageBarView(PostListFragment.this, fbv);
                    PostListFragment.setPendingEngageBarViewActionType(PostListFragment.this, actionType);
                    PostListFragment.setPendingEngageBarViewPid(PostListFragment.this, tPostReducePost.getPid());
                }
            }

            @Override
            public void onBuySaleButtonClick(TPost post) {
                if(post != null && post.getAuthor() != null) {
                    // A post with no author sends nothing.
                    String ga_label = CommonHelpers.concat2(getString(R.string.xd_ga_postList), " - pm");
                    PostListFragment.doActionPmSend(PostListFragment.this, post, ga_label);
                }
            }

            @Override
            public void onQuoteListButtonClick(TPost tPost) {
                GAHelper.setGa_from(getResources().getString(R.string.xd_ga_postList));
                viewQuoteList(getTid(), tPost.getPid());
            }
        };
    }

    private View.OnClickListener createStickySubjectItemOnClickListener() {
        // The sticky subject click handler is built with mode 4.
        return new PostListControlClickListener(this, 4);
    }

    private SwipeRefreshLayout.OnRefreshListener createOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refreshing state is set first, and the draft is saved before refreshPostList
                // runs.
                PostListFragment.applyRefreshing(PostListFragment.this, true);
                if(mFooterQuickReply != null) {
                    mFooterQuickReply.saveDraftIfPossible();
                }
                refreshPostList();
            }
        };
    }

    private GestureDetector.SimpleOnGestureListener createGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While either keyboard is showing, a fling only passes to the default handler and
                // leaves the page control alone.
                if(mFooterQuickReply.isEmoticonKeyboardShowing()
                        || mFooterQuickReply.isAndroidKeyboardShowing()) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                // Starts at 0, which is the idle position. A visible suggestion popup with a
                // measured height lifts it by that height.
                float newY = 0f; // idle position
                if(PostListFragment.isUsingUIExtendedReadingSuggestion(PostListFragment.this)
                        && PostListFragment.checkExtendedReadingSuggestionPopupEnabled(PostListFragment.this)
                        && PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this) != null
                        && PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this).getVisibility() == View.VISIBLE
                        && PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this).getMeasuredHeight() > 0
                ) {
                    newY = PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this).getMeasuredHeight() * -1.0F;
                }

                // Animate the content view to a hidden position.
                if(mWrapperFooter.getTranslationY() >= mFooterQuickReply.getVisibleViewHeight()) {
                    // keep idle position
                } else {
                    newY = (mFooterQuickReply.getVisibleViewHeight())
                            + TUtil.convertDipToPx(mFooterQuickReply.getContext(), 20.0F);
                    newY = newY * -1;
                }

                // Animates only when the page layout is hidden and the button is not already at
                // the target. The 300 ms delay means the fragment view may be gone, hence the null
                // checks inside.
                if(!PostListFragment.getLoPageControl(PostListFragment.this).isShown()
                        && PostListFragment.getFabPageControl(PostListFragment.this).getTranslationY() != newY) {
                    float finalNewY = newY;
                    PostListFragment.getHandler(PostListFragment.this).postDelayed(() -> {
                        if(getView() == null
                                || PostListFragment.getFabCurrentPage(PostListFragment.this) == null
                                || PostListFragment.getFabTotalPage(PostListFragment.this) == null
                                || PostListFragment.getFabPageControl(PostListFragment.this) == null) {
                            return;
                        }

                        // currentPageOf is zero-based, so one is added for display.
                        PostListFragment.getFabCurrentPage(PostListFragment.this).setText((PostListFragment.currentPageOf(PostListFragment.this) + 1) + "");
                        // Page count is (total - 1) / NUM_POSTS_PER_PAGE + 1, so a full last page
                        // adds no extra page. If NUM_POSTS_PER_PAGE were 20, 40 posts give 39/20 +
                        // 1 = 2 and 41 give 3. With 0 posts, Java truncation gives -1/20 + 1 = 1.
                        PostListFragment.getFabTotalPage(PostListFragment.this).setText(((getTotalPosts() - 1)/ NUM_POSTS_PER_PAGE + 1) + "");
                        PostListFragment.getFabPageControl(PostListFragment.this).animate().translationY(finalNewY)
                                .setInterpolator(new AnticipateOvershootInterpolator())
                                .setDuration(250L)
                                .setListener(null)
                                .start();
                    }, 300);
                }
                // cancel runnable
                if(PostListFragment.getHideFabPageControlRunnable(PostListFragment.this) != null) {
                    // The previous hide runnable is removed before a new one is stored. This keeps
                    // only one pending, so an earlier fling cannot hide the control before the
                    // latest 3 s window ends.
                    PostListFragment.getFabPageControl(PostListFragment.this).removeCallbacks(PostListFragment.getHideFabPageControlRunnable(PostListFragment.this));
                    PostListFragment.setHideFabPageControlRunnable(PostListFragment.this, null);
                }
                // Hide the page control after 3s.
                PostListFragment.setHideFabPageControlRunnable(PostListFragment.this,
                        new HideFabPageControlRunnable(PostListFragment.this.getView(), PostListFragment.getFabPageControl(PostListFragment.this)));
                // Every fling restarts the 3000 ms countdown before the page control hides.
                PostListFragment.getFabPageControl(PostListFragment.this).postDelayed(PostListFragment.getHideFabPageControlRunnable(PostListFragment.this), 3000L);

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
    }

    private LlmFastScroller.FastScrollerListener createFastScrollerListener() {
        return new LlmFastScroller.FastScrollerListener() {
            @Override
            public void onProgressChanged(LlmFastScroller seekBar, int progress) {
                setFastScrollerTargetPosition(PostListFragment.this, progress);
            }

            @Override
            public void onStartTrackingTouch(LlmFastScroller seekBar) {
                setUsingFastScroller(PostListFragment.this, true);
            }

            @Override
            public void onStopTrackingTouch(LlmFastScroller seekBar) {
                // Scroll direction is reset to 0 before jumping to the target page.
                if (mListAdapter != null) {
                    mListAdapter.setScrollDirection(0);
                }

                int targetPosition = PostListFragment.getFastScrollerTargetPosition(PostListFragment.this);
                if (targetPosition >= 0) {
                    // Clamps the fast-scroller target to the last post index. With 10 posts, a
                    // target of 15 becomes 9. With no posts the upper bound is 1, not 0.
                    int totalPost = getTotalPosts() > 0 ? getTotalPosts() - 1 : 1;
                    targetPosition = Math.min(targetPosition, totalPost);

                    int targetPage = PostListUtil.getTargetPageByPosition(targetPosition);
                    loadDataByPage(targetPage);
                    PostListFragment.triggerCheckExtendedReadingSuggestion(PostListFragment.this);
                    // -1 marks "no pending target". A release without a recorded position skips
                    // the page load but still logs and clears the tracking flag.
                    setFastScrollerTargetPosition(PostListFragment.this, -1);
                }
                GAHelper.log_click_on_postlist_scrollbar_event(getActivity());
                setUsingFastScroller(PostListFragment.this, false);
            }
        };
    }

    private View.OnClickListener createBtnReplyNewOnClickListener() {
        return new View.OnClickListener() {
            private long lastClickBtnReplyNew = 0;
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Clicks within 3 s of the last accepted one are dropped. The timestamp is set
                // before the activity and permission checks, so a rejected click still starts the
                // window. Each listener instance keeps its own timestamp.
                if(currentTimeMillis - lastClickBtnReplyNew < 3*1000) {
                    TUtil.logError(getLogTag(), "mBtnReplyNewOnClickListener onClick blocked!");
                    return;
                }
                lastClickBtnReplyNew = currentTimeMillis;

                if(getActivity() == null) return;
                if(!checkIfPostReplyAllowed("post_reply", null, "post_reply")) {
                    return;
                }

                String draftMessage = "";
                // The draft is read only when both the input and the footer exist; otherwise an
                // empty draft is passed on.
                if(mEtInputReply != null && mFooterQuickReply != null) {
                    draftMessage = mFooterQuickReply.getDraftMessage();
                    mEtInputReply.clearFocus();
                }

                // A pending quote opens the quote screen and otherwise a plain reply opens, both
                // carrying the draft. The quote is closed only after navigation starts.
                if(mFooterQuickReply.getQuotePost() == null) {
                    gotoPostReply(draftMessage);
                } else {
                    gotoPostQuote(mFooterQuickReply.getQuotePost(), draftMessage, null);
                }
                mFooterQuickReply.closeQuote();
                mFooterQuickReply.clearGifSearchBoxFocus();

            }
        };
    }

    private View.OnClickListener createBtnReplySendOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() == null) return;
                // In the Uwants app a blank input returns before any analytics logging. Other apps
                // fall through to the draft check below.
                if (AppUtil.isUwantsApp()) {
                    if(mEtInputReply != null) {
                        if(mEtInputReply.getText().toString().trim().length() <= 0) {
                            return;
                        }
                    }
                }
                logGAScreenAndSubmit(true, true, false, null, false);

                boolean checkIfPostReplyAllowed = checkIfPostReplyAllowed(
                        "quick_reply_send",
                        null,
                        "quick_reply_send"
                );
                if(checkIfPostReplyAllowed){
                    // Submits only a draft that is non-blank after trimming. In the Discuss app a
                    // blank draft shows a prompt; in other apps it does nothing.
                    if (mFooterQuickReply != null && mFooterQuickReply.getDraftMessage().trim().length() > 0) {
                        PostListFragment.this.fireSubmitQuickReply();
                    } else if (AppUtil.isDiscussApp()) {
                        AppUtil.showDlg(getActivity(), getString(R.string.xd_quickReply_pleaseEnterMessage));
                    }
                }
            }
        };
    }

    private void createNewPostProgress() {
        if(getActivity() == null) {
            return;
        }

        // The per-forum ban check runs only when RESTRICT_ACCESS_BY_FID is on. A null member skips
        // it and proceeds to the new-post screen.
        if(Feature.RESTRICT_ACCESS_BY_FID) {
            TMember tMember = MyInfoManager.getMemberInfo();
            if(tMember != null && tMember.isBanned(getFid())) {
                ForumUserRightManager.showUserDisabledReply(getActivity());
                return;
            }
        }
        gotoNewPost(getString(R.string.xd_ga_postList));
    }

    private RecyclerView.OnScrollListener createPostListOnScrollListener() {
        return new PostListOnScrollListener(this);
    }

    private View.OnClickListener createToolbarTitleOnClickListener() {
        return new View.OnClickListener() {
            private long lastClickFocusSlide = 0;
            @Override
            public void onClick(View v) {
                if(getNavigation() != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The title tap is ignored without navigation, and repeat taps within 3 s are
                    // dropped.
                    if(currentTimeMillis - lastClickFocusSlide < 3*1000) {
                        return;
                    }
                    lastClickFocusSlide = currentTimeMillis;
                    NaviManager.viewThread(getActivity(), getNavigation().getForum(), null);
                    GAHelper.setGa_from("topbar");
                    PostListFragment.handleToolbarTitleClick(PostListFragment.this);
                }
            }
        };
    }

    public static boolean getUsingPostReplyJump(PostListFragment fragment) {
        return fragment.isUsingPostReplyJump;
    }

    public static void addFavorite(PostListFragment fragment, boolean enabled) {
        fragment.fireAddFavorite(enabled);
    }

    /**
     * Fills the collapsed bottom sheet with one thread picked at random, so each call may show a
     * different suggestion. It does nothing if the container or the list is missing or empty.
     */
    private void decoBottomSheetExtendedReadingSuggestionCollapsed()
    {
        if (getActivity() == null) return;
        if (mBottomSheetERSContainerCollapsed == null) return;
        if (mExtendedReadingList == null) return;
        if (mExtendedReadingList.isEmpty()) return;

        final ImageView imgIcon = mBottomSheetERSContainerCollapsed.findViewById(R.id.imgIcon);
        final ImageView imgCoverThumb = mBottomSheetERSContainerCollapsed.findViewById(R.id.imgCoverThumb);
        final TextView tvSubject = mBottomSheetERSContainerCollapsed.findViewById(R.id.tvSubject);
        final ViewGroup loCoverThumb = mBottomSheetERSContainerCollapsed.findViewById(R.id.loCoverThumb);
        if (imgIcon == null || imgCoverThumb == null || loCoverThumb == null || tvSubject == null) return;

        // Pick a random thread from the extended reading list.
        if (mExtendedReadingList != null && mExtendedReadingList.size() > 0)
        {
            Random r = new Random();
            int offset = r.nextInt(mExtendedReadingList.size());
            mBottomSheetERSTargetThread = mExtendedReadingList.get(offset);
        }

        if(mBottomSheetERSTargetThread == null) return;

        if(AppUtil.isValidStr(mBottomSheetERSTargetThread.getThumbCoverimage()))
        {
            loCoverThumb.setVisibility(View.VISIBLE);
            // The application context lets the request outlive this fragment's activity. Only the
            // decoded resource is cached on disk.
            Glide.with(getActivity().getApplicationContext())
                  .load(mBottomSheetERSTargetThread.getThumbCoverimage())
                  .centerCrop()
                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                  .into(new ImageViewTarget<Drawable>(imgCoverThumb)
                  {

                      // A failed load hides the cover frame so no empty placeholder is left
                      // showing.
                      @Override
                      public void onLoadFailed(@Nullable final Drawable errorDrawable)
                      {
                          super.onLoadFailed(errorDrawable);
                          if (loCoverThumb != null) loCoverThumb.setVisibility(View.GONE);
                          isBottomSheetERSTargetThreadWithCover = false;
                      }

                      @Override
                      public void setResource(@Nullable final Drawable resource)
                      {
                          if (loCoverThumb != null) loCoverThumb.setVisibility(View.VISIBLE);
                          // Inside the ImageViewTarget, getView() is the target's imgCoverThumb,
                          // not the fragment's root view.
                          if (getView() != null) getView().setImageDrawable(resource);
                          isBottomSheetERSTargetThreadWithCover = true;
                      }
                  });
        } else
        {
            loCoverThumb.setVisibility(View.GONE);
            isBottomSheetERSTargetThreadWithCover = false;
        }

        tvSubject.setText(TUtil.Null2Str(mBottomSheetERSTargetThread.getSubject()));
        String weight = PostListUtil.getThreadSubjectWeight(mBottomSheetERSTargetThread);
        String color = PostListUtil.getThreadSubjectColor(mBottomSheetERSTargetThread);
        // The weight match ignores case, and Null2Str lets a null weight keep the default
        // typeface.
        if(TUtil.Null2Str(weight).equalsIgnoreCase("bold")) tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        if(AppUtil.isValidStr(color))
        {
            // Color.parseColor throws on a string it cannot read. The exception is swallowed, so
            // the text keeps its current color.
            try
            {
                int c = Color.parseColor(color);
                tvSubject.setTextColor(c);
            }catch (Exception ignore){}
        }
        Random r = new Random();
        // Picks a random index from 0 to length - 1, so any icon in the array can appear.
        imgIcon.setImageResource(ExtendedReadingSuggestionView.iconResIds[r.nextInt(ExtendedReadingSuggestionView.iconResIds.length)]);
        mBottomSheetERSContainerCollapsed.setOnClickListener(new PostListControlClickListener(this, 7));
    }

    /**
     * Rebuilds the expanded bottom sheet as a full extended reading list, with ads off and a
     * transparent background.
     */
    private void decoBottomSheetExtendedReadingSuggestionExpanded()
    {
        // Step 1. Check if ready.
        if (getActivity() == null) return;
        if (mBottomSheetERSContainerExpanded == null) return;
        if (mExtendedReadingList == null) return;
        if (mExtendedReadingList.isEmpty()) return;

        // Step 2. Reset UI elements.
        mBottomSheetERSContainerExpanded.removeAllViews();

        View convertView = null;
        ExtendedReadingListView erv = new ExtendedReadingListView(getActivity());
        erv.setShowAd(false);
        erv.setRootBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        erv.setOnItemClickListener(new PostListListener(this, 3));
        mBottomSheetERSContainerExpanded.addView(erv);
        convertView = erv;

        // Bind data.
        erv.setThread(mThreadInfo);
        // A new, empty second list is passed, so the view receives only the extended reading
        // threads.
        erv.setData(mExtendedReadingList, new ArrayList<>(0));

        TextView tvFurtherTopicsTitle = convertView.findViewById(R.id.tvFurtherTopicsTitle);
        tvFurtherTopicsTitle.setText(R.string.xd_postList_extendedReading_suggestion_title);
        View divider = convertView.findViewById(R.id.divider);
        if (divider != null) divider.setVisibility(View.GONE);
    }

    /**
     * The first call builds the subject header. Later calls find rootPostSubject already in place
     * and only refresh the admin console and water post filter parts.
     */
    private void decoSubjectHeader()
    {
        TUtil.log(TAG, String.format("decoSubjectHeader mSelectedFloor: %s, mThreadInfo: %s", mSelectedFloor, mThreadInfo));

        if (getActivity() == null) return;
        if (getView() == null) return;
        if (mThreadInfo == null) return;

        // Setup Subject and SubjectHandler
        if (mOverlaySubject == null) mOverlaySubject = getView().findViewById(R.id.overlaySubject);
        if(mOverlaySubject == null)
        {
            TUtil.logError(TAG,"decoSubjectHeader mOverlaySubject is NULL");
            return;
        }

        View viewRootPost = mOverlaySubject.findViewById(R.id.rootPostSubject);
        if(viewRootPost == null)
        {
            setupSubjectView(mOverlaySubject);
        } else{
            // Water post filter and admin console
            updateAdminConsoleView(mOverlaySubject);
            updateWaterPostFilterView(mOverlaySubject);
        }

    }

    /**
     * The ad view is handed to NWAdManager for recycling before the container drops its children.
     */
    private void destroyFooterAd()
    {
        if (mFooterAdContainer == null) return;

        NWAdManager.recycleAdView(mFooterAdContainer);
        mFooterAdContainer.removeAllViews();
        TUtil.logError(TAG, "destroyFooterAd()");
    }

    private void displayShareOptions()
    {
        if (getActivity() == null) return;
        if (mThreadInfo == null) return;

        String subject = mThreadInfo.getSubject();
        String message = mThreadInfo.getMessage();
        try
        {
            // Prefer the plain text of the first post as share message.
            TPost firstPost = PostListUtil.getPostByPosition(0, mTotalPosts, mDataset);
            if (firstPost != null && AppUtil.isValidStr(firstPost.getContent()))
            {
                message = Jsoup.parse(firstPost.getContent()).text();
                // Caps the share message at 1024 characters: 1021 characters plus "..." make 1024.
                // A 2000-character post is cut to exactly that length.
                if (message.length() > 1024) message = message.substring(0, 1021) + "...";
            }
        } catch (Exception e)
        {
            TUtil.printException(e);
        }

        String shareUrl = IForumConstant.getShareThreadUrl(mThreadInfo.getTid(), mThreadInfo.getPage());
        String coverImage = TUtil.Null2Str(mThreadInfo.getCoverimage());
        SNS.ShareDataForPost shareData = new SNS.ShareDataForPost(subject, message, shareUrl, coverImage,
              mThreadInfo.getTid(), mTotalPosts, mThreadInfo.getNavigation());

        SocialShareDialog dialog = new SocialShareDialog(getActivity(), "MODE_POST_LIST");
        SocialShareTool shareTool = dialog.getSocialShareTool();
        shareTool.setShareDataObj("post", shareData);
        shareTool.setScreenshotView(lvPost);
        shareTool.setScreenShotListener(createShareScreenShotListener());
        // Share screenshots are taken from lvPost, cropped by the height of the header that is
        // currently visible.
        shareTool.setScreencap_shouldCropHeight(getVisibleHeaderHeight());
        dialog.show();
    }

    /**
     * Lets the user subscribe to every reply or only to the author's posts. The second choice
     * sends notify source "y" and the first sends "n".
     */
    private void dlgSelectNotifySrc()
    {
        final Dialog dlg = new Dialog(getActivity(), R.style.TransparentDialog);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bookmark, null);
        dlg.setContentView(view);

        view.findViewById(R.id.btnSubscribeAll).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PostListFragment.subscribeThread(PostListFragment.this, false);
                PostListFragment.setNotifySrc(PostListFragment.this, "n");
                if (dlg != null && dlg.isShowing()) dlg.dismiss();
            }
        });
        view.findViewById(R.id.btnSubscribeAuthorOnly).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PostListFragment.subscribeThread(PostListFragment.this, true);
                PostListFragment.setNotifySrc(PostListFragment.this, "y");
                if (dlg != null && dlg.isShowing()) dlg.dismiss();
            }
        });
        dlg.show();
    }

    private void fireAddFavorite()
    {
        fireAddFavorite(false);
    }

    private void fireApi_getExtendTopics()
    {
        if (getActivity() == null) return;
        if (getNavigation() == null || getNavigation().getForum() == null) return;

        // Each fetch gets a new A/B test session code and re-arms the general log flag for the new
        // list.
        setABTestExtendedThreadListSessionCode(ABTestManager.genSessionCode(getActivity()));
        is_generalLog_ExtendedThreadList_done = false;

        // Use the locally cached list while it is still valid.
        CacheDataByIdHelper cacheHelper = CacheDataByIdHelper.init(getActivity(), null, "extendedreadinglocalcache_secs", -1);
        // A valid cached wrapper for this tid is used without a network call.
        if (cacheHelper != null && cacheHelper.isCacheCanBeExtract("KEY_EXTENDED_READING", getTid()))
        {
            Object cached = cacheHelper.getDataFromCache("KEY_EXTENDED_READING", getTid());
            // instanceof is false for null, so this also rejects a missing cache entry.
            if (cached != null && cached instanceof TExtendReadingWrapper)
            {
                handleExtendingReadingList((TExtendReadingWrapper) cached);
                return;
            }
        }

        TPhoneService.newInstance(phoneServiceTag).get_extendedReading(new Response.Listener<TExtendReadingWrapper>()
        {
            @Override
            public void onResponse(TExtendReadingWrapper response)
            {
                // Only non-empty lists are cached, so an empty result is fetched again next time.
                // The response is still passed on either way, even when null.
                if (getTid() != null && response != null && AppUtil.isValidList(response.getListExtendedReading()))
                {
                    CacheDataByIdHelper.saveIntoCache("KEY_EXTENDED_READING", getTid(), response);
                }
                PostListFragment.onExtendedReadingLoaded(PostListFragment.this, response);
            }
        }, new ToastErrorListener(getActivity()), getNavigation().getForum().getFid(), getTid());
    }

    private void fireDelFavorite()
    {
        TUtil.log(TAG, "fireDelFavorite()");
        isFavoriteCallInProgress = true;
        try
        {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(getTid());
            TPhoneService.newInstance(phoneServiceTag).deleteMyBookmark(new Response.Listener<TStatusWrapper>()
            {
                @Override
                public void onResponse(TStatusWrapper response)
                {
                    // The in-progress flag is cleared before the activity check, so it is reset
                    // even after the fragment has detached.
                    PostListFragment.onFavoriteCallFinished(PostListFragment.this);
                    if (getActivity() == null) return;

                    Toast.makeText(getActivity(), R.string.xd_bookmark_delSuccess, Toast.LENGTH_LONG).show();
                    PostListFragment.updateBookmarkState(PostListFragment.this, false);
                    logFaLegacy_UnsubscribeContent(getActivity().getApplicationContext());
                    EventBus.getDefault().post("UPDATE_BOOKMARK");
                }
            }, new ToastErrorListener(getActivity())
            {
                @Override
                public boolean handleErrorResponse(VolleyError error)
                {
                    PostListFragment.onFavoriteCallFinished(PostListFragment.this);
                    // The delete failed, so the bookmark state is put back to bookmarked.
                    PostListFragment.updateBookmarkState(PostListFragment.this, true);
                    AppUtil.showSimpleErrorDialog(PostListFragment.this.getActivity(), error);
                    return true;
                }
            }, "thread", ids);
        } catch (Exception e)
        {
            TUtil.printException(e);
        }
    }

    /**
     * Fetches the quote text for paramPid and then sends it as a reply with paramContent appended.
     * Any open quote preview in the quick reply footer is closed first.
     */
    private void fireGetQuoteAndReply(final String paramFid, final String paramPid, final String paramTid,
          final String paramContent, final boolean paramIsEmailNotify)
    {
        if (mFooterQuickReply != null) mFooterQuickReply.closeQuote();

        AppUtil.showWaitDialog(getContext());
        TPhoneService.newInstance(phoneServiceTag).quotePost(new Response.Listener<TQuoteWrapper>()
        {
            @Override
            public void onResponse(TQuoteWrapper response)
            {
                if (getView() == null || response == null || !isAdded()) return;

                String quote = TUtil.Null2Str(response.getMessage());
                // If the quote comes back empty, content becomes "" instead of paramContent alone.
                // fireReplyPostApi checks content with isValidStr before sending.
                String content = quote.length() > 0 ? quote + paramContent : "";
                try
                {
                    fireReplyPostApi(paramFid, paramPid, paramTid, content, paramIsEmailNotify);
                } catch (FileNotFoundException e)
                {
                    TUtil.printException(e);
                }
            }
        }, new ToastErrorListener(getActivity())
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                AppUtil.closeWaitDialog();
                // The dialog is shown only when the base listener reports the error as unhandled.
                // Returning true marks the error as handled either way.
                if (!super.handleErrorResponse(error) && PostListFragment.this.getActivity() != null)
                {
                    String message = VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity());
                    AppUtil.showDlg(PostListFragment.this.getActivity(), message);
                }
                return true;
            }
        }, paramTid, paramPid);
    }

    /**
     * Page 0 is accepted and only negative pages are rejected. The page is not passed to the
     * request.
     */
    private void firePostListThreadInfoByPage(int page)
    {
        if (page < 0 || getThreadInfo() == null)
        {
            TUtil.logError(TAG, "firePostListThreadInfoByPage(" + page + ") invalid input, ignore actions!");
            return;
        }

        TUtil.log(TAG, "firePostListThreadInfoByPage(" + page + ")");
        if (page > 0) String.valueOf(page);

        TPhoneService.newInstance(phoneServiceTag).getViewThreadPolling(new Response.Listener<TPostListWrapper>()
        {
            @Override
            public void onResponse(TPostListWrapper response)
            {
                if (response == null) return;
                TThread polledThread = response.getThread();
                if (polledThread == null || getThreadInfo() == null) return;

                // Only take over the counters from the polled thread.
                TThread updatedThread = (TThread) TUtil.deepClone(getThreadInfo());
                if (updatedThread != null)
                {
                    // The field keeps its old intervals when the poll returns none, but the copy
                    // takes the polled value even when it is null.
                    if (polledThread.getPostPopularIntervals() != null)
                    {
                        mPostPopularIntervals = polledThread.getPostPopularIntervals();
                    }
                    updatedThread.setPostPopularIntervals(polledThread.getPostPopularIntervals());
                    updatedThread.setTotal(polledThread.getTotal());
                    updatedThread.setReplies(polledThread.getReplies());
                    updatedThread.setNumOfBookmarks(polledThread.getNumOfBookmarks());
                    updatedThread.setNumOfShares(polledThread.getNumOfShares());
                }
                setThreadInfo(updatedThread);
                PostListFragment.refreshThreadInfoViews(PostListFragment.this);
                PostListFragment.refreshThreadStatsViews(PostListFragment.this);
                scheduleToUpdatePostPopularView();
            }
        }, new ToastErrorListener(getActivity())
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                boolean handled = super.handleErrorResponse(error);
                if (PostListFragment.this.getActivity() == null) return handled;

                // Rescheduled on error too, so the popular view updates keep going after a failed
                // poll.
                PostListFragment.this.scheduleToUpdatePostPopularView();
                TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity()));
                return handled;
            }
        }, getTid(), mFilterUserId);
    }

    private void fireReplyPostApi(String paramFid, final String paramPid, String paramTid, String paramContent,
          boolean paramIsEmailNotify) throws FileNotFoundException
    {
        // Fid, tid and content must be valid before the wait dialog opens. Pid is optional and is
        // set only for replies that quote a post.
        if (!AppUtil.isValidStr(paramFid) || !AppUtil.isValidStr(paramTid) || !AppUtil.isValidStr(paramContent))
        {
            TUtil.logError(TAG, "fireReplyPostApi empty input!");
            return;
        }

        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(phoneServiceTag).replyPost(new Response.Listener<TReplyPostWrapper>()
        {
            @Override
            public void onResponse(TReplyPostWrapper response)
            {
                if (getActivity() == null) return;

                AppUtil.closeWaitDialog();
                PostListFragment.onReplyPostSuccess(PostListFragment.this);
                if (mEtInputReply != null) mEtInputReply.setText("");
                if (mFooterQuickReply != null)
                {
                    mFooterQuickReply.removeDraft();
                    mFooterQuickReply.reCalculateDisplayHeight(true);
                }

                // A page or floor that cannot be parsed becomes -1.
                int page = NumberUtil.parseInt(response.getPage(), -1);
                int floor = NumberUtil.parseInt(response.getFloor(), -1);
                refreshPostListByPage(page, -1);

                TStatus status = response.getStatus();
                if (status != null)
                {
                    String code = status.getCode();
                    String message = status.getMessage();
                    // A reply held for moderation is not jumped to. Every other status, or no
                    // status at all, jumps to the new page and floor.
                    if ("post_reply_mod_succeed".equalsIgnoreCase(code))
                    {
                        // The reply waits for moderation: show the message with a contact link.
                        AppUtil.showCustomLinkDialog(getActivity(), message, "\u806f\u7d61\u6211\u5011", new ClickableSpan()
                        {
                            @Override
                            public void onClick(@NonNull View widget)
                            {
                                if (getActivity() != null)
                                {
                                    NaviManager.viewInAppBrowser(getActivity(), IForumConstant.getContactUsUrl());
                                }
                            }
                        }, true, null);
                    } else
                    {
                        PostListFragment.jumpToPageFloor(PostListFragment.this, page, floor);
                    }
                } else
                {
                    PostListFragment.jumpToPageFloor(PostListFragment.this, page, floor);
                }

                // The last argument is true when the reply quoted a post.
                logGAScreenAndSubmit(true, false, true, null, AppUtil.isValidStr(paramPid));
            }
        }, new ToastErrorListener(getActivity())
        {
            @Override
            public boolean handleErrorResponse(VolleyError error)
            {
                AppUtil.closeWaitDialog();
                String message = VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity());
                // The failure is logged with the server message before any dialog is shown.
                PostListFragment.this.logGAScreenAndSubmit(true, false, false, message, AppUtil.isValidStr(paramPid));
                if (!super.handleErrorResponse(error) && PostListFragment.this.getActivity() != null)
                {
                    AppUtil.showDlg(PostListFragment.this.getActivity(), message);
                }
                return true;
            }
        }, null, paramTid, "", paramContent, paramIsEmailNotify, paramFid, paramPid);
    }

    private void fireSubmitVoteChoices(List<String> choices) {
        // The progress view is shown before the request; the vote listeners are responsible for
        // hiding it.
        mProgressView.setVisibility(View.VISIBLE);
        TPhoneService.newInstance(phoneServiceTag).vote(new PostListListener(this, 2), new CallbackAdapter(this, 2),
                getFid(), mTid, choices);
    }

    public static void submitVoteChoices(PostListFragment fragment, List choices) {
        fragment.fireSubmitVoteChoices(choices);
    }
    private boolean getReadingProgress_beforeGetPostList(String threadID, final int targetPage
    ) {
        // A missing activity, an invalid thread id or a logged-out user returns false without any
        // request. The caller then has to do the initial load itself.
        if (getActivity() == null || !AppUtil.isValidStr(threadID)) {
            isGetReadingProgress_beforeGetPostList_InProgress = false;
            return false;
        }

        if (!UserManager.isLoggedIn()) {
            isGetReadingProgress_beforeGetPostList_InProgress = false;
            return false;
        }

        isGetReadingProgress_beforeGetPostList_InProgress = true;
        TUtil.log(TAG, "getReadingProgress_beforeGetPostList passed ");
        mGetReadingProgress_beforeGetPostList_initAction = new PostPositionRunnable(this, targetPage, 2);

        TPhoneService.newInstance(phoneServiceTag).get_reading_progress(new Response.Listener<TReadingProgressWrapper>() {
            @Override
            public void onResponse(TReadingProgressWrapper response) {

                // Cancel the pending fallback first, because this response now decides which page
                // or post gets loaded.
                if (mGetReadingProgress_beforeGetPostList_initAction != null && getHandler(PostListFragment.this) != null) {
                    getHandler(PostListFragment.this).removeCallbacks(mGetReadingProgress_beforeGetPostList_initAction);
                }

                LogHelpers.logConcat2("getReadingProgress_beforeGetPostList SUCCESS,  response:>", GsonHelper.getGson().toJson(response), logTag());
                if(response != null    && response.getProgress() != null && AppUtil.isValidList(response.getProgress()) ){
                    for (TReadingProgressWrapper.TReadingProgress progress : response.getProgress()) {
                        if (progress != null &&
                                AppUtil.isValidStr(progress.getTid()) &&
                                progress.getTid().equals(threadID)
                                ) {
                            TUtil.log(logTag(), "getReadingProgress_beforeGetPostList progress >>> \n" + GsonHelper.getGson().toJson(progress));
                            // Only progress last saved on Android can yield to a local last
                            // reading position. Progress from any other platform, or Android
                            // progress with no local position, always jumps by pid below.
                            if("android".equalsIgnoreCase(progress.getLastPlatform())){
                                TUtil.log(logTag(),
                                        TextHelpers.newBuilderConcat5("getReadingProgress_beforeGetPostList remote[platform: ", progress.getLastPlatform(), ", progressFloorIndex: ", progress.getFloorIndex(), "], loca[mLastReadPos: ")
                                                .append(mLastReadPos)
                                                .append(", lastScrolledY: ").append(getLastScrolledY(PostListFragment.this))
                                                .append("]")
                                                .toString());

                                // a local last reading position takes priority over the remote progress
                                if(mLastReadPos >= 0){
                                    // A target page of 0 or less falls back to page 1.
                                    loadDataByPage(
                                            targetPage > 0 ? targetPage : 1
                                    );
                                    TUtil.logError(logTag(),
                                            "getReadingProgress_beforeGetPostList success BUT will be overwritten by local last reading setting! ");

                                    return;
                                }
                            }

                            TUtil.logError(logTag(),
                                    "getReadingProgress_beforeGetPostList  different platform found, progress.getPid() "
                                            + progress.getPid());
                            mThreadSelection.pid = progress.getPid();
                            loadDataByPid(progress.getPid());
                            TUtil.log(logTag(),
                                    "getReadingProgress_beforeGetPostList success! ");
                            return;


                        }
                    }
                }

                // No progress entry matches this thread, so the initial load runs now instead of
                // waiting for the timeout.
                TUtil.log(logTag(), "getReadingProgress_beforeGetPostList no data ");
                if(mGetReadingProgress_beforeGetPostList_initAction != null) mGetReadingProgress_beforeGetPostList_initAction.run();
                isGetReadingProgress_beforeGetPostList_InProgress = false;
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {

                // The fallback runs from here only when a handler exists to cancel it from.
                if (mGetReadingProgress_beforeGetPostList_initAction != null && getHandler(PostListFragment.this) != null) {
                    getHandler(PostListFragment.this).removeCallbacks(mGetReadingProgress_beforeGetPostList_initAction);
                    mGetReadingProgress_beforeGetPostList_initAction.run();
                }
                isGetReadingProgress_beforeGetPostList_InProgress = false;
                TUtil.logError(logTag(), "getReadingProgress_beforeGetPostList fail! ");
            }
        }, UserManager.getUid(), threadID);
        TUtil.log(TAG, "getReadingProgress_beforeGetPostList START... ");
        // fall back to the initial load if the reading progress does not arrive in time
        if(mGetReadingProgress_beforeGetPostList_initAction != null && mHandler != null) mHandler.postDelayed(mGetReadingProgress_beforeGetPostList_initAction, 3000);
        return true;
    }

    private Response.ErrorListener getApiGetPostListErrorListener(final int page) {
        return new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(final VolleyError error) {
                boolean handled = super.handleErrorResponse(error);
                // Removing the page from retrievingPages lets it be requested again. The refresh
                // spinner stops even when the fragment is already detached.
                PostListFragment.this.retrievingPages.remove(page);
                applyRefreshing(PostListFragment.this, false);
                if (PostListFragment.this.getActivity() == null) {
                    return handled;
                }
                TUtil.logError(PostListFragment.logTag(),
                        VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity()));
                if (error instanceof NWServiceStatusError) {
                    TStatus status = ((NWServiceStatusError) error).getTstatus();
                    if (status != null) {
                        String code = status.getCode();
                        // These status codes mean the thread cannot be shown. The non-cancelable
                        // dialog forces the user to go back, and that removes this post fragment
                        // through the event bus.
                        if ("thread_nonexistence".equalsIgnoreCase(code)
                                || "thread_nopermission".equalsIgnoreCase(code)
                                || "forum_nopermission".equalsIgnoreCase(code)
                                || "not_serve_in_app".equalsIgnoreCase(code)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PostListFragment.this.getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(status.getMessage());
                            builder.setPositiveButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onErrorDialogBack(PostListFragment.this);
                                    EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(error));
                                }
                            });
                            builder.show();
                        }
                    }
                }
                return handled;
            }
        };
    }

    private Response.Listener<TPostListWrapper> getApiGetPostListResponseListener(
            final String gid, final String tid) {
        // handlePostListResponse takes tid before gid, the reverse of this method's parameter
        // order.
        return response -> handlePostListResponse(tid, gid, response);
    }

    private int getCurrentPage() {
        // The last visible position is clamped to the last post and then divided by the page size,
        // which gives a 0-based page. With no posts the upper bound is 0, so the result is page 0.
        return Math.min(getRecyclerViewHelper().findLastVisibleItemPosition(), Math.max(getTotalPosts() - 1, 0))
                / PostListBaseFragment.NUM_POSTS_PER_PAGE;
    }

    private View getListFooterAdView() {
        // The container is created once and reused. On reuse the previous ad is destroyed first.
        // It is always returned hidden.
        if (mFooterAdContainer == null) {
            mFooterAdContainer = new LinearLayout(getView().getContext());
            mFooterAdContainer.setGravity(Gravity.CENTER);
            mFooterAdContainer.setOrientation(LinearLayout.VERTICAL);
            mFooterAdContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primaryBackground));

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // android:layout_width="match_parent"
                    ViewGroup.LayoutParams.WRAP_CONTENT // android:layout_height="wrap_content"
            );
            mFooterAdContainer.setLayoutParams(params);

        } else {
            destroyFooterAd();
        }
        mFooterAdContainer.setVisibility(View.GONE);
        return mFooterAdContainer;
    }

    private View getListFooterViewRefresh() {
        // Inflated against lvPost without attaching, so list layout params apply while the list
        // adds the view itself.
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.view_post_list_footer_refresh, lvPost, false);
        View mBtnFooterRefresh = view.findViewById(R.id.btnFooterRefresh);
        if (mBtnFooterRefresh != null) {
            mBtnFooterRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) return;
                    getProgressView(PostListFragment.this).setVisibility(View.VISIBLE);
                    // Suggestion lists are cleared so they are rebuilt together with the refreshed
                    // page.
                    setExtendedReadingList(PostListFragment.this, new ArrayList<TThread>());
                    setExtendedReadingRelatedList(PostListFragment.this, new ArrayList<TThread>());
                    // With no posts this asks for the page of position -1; any result below 1
                    // refreshes page 1.
                    int targetPage = PostListUtil.getTargetPageByPosition(getTotalPosts() - 1);
                    refreshPostListByPage(targetPage > 0 ? targetPage : 1, -1);

                    LogStringHelpers.logIntMessage("getListFooterViewRefresh() btnFooterRefresh onClicked!!! targetPage: ", targetPage, logTag());

                }
            });
        }
        return view;
    }

    private View getListFooterViewThreadHashTags() {
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.view_post_list_footer_thread_hashtags, lvPost, false);
        wrapperThreadHashTags = (ViewGroup) view.findViewById(R.id.wrapperThreadHashTags);
        footerHashTagsView = (ThreadHashTagsView) view.findViewById(R.id.threadHashTags);
        return view;
    }

    private View getListFooterView_furtherAction() {
        if (getActivity() == null) return null;
        ExtendedReadingListView extendedReadingListView = new ExtendedReadingListView(getActivity());
        extendedReadingListView.setOnItemClickListener(new PostListListener(this, 0));

        return extendedReadingListView;
    }

    /**
     * Created lazily and bound to the lvPost present at the first call.
     */
    private synchronized RecyclerViewPositionHelper getRecyclerViewHelper() {
        if (mRecyclerViewHelper == null) {
            mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(lvPost);
        }
        return mRecyclerViewHelper;
    }

    private String getViewCacheKeyForFooterQuickReply() {
        return "footer_quick_reply";
    }

    public static ViewGroup getBottomSheetERSContainerExpanded(PostListFragment fragment) {
        return fragment.mBottomSheetERSContainerExpanded;
    }

    public static void followUser(PostListFragment fragment, TPost post) {

        fragment.followUserClick(post);
    }
    private void followUserClick(TPost post) {
        if (post == null) return;
        // Assumes a non-null post always has an author.
        UserFollowingManager.getInstance().toggleFollowUid(getContext()
                , post.getAuthor().getUid()
                , post.getAuthor().getUsername()
                , "Post List", getFid(), getTid()
                );
    }

    public static int getLastScrolledY(PostListFragment fragment) {
        return fragment.lastScrolledY;
    }

    private synchronized void generalLog_AB_Cover_Photo(TThread thread, String gid, String fid) {
        // Runs only in the Uwants app, and only for threads that have a cover image variant and
        // have not been logged yet. The flag is set before logging, so re-entry cannot log the
        // same thread twice.
        if (!AppUtil.isUwantsApp() || thread == null || thread.getImageAB() == null || thread.isLoggedAbCover()) return;

        thread.setLoggedAbCover(true);
        TUtil.log("tester >>>> generalLog_AB_Cover_Photo fid " + fid + " , gid " + gid + " ");
        Bundle generalLog = new Bundle();
        generalLog.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_POSTLIST);
        generalLog.putString(AB_GeneralLog.PARAM_TR_GID, gid);
        generalLog.putString(AB_GeneralLog.PARAM_TR_FID, fid);
        generalLog.putString(AB_GeneralLog.PARAM_TR_TID, thread.getTid());
        String abp = String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB());
        String des = String.format(AB_GeneralLog.VALUE_TR_DES_HP, getABTestExtendedThreadListSessionCode())
                .concat(abp);
        TUtil.log("tester >>>> generalLog_AB_Cover_Photo extend reading des " + des + " ");
        generalLog.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));
        ABTestManager.getInstance(getActivity()).generalLog_CoverPhoto(generalLog);
    }

    private synchronized  void generalLog_ExtendedThreadList(String logMessageExtra) {
        // && binds tighter than ||, so the one-time flag only suppresses calls without an extra
        // message. Calls that carry an extra (the bottom sheet mode) always log, as long as the
        // activity, its context and the view exist.
        if (logMessageExtra == null && is_generalLog_ExtendedThreadList_done || getActivity(
        ) == null || getActivity().getApplicationContext() == null || getView() == null) return;
        String ABSession = getABTestExtendedThreadListSessionCode();
        List<TThread> logItems = mExtendedReadingList;
        if (ABSession == null || (logItems == null || logItems.isEmpty())) {
            TUtil.logError("general", "generalLog_ExtendedThreadList EMPTY LIST! Ignore actions!");
            return;
        }

        // The flag is set only after the empty-list check passes, so an early call with no
        // suggestions does not use up the single default log.
        if (logMessageExtra == null) is_generalLog_ExtendedThreadList_done = true;

        // The extra is remembered as the bottom sheet mode; generalLog_GenericTrackkForERSClose
        // logs nothing until a mode has been stored here.
        if (logMessageExtra != null) mBottomSheetERSMode = logMessageExtra;
        String tr_gid = "";
        String tr_fid = "";

        if (mNavigation != null) {
            if (mNavigation.getGroup() != null) {
                tr_gid = TUtil.Null2Str(mNavigation.getGroup()
                                             .getGid());
            }
            if (mNavigation.getForum() != null) {
                tr_fid = TUtil.Null2Str(mNavigation.getForum()
                                             .getFid());
            }
        }

        Bundle generalLog = new Bundle();
        generalLog.putString("tr_gid", TUtil.Null2Str(tr_gid));
        generalLog.putString("tr_fid", TUtil.Null2Str(tr_fid));
        generalLog.putString("tr_tid", TUtil.Null2Str(getTid()));
        generalLog.putString("tr_h", TUtil.Null2Str(ABSession));

        StringBuilder params = new StringBuilder();
        int resultCountEXH = 0;
        int resultCountEXM = 0;

        for (TThread topic : logItems) {

            String AB_exo = topic.getAB_exo();

            if ("h".equalsIgnoreCase(AB_exo)) {
                resultCountEXH++;
            }
            else if ("m".equalsIgnoreCase(AB_exo)) {
                resultCountEXM++;
            }
        }

        if (mExtendedReadingRelatedList != null && mExtendedReadingRelatedList.size() > 0) {
            for (TThread topic : mExtendedReadingRelatedList) {

                String AB_exo = topic.getAB_exo();

                if ("h".equalsIgnoreCase(AB_exo)) {
                    resultCountEXH++;
                }
                else if ("m".equalsIgnoreCase(AB_exo)) {
                    resultCountEXM++;
                }
            }
        }

        // tr_des is built as EXNM count, then "|", then EXNH count, then "|" and the extra. For
        // example, 2 "m" and 3 "h" threads across both lists give the EXNM part with 2, "|", then
        // the EXNH part with 3. A zero count leaves its part out.
        if (resultCountEXM > 0) {

            params.append(String.format(AB_GeneralLog.VALUE_TR_DES_EXNM, resultCountEXM
            ));

        }
        if (params.length() > 0)
            params.append("|");

        if (resultCountEXH > 0)

        {

            params.append(String.format(AB_GeneralLog.VALUE_TR_DES_EXNH, resultCountEXH));

        }

        if (AppUtil.isValidStr(logMessageExtra)) {
            params.append("|" + TUtil.Null2Str(logMessageExtra));
        }

        generalLog.putString("tr_des", params.toString());

        ABTestManager.getInstance(getActivity()).generalLog_ExtendedThreadList(generalLog);

        // Cover photo logging covers only the main suggestion list, not the related list. Each
        // thread is logged at most once because of its logged flag.
        for (TThread ert : logItems) {
            generalLog_AB_Cover_Photo(ert, tr_gid, tr_fid);

        }
    }

    private void generalLog_GenericTrackkForERSClose() {
        if (getContext() == null || mBottomSheetERSMode == null) return;

        // The full-mode value gives the full close event. Any other stored mode counts as the
        // single close event.
        String des = AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL.equals(mBottomSheetERSMode)
                ? "extended_reading_suggest_full_close" : "extended_reading_suggest_single_close";
        Bundle generalLog = new Bundle();
        generalLog.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));
        generalLog.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));
        ABTestManager.getInstance(BaseApplication.getAppContext()).generalLog_GenericTracking(generalLog);
    }

    private String getABValueDesForViewThreadFromExtendedReading(TThread thread) {
        if (thread == null) return null;

        String sessionCode = null;
        StringBuilder des = new StringBuilder();
        String threadSessionCode = TUtil.Null2Str(thread.getAB_sessionCode());
        if (AppUtil.isValidStr(threadSessionCode)) {
            sessionCode = threadSessionCode;
        }
        // With a session code the result is the HP part, "|", then EXOH or EXOM. Without one it is
        // only EXOH or EXOM. Any exo value other than "h", including null, maps to EXOM.
        if (sessionCode != null) {
            des.append(String.format(AB_GeneralLog.VALUE_TR_DES_HP, sessionCode));
        }
        if (des.toString().length() > 0) {
            des.append("|");
        }
        String result = des.append("h".equalsIgnoreCase(thread.getAB_exo())
                ? AB_GeneralLog.VALUE_TR_DES_EXOH : AB_GeneralLog.VALUE_TR_DES_EXOM).toString();
        TUtil.log("general", LogStringHelpers.concatFiveStrings("getABValueDesForViewThreadFromExtendedReading retval: ", result, " [H: ", sessionCode, "]"));
        return result;
    }

    private void gotoNewPost(String _pid) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            // The fid extra is only added when it is a valid string.
            if (AppUtil.isValidStr(getFid())) {
                intent.putExtra("fid", getFid());
            }
            TForum tForum = new TForum();
            // Assumes the navigation always carries a forum when it is present.
            if (getNavigation() != null) {
                tForum.setName(getNavigation().getForum()
                                              .getName());
                tForum.setFid(getNavigation().getForum()
                                             .getFid());
            }
            NaviManager.viewPostCreate(getActivity(), intent, _pid, getFid(), tForum, ForumDetailsManager.PostType.Post, "newThread_postList", new ForumDetailsManager.Callbacks() {
                @Override
                public void onInitDone(boolean success, TForum forum, VolleyError error) {
                    LogHelpers.logBoolean("gotoNewPost onInitDone success ", success, logTag());
                }
            }, PostCreateActivity.class);
        }
    }

    private void gotoPage(int page) {
        if (mListAdapter == null || mLayoutManager == null) return;
        // Worked example: page p gives dataSize p*N+1, where N is NUM_POSTS_PER_PAGE, so the
        // scroll target is index p*N. Page 0 gives index 0. The target is clamped to the last
        // loaded post, and with no posts there is no scroll and the index becomes -1.
        int dataSize = page * PostListBaseFragment.NUM_POSTS_PER_PAGE + 1;
        int targetIndex = Math.min(getTotalPosts(), dataSize);
        if (targetIndex > 0) {
            targetIndex = targetIndex - 1;
            mLayoutManager.scrollToPositionWithOffset(targetIndex, 0);
        } else {
            targetIndex = -1;
        }
        int targetNewPage = PostListUtil.getTargetPageByPosition(targetIndex);
        // Page numbers are 1-based here; anything below 1 becomes page 1.
        targetNewPage = targetNewPage > 0 ? targetNewPage : 1;
        // When the target page is not loaded yet, the post is remembered as a 1-based floor (index
        // + 1) so it can be located once the page arrives.
        if (!retrievedPages.contains(targetNewPage) && targetIndex >= 0) {
            mSelectedFloor = targetIndex + 1;
            TUtil.log(TAG, LogStringHelpers.buildNumberedString("gotoPage() retrievedPages(",
                    targetNewPage, ") not found, set selected floor: ", mSelectedFloor, ")"));
        }

        loadDataByPage(targetNewPage);

        TUtil.log(TAG, BuilderHelpers.newBuilderConcat5("gotoPage() scroll to floor: ", targetIndex, " (data size: ", dataSize, ", total posts: ")
                .append(getTotalPosts())
                .append(", targetPage: ")
                .append(targetNewPage)
                .append(")")
                .toString());
        // Assumes mHandler is already set. The follow-up runnable fires 500 ms after the load
        // request.
        mHandler.postDelayed(new PostListPageTaskRunnable(this, 0), 500);
    }

	/**
	 * Logs the extended thread list once the further action view is attached to the window.
	 */
	private synchronized void handleABTest_generalLog_Extended_ThreadList ()
	{
		// Skipped once the done flag is set or the fragment has lost its activity or view.
		if (is_generalLog_ExtendedThreadList_done || getActivity() == null || getView() == null) return;

		if (furtherActionView != null && ViewCompat.isAttachedToWindow(furtherActionView))
		{
			generalLog_ExtendedThreadList(null);
		}
	}

	private synchronized void handleActionPmSend (final TPost quotePost, String section)
	{
		if (getActivity() == null || getView() == null || quotePost == null) return;

		// The 3000 ms window uses the same timestamp as quoting, so a PM send also blocks a quote
		// for 3 s, and the reverse. An ignored click does not restart the window.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickPostQuote < 3000L)
		{
			TUtil.logError(TAG, "handleActionPmSend, crazy click detected! Ignore action!");
			return;
		}

		lastClickPostQuote = currentTime;

		gotoPmSend(quotePost, section);
	}

	private synchronized void handleActionPostQuote (final TPost quotePost, String section)
	{
		if (getActivity() == null || getView() == null || quotePost == null) return;

		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickPostQuote < 3000L)
		{
			TUtil.logError(TAG, "handleActionPostQuote, crazy click detected! Ignore action!");
			return;
		}

		// The timestamp is stored before the reply check, so a rejected attempt still blocks the
		// next 3 s.
		lastClickPostQuote = currentTime;

		// Check if post reply allowed here.
		if (!checkIfPostReplyAllowed(getString(R.string.xd_ga_quotePostForm), quotePost, section)) return;

		if (Feature.ENABLE_QUICK_REPLY_QUOTE)
		{
			// Quick quote init!
			if (!AppUtil.isValidStr(quotePost.getFid())
					&& getNavigation() != null
					&& getNavigation().getForum() != null)
			{
				quotePost.setFid(getNavigation().getForum().getFid());
			}

			// Show the selected quote message in the quick reply view.
			showAppBarAndFooter(true);
			mFooterQuickReply.showQuoteMessage(quotePost, section);

			generalLog_PostQuoteEntryClicked(section);

			// Hide ERS.
			EventBus.getDefault().post(new HideExtendedReadingSuggestionViewsActionMsg("handleActionPostQuote"));
		} else
		{
			gotoPostQuote(quotePost, section);
		}
	}

	private void handleAdminMoveThreadPage (TThread thread)
	{
		if (getActivity() == null || thread == null) return;

		boolean isFocusThread = ForumAdminUtil.isFocusThread(thread);
		boolean isMarketingPush = ForumAdminUtil.isMarketingPush(thread);
		// In the discuss app every thread goes to the move reason page, whatever its focus or
		// marketing flags.
		if (AppUtil.isDiscussApp())
		{
			hideAdminControlPanel();
			openMoveReasonPage();
		} else
			if (!isFocusThread && !isMarketingPush)
			{
				hideAdminControlPanel();
				openRemoveReasonPage();
			} else
			{
				hideAdminControlPanel();
				openMoveFocusPage();
			}
	}

	/**
	 * Logs the click on an extended reading thread and opens that thread.
	 */
	private void handleClicksOnExtendedReading (int position, List<? extends TThread> list, String extraDes)
	{
		// Out-of-range positions and an empty list are ignored, so list.get cannot throw.
		if (getActivity() == null || list == null || position < 0 || position >= list.size())
		{
			TUtil.logError(TAG, "handleClicksOnExtendedReading invalid list data or position, ignore action!");
			return;
		}

		// An open quote is closed before leaving the page.
		if (mFooterQuickReply != null && mFooterQuickReply.getQuotePost() != null)
		{
			mFooterQuickReply.closeQuote();
		}

		TThread thread = list.get(position);
		if (thread == null) return;

		// The thread carries the session code and referrer into the next page, so they must be set
		// before navigating.
		thread.setAB_sessionCode(getABTestExtendedThreadListSessionCode());
		thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_POSTLIST);

		String fid = thread.getFid();
		String fidName = ForumsManager.getFidName(thread.getFid());
		String gid = ForumsManager.getGidByFid(fid);
		String gidName = ForumsManager.getGidNameByFid(fid);
		String tid = thread.getTid();
		String subject = thread.getSubject();
		GAHelper.log_click_on_extended_reading_thread(getActivity(), fid, fidName, gid, gidName, tid, subject);

		Bundle b = new Bundle();
		b.putString(AB_GeneralLog.PARAM_TR_GID, gid);
		b.putString(AB_GeneralLog.PARAM_TR_FID, fid);
		b.putString(AB_GeneralLog.PARAM_TR_TID, tid);
		b.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_POSTLIST);
		b.putString(AB_GeneralLog.PARAM_TR_CP, AB_GeneralLog.getClickPos(position));

		String des = getABValueDesForViewThreadFromExtendedReading(thread);
		if (AppUtil.isValidStr(extraDes))
		{
			// Extra descriptions are joined with "|", e.g. "des" and "x" give "des|x".
			des = String.format("%1$s|%2$s", des, extraDes);
		}
		// Only the uwants app with an image AB value gets the formatted suffix appended without a
		// separator.
		String trDes = AppUtil.isUwantsApp() && thread.getImageAB() != null
				? String.format("%1$s%2$s", des, String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB()))
				: des;
		b.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(trDes));
		ABTestManager.getInstance(getActivity()).generalLog_ViewThread(b);

		NaviManager.viewExtendedReadingThreads(getActivity(), thread);
	}

	private void handleExtendingReadingList (TExtendReadingWrapper wrapper)
	{
		if (wrapper == null || getActivity() == null) return;

		if (wrapper.getListExtendedReading() != null && wrapper.getListExtendedReading().size() > 0)
		{
			// Items are appended and never cleared here, so repeated wrappers accumulate.
			mExtendedReadingList.addAll(wrapper.getListExtendedReading());
			TUtil.logError("getListExtendedReading added data size: " + mExtendedReadingList.size());
		}

		if (AppUtil.isDiscussApp())
		{
			// The related list fills only in the discuss app for variant C or D; for other
			// variants it stays as it was.
			if ((ABTest_Discuss.AB_18_C.equals(mABTestDiscussExpt18Variant)
					|| ABTest_Discuss.AB_18_D.equals(mABTestDiscussExpt18Variant))
					&& wrapper.getListRelatedExtendedReading() != null
					&& wrapper.getListRelatedExtendedReading().size() > 0)
			{
				mExtendedReadingRelatedList.addAll(wrapper.getListRelatedExtendedReading());
				TUtil.logError("getListRelatedExtendedReading added data size: " + mExtendedReadingRelatedList.size());
			}
		}

		updateExtendedReadingListViews();
		// Views are updated first; the log then fires only if the further action view is already
		// attached.
		handleABTest_generalLog_Extended_ThreadList();
	}

	/**
	 * Dismisses the admin control panel; returns true if it was showing.
	 */
	private boolean hideAdminControlPanel ()
	{
		if (mBottomSheet != null && mBottomSheet.isShown())
		{
			mBottomSheet.dismiss();
			// Clearing the field makes a second call return false instead of dismissing again.
			mBottomSheet = null;
			return true;
		}

		return false;
	}

	/**
	 * Responsible for hiding the extended reading suggestion bottom sheet panel.
	 */
	private void hideBottomSheetExtendedReadingSuggestion ()
	{
		if (isAdded()
				&& getView() != null
				&& mBottomSheetBehaviorExtendedReadingSuggestion != null)
		{
			// Posted to the view's queue so it runs on the UI thread after the current pass.
			getView().post(new PostListPageTaskRunnable(this, 5));
		}
	}

	private boolean hidePageControl ()
	{
		return hidePageControl(true, true);
	}

	private void hideQuickReplyAndKeyboard ()
	{
		if (getActivity() != null)
		{
			if (mFooterQuickReply != null)
			{
				TUtil.closeKeyboard(getActivity(), mFooterQuickReply);
				mFooterQuickReply.hideAllKeyboards();
			}
		}
	}

	/**
	 * Static accessors let PostListRunnable and other outside helpers reach private state.
	 */
	public static View getBottomSheetERSLoHandler (PostListFragment thisFragment)
	{
		return thisFragment.mBottomSheetERSLoHandler;
	}

	public static void relayGeneralLogExtendedThreadList (PostListFragment thisFragment, String feature)
	{
		thisFragment.generalLog_ExtendedThreadList(feature);
	}

	private void initABTest ()
	{
		if (getActivity() == null) return;

		if (AppUtil.isDiscussApp())
		{
			mABTestDiscussExpt18Variant = ABTestManager.getInstance(getActivity()).getShowPattern(ABTest_Discuss.EXPT18);
			CommonHelpers.logJoined("initABTest mABTestDiscussExpt18Variant [", mABTestDiscussExpt18Variant, "]", "FA");
		}
	}

	private void initBottomSheetExtendedReadingSuggestion ()
	{
		if (!isAdded() || getView() == null) return;
		mBottomSheetExtendedReadingSuggestion = getView().findViewById(R.id.bottom_sheet_extended_reading_suggestion);
		if (mBottomSheetExtendedReadingSuggestion != null)
		{
			mBottomSheetExtendedReadingSuggestion.setVisibility(View.GONE);
		}
	}

	private void initDmpExtrasForGTM ()
	{
		// Without navigation or thread info, the previous DMP extras are left unchanged.
		if (getContext() == null
				|| getNavigation() == null
				|| mThreadInfo == null)
		{
			return;
		}

		final HashMap<String, String> dmpExtras = new HashMap<>();

		// Forum names; with a parent forum, the parent is the fid and the current forum the sub fid.
		String gidName = null;
		String fidName = null;
		String subFidName = null;
		final TNavigation navi = getNavigation();
		if (navi != null)
		{
			if (navi.getGroup() != null)
			{
				TUtil.Null2Str(navi.getGroup().getGid());
				gidName = TUtil.Null2Str(navi.getGroup().getName());
			}

			if (navi.getForum() != null)
			{
				TUtil.Null2Str(navi.getForum().getFid());
				fidName = TUtil.Null2Str(navi.getForum().getName());
			}

			if (navi.getFup() != null
					&& AppUtil.isValidStr(navi.getFup().getFid())
					&& AppUtil.isValidStr(navi.getFup().getName()))
			{
				TUtil.Null2Str(navi.getFup().getFid());
				String fupName = TUtil.Null2Str(navi.getFup().getName());
				subFidName = fidName;
				fidName = fupName;
			}
		}

		// Types
		String typesValue = "";
		if (mThreadInfo != null)
		{
			if (mThreadInfo.getTypes() != null && mThreadInfo.getTypes().size() > 0)
			{
				int typesCount = mThreadInfo.getTypes().size();
				// Each valid value is followed by a comma, e.g. "A,B,".
				for (int i = 0; i < typesCount; i++)
				{
					TTypes type = mThreadInfo.getTypes().get(i);
					if (type != null && AppUtil.isValidStr(type.getValue()))
					{
						typesValue = CommonHelpers.newBuilder(typesValue).append("" + type.getValue() + ",").toString();
					}
				}

				if (typesValue != null && typesValue.length() > 0)
				{
					typesValue = TextHelpers.substringFromEnd(typesValue, 1, 0);
				}
			} else
				if (mThreadInfo.getType() != null && AppUtil.isValidStr(mThreadInfo.getType().getValue()))
				{
					typesValue = mThreadInfo.getType().getValue();
				}
		}

		// Attach the extras
		if (AppUtil.isValidStr(gidName))
		{
			// Group names have their ":: " and " ::" markers removed, e.g. ":: News" becomes
			// "News".
			dmpExtras.put("dmp_gid_name", FAHelper.convertBehaviorValueForDmpLotame(gidName.replace(":: ", "").replace(" ::", "")));
		}
		if (AppUtil.isValidStr(fidName))
		{
			dmpExtras.put("dmp_fid_name", FAHelper.convertBehaviorValueForDmpLotame(fidName));
		}
		if (AppUtil.isValidStr(subFidName))
		{
			dmpExtras.put("dmp_subfid_name", FAHelper.convertBehaviorValueForDmpLotame(subFidName));
		}
		if (AppUtil.isValidStr(typesValue))
		{
			dmpExtras.put("dmp_types", FAHelper.convertBehaviorValueForDmpLotame(typesValue));
		}
		// Always sent, as "1" or "0".
		dmpExtras.put("dmp_isfirstapicall", isFirstDataApiCall ? "1" : "0");

		GAHelper.setPostListDmpExtras(dmpExtras);
	}

	private void initEnabledExtendedReadingSuggestionPopup ()
	{
		if (getActivity() == null) return;

		// Both the remote feature flag and the user's setting must be on.
		isEnabledExtendedReadingSuggestionPopup = FeatureManager.shouldFeatureOn(getActivity(), "extendedreading_popup") && SettingManager.getExtendedReadings();
	}

	private void initPrepareExitSplashAd ()
	{
		// Only the first data load schedules the exit ad, and only when the handler exists.
		if (isFirstDataApiCall)
		{
			if (!Feature.ENABLE_POST_LIST_EXIT_SPLASH_AD)
			{
				TUtil.logError(TAG, "initPrepareExitSplashAd This feature is not enabled!");
				return;
			}
			// The ad screen time is in seconds; the delay is kept shorter than it. Above 10000 ms
			// it is cut by 5000 (20 s gives 15000 ms); otherwise it is divided by 1.2 (6 s gives
			// 5000 ms).
			int adCountdownTime = NWAdManager.getInstance(getActivity()).getAdPostListScreenTime() * 1000;
			if (adCountdownTime > 10000)
			{
				adCountdownTime -= 5000;
			} else
			{
				adCountdownTime = Math.round(adCountdownTime / 1.2f);
			}

			if (mHandler != null)
			{
				// Remove old runnable first.
				if (mPrepareExitSplashAdRunnable != null)
				{
					mHandler.removeCallbacks(mPrepareExitSplashAdRunnable);
				}

				// Add the new one.
				mPrepareExitSplashAdRunnable = new PostListPageTaskRunnable(this, 7);
				mHandler.postDelayed(mPrepareExitSplashAdRunnable, adCountdownTime);
			}
		}
	}

	private void initQuickReplyView ()
	{
		if (mFooterQuickReplyContainer != null)
		{
			// A cached view may still sit in an older layout, so it is detached before being added
			// here. It also gets the current activity.
			mFooterQuickReply = (QuickReplyView) BaseFragment.getViewCache().get(getViewCacheKeyForFooterQuickReply());
			if (mFooterQuickReply != null)
			{
				AppUtil.detachParent(mFooterQuickReply);
				CommonHelpers.logJoined("\t>>> ViewCache found! [", getViewCacheKeyForFooterQuickReply(), "]", TAG);

				mFooterQuickReply.setActivity(getActivity());
			} else
			{
				mFooterQuickReply = new QuickReplyView(getActivity());
				mFooterQuickReply.setId(R.id.footerQuickReply);
				// New views are cached under the same key for the next fragment instance.
				BaseFragment.addViewCache(getViewCacheKeyForFooterQuickReply(), mFooterQuickReply);
			}

			if (mFooterQuickReply != null)
			{
				mEtInputReply = mFooterQuickReply.getInput();
				mBtnReplyNew = mFooterQuickReply.getBtnReplyNew();
				mBtnReplySend = mFooterQuickReply.getBtnReplySend();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// The container holds at most one child, so a re-init does not add the view twice.
				if (mFooterQuickReplyContainer.getChildCount() < 1)
				{
					mFooterQuickReplyContainer.addView(mFooterQuickReply, params);
				}

				mFooterQuickReply.detectSoftKeyboardVisibility();
				mFooterQuickReply.hideForumRuleReminderBar();
				mFooterQuickReply.setCustomEditTextInputOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch (View v, MotionEvent event)
					{
						TUtil.logError(PostListFragment.getLogTag(), "FooterQuickReply input OnClick!");
						// Masking drops the pointer index bits, so multi-touch ups still match
						// ACTION_UP.
						final int actionMask = event.getAction() & MotionEvent.ACTION_MASK;

						if (actionMask == MotionEvent.ACTION_UP)
						{
							mFooterQuickReply.setInputClickedRequest(true);
						}

						// Forum details load lazily on the first touch and only with a valid fid;
						// later touches reuse the loaded details.
						if (mForumDetailsManager == null)
						{
							if (getNavigation() != null
									&& getNavigation().getForum() != null
									&& AppUtil.isValidStr(getNavigation().getForum().getFid()))
							{
								mForumDetailsManager = ForumDetailsManager.newInstance(getActivity(),
										getNavigation().getForum().getFid(),
										new ForumDetailsManager.Callbacks()
										{
											@Override
											public void onInitDone (boolean isLoadDataSuccessful, TForum forum, VolleyError error)
											{
												// A failed load shows no rules reminder.
												if (!isLoadDataSuccessful)
												{
													return;
												}

												triggerForumRulesReminderBar(PostListFragment.this, forum);
											}
										});
							}
						} else
							if (mForumDetailsManager.getForumDetails() != null && mForumDetailsManager.getForumDetails() != null)
							{
								triggerForumRulesReminderBar(PostListFragment.this, mForumDetailsManager.getForumDetails());
							}
						// Returning false lets the edit text still handle the touch and show the
						// keyboard.
						return false;
					}
				});


				mFooterQuickReply.setFeatureGifKeyboardEnabled(FeatureManager.shouldFeatureOn(getContext(), "gif_keyboard"));
			}
		}
		setQuickReplyView(true, true);
	}

	private boolean isAuthorOfThisThread ()
	{
		if (mThreadInfo != null
				&& UserManager.isLoggedIn()
				&& AppUtil.isValidStr(UserManager.getUid())
				&& mThreadInfo.getAuthor() != null
				&& mThreadInfo.getAuthor().getUid() != null)
		{
			return UserManager.getUid().equals(mThreadInfo.getAuthor().getUid());
		} else
		{
			return false;
		}
	}

	private boolean isBtnFavoriteSelected ()
	{
		return isBtnFavoriteSelected;
	}

	private boolean isEnabledExtendedReadingSuggestionPopup ()
	{
		return isEnabledExtendedReadingSuggestionPopup;
	}

	private boolean isEnabledSubscriptionChannel ()
	{
		// True when notifications are permitted, or when power save mode is on and that feature is
		// enabled.
		return (getContext() != null && PermissionFun.checkNotificationPermission(getContext()))
				|| (Feature.ENABLE_POWER_SAVE_MODE && SettingManager.getPowerSaveMode());
	}

	private boolean isExtendedReadingSuggestionCoolDownReady ()
	{
		// -1 marks "never shown", so the first popup is never held back. The timestamp is static,
		// so the cooldown is shared by every instance of this fragment.
		boolean isReady = mERSLastShownTime == -1L || (System.currentTimeMillis() - mERSLastShownTime) >= mERSCoolDownTime;
		if (isReady)
		{
			TUtil.logError(TAG, "isExtendedReadingSuggestionCoolDownReady? YES");
		}
		return isReady;
	}

	public static View getBtnFollow (PostListFragment thisFragment)
	{
		return thisFragment.mBtnFollow;
	}

	public static int relayGetCurrentPage (PostListFragment thisFragment)
	{
		return thisFragment.getCurrentPage();
	}

	public static ArrayList getExtendedReadingList (PostListFragment thisFragment)
	{
		return thisFragment.mExtendedReadingList;
	}

	public static RecyclerViewPositionHelper relayGetRecyclerViewHelper (PostListFragment thisFragment)
	{
		return thisFragment.getRecyclerViewHelper();
	}

	public static ExtendedReadingSuggestionView getExtendedReadingSuggestionView (PostListFragment thisFragment)
	{
		return thisFragment.mExtendedReadingSuggestionView;
	}

	public static void relayHandleABTestGeneralLogExtendedThreadList (PostListFragment thisFragment)
	{
		thisFragment.handleABTest_generalLog_Extended_ThreadList();
	}

	private void showExtendedReadingSuggestionInternal ()
	{
		// The shown time is recorded before showing, so the cooldown starts even if a later step
		// fails.
		showAppBarAndFooter(false);
		updateERSLastShownTime();
		mExtendedReadingSuggestionView.show();
		generalLog_ExtendedThreadList(AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE);
		scheduleToDismissExtendedReadingSuggestionViews(false /* onPause */);
	}

	private void scrollToSelectedFloorInternal (int selectedFloor)
	{
		AppUtil.closeWaitDialog();
		// lastScrolledY is a one-shot offset; it is reset so the next jump starts at the top of
		// the row.
		mLayoutManager.scrollToPositionWithOffset(selectedFloor, lastScrolledY);
		lastScrolledY = 0;
	}

	/**
	 * Flashes the background of the selected floor when its post carries candy.
	 */
	private void highlightSelectedFloorInternal (final int selectedFloor)
	{
		View targetView = mLayoutManager.findViewByPosition(selectedFloor);
		TPost post = PostListUtil.getPostByPosition(selectedFloor, mTotalPosts, mDataset);
		if (targetView != null && post != null && AppUtil.isValidStr(post.getCandy()))
		{
			// Fades from the candy colour to the normal background over 1500 ms after a 100 ms
			// delay.
			ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(targetView,
					"backgroundColor",
					new ArgbEvaluator(),
					getResources().getColor(R.color.candy_sec),
					getResources().getColor(R.color.primaryBackground));
			backgroundColorAnimator.setDuration(1500);
			backgroundColorAnimator.setStartDelay(100);
			backgroundColorAnimator.start();
		}
	}

    /**
     * Offset 0 puts the selected floor at the top of the list.
     */
    private void scrollToSelectedFloor(final int itemPos, String jumpToPid) {
        mLayoutManager.scrollToPositionWithOffset(itemPos, 0);

        // The delayed follow-up is posted only when a target pid was given, 500 ms after the
        // scroll is requested.
        if(jumpToPid == null) return;
        new Handler().postDelayed(new PostPositionRunnable(this, itemPos, 3), 500);
    }

    public static class ExtendedReadingLinkClickedActionMsg {
        public ArrayList<TThread> dataset;
        public int itemPos;
        public String from;

        public ExtendedReadingLinkClickedActionMsg(String from, int position, ArrayList<TThread> threads) {
            this.from = from;
            this.itemPos = position;
            this.dataset = threads;
        }

    }

    /**
     * Nothing happens unless the fragment is attached and the thread has a valid first pid, since
     * the admin record is opened for that pid.
     */
    private void onAdminControlClick(boolean useGAEventLog, boolean unknownVerify, final View controlView) {
        Activity act = getActivity();
        if (act != null) {
            if(getThreadInfo() != null && AppUtil.isValidStr(getThreadInfo().getFirstPid())) {
                if (useGAEventLog)
                    ABTestManager.addGeneralLog_ViewthreadMenu(getContext(), "viewthread_admin_log", getFid(), getTid(), isAuthorOfThisThread());
                NaviManager.viewAdminControlRecord(act, getTid(), getThreadInfo().getFirstPid(), false, unknownVerify);
            }
        }
    }

    private void onStickySubjectItemClick(View v) {
        switch (v.getId()) {
            case R.id.imgHeaderBookmark:
                toggleBtnFavorite();
                break;


            case R.id.imgHeaderShare:
                View parentContainerView =  (View) v.getParent();
                if (parentContainerView != null) {
                    parentContainerView.findViewById(R.id.tvShares);
                }
                clickOnShareBtn();
                break;
        }
    }

    private void onBottomSheetERSCollapsedClick(View view) {
        if (view != null && view.getContext() != null) {
            // With no target thread or an empty list there is nothing to open, so the sheet is
            // also left in place.
            if (mBottomSheetERSTargetThread == null || mExtendedReadingList == null || mExtendedReadingList.isEmpty()) {
                return;
            }
            // This measurement must match the one logged when the sheet is shown, so a click and
            // its impression share one value.
            final String measurement = (isBottomSheetERSTargetThreadWithCover) ? AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE_IMAGE : AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE;
            // indexOf gives -1 when the target thread is not in the list, and that index is passed
            // on unchanged.
            final int targetIndex = mExtendedReadingList.indexOf(mBottomSheetERSTargetThread);
            handleClicksOnExtendedReading(targetIndex, mExtendedReadingList, measurement);
            scheduleToDismissExtendedReadingSuggestionViews(true);
        }
    }

    private void onBottomSheetERSDismissRunnable() {
        hideBottomSheetExtendedReadingSuggestion();
        TUtil.log(TAG, "mBottomSheetExtendedReadingSuggestionViewRunnable, popup dismiss!");
    }

    private void onHideBottomSheetERS() {
        NeoBottomSheetBehavior behavior = mBottomSheetBehaviorExtendedReadingSuggestion;
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void onBottomSheetERSAnimateUpRunnable() {
        animateViewUpForBottomSheetExtendedReadingSuggestionHandler();
    }

    private void onBottomSheetERSCloseClick(View view) {
        generalLog_GenericTrackkForERSClose();
        scheduleToDismissExtendedReadingSuggestionViews(true);
    }

    // Shows the bottom sheet collapsed and listens to its state changes
    private void showBottomSheetERS() {
        if (getView() == null) {
            return;
        }
        if (mBottomSheetExtendedReadingSuggestion != null && mBottomSheetBehaviorExtendedReadingSuggestion != null) {
            mBottomSheetExtendedReadingSuggestion.setVisibility(View.VISIBLE);
            // The old callback is removed and the new one is attached only after the collapse
            // request, so a collapse applied at once is not passed to
            // onBottomSheetERSStateCollapsed.
            mBottomSheetBehaviorExtendedReadingSuggestion.setBottomSheetCallback(null);
            mBottomSheetBehaviorExtendedReadingSuggestion.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mBottomSheetExtendedReadingSuggestion.postDelayed(new PostListPageTaskRunnable(this, 8), 100L);
            mBottomSheetBehaviorExtendedReadingSuggestion.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // State changes can still arrive after the fragment is detached; they are
                    // ignored then.
                    if (getActivity() == null) {
                        return;
                    }
                    // Dragging, half-expanded and expanded all count as opening. Settling is in
                    // neither group and is ignored.
                    if (newState != BottomSheetBehavior.STATE_DRAGGING
                            && newState != BottomSheetBehavior.STATE_HALF_EXPANDED
                            && newState != BottomSheetBehavior.STATE_EXPANDED) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            PostListFragment.onBottomSheetERSStateCollapsed(PostListFragment.this);
                        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // On hidden, both handlers run, in this order.
                            PostListFragment.onBottomSheetERSStateHidden(PostListFragment.this);
                            PostListFragment.afterBottomSheetERSStateHidden(PostListFragment.this);
                        }
                    } else {
                        PostListFragment.onBottomSheetERSStateOpening(PostListFragment.this);
                        // The full-view log is written only once the sheet is fully expanded, not
                        // while it is dragged or half open.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            PostListFragment.onBottomSheetERSStateExpanded(PostListFragment.this);
                            PostListFragment.logBottomSheetERSState(PostListFragment.this, AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL);
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });
            generalLog_ExtendedThreadList(isBottomSheetERSTargetThreadWithCover
                    ? AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE_IMAGE
                    : AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE);
        }
    }

    private void onBottomSheetERSToggleClick(View view) {
        if (mBottomSheetBehaviorExtendedReadingSuggestion == null)
            return;
        // Any state other than collapsed, including hidden and expanded, goes back to collapsed;
        // only a collapsed sheet expands.
        if (mBottomSheetBehaviorExtendedReadingSuggestion.getState() != BottomSheetBehavior.STATE_COLLAPSED)
            mBottomSheetBehaviorExtendedReadingSuggestion.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else
            mBottomSheetBehaviorExtendedReadingSuggestion.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void onBottomSheetERSExpandedItemClick(View v, int position, ArrayList<TThread> dataset) {
        TUtil.log(TAG, "onItemClick position: " + position + ", dataset size: " + (dataset != null ? dataset.size() : null));
        // The sender is tagged with this instance's hash code so receivers can tell which fragment
        // posted the click.
        EventBus.getDefault().post(new ExtendedReadingLinkClickedActionMsg(TAG + "||" + hashCode(), position, dataset));
    }

    private void onFooterExtendedReadingItemClick(View v, int position, ArrayList<TThread> dataset) {
        TUtil.log(TAG, "mExtendedReadingOnItemClickListener onItemClick position: " + position + ", dataset size: " + (dataset != null ? dataset.size() : null));
        handleClicksOnExtendedReading(position, dataset, null);
    }

    private void onFooterERSDismissRunnable() {
        // Requires mExtendedReadingSuggestionView to be set. Dismissal also records the last-shown
        // time used for later display checks.
        mExtendedReadingSuggestionView.hide();
        hasExtendedReadingSuggestionViewShown = false;
        updateERSLastShownTime();
        TUtil.log(TAG, "mExtendedReadingSuggestionViewRunnable, popup dismiss!");
    }

    private void runPrepareExitSplashAd() {
        prepareExitSplashAd();
    }

    private void onGotoPageCheckERS() {
        checkIfExtendedReadingSuggestionViewShouldShow();
    }

    private Unit onToolbarMenuItemClick(Integer itemId) {
        if (itemId == R.id.action_favorite) { // Favorite Button
            toggleBtnFavorite();
        } else if (itemId == R.id.action_more) { // Sharing
            clickOnShareBtn();
        } else if (itemId == R.id.action_app_menu) {
            if (getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_postList));
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager) getActivity()).toggleRightMenu();
            }
        } else if (itemId == R.id.action_admin_confirm) { // Confirm Button for admins
            // The ban reason page opens only when at least one post is selected; otherwise only an
            // error is logged.
            if (mAdminPostSelectedList != null && mAdminPostSelectedList.size() > 0) {
                openAdminBanPostReasonPage();
            } else {
                TUtil.logError(TAG, "action_admin_confirm, no post is selected");
            }
        } else if (itemId == R.id.action_create_post) {
            toolbarMenuItemNewThreadClick();
        } else if (itemId == R.id.action_control_panel) {
            showSearchThreadPanel(null);
            logGA_control_panel();
        }
        return null;
    }

    private kotlin.Unit onToolbarNavigationClick() {
        // Order of precedence: leave admin selection, then expand the pane in two-pane mode, then
        // any back handling, and only then the menu.
        if (isAdminSelectionMode()) {
            EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false));
        } else if (isTwoPane()) {
            EventBus.getDefault().post(new ContentActivity.PostContainerExpandActionMsg(null));
        } else {
            if (handleBackNavigationIfApplicable()) {
                return null;
            }
            if (getActivity() != null && getActivity() instanceof MenuManager) {
                ((MenuManager) getActivity()).toggleMenu();
                GAHelper.log_leftMenuOpen_event(getActivity().getApplication(),
                        getString(R.string.xd_ga_postList), "button");
            }
        }
        return null;
    }

    private void onSubjectFavoriteClick(View view) {
        toggleBtnFavorite();
    }

    private void onSubjectShareClick(View view) {
        clickOnShareBtn();
    }

    private void onSubjectViewerClick(View view) {
        gotoImageViewer(getResources().getString(R.string.xd_ga_postList));
    }

    private void onReadingProgressDefault(int page) {
        TUtil.log(TAG, "getReadingProgress_beforeGetPostList run default action! ");
        // default behavior:
        loadDataByPage((page > 0) ? page : 1);
    }

    private void onSyncViewThreadProgress(int blockId) {
        TUtil.logError(TAG, "scheduleToSyncViewThreadProgress for TID:[" + getTid() + "]@#" + blockId + " fire now!");
        // Any exception from the server sync is caught and printed, so a failed sync never
        // propagates out of the scheduled call.
        try {
            storeViewThreadProgress_to_server(blockId);
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    private void onSubmitVoteChoicesResponse(TPollWrapper wrapper) {
        // The progress view is hidden before the null checks, so it clears even on an empty
        // response or a detached fragment.
        mProgressView.setVisibility(View.GONE);
        if (wrapper != null && getActivity() != null) {
            TStatus status = wrapper.getStatus();
            TPoll poll = wrapper.getPoll();
            // The stored poll is replaced only when the response carries one.
            if (poll != null) {
                mThreadInfo.setPoll(poll);
            }
            new AlertDialog.Builder(getActivity()).setMessage(status.getMessage())
                    .setPositiveButton(R.string.xd_general_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is refreshed and the first item redrawn only after the user
                            // confirms the dialog.
                            refreshPostList();
                            RecyclerView.Adapter adapter = mListAdapter;
                            if (adapter != null) {
                                adapter.notifyItemChanged(0);
                            }
                        }
                    }).show();
            FaLegacyHelper.logPostVote(getActivity());
        }
    }

    private void onSubmitVoteChoicesError(VolleyError error) {
        mProgressView.setVisibility(View.GONE);
        new AlertDialog.Builder(getActivity()).setMessage(VolleyErrorHelper.getMessage(error, getActivity()))
                .setPositiveButton(R.string.xd_general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecyclerView.Adapter adapter = mListAdapter;
                        if (adapter != null) {
                            adapter.notifyItemChanged(0);
                        }
                    }
                }).show();
    }

    private void handlePostListResponse(final String headPid, final String targetPid, final TPostListWrapper wrapper) {
        // The finish time is recorded before the attachment check, so it is set even when the
        // response is dropped.
        mTimePostListApiFinish = System.currentTimeMillis();
        Activity act = getActivity();
        if (act == null)
            return;
        // Stays -1 when the response has no thread; the page bookkeeping further down is then
        // skipped.
        int currentPage = -1;

        TThread thread = null;
        if (wrapper != null && (thread = wrapper.getThread()) != null) {

            currentPage = NumberUtil.parseInt(thread.getPage());

            // A response without intervals keeps the ones already held, copied into a new list so
            // the two lists can change independently.
            if (thread.getPostPopularIntervals() == null && mPostPopularIntervals != null) {
                ArrayList<String> deepCloneList = new ArrayList<>(mPostPopularIntervals);
                thread.setPostPopularIntervals(deepCloneList);
            }
            TUtil.log(TAG, "getApiGetPostListResponseListener() [tid: " + thread.getTid() + "] is this thread archived? [" + thread.getArchived() + "]");
            // Hashtags are replaced only by a non-empty list; otherwise the previous ones stay.
            if (AppUtil.isValidList(thread.getHashTags())) {
                mThreadHashTags = thread.getHashTags();
            }
            setThreadInfo(thread);

            if (true) decoSubjectHeader();
            setNavigation(thread.getNavigation());


            // On the first response the referer fields are cleared and the forum is recorded as
            // visited for this instance.
            if (isFirstDataApiCall) {
                mRefererFrom = null;
                mRefererFid = null;
                mRefererSrchtxt = null;
                if (getActivity() != null && ForumsManager.Companion.getInstance() != null) {
                    ForumsManager.Companion.getInstance().addVisitedFids(hashCode(), getFid());
                }

                if (getThreadInfo() != null) {
                    // Logged only when the thread reports at least one water post.
                    if (NumberUtil.parseInt(getThreadInfo().getWaterPostTotal()) > 0)
                        generalLog_WaterPostTotal();
                }
            }
            else {
                isFirstDataApiCalled = false;
            }

            updateGoogleAdExcluded(currentPage, getThreadInfo());
            initPrepareExitSplashAd();

            initDmpExtrasForGTM();


            // init editText and quick reply textView hint
            if (mFooterQuickReply != null && getNavigation() != null) {
                mFooterQuickReply.setGa_fid(getNavigation().getForum().getFid());
                mFooterQuickReply.setTid(getTid());
            }
            // The draft is loaded only into an empty input so text already typed is not
            // overwritten.
            if (mFooterQuickReply != null && mEtInputReply != null && mEtInputReply.getText().length() == 0)
                mFooterQuickReply.loadPostDraft(false);
            if (mEtInputReply != null && !AppUtil.isValidStr(mEtInputReply.getText().toString()))
                mEtInputReply.clearFocus();
            // Only the string "1" means bookmarked; any other value, including null, shows it as
            // not bookmarked.
            setBtnFavoriteSelected("1".equals(thread.getIsBookmarked()), false);

            boolean hasFilterAuthor = AppUtil.isValidStr(mFilterUserId);

            int threadTotal = NumberUtil.parseInt(thread.getTotal());
            // A total of 0 or less leaves the previous total in place.
            if (threadTotal > 0) setTotalPosts(threadTotal);

            if (!isAdminSelectionMode() && getNavigation() != null) {
                TForum tmpForum = getNavigation().getForum();
                if (tmpForum != null)
                    setTitle(TUtil.Null2Str(tmpForum.getName()));
            }

            refreshSpecificFloor(headPid);

            ArrayList<TPost> tmpPostList = wrapper.getPost();
            // Minimized state is set before the posts reach the adapter, so rows bind with it.
            presetPostMinimizedState(tmpPostList);
            // The adapter gets thread, navigation and ad data before posts are added, so new rows
            // bind with current values.
            if (mListAdapter != null) {
                mListAdapter.setTid(getTid());

                // Navigation
                mListAdapter.setNavigation(getNavigation());
                mListAdapter.setThreadInfo(getThreadInfo());
                mListAdapter.setFilterAuthorId(mFilterUserId);
                mListAdapter.setGoogleAdBlockMap(mGoogleAdBlockMap);
                mListAdapter.setVponCoveredViews(getVponCoveredViews());
            }
            if (AppUtil.isValidList(tmpPostList)) {
                if (mHeaderViewAdpater != null)
                    mHeaderViewAdpater.add(getTotalPosts(), currentPage, tmpPostList);
            } else {
                TUtil.logError(TAG, "loadDataByPage(" + currentPage + ") getPostList EMPTY!!!");
            }


            final ArrayList<TImage> imageList = wrapper.getImage();
            if (AppUtil.isValidList(imageList))
                mPostListImageMap.put(currentPage, imageList);
            else
                TUtil.logError(TAG, "loadDataByPage(" + currentPage + ") getImage list EMPTY!!!");

            // show ad at the end of thread
            showFooterAd();

            // set hashtags into footer view
            updateListFooterViewThreadHashTags();


            // mark select to that post
            final int pidFloorNumber = PostListUtil.getFloorByPidAndList(targetPid, tmpPostList);
            // The selected floor changes only when the target pid is found on this page; otherwise
            // the earlier selection stays.
            if (pidFloorNumber > 0) {
                mSelectedFloor = pidFloorNumber;
                TUtil.log(TAG, "loadDataByPage() pid[" + targetPid + "] -> floor: " + pidFloorNumber);
            }
            updateLastVisitedSession();

            // update sticky header subject info
            updateStickySubjectHeaderAfterApiCalled();

            checkIfScrollToSelectedFloor(targetPid);

            // update popularPushView only when not filtered by a specific author
            if (!hasFilterAuthor) {
                updatePopularPushView(thread);
            }

            updateTotalRepliesByTidIfNeeded();

            updateViewThread_To_HomeLatestThreads(thread);


            logGAScreenAndSubmit(false, false, false, null, false);

            // Google Analytics
            if (!TextUtils.isEmpty(utm_param)) {
                GAHelper.log_utm(getActivity(), "Post List", utm_param);
            }


            logTrackingPixel(thread);
            FaLegacyHelper.logContentView(getActivity(),
                    thread.getSubject(),
                    "thread", thread.getTid());



            ABTestManager.logAudienceTrackViewthread(getContext(), thread);


            // Fetch extend topics if none are loaded yet
            if (mExtendedReadingList != null && mExtendedReadingList.size() == 0) {
                fireApi_getExtendTopics();
            }


            openQuotedListIfNeeded();

            updateMenuCreatePostIcon();

            // Stays true while no posts have loaded, so the next response repeats the first-call
            // setup.
            isFirstDataApiCall = mDataset.size() == 0;
        }

        // A page moves from retrieving to retrieved only when its number is known; with no thread
        // it remains in retrieving.
        if (currentPage > 0) {
            retrievingPages.remove(currentPage);
            retrievedPages.add(currentPage);
        }

        // Everything from here runs even when the response had no thread, so refreshing always
        // stops.
        setRefreshing(false);

        // Preload List if needed

        preloadDataForNextPageIfNeeded(currentPage);
        refreshPageControl();

        processPendingActionIfAny();

        handleThreadClosedIfNeeded();
        handleThreadForBuySaleIfNeeded();

        // The delay count is reset before scheduling so the next popular update starts from the
        // initial delay.
        resetNextUpdatePostPopularDelayTimeCount();
        scheduleToUpdatePostPopularView();


        checkIfReplyAllowed();

        TUtil.log(TAG, "checkpoint 6");
        // This may be thread info from an earlier response when this one had no thread.
        final TThread tmpThreadInfo = getThreadInfo();
        if (tmpThreadInfo != null) {
            // Nothing more to run once the warning is accepted: the thread is already shown.
            WarnGamblingModalActivity.Companion.handleWarnGamblingModal(getContext(), () -> null, tmpThreadInfo.getForum(), tmpThreadInfo);
        }
    }

    /**
     * The thread selection goes in the arguments bundle under this key, so it survives fragment
     * recreation.
     */
    public static PostListFragment newInstance(ContentActivity.ThreadSelection threadSelection) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_KEY_THREAD_SELECTION", threadSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Waits 500 ms so the list can settle before reading the last visible position.
     */
    private void preloadDataForNextPageIfNeeded(final int currentPage) {
        if (lvPost != null) {
            lvPost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null || lvPost == null)
                        return;

                    int nextPage = 0;
                    int lastListIndex = getRecyclerViewPositionHelper(PostListFragment.this).findLastVisibleItemPosition();

                    nextPage = PostListUtil.getTargetPageByPosition(lastListIndex);
                    String logTag = getLogTag();
                    LogStringHelpers.appendAndLog(MixedValueHelpers.concat("preloadDataForNextPageIfNeeded() lastListIndex: ", lastListIndex, ", nextPage: ", nextPage, ", currentPage: "), currentPage, logTag);
                    // Loads only when the last visible row belongs to a real page (above 0)
                    // different from the one just loaded; otherwise it does nothing.
                    if (nextPage > 0 && currentPage != nextPage) {
                        loadDataByPage(nextPage);
                    }
                }
            }, 500);
        }
    }

    /**
     * Static accessors let code outside the instance reach private fields.
     */
    public static Handler getHandler(PostListFragment postListFragment) {
        return postListFragment.mHandler;
    }

    public static GestureDetectorCompat getGestureDetector(PostListFragment postListFragment) {
        return postListFragment.mGestureDetector;
    }

    public static View getFabPageControl(PostListFragment postListFragment) {
        return postListFragment.mFabPageControl;
    }

    public static int getFastScrollerTargetPosition(PostListFragment postListFragment) {
        return postListFragment.mFastScrollerTargetPosition;
    }

    private void showPopularPushForThread(TThread threadInfoForPopularPush) {
        mPostPopularManager.showPopularPush(mPostPopularView, threadInfoForPopularPush, mFilterUserId, isPostRepliedSuccess);
    }

    // Handles a link tap in the forum rules reminder bar.
    private boolean onForumRulesLinkClick(String url, String linkText) {
        // Returns true only when the link was handled here; false lets the caller treat the tap
        // itself.
        if (getContext() != null && getActivity() != null && mFooterQuickReply != null) {
            // The keyboard is closed before navigating so it does not stay open over the next
            // page.
            TUtil.closeKeyboard(getActivity(), mFooterQuickReply);
            NaviManager.handleUrl(getActivity(), url, null, false);
            return true;
        }
        return false;
    }

    private void logTrackingPixel(TThread threadInfoForPopularPush) {
        if (getActivity() == null || threadInfoForPopularPush == null || threadInfoForPopularPush.getTid() == null)
            return;

        // Logs at most once per thread id; the last logged id is a static field, so it is shared
        // by every instance and a new fragment for the same thread logs nothing.
        if (!threadInfoForPopularPush.getTid().equals(DfpTrackingPixel.loggedTid_postList)) {
            DfpTrackingPixel.loggedTid_postList = threadInfoForPopularPush.getTid();

            // Missing navigation, group or forum leaves these as empty strings instead of null.
            String gid = "";
            String fid = "";
            if (mNavigation != null) {
                if (mNavigation.getGroup() != null) {
                    gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
                }
                if (mNavigation.getForum() != null) {
                    fid = TUtil.Null2Str(mNavigation.getForum().getFid());
                }
            }
            new DfpTrackingPixel().log(getActivity().getApplicationContext(), gid, fid);
        }
    }

    private void openBanMemberReasonPage(final TPost postData) {
        // The 250 ms delay and the checks inside the task repeat for each admin page below; the
        // fragment may detach before the task runs.
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && postData != null) {
                    // Nothing opens for a post without an author, because the username comes from
                    // it.
                    if (postData.getAuthor() != null) {
                        Log.e(getLogTag(), "run: " + new Gson().toJson(postData));
                        Intent intent = new Intent(getActivity(), AdminBanMemberReasonActivity.class);
                        intent.putExtra("ARGS_USERNAME", postData.getAuthor().getUsername());
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                        intent.putExtra("ARGS_FID", postData.getFid());
                        intent.putExtra("ARGS_TID", postData.getTid());
                        intent.putExtra("ARGS_PID", postData.getPid());
                        intent.putExtra("ARGS_NUMBER", postData.getNumber());
                        intent.putExtra("ARGS_IS_MODERATOR", PostListUtil.isModerator(getThreadInfo()));
                        intent.putExtra("ARGS_IS_SENIOR_MODERATOR", PostListUtil.isSeniorModerator(getThreadInfo()));
                        startActivity(intent);
                    }
                }
            }
        }, 250);
    }

    private void openAdminBanPostReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getNavigation() != null && mThreadInfo != null && mAdminPostSelectedList != null) {
                    ArrayList<String> pidList = new ArrayList<>();
                    // The pid list keeps the order of the admin selection.
                    for (TPost post: mAdminPostSelectedList) {
                        pidList.add(post.getPid());
                    }
                    Intent intent = new Intent(getActivity(), AdminBanPostReasonActivity.class);
                    intent.putExtra("ARGS_PIDLIST", pidList);
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private synchronized void openQuotedListIfNeeded() {
        if (getActivity() != null && getView() != null) {
            // The pending pid is copied before the field is cleared, so the delayed task still
            // sees it after mPendingQuotePid becomes null.
            final String targetQuotePid = mPendingQuotePid;
            if (targetQuotePid != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Re-checked inside the task because the fragment may lose its view or
                            // activity during the 400 ms delay.
                            if (getActivity() == null || getView() == null || getTid() == null || targetQuotePid == null)
                                return;
                            viewQuoteList(getTid(), targetQuotePid);
                        } catch (Exception e) {
                            TUtil.printException(e);
                        }
                    }
                }, 400);
                // Cleared as soon as the task is posted, so a second call before it runs does not
                // open the quoted list twice.
                mPendingQuotePid = null;
            }
        }
    }

    private synchronized void openRatePostReasonPage(final TPost postData) {
        // Guard against a second rate-list request while one is running; repeated taps are ignored
        // until a response or error arrives.
        if (isAdminRateListCallInProgress)
            return;

        if (getView() != null) {
        // The flag is set only when a request is actually sent; with no view the method does
        // nothing and leaves the flag clear.
        isAdminRateListCallInProgress = true;
        AppUtil.showWaitDialog(getActivity());
        TPhoneService phoneService = TPhoneService.newInstance(phoneServiceTag);
        Response.Listener<TModRateListWrapper> listener = new Response.Listener<TModRateListWrapper>() {
            @Override
            public void onResponse(final TModRateListWrapper adminRateListWrapper) {
                // The flag and wait dialog are cleared before anything else, so the next tap works
                // even if the page below cannot open.
                clearAdminRateListCallInProgress(PostListFragment.this);
                AppUtil.closeWaitDialog();
            if (getActivity() != null && mThreadInfo != null && postData != null) {
                if (postData.getAuthor() != null) {
                    Intent intent = new Intent(getActivity(), AdminRatePostReasonActivity.class);
                    intent.putExtra("ARGS_MOD_RATE_LIST_WRAPPER", adminRateListWrapper);
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_POST", postData);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
            }
        };
            ToastErrorListener errorListener = new ToastErrorListener(getActivity()) {
                @Override
                public boolean handleErrorResponse(VolleyError error) {
                    // Cleared on error too; otherwise rating would stay blocked for the rest of
                    // this fragment's life.
                    clearAdminRateListCallInProgress(PostListFragment.this);
                    AppUtil.closeWaitDialog();
                    AppUtil.showSimpleErrorDialog(PostListFragment.this.getActivity(), error);
                    return true;
                }
            };

        phoneService.getAdminRateList(listener, errorListener);
        }
    }

    private void openBumpReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminBumpThreadReasonActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openMoveFocusPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminMoveFocusThreadActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openMoveReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminMoveThreadActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openRemoveReasonPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminRmThreadReasonActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void openCloseThreadPage() {
        if (getView() != null)
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && getNavigation() != null && mThreadInfo != null) {
                    Intent intent = new Intent(getActivity(), AdminCloseThreadReasonActivity.class);
                    intent.putExtra("ARGS_FID", getNavigation().getForum().getFid());
                    intent.putExtra("ARGS_THREAD", mThreadInfo);
                    intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                    intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_postList));
                    startActivity(intent);
                }
            }
        }, 250);
    }

    private void logGA_bookmark(String fromXD, String toXD) {
        String gid = null;
        String gidLongName = null;
        String fid = null;
        String fidLongName = null;
        // Without navigation every id and name goes to the log as null.
        if( getNavigation() != null ){
            gid = getNavigation().getGroup().getGid();
            fid = getNavigation().getForum().getFid();
            gidLongName = ForumsManager.getGidLongName(gid);
            fidLongName = ForumsManager.getFidName(fid);
        }

        GAHelper.log_click_on_add_remove_bookmark_thread_event(getActivity(), "Post List", gid, gidLongName, fid, fidLongName, getTid(), fromXD, toXD);
    }

    private void logGA_control_panel() {
        if (getActivity() == null)
            return;

        // The ids stay null when there is no navigation, and both logs still fire.
        String gid = null;
        String gidLongName = null;
        String fid = null;
        String fidLongName = null;
        if( getNavigation() != null ){
            gid = getNavigation().getGroup().getGid();
            fid = getNavigation().getForum().getFid();
            gidLongName = ForumsManager.getGidLongName(gid);
            fidLongName = ForumsManager.getFidName(fid);
        }
        ABTestManager.addGeneralLog_ViewthreadMenu(getContext(), "viewthread_menu_open", fid, getTid(), isAuthorOfThisThread());
        GAHelper.log_click_on_control_panel_event(getActivity(), gid, gidLongName, fid, fidLongName, getTid());
    }

    private void onWaterPostFilterClick(View view) {
        if (getActivity() == null)
            return;

        WaterPostFilterManager waterPostFilterManager = WaterPostFilterManager.getInstance(getActivity());

        boolean currentFilterStatus = true;
        // The filter counts as on only when getFilterState returns exactly 1; any other value
        // means off.
        if (1 == waterPostFilterManager.getFilterState(getTid())) {
            currentFilterStatus = true;
        } else {
            currentFilterStatus = false;
        }

        // On-Click.
        updateWaterPostFilterStatus(!currentFilterStatus);

        if (getNavigation() != null) {
            String gid = getNavigation().getGroup().getGid();
            String fid = getNavigation().getForum().getFid();
            String gidLongName = ForumsManager.getGidLongName(gid);
            String fidLongName = ForumsManager.getFidName(fid);
            // Logs the mode being switched to: a filter that was on is turned off, so the new mode
            // is "all".
            String filterMode = currentFilterStatus ? "all" : "hide_water";
            GAHelper.log_click_on_water_post_filter_event(getActivity(), "Post List", gid, gidLongName, fid, fidLongName, getTid(), filterMode);
        }
    }

    /**
     * Static entry points forward to the instance handlers so outside callers can trigger them.
     */
    public static void doAdminMoveThreadPage(PostListFragment postListFragment, TThread postData) {
        postListFragment.handleAdminMoveThreadPage(postData);
    }

    public static void doClicksOnExtendedReading(PostListFragment postListFragment, int type, List postList, String currentTid) {
        postListFragment.handleClicksOnExtendedReading(type, postList, currentTid);
    }

    public static void doActionPostQuote(PostListFragment postListFragment, TPost postData, String pageNum) {
        postListFragment.handleActionPostQuote(postData, pageNum);
    }

    public static void doActionPmSend(PostListFragment postListFragment, TPost postData, String pageNum) {
        postListFragment.handleActionPmSend(postData, pageNum);
    }

    private View makeColorPalette() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_sheet_color_palette, null);

        GridView gridView = v.findViewById(R.id.gridView);
        final int[] colors = getResources().getIntArray(R.array.adminHighlightColors);
        final String[] colorNames = getResources().getStringArray(R.array.adminHighlightColorNames);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than there are colours: the extra last cell is the "no highlight"
                // choice, drawn with a drawable instead of a colour.
                return colors.length + 1;
            }
            @Override
            public Integer getItem(int position) {
                // The modulo keeps the extra last position inside the array; it wraps to
                // colors[0], but getView never uses that value for the last cell.
                return colors[position % colors.length];
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View row;

                if (convertView == null) {
                    holder = new ViewHolder();
                    int layoutForLollipop_and_newer = R.layout.cell_admin_color_palette;
                    // The alternative cell layout is used only when SDK_INT is 27 or higher; 26
                    // and below keep the default layout.
                    if (Build.VERSION.SDK_INT > 26) {
                        layoutForLollipop_and_newer = R.layout.cell_admin_color_palette_new;
                    }
                    row = LayoutInflater.from(getActivity()).inflate(layoutForLollipop_and_newer, parent, false);

                    holder.btnColor = row.findViewById(R.id.btnColor);

                    row.setTag(holder);
                }
                else {
                    row = convertView;
                    holder = (ViewHolder) row.getTag();
                }

                // The last cell is always the remove-highlight option, so it gets the no-highlight
                // drawable instead of a colour.
                if (position == getCount() - 1) {
                    holder.btnColor.setBackgroundResource(R.drawable.boardmaster_nohighlight);
                }
                else {
                    holder.btnColor.setBackgroundColor(getItem(position));
                }
                return row;
            }

            public class ViewHolder {
                public View btnColor;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                hideAdminControlPanelFor(PostListFragment.this);

                if (getNavigation() == null)
                    return;

                // The progress view is shown before the confirm dialog, so every exit (confirm
                // result, negative button, cancel) must hide it again.
                getProgressView(PostListFragment.this).setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Picks the cancel-highlight wording only when the tapped position is the last
                // index of colorNames.
                builder.setMessage((position == colorNames.length - 1) ? getString(R.string.xd_admin_cancelHighlight) : getString(R.string.xd_admin_confirmHighlight));
                builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TPhoneService phoneService = TPhoneService.newInstance(getPhoneServiceTag(PostListFragment.this));

                        Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
                            @Override
                            public void onResponse(final TStatusWrapper adminHighlightThreadWrapper) {
                                if (getActivity() == null || adminHighlightThreadWrapper == null || adminHighlightThreadWrapper.getStatus() == null)
                                    return;

                                getProgressView(PostListFragment.this).setVisibility(View.GONE);
                                AppUtil.showToastStatusMsg(getActivity(), adminHighlightThreadWrapper, null);
                                ForumAdminUtil.updateAdminSession();
                                // Posts the thread id on the bus so other screens can redraw this
                                // thread's highlight colour.
                                EventBus.getDefault().post(new ThreadFragment.RefreshColorNow(getTid()));
                            }
                        };

                        ToastErrorListener errorListener = new ToastErrorListener(getActivity()){
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                // Returning false when the activity is gone leaves the error
                                // unhandled here, and the progress view is not touched.
                                if (PostListFragment.this.getActivity() == null)
                                    return false;

                                getProgressView(PostListFragment.this).setVisibility(View.GONE);
                                // Service status errors get a dialog and return true so the base
                                // class shows no toast; other errors fall back to the default
                                // toast handling.
                                if (error instanceof NWServiceStatusError) {
                                    AppUtil.showSimpleErrorDialog(PostListFragment.this.getActivity(), error);
                                    return true; // Display popup, no toast.
                                }
                                else {
                                    return super.handleErrorResponse(error);
                                }
                            }
                        };

                        // The colour is sent by name, using the same modulo as getItem so the
                        // index stays inside colorNames.
                        phoneService.adminHighlightThread(listener, errorListener, getNavigation().getForum().getFid(), getTid(), TUtil.Null2Str(colorNames[position % colorNames.length]));
                    }
                });
                builder.setNegativeButton(R.string.xd_general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getProgressView(PostListFragment.this).setVisibility(View.GONE);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        getProgressView(PostListFragment.this).setVisibility(View.GONE);
                    }
                });
                builder.show();
            }
        });
        return v;
    }

    private void prepareExitSplashAd(){
        // The ad request is skipped unless the fragment is attached and has navigation data.
        if(getActivity() == null || !isAdded() || isDetached() || getNavigation() == null) return;
        String gid = getNavigation().getGroup().getGid();
        String fid = getNavigation().getForum().getFid();
        String tid = getTid();
        TAdParam tAdParam = new TAdParam();
        tAdParam.setPageClassName("POST_LIST");
        tAdParam.setGid(gid);
        tAdParam.setFid(fid);
        tAdParam.setTid(tid);
        if(getThreadInfo() !=null && getThreadInfo().getAuthor() !=null){
            tAdParam.setAuthorId(getThreadInfo().getAuthor().getUid());
        }
        tAdParam.setAdSlot(TAdParam.SLOT_SPLASH);
        // The content URL always points at page 1 of the thread.
        tAdParam.setContentUrl("https://forum.example/viewthread.php?tid="+getTid()+"&page=1");
        tAdParam.setGoogleAdsExcluded(isGoogleAdExcluded(1));
        // Only a disableAd value of exactly "1" turns off all ads.
        tAdParam.setAllAdsDisabled(getThreadInfo() != null && "1".equals(getThreadInfo().getDisableAd()));
        if(getThreadInfo() != null && getThreadInfo().getDfpKv() != null){
            tAdParam.setDfpKvTargeting(getThreadInfo().getDfpKv());
        }
        mNWSplashAd = NWAdManager.getInstance(getActivity()).prepareExitSplashAd(tAdParam);
    }

    private void presetPostMinimizedState(ArrayList<TPost> postsToAdd){
        // An empty or invalid list is ignored, so no follow update is sent.
        if(!AppUtil.isValidList(postsToAdd)) return;
        HashMap<String, String> followedUids = new HashMap<>();
        for(int i = 0; i < postsToAdd.size(); i++){
            TPost curPost = postsToAdd.get(i);
            if(PostListUtil.shouldPostBeMinimized(curPost)){
                curPost.setIsViolationHidden("1");
            }
            if("1".equals(curPost.getWaterPost())){
                curPost.setIsWaterPostHidden("1");
            }

            // Follow states are collected by author uid. When one author has several posts, the
            // last post's value is kept. All states are pushed in one update after the loop.
            followedUids.put(curPost.getAuthor().getUid(), UserFollowingManager.constructFollowedUidsValue(curPost.getAuthor().getUsername(), curPost.getAuthor().getHasFollow().equals("1")));
        }
        UserFollowingManager.getInstance().updateFollowedUids(followedUids, false);
    }

    private synchronized void processPendingActionIfAny() {
        if (getActivity() == null) return;
        try {
            if (mPendingActionRunnable != null) {
                // The pending action runs once, 500 ms later, and is then cleared so a second call
                // cannot post it again. If posting throws, the exception is logged and the action
                // stays pending for a later call.
                mHandler.postDelayed(mPendingActionRunnable, 500);
                TUtil.log(TAG, "processPendingActionIfAny() run");
            }
            mPendingActionRunnable = null;
        }catch(Exception io){
            TUtil.printException(io);
        }
    }

    /**
     * These static helpers forward to the instance, so the instance must be non-null.
     */
    public static void handleExtendingReadingListFor(PostListFragment instance, TExtendReadingWrapper result){
        instance.handleExtendingReadingList(result);
    }

    public static void hideAdminControlPanelFor(PostListFragment instance){
        instance.hideAdminControlPanel();
    }

    private void refreshPageControl(){
        // The page control is refreshed only while it is on screen. A hidden control is left as it
        // is.
        if(mLoPageControl != null && mLoPageControl.isShown()){
            mLoPageControl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 500 ms after posting, so the view or page control may be gone by
                    // then. Both are checked again before use.
                    if(getView() == null || getLoPageControl(PostListFragment.this) == null) return;
                    // Both values are zero-based, and the log adds one to each for display. For
                    // example, with 20 posts per page and 41 posts, totalPages is (41 - 1) / 20 =
                    // 2, logged as 3.
                    int curPage = currentPageOf(PostListFragment.this), totalPages = (getTotalPosts() - 1) / NUM_POSTS_PER_PAGE;
                    if(curPage < 0 || totalPages < 0) return;
                    getLoPageControl(PostListFragment.this).setup(curPage, totalPages);
                    LogStringHelpers.appendIntAndLog(new StringBuilder("refreshPageControl() currentPage: ").append(curPage + 1).append(", totalPages: "), totalPages + 1, getLogTag());
                }
            }, 500);
        }
    }

    private void refreshSpecificFloor(String targetPid){
        if(targetPid == null || mDataset == null) return;
        for(int i = 0; i < mDataset.size(); i++) {
            if(mDataset.get(i) == null) continue;
            for (int j = 0; j < mDataset.get(i).size(); j++) {
                TPost curPost = mDataset.get(i).get(j);
                // Only the first post whose pid matches is updated, and then the search stops.
                // Null pages are skipped.
                if (targetPid.equals(curPost.getPid())) {
                    // The quoted count is kept as a string and bumped by one, e.g. "4" becomes
                    // "5".
                    String newQuoteCount = "" + ((NumberUtil.parseInt(curPost.getQuotedCount()) + 1));
                    mDataset.get(i).get(j).setQuotedCount(newQuoteCount);
                    return;
                }
            }
        }
    }

    private void resetLastVisitedTid(){
        if(mPostListLastReadPositionManager != null){
            mPostListLastReadPositionManager.resetLastVisitedTid();
        }
    }

    public static String getLogTag(){ return TAG; }

    public static void hidePageControlFor(PostListFragment instance){
        instance.hidePageControl(false, false);
    }

    private void scheduleToDismissBottomSheetExtendedReadingSuggestion(boolean shouldScheduleSoon){
        if(getActivity() == null) return;
        if(mBottomSheetExtendedReadingSuggestion == null) return;
        // Any earlier scheduled hide is cancelled first, so only one dismissal is ever pending.
        cancelScheduledHideBottomSheetExtendedReadingSuggestion();
        mBottomSheetERSViewRunnable = new PostListPageTaskRunnable(this, 3);
        // The delay is 250 ms when dismissing soon, otherwise the configured seconds times 1000.
        // For example, 5 seconds gives 5000 ms.
        int delay = shouldScheduleSoon ? 250 : ConfigSettingManager.EXTENDEDREADING_DISMISS_SECS * 1000;
        mBottomSheetExtendedReadingSuggestion.postDelayed(mBottomSheetERSViewRunnable, delay);
        TUtil.logError(TAG, "scheduleToDismissBottomSheetExtendedReadingSuggestion() scheduled to dismiss after " + delay + " ms!");
    }

    private synchronized void scheduleToDismissExtendedReadingSuggestionViews(boolean shouldScheduleSoon){
        if(getActivity() == null) return;
        // Neither the bottom sheet nor the footer suggestion is scheduled when the popup feature
        // is disabled.
        if(!isEnabledExtendedReadingSuggestionPopup()){
            TUtil.logError(TAG, "scheduleToDismissExtendedReadingSuggestionViews() This feature is not applicable!");
            return;
        }
        scheduleToDismissBottomSheetExtendedReadingSuggestion(shouldScheduleSoon);
        scheduleToDismissFooterExtendedReadingSuggestion(shouldScheduleSoon);
    }

    private void scheduleToDismissFooterExtendedReadingSuggestion(boolean shouldScheduleSoon){
        if(!isUsingUIExtendedReadingSuggestion) return;
        if(mExtendedReadingSuggestionView != null && mExtendedReadingSuggestionView.getVisibility() == View.VISIBLE){
            // The previous dismissal is removed so repeated calls do not stack callbacks. Nothing
            // is scheduled while the view is not visible.
            if(mExtendedReadingSuggestionViewRunnable != null){
                mExtendedReadingSuggestionView.removeCallbacks(mExtendedReadingSuggestionViewRunnable);
            }
            mExtendedReadingSuggestionViewRunnable = new PostListPageTaskRunnable(this, 1);
            int delay = shouldScheduleSoon ? 250 : ConfigSettingManager.EXTENDEDREADING_DISMISS_SECS * 1000;
            mExtendedReadingSuggestionView.postDelayed(mExtendedReadingSuggestionViewRunnable, delay);
            TUtil.logError(TAG, "scheduleToDismissFooterExtendedReadingSuggestion() scheduled to dismiss after " + delay + " ms!");
        }
    }

    /**
     * Each call cancels the pending sync and restarts a 5000 ms timer. When pages change quickly,
     * only the last page reached within 5 s gets synced. Without a handler nothing is scheduled,
     * but the message is still logged.
     */
    private synchronized void scheduleToSyncViewThreadProgress(int toPage){
        if(mSyncViewThreadProgressActionRunnable != null && mHandler != null){
            mHandler.removeCallbacks(mSyncViewThreadProgressActionRunnable);
        }
        mSyncViewThreadProgressActionRunnable = new PostPositionRunnable(this, toPage, 1);
        if(mHandler != null) mHandler.postDelayed(mSyncViewThreadProgressActionRunnable, 5000);
        TUtil.log(TAG, "scheduleToSyncViewThreadProgress for TID:[" + getTid() + "]@#" + toPage + " scheduled after 5000 ms...");
    }

    public static ForumLikeBarView getPendingEngageBarView(PostListFragment instance){ return instance.mPendingEngageBarView; }

    public static PostPageControlView getLoPageControl(PostListFragment instance) { return instance.mLoPageControl; }

    public static Runnable getHideFabPageControlRunnable(PostListFragment instance){ return instance.mHideFabPageControlRunnable; }

    private void setBtnFavoriteSelected(boolean isFavorited){
        setBtnFavoriteSelected(isFavorited, true);
    }

    private void setConsumedTooltipsIfApplicable(){
        if(mListAdapter == null || !mListAdapter.isTooltipForTAHidePostShown()) return;
        CommonHelpers.logConcat("setConsumedTooltipsIfApplicable tid[", getTid(), "]", TAG);
        // The tooltip manager is created on first use. The daily cap is counted only after the
        // adapter reports the tooltip as shown.
        if(mPostListTooltipEventManager == null) mPostListTooltipEventManager = PostListTooltipEventManager.newInstance(getActivity());
        mPostListTooltipEventManager.updateTooltipDailyCap("hide_post");
    }

    private void setQuickReplyView(boolean shouldDisplayView){
        setQuickReplyView(shouldDisplayView, false);
    }

    private void setRefreshing(boolean pRefreshing) {
        if(mSwipeLayout != null) {
            // setRefreshing is called only when the state actually changes. The progress view is
            // hidden in both cases.
            if(pRefreshing && !mSwipeLayout.isRefreshing())
                mSwipeLayout.setRefreshing(true);
            else if(!pRefreshing && mSwipeLayout.isRefreshing())
                mSwipeLayout.setRefreshing(false);
        }
        if(mProgressView != null)
            mProgressView.setVisibility(View.GONE);
    }

    private void setShareCount(String shareCount){
        // The share row shows only for a count above zero.
        boolean showShare = (NumberUtil.parseInt(shareCount) > 0);
        if(mOverlaySubject != null && mOverlaySubject.findViewById(R.id.rootPostSubject) != null) {
            View rootPostSubjectView = mOverlaySubject.findViewById(R.id.rootPostSubject);
            View loShare = rootPostSubjectView.findViewById(R.id.lyShares);
            if(loShare != null) loShare.setVisibility(showShare ? View.VISIBLE : View.GONE);

            View tvShares = rootPostSubjectView.findViewById(R.id.tvShares);
            // The instanceof check also rules out null.
            if(tvShares != null && tvShares instanceof TextView){
                tvShares.setVisibility(showShare ? View.VISIBLE : View.GONE);
                ((TextView)tvShares).setText(shareCount);
            }
        }
    }

    private void setTitle(String pTitle){
        if(mToolbar != null){
            mToolbar.updateTitle(pTitle);
        }
    }

    private void setupBottomSheetExtendedReadingSuggestion(){
        // Nothing is built without thread info and a non-empty suggestion list.
        if(!isAdded() || getView() == null || mThreadInfo == null || mExtendedReadingList == null || mExtendedReadingList.isEmpty()) return;
        // The sheet view is looked up once and kept for later calls.
        if(mBottomSheetExtendedReadingSuggestion == null)
            mBottomSheetExtendedReadingSuggestion = getView().findViewById(R.id.bottom_sheet_extended_reading_suggestion);
        if(mBottomSheetExtendedReadingSuggestion == null) return;
        mBottomSheetERSContainerCollapsed = mBottomSheetExtendedReadingSuggestion.findViewById(R.id.loContainerCollapsed);
        mBottomSheetERSContainerExpanded = mBottomSheetExtendedReadingSuggestion.findViewById(R.id.loContainerExpanded);
        mBottomSheetERSLoHandler = mBottomSheetExtendedReadingSuggestion.findViewById(R.id.loHandler);
        mBottomSheetExtendedReadingSuggestion.findViewById(R.id.btnCancel).setOnClickListener(new PostListControlClickListener(this, 5));
        // INVISIBLE keeps the expanded container's layout space while hiding it.
        if(mBottomSheetERSContainerExpanded != null) mBottomSheetERSContainerExpanded.setVisibility(View.INVISIBLE);
        mBottomSheetBehaviorExtendedReadingSuggestion = NeoBottomSheetBehavior.from(mBottomSheetExtendedReadingSuggestion);
        // The sheet starts hidden and its body is filled before the delayed runnable (code 6) is
        // posted 750 ms later.
        hideBottomSheetExtendedReadingSuggestion();
        updateBottomSheetExtendedReadingSuggestionBody();

        getView().postDelayed(new PostListPageTaskRunnable(this, 6),750);

        mBottomSheetERSLoHandler.setOnClickListener(new PostListControlClickListener(this, 6));
    }

    private synchronized void setupContentObserver(){
        // The start time is recorded before the observers are registered.
        mContentObserverStartTimeMillis = System.currentTimeMillis();
        Uri internalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mInternalObserver = new MediaContentObserver(getActivity(), internalUri, mUiHandler, createOnScreenCapDetectedListener());
        mExternalObserver = new MediaContentObserver(getActivity(),externalUri , mUiHandler, createOnScreenCapDetectedListener());
        // Passing false means changes under descendant URIs of the image collection do not notify.
        // Callbacks go through the main-looper handler, so they run on the UI thread.
        getContext().getContentResolver().registerContentObserver(internalUri, false, mInternalObserver);
        getContext().getContentResolver().registerContentObserver(externalUri, false, mExternalObserver);
        TUtil.logError(TAG,"setupContentObserver screencap STARTED!");
    }

    private void setupLargerContentAreaIfApplicable(){
        // When the feature flag is off, the footer keeps its existing behavior.
        if(!Feature.ENABLE_POST_LIST_LARGER_CONTENT_VIEW) {
            TUtil.logError(TAG, "setupLargerContentAreaIfApplicable is not supported!");
            return;
        }

        if(mWrapperFooter != null) {
            ((CoordinatorLayout.LayoutParams) mWrapperFooter.getLayoutParams()).setBehavior(new PostListFooterBehaviorDependsOnAppBar());
            mWrapperFooter.requestLayout();
        }
    }

    private void setupQuickReplyViews() {
        TUtil.log(TAG, "setupQuickReplyViews ");

        // Quick Reply Region
        initQuickReplyView();
        // This returns without setting listeners if initQuickReplyView left any of these views
        // missing.
        if(mBtnReplyNew == null || mBtnReplySend == null || lvPost == null || mFooterQuickReply == null) return;
        mBtnReplyNew.setOnClickListener(createBtnReplyNewOnClickListener());
        mBtnReplySend.setOnClickListener(createBtnReplySendOnClickListener());

        // Forward touches to the gesture detector and detect plain taps on the post list
        lvPost.setOnTouchListener(new View.OnTouchListener() {
            // An ACTION_UP less than 10 px from the ACTION_DOWN on both axes counts as a tap.
            float minDistance = 10;
            float downX = -1, downY = -1, upX = -1, upY = -1;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The gesture detector sees every event before tap detection runs.
                if(getGestureDetector(PostListFragment.this) != null)
                    getGestureDetector(PostListFragment.this).onTouchEvent(event);
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:{
                        upX = event.getX();
                        upY = event.getY();
                        if(Math.abs(downX - upX) < minDistance && Math.abs(downY - upY) < minDistance){
                            handleScreenTap(PostListFragment.this);
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });

        // OnViewDismissListener
        mFooterQuickReply.setOnViewDismissListener(new QuickReplyView.OnViewDismissListener() {
            @Override
            public void onViewDismiss(QuickReplyView view) {
                TUtil.logError(getLogTag(), "setQuickReplyView() onViewDismiss");
                isAdminSelectionMode();
            }
        });
        mFooterQuickReply.setOnQuickReplyViewStateListener(new QuickReplyView.OnQuickReplyViewStateListener() {
            @Override
            public void onViewState(boolean isViewShown) {
                if(isViewShown){
                    // The page control is hidden whenever the quick reply view is shown.
                    if (getLoPageControl(PostListFragment.this) != null) hidePageControlFor(PostListFragment.this);
                }
            }
        });
    }

    /**
     * Returns early without a host activity, view, root view or thread info. Besides binding
     * views, it marks the thread as visited and resets its new-reply notification count, so
     * calling it again repeats those side effects.
     */
    private void setupSubjectView(View rootView) {
        if(getActivity() == null) return;
        if(getView() == null) return;
        if(rootView == null) return;
        if(mThreadInfo == null) return;
        // ===========================================================================================================
        // Eat any click events in the thread subject, comments, etc to prevent user clicks directly to underlying view
        // ===========================================================================================================
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TUtil.log(TAG, "setupSubjectView eatClick");
            }
        });

        String strTypeSquare = "";
        String sViews = "";
        String sReplies = "";
        String sShares = "";
        String sBookmarks = "";
        String breadcrumb = null;

        if(mThreadInfo != null) {
            VisitedThreadManager.addVisitedThread(mThreadInfo);
            VisitedThreadManager.updateExistingVisitedThread(mThreadInfo.getTid(), mThreadInfo);
            NotificationCenterManager.resetTidNotiNewReplies(mThreadInfo.getTid());

            // A non-empty types list takes precedence, and every type with a valid value is added
            // through the template. The single type is used only when the list is null or empty.
            // The subject is then appended after the type labels.
            if (mThreadInfo.getTypes() != null && mThreadInfo.getTypes().size() > 0) {
                for (int i = 0, size = mThreadInfo.getTypes().size(); i < size; i++) {
                    TTypes type = mThreadInfo.getTypes().get(i);
                    if (type != null && AppUtil.isValidStr(type.getValue())) {
                        strTypeSquare = StringUtil.newBuilder(strTypeSquare)
                            .append(getString(R.string.xd_postList_typeTemplate, type.getValue()))
                            .toString();
                    }
                }
            } else if (mThreadInfo.getType() != null && AppUtil.isValidStr(mThreadInfo.getType().getValue())) {
                strTypeSquare = getString(R.string.xd_postList_typeTemplate, mThreadInfo.getType().getValue());
            }
            strTypeSquare = StringUtil.newBuilder(strTypeSquare)
                .append(TUtil.Null2Str(mThreadInfo.getSubject()))
                .toString();

            sViews = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getViews());
            sReplies = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getReplies());
            sShares = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getNumOfShares());
            sBookmarks = AppUtil.formatLongNumber(getActivity(), mThreadInfo.getNumOfBookmarks());

            // A breadcrumb appears only when the selected thread's fid differs from the navigation
            // forum's fid and both names are valid, e.g. "Old Forum > New Forum".
            if (mThreadSelection.thread != null && mThreadSelection.thread.getFid() != null
                && getNavigation() != null && getNavigation().getForum() != null && getNavigation().getForum().getFid() != null) {
                if (!mThreadSelection.thread.getFid().equals(getNavigation().getForum().getFid())) {
                    String prevForumName = ForumsManager.getFidName(mThreadSelection.thread.getFid());
                    String currentForumName = getNavigation().getForum().getName();
                    if (AppUtil.isValidStr(prevForumName) && AppUtil.isValidStr(currentForumName)) {
                        breadcrumb = String.format("%1$s > %2$s", prevForumName, currentForumName);
                    }
                }
            }
        }

        // Setup visibility
        rootView.setVisibility(View.VISIBLE);

        /*
         * === Suicide banner (START) ===
         */
        ((SuicideBanner) rootView.findViewById(R.id.suicideBanner)).handleSuicideBanner(
                mThreadInfo.getSuicideStats().isRelated(),
                mThreadInfo.getSuicideStats().getHotline()
        );
        /*
         * === Suicide banner (END) ===
         */

        TextView tvSubject        = (TextView) rootView.findViewById(R.id.tvSubject);
        TextView tvViews          = (TextView) rootView.findViewById(R.id.tvViews);
        TextView tvReplies        = (TextView) rootView.findViewById(R.id.tvReplies);
        TextView tvShares         = (TextView) rootView.findViewById(R.id.tvShares);
        TextView tvBookmarks      = (TextView) rootView.findViewById(R.id.tvBookmarks);

        LinearLayout lyViews      = (LinearLayout) rootView.findViewById(R.id.lyViews);
        LinearLayout lyReplies    = (LinearLayout) rootView.findViewById(R.id.lyReplies);
        LinearLayout lyBookmarks  = (LinearLayout) rootView.findViewById(R.id.lyBookmarks);
        LinearLayout lyShares     = (LinearLayout) rootView.findViewById(R.id.lyShares);

        lyBookmarks.setOnClickListener(new PostListControlClickListener(this, 0));
        lyShares.setOnClickListener(new PostListControlClickListener(this, 1));

        View summaryLayout    = rootView.findViewById(R.id.lySummary);
        View lineView         = rootView.findViewById(R.id.lineView);
        IconView lyRate       = (IconView) rootView.findViewById(R.id.lyRate);
        IconView lyModInfo    = (IconView) rootView.findViewById(R.id.lyModInfo);

        ImageView imgHeaderBookmark = rootView.findViewById(R.id.imgHeaderBookmark);
        ImageView imgHeaderShare = rootView.findViewById(R.id.imgHeaderShare);

        LinearLayout lyWrapperBreadcrumb = rootView.findViewById(R.id.wrapperBreadcrumb);
        TextView     tvBreadcrumb        = rootView.findViewById(R.id.tvBreadcrumb);

        View btnImageMode = rootView.findViewById(R.id.btnImageMode);
        TextView tvImageMode = rootView.findViewById(R.id.tvImageMode);

        tvSubject.setText(decoContentKeywordSearch(PostListUtil.getDisplaySubject(mThreadInfo, strTypeSquare), mThreadHashTags));
        String strWeight = PostListUtil.getThreadSubjectWeight(mThreadInfo);
        String strColor  = PostListUtil.getThreadSubjectColor (mThreadInfo);
        if(TUtil.Null2Str(strWeight).equalsIgnoreCase("bold")) {
            tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        if(AppUtil.isValidStr(strColor)) {
            try {
                tvSubject.setTextColor(Color.parseColor(strColor));
            } catch (Exception ignore) {}
        }
        tvSubject.setMovementMethod(LinkMovementMethod.getInstance());
        // Setup the custom context menu (text selection)
        tvSubject.setCustomSelectionActionModeCallback(
                new PostListContentActionModeCallback(getActivity(), tvSubject, getTid(), "vt_title_menu"));

        tvViews.setText(sViews);
        tvReplies.setText(sReplies);
        tvShares.setText(sShares);
        tvBookmarks.setText(sBookmarks);

        // The check is on the formatted text, so a row is hidden only when formatting yields
        // exactly "0".
        if(sViews.equals("0")) {
            lyViews.setVisibility(View.GONE);
        } else {
            lyViews.setVisibility(View.VISIBLE);
        }

        if(sReplies.equals("0")) {
            lyReplies.setVisibility(View.GONE);
        } else {
            lyReplies.setVisibility(View.VISIBLE);
        }

        if(sBookmarks.equals("0")) {
            lyBookmarks.setVisibility(View.GONE);
        } else {
            lyBookmarks.setVisibility(View.VISIBLE);
        }

        if(sShares.equals("0")) {
            lyShares.setVisibility(View.GONE);
        } else {
            lyShares.setVisibility(View.VISIBLE);
        }

        // The summary strip is hidden only when the new create-post UI flag is off and all four
        // counts are zero. The moderation/rating check below can turn it back on, so it must run
        // after this.
        if (!Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX && sViews.equals("0") && sReplies.equals("0") && sBookmarks.equals("0") && sShares.equals("0")) {
            lineView.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
        }

        updateAdminConsoleView(rootView);
        updateWaterPostFilterView(rootView);
        updateThreadAuthorPinPostView(rootView);

        boolean isModded = "1".equals(mThreadInfo.getHasMod());
        boolean isRateable = "1".equals(mThreadInfo.getHasRate());

        // Thumbs up / down.
        if (lyRate != null) {
            // The rate is parsed only for rateable threads. A negative value shows the dislike
            // icon, while zero or positive shows like.
            final int thumbns = isRateable ? NumberUtil.parseInt(mThreadInfo.getRate()) : 0;
            final int iconId = thumbns < 0 ? R.drawable.icon_dislike : R.drawable.icon_like;
            lyRate.updateIcon(getContext(), iconId);
            lyRate.setVisibility(isRateable ? View.VISIBLE : View.GONE);
            lyRate.setOnClickListener(!isRateable ? null : createAdminControlOnClickListener(false, true));
        }
        // Moderation.
        if (lyModInfo != null) {
            lyModInfo.setVisibility(isModded ? View.VISIBLE : View.GONE);
            lyModInfo.setOnClickListener(!isModded ? null : createAdminControlOnClickListener(true, false));
        }
        // Moderation or rating info forces the summary strip visible even when every count is
        // zero.
        if (isModded || isRateable) {
            lineView.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
        }

        // New Create Post UI UX
        if (Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX) {
            if (mThreadInfo != null) {
                if ("1".equals(mThreadInfo.getIsBookmarked())) {
                    imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_on);
                } else {
                    imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_off);
                }
                imgHeaderShare.setImageResource(R.drawable.icon_share);

                if (imgHeaderBookmark != null && imgHeaderShare != null) {
                    imgHeaderBookmark.setOnClickListener(createStickySubjectItemOnClickListener());
                    imgHeaderShare.setOnClickListener(createStickySubjectItemOnClickListener());
                }
            }
        }

        // Breadcrumb for previous forum
        if (lyWrapperBreadcrumb != null && tvBreadcrumb != null) {
            if (Feature.UWANTS_SP27_SELECTED_THREAD_TO_FID_4 && AppUtil.isValidStr(breadcrumb)) {
                lyWrapperBreadcrumb.setVisibility(View.VISIBLE);
                tvBreadcrumb.setText(breadcrumb);
            } else {
                lyWrapperBreadcrumb.setVisibility(View.GONE);
            }
        }

        // Image mode and count
        if (getThreadInfo() != null && btnImageMode != null && tvImageMode != null) {
            final int imageModeCount = NumberUtil.parseInt(getThreadInfo().getImageModeCount());
            if (!PostListUtil.shouldShowImageModeButton(getThreadInfo())) {
                btnImageMode.setVisibility(View.GONE);
                btnImageMode.setOnClickListener(null);
            } else {
                // The display is capped, so 1500 images shows "+999".
                tvImageMode.setText("+" + Math.min(imageModeCount, 999));
                btnImageMode.setVisibility(View.VISIBLE);
                btnImageMode.setOnClickListener(new PostListControlClickListener(this, 2));
            }
        }
    }

    private void setupToolbar() {
        mToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if(getActivity() == null) return;
        if(mToolbar == null) return;

        mToolbar.updateNavCb(new CallbackDispatcher(this, 19), true);
        // The menu without the profile entry is used only when back navigation is off and the host
        // is SimpleContentActivity.
        mToolbar.addMenu(!isFeaturePostListBackNavEnabled() && getActivity() instanceof SimpleContentActivity ?
                R.menu.viewthread_no_profile : R.menu.viewthread, new ListenerDispatcher(this, 25)
        );
        mToolbar.getToolbar().setOnClickListener(createToolbarTitleOnClickListener());

        updateToolbarMenuIcon();
    }

    private void showAdminColorPalettePanel() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (mThreadInfo == null) return;
        if (mFooterQuickReply == null) return;

        // Anchored to the quick-reply footer. Each call replaces the mBottomSheet reference.
        mBottomSheet = BottomSheet.make(mFooterQuickReply, makeColorPalette())
                .setClickThrough(false)
                .setBackgroundColor(R.color.bottomSheetTranslucentWhite);
        if (mBottomSheet != null) {
            mBottomSheet.show();
        }
    }

    private void showAdminControlPanel() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (mThreadInfo == null) return;
        if (mFooterQuickReply == null) return;

        View view = ForumAdminUtil.makeAdminControlPanel(getActivity(),
                createAdminControlPanelOnItemClickListener(mThreadInfo), mThreadInfo);
        // Shares mBottomSheet with the colour palette, so the latest panel shown is the one
        // referenced.
        mBottomSheet = BottomSheet.make(mFooterQuickReply, view)
                .setClickThrough(false)
                .setBackgroundColor(R.color.bottomSheetTranslucentWhite);
        if (mBottomSheet != null) {
            mBottomSheet.show();
        }
    }

    private void showAlertMsgForPostReply(final int landOnTargetPostId, final int landOnTargetFloor) {
        // Appears one second after the call. Each delayed runnable rechecks getView() because the
        // fragment may have lost its view by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;

                final Snackbar snackBar = Snackbar.make(
                        lvPost,
                        getString(R.string.xd_createPost_postSuccessLandToReply),
                        Snackbar.LENGTH_INDEFINITE);

                snackBar.setAction(R.string.xd_general_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                markUsingPostReplyJump(PostListFragment.this);
                                // A floor of zero or less is passed on as -1.
                                setSelectedFloor(PostListFragment.this, landOnTargetFloor <= 0 ? -1 : landOnTargetFloor);
                                checkIfScrollToSelectedFloor();
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.primaryBackground));
                snackBar.show();

                // Although the snackbar is created with LENGTH_INDEFINITE, it is dismissed here
                // three seconds after it is shown if still visible.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        if (snackBar != null && snackBar.isShown()) {
                            snackBar.dismiss();
                        }
                    }
                }, 3000);
            }
        }, 1000);
    }

    private void showBottomSheetExtendedReadingSuggestion() {
        // Setup timing
        updateERSLastShownTime();
        setupBottomSheetExtendedReadingSuggestion();
    }

    private void showFooterAd() {
        if(getActivity() == null) return;
        if(mFooterAdContainer == null) return;

        // Take a note of current forum/group/fup
        String gid = "";
        String fupId = "";
        String fid = "";

        TNavigation navigation = getNavigation();
        if(navigation != null) {
            gid   = (navigation.getGroup() != null) ? TUtil.Null2Str(navigation.getGroup().getGid()) : "";
            fupId = (navigation.getFup() != null) ? TUtil.Null2Str(navigation.getFup().getFid()) : "";
            fid   = (navigation.getForum() != null) ? TUtil.Null2Str(navigation.getForum().getFid()) : "";
        }

        // ====================================
        // Take a count of displayed post items
        int postCount = getTotalPosts();
        // An ad is added only past five posts and only when the count changed since the last ad.
        // For example, at 20 posts an ad is placed and mLastFooterAdPos becomes 20. Another call
        // at 20 does nothing, and at 40 the old ad is destroyed and replaced. Destroying first
        // keeps at most one footer ad.
        if(postCount > 5 && mLastFooterAdPos != postCount) {
            destroyFooterAd();
            // ============================
            // == ADD NEW ADS AT THE END ==
            // ============================
            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(mFooterAdContainer);
            adParam.setPageClassName("POST_LIST");
            adParam.setPosition(Integer.MAX_VALUE); // Large enough to cover the current post count
            adParam.setGid(gid);
            adParam.setFid(fid);
            adParam.setFup(fupId);
            adParam.setTid(getTid());
            if (getThreadInfo()!=null && getThreadInfo().getAuthor() != null) {adParam.setAuthorId(getThreadInfo().getAuthor().getUid());}
            adParam.setContentUrl("https://www.forum.example/viewthread.php?tid=" + getTid() + "&page=1");
            adParam.setGoogleAdsExcluded(isGoogleAdExcluded(1));

            if (getThreadInfo()!= null && getThreadInfo().getDfpKv()!= null) {
                adParam.setDfpKvTargeting(getThreadInfo().getDfpKv());
            }

            boolean allAdsDisabled = "1".equals(getThreadInfo().getDisableAd());
            adParam.setAllAdsDisabled(allAdsDisabled);

            adParam.setVponCoveredViews(getVponCoveredViews());

            NWAdManager.getInstance(getActivity()).showAd(adParam, null);
            mFooterAdContainer.setVisibility(View.VISIBLE);
            // ============================

            // Set mLastFooterAdPos
            mLastFooterAdPos = postCount;
            TUtil.log(NWAdManager.TAG, new StringBuilder("showFooterAd() add a new Ad banner at # ")
                    .append(postCount)
                    .append(" (gid: ").append(gid)
                    .append(", fup: ").append(fupId)
                    .append(", fid: ").append(fid).append(")")
                    .toString()
            );
        }
    }

    private void showForumRulesReminderBar(TForum threadForumInfo) {
        if (threadForumInfo != null && mFooterQuickReply != null) {
            mFooterQuickReply.setForumRuleReminderBar(
                    threadForumInfo,
                    CustomLinkMovementMethod.newInstance(new PostListListener(this, 1), null));
            TUtil.log(TAG, "showForumRulesReminderBar DONE!");
        }
    }

    private void showPageControl() {
        if(getActivity() == null) return;
        if(getView() == null) return;
        if(mLoPageControl == null) return;
        if(mFabPageControl == null) return;

        // Runs only while the control is not shown, so an already visible control is not set up
        // again.
        if(mLoPageControl.getViewTreeObserver() != null && !mLoPageControl.isShown()) {
            // Show the app bar and reset its state if necessary
            showAppBarAndFooter(true);

            // Integer division. With NUM_POSTS_PER_PAGE at 20, 41 to 60 posts give 2, and 0 posts
            // gives -1 / 20 = 0 because Java truncates toward zero.
            mLoPageControl.setup(getCurrentPage(), (getTotalPosts() - 1) / NUM_POSTS_PER_PAGE);
            // Waits for a measured width before animating. The listener removes itself so the
            // reveal runs once. Returning false cancels each pending draw until then.
            mLoPageControl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
                @Override
                public boolean onPreDraw() {

                    if(getFabPageControl(PostListFragment.this) != null && getLoPageControl(PostListFragment.this) != null && getLoPageControl(PostListFragment.this).getWidth() > 0){
                        if(getLoPageControl(PostListFragment.this).getViewTreeObserver() != null)
                            getLoPageControl(PostListFragment.this).getViewTreeObserver().removeOnPreDrawListener(this);

                        //calculate positions
                        int[] fabLocations = new int[2];
                        getFabPageControl(PostListFragment.this).getLocationOnScreen(fabLocations);
                        int[] viewLocations = new int[2];
                        getView().getLocationOnScreen(viewLocations);

                        // Animate Fab to inner lower part of screen.
                        float targetHeight = getView().getBottom();
                        getFabPageControl(PostListFragment.this).animate()
                                .translationY(targetHeight - getFabPageControl(PostListFragment.this).getTop())
                                .setInterpolator(new AccelerateInterpolator())
                                .setDuration(250)
                                .start();

                        // The reveal is centred horizontally on the FAB and vertically on the
                        // middle of the page control. A radius equal to the control's width covers
                        // it from that point.
                        int cx = getFabPageControl(PostListFragment.this).getLeft() + (getFabPageControl(PostListFragment.this).getWidth() / 2);
                        int cy = getLoPageControl(PostListFragment.this).getBottom() - (getLoPageControl(PostListFragment.this).getHeight() / 2);
                        float radius = getLoPageControl(PostListFragment.this).getWidth() * 1.0f;

                        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(getLoPageControl(PostListFragment.this), cx, cy, 0f, radius);
                        animator.addListener(new SupportAnimator.SimpleAnimatorListener() {
                            @Override
                            public void onAnimationStart() {
                                super.onAnimationStart();
                                // The control stays INVISIBLE until the reveal actually starts,
                                // after the 150 ms delay.
                                if(getLoPageControl(PostListFragment.this) != null)
                                    getLoPageControl(PostListFragment.this).setVisibility(View.VISIBLE);
                            }
                        });
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.setStartDelay(150);
                        animator.setDuration(300);
                        animator.start();
                    }
                    return false;
                }
            });

            // INVISIBLE rather than GONE so the control is still laid out and gets the width the
            // pre-draw listener waits for.
            mLoPageControl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each observer is unregistered in its own try, so a failure on one still lets the other be
     * released. The fields are cleared even when unregistering throws, so a second call does
     * nothing but reset the start time to -1.
     */
    synchronized private void stopContentObserver() {
        if(mInternalObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception ex) {
                TUtil.printException(ex);
            }
            mInternalObserver = null;
        }
        if(mExternalObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception ex) {
                TUtil.printException(ex);
            }
            mExternalObserver = null;
        }
        mContentObserverStartTimeMillis = -1;
        TUtil.logError(TAG, "stopContentObserver screencap STOPPED!");
    }

    private void startCreateScreenShotTask() {
        if(getActivity() == null) return;
        if(getView() == null) return;

        // Runs only on the main thread. A call from any other thread does nothing.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            final String subject = (mThreadInfo != null) ? mThreadInfo.getSubject() : "";
            // Without thread info the page defaults to "1" and the tid falls back to getTid().
            final String page    = (mThreadInfo != null) ? mThreadInfo.getPage() : "1";
            final String tid     = (mThreadInfo != null) ? mThreadInfo.getTid() : getTid();
            final String url     = IForumConstant.getShareThreadUrl(tid, page);
            final String utmParams = (getActivity() != null) ? SocialShareTool.addUtmParam_toUrl(getActivity(), url, getActivity().getString(R.string.xd_share_screenshotShare)) : "&utm_campaign=android&utm_medium=share&utm_source=screenshot";
            mCreateScreenShotTaskRef = new WeakReference<>(new CreateScreenShotTask(lvPost, getTid(), subject, utmParams, createShareScreenShotListener(), true, getVisibleHeaderHeight()));
            // The task is held only weakly, so get() is checked before execute.
            if(mCreateScreenShotTaskRef.get() != null) {
                mCreateScreenShotTaskRef.get().execute();
            }
        }
    }

    //==============================================================================================
    public static void runCheckScrollToSelectedFloor(PostListFragment postListFragment, int postPosition)
    {
        postListFragment.onCheckIfScrollToSelectedFloor(postPosition);
    }
    //==============================================================================================

//==============================================================================================
    private void storeViewThreadProgress_to_server(int position)
    {

        if (getActivity() == null) return;
        if (!UserManager.isLoggedIn()) return;

        // A position past the total is pulled back to the last zero-based index, e.g. total 30 and
        // position 35 become 29.
        if (position > mTotalPosts)
            position = mTotalPosts - 1;

        TPost post = PostListUtil.getPostByPosition(position, mTotalPosts, mDataset);
        // Nothing is stored when no post sits at that position or the post has no pid.
        if ((post == null) || (post.getPid() == null))  return;
        if (mThreadInfo == null) return;

        // With this feature on, the progress is handed to ThreadReadingProgressHelper as a tid/pid
        // pair, and no floor number is sent from here.
        if (FeatureManager.shouldFeatureOn(getActivity(), "usesetmultiprogress"))
        {
            TMultipleReadingProgress progress = new TMultipleReadingProgress(mThreadInfo.getTid(), post.getPid());
            ThreadReadingProgressHelper helper = ThreadReadingProgressHelper.newInstance(getActivity());
            helper.addProgress(progress);
        }
        else
        {
            // The request is tagged with phoneServiceTag.
            TPhoneService client = TPhoneService.newInstance(phoneServiceTag);

            // Success is ignored. Only failures reach the user, through ToastErrorListener.
            Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
                @Override
                public void onResponse(TStatusWrapper jsonObject) {
                }
            };

            ToastErrorListener errorListener = new ToastErrorListener(getActivity());
            // The server expects a 1-based floor number
            client
                    .viewthread_store_progress(listener, errorListener,
                            mThreadInfo.getTid(),
                            post.getPid(),
                            (position + 1) + "");
        }
    }

    //==============================================================================================
    private void updateStickySubjectHeaderAfterApiCalled()
    {
        if (mOverlaySubject != null)
        {
            View rootPostWrapper = mOverlaySubject.findViewById(R.id.rootPostSubject);
            if (rootPostWrapper != null)
                setupSubjectView(rootPostWrapper);
        }
    }

    //==================================================================================================
    private void updateThreadHighlights()
    {
        if (mOverlaySubject == null) return;

        ThreadHighlightsView threadHighlightsView =
                mOverlaySubject.findViewById(R.id.threadHighlightsView);
        threadHighlightsView.getThreadCandyHighlights();
    }

    //==================================================================================================
    private void updateUI_btnBookmark_discuss(boolean isSelected)
    {
        MenuItem menuItem_favorite =
                mToolbar.getToolbarMenu().findItem(R.id.action_favorite);

        // When the toolbar has no favorite item, isBtnFavoriteSelected is left unchanged, not
        // cleared.
        if (menuItem_favorite == null) return;

        if (isSelected)
        {
            isBtnFavoriteSelected = true;
            // A subscription limited to the author's replies ("1") gets its own icon. This reads
            // mThreadInfo, so thread info must be set before a selected state is applied.
            if ("1".equals(mThreadInfo.getIsSubscribeAuthorOnly()))
                menuItem_favorite.setIcon(R.drawable.icon_ta_reply_only);
            else
                menuItem_favorite.setIcon(R.drawable.icon_bookmark_fill);
        }
        else {
            isBtnFavoriteSelected = false;
            menuItem_favorite.setIcon(R.drawable.icon_bookmark);
        }
    }

    /**
     * Unlike the discuss variant, this one ignores the author-only subscription and always shows
     * the plain filled icon when selected.
     */
    private void updateUI_btnBookmark_uwants(boolean isSelected)
    {
        MenuItem menuItem_favorite = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);

        if (menuItem_favorite == null) return;

        if (isSelected)
        {
            isBtnFavoriteSelected = true;
            menuItem_favorite.setIcon(R.drawable.icon_bookmark_fill);
        }
        else
        {
            isBtnFavoriteSelected = false;
            menuItem_favorite.setIcon(R.drawable.icon_bookmark);
        }
    }

    public static void runHideQuickReplyAndKeyboard(PostListFragment postListFragment) {
        postListFragment.hideQuickReplyAndKeyboard();
    }

    public static String getPendingEngageBarViewActionType(PostListFragment postListFragment) {
        return postListFragment.mPendingEngageBarViewActionType;
    }

    public static void runGetReadingProgressBeforeGetPostList(PostListFragment postListFragment, int postPosition)
    {
        postListFragment.onGetReadingProgressBeforeGetPostList(postPosition);
    }

    public static String getPendingEngageBarViewPid(PostListFragment postListFragment)
    {
        return postListFragment.mPendingEngageBarViewPid;
    }

    public static boolean runIsBtnFavoriteSelected(PostListFragment postListFragment) {
        return postListFragment.isBtnFavoriteSelected();
    }

    //==================================================================================================
    private void toggleBtnFavorite()
    {
        // Both gates must pass before any state is checked. A user who is not valid for the action
        // is routed through login carrying a "bookmark" login-done message.
        if (!checkIfBookmarkAllowed("bookmark")) return;

        if (!AuthenticationFun.isValidUserForAction(
                getActivity(), TAG, new Intent().putExtra("actionMsg",
                        new AuthenticationFun.LoginDoneMsg("bookmark", TAG, null, 0))))
        {
            return;
        }

        if ((getNavigation() == null) || (getThreadInfo() == null))
        {
            TUtil.logError(TAG, "toggleBtnFavorite state not init");
            return;
        }

        // Returns while an earlier add or remove call is still pending, so a repeated tap sends no
        // second request.
        if (isFavoriteCallInProgress) return;

//--- Log to the Google Analytics ------------------------------------------------------------------
        String gid=null, fid=null, gidName=null, fidName=null, isBookmark = null;
        if (getNavigation() != null)
        {
            gid = getNavigation().getGroup().getGid();
            fid = getNavigation().getForum().getFid();
            gidName = ForumsManager.getGidLongName(gid);
            fidName = ForumsManager.getFidName(fid);
        }

        // The current toolbar state decides the action: a selected button removes the bookmark, an
        // unselected one adds it.
        if (isBtnFavoriteSelected())
        {
//--- Del -----------------------------------------------------------------------------------------
            fireDelFavorite();
            if (getNavigation() != null)
                isBookmark = "n";
        }
        else
        {
//--- Add the Favorite ----------------------------------------------------------------------------
            if (AppUtil.isUwantsApp() || isAuthorOfThisThread())
            {
                fireAddFavorite();
                isBookmark = "y";
            }
            else
            {
                dlgSelectNotifySrc();
            }
        }

        //--- GA: add/remove bookmark event --------------------------------------------------------
        GAHelper.log_click_on_add_remove_bookmark_thread_event(
                getActivity(),
                "Post List",
                gid,
                gidName,
                fid,
                fidName,
                getTid(),
                isBookmark);
    }

    //==============================================================================================
    private void toolbarMenuItemNewThreadClick()
    {
        //--- Ban user for a period ---------------------------------------------------------------
        if (MyInfoManager.getInstance(getContext()).isUserBanned(getFid()))
        {
            // Null2Str keeps a missing unban message from reaching the dialog as null.
            String msg = TUtil.Null2Str(MyInfoManager.getInstance(getContext())
                    .getRemainingUnbanDaysMsg(getFid(),false));
            AppUtil.showDlgWithOneCenterBtn(
                    getContext(), msg, "MenuBtn");
        }
        else
        {
            // Unbanned users for this forum go straight to creating a post.
            createNewPostProgress();
        }
    }

    //==============================================================================================
    private void updateMenuCreatePostIcon() { updateMenuCreatePostIcon(null); }

    //==============================================================================================
    private void updateBannedUserUI()
    {
        // Only the Uwants app reloads member info here. Other apps log and do nothing.
        if (!AppUtil.isUwantsApp())
        {
            TUtil.logError(TAG, "updateBannedUserUI This feature is not available. Ignore action!");
            return;
        }
        MyInfoManager myInfoManager = MyInfoManager.getInstance(getContext());
        myInfoManager.reload(
                new MyInfoManager.Callbacks()
                {
                    @Override
                    public void onSyncDone(
                            boolean success, TMemberWrapper memberWrapper, VolleyError error)
                    {
                        // On a failed sync neither the create-post icon nor the quick-reply footer
                        // is refreshed.
                        if (!success) return;

                        if ((memberWrapper != null) && (memberWrapper.getMember() != null))
                        {
                            MyInfoManager.getInstance(getContext());
                            MyInfoManager.setMemberInfo(memberWrapper.getMember());
                        }

                        // The icon and quick reply are refreshed after every successful sync, even
                        // when no member data came back.
                        PostListFragment.refreshMenuCreatePostIcon(PostListFragment.this);

                        if (mFooterQuickReply != null)
                            mFooterQuickReply.handleIfIsBannedUser();
                    }
                }, TAG);
    }

    //==============================================================================================
    private void updateAdminConsoleView(View fragmentView)
    {
        if ((getActivity() == null) || (fragmentView == null)) return;

        View wrapper = fragmentView.findViewById(R.id.loAdmin);
        TextView btnAdmin = fragmentView.findViewById(R.id.btnAdmin);
        boolean isModerator = PostListUtil.isModerator(getThreadInfo());
        if (isModerator)
        {
            wrapper.setVisibility(View.VISIBLE);
            btnAdmin.setVisibility(View.VISIBLE);
            // In admin selection mode the button looks disabled and loses its click listener, so
            // selection mode cannot be entered a second time.
            if (isAdminSelectionMode())
            {
                btnAdmin.setBackgroundResource(R.drawable.bg_poll_btn_disable);
                btnAdmin.setOnClickListener(null);
            }
            else
            {
                btnAdmin.setBackgroundResource(R.drawable.bg_poll_btn);
                btnAdmin.setOnClickListener(createOnBtnAdminClickListener());
            }
        }
        else
            btnAdmin.setVisibility(View.GONE);
    }

    //==============================================================================================
    private void updateThreadAuthorPinPostView(View rootView)
    {
        if ((getActivity() == null)  || (rootView == null) || (mThreadInfo == null)) return;

        ThreadHighlightsView threadHighlightsView =
                rootView.findViewById(R.id.threadHighlightsView);

        threadHighlightsView.setThread(mThreadInfo);
    }

    //==============================================================================================
    private void updateViewThread_To_HomeLatestThreads(TThread threadInfo)
    {
        // The thread is recorded as read only when it exists and the fragment is attached.
        if ((threadInfo != null) && (getActivity() != null))
            HomeLatestThreadReadManager.getInstance(getActivity()).saveThreadRead(threadInfo);
    }

    //==============================================================================================
    private void updateLastVisitedSession()
    {
        if ((mPostListLastReadPositionManager == null) || (getTid() == null)) return;

        // A missing thread saves the visit with an empty subject rather than skipping it.
        String subject = (getThreadInfo() != null) ? getThreadInfo().getSubject() : "";
        mPostListLastReadPositionManager.saveLastVisitedTid(getTid(), subject);
    }

    //==========================================================================================
    private void updateListFooterViewThreadHashTags()
    {

        if ((footerHashTagsView == null) || (wrapperThreadHashTags == null))
            return;

        if (AppUtil.isValidList(mThreadHashTags))
        {
            footerHashTagsView.setData(mThreadHashTags);
            footerHashTagsView.setCallbacks(new ThreadHashTagsView.Callbacks() {
                @Override
                public void onTagItemClick(String item)
                {
                    // Tag clicks are ignored once the fragment is detached, when the tag is not a
                    // valid string, or when there is no tid.
                    if ((getActivity() == null) || (!AppUtil.isValidStr(item)) || getTid() == null)
                        return;

                    NaviManager.viewSearch(
                            getActivity(),
                            item,
                            "tid_hashtag_bottom",
                            getTid(),
                            null,
                            null,
                            null);
                }
            });

            // The hashtag wrapper is shown only for a valid tag list and hidden otherwise.
            wrapperThreadHashTags.setVisibility(View.VISIBLE);
        }
        else
            wrapperThreadHashTags.setVisibility(View.GONE);
    }

    //==============================================================================================
    private void updateFooterExtendedReadingSuggestionViews()
    {
        if (getActivity() == null) return;
        if (!isUsingUIExtendedReadingSuggestion) return;

        // Logs and returns when the popup is not enabled, even though the UI flag above is on.
        if (!isEnabledExtendedReadingSuggestionPopup())
        {
            TUtil.logError(TAG, "updateFooterExtendedReadingSuggestionViews() This feature is not applicable!");
            return;
        }

        if (loExtendedReadingSuggestion == null) return;
        if (getThreadInfo() == null) return;
        if (mExtendedReadingList == null) return;
        // With no suggestions, any previously built view is left in place.
        if (mExtendedReadingList.isEmpty()) return;

        // Clears earlier children so repeated calls do not stack suggestion views.
        loExtendedReadingSuggestion.removeAllViews();

        mExtendedReadingSuggestionView = new ExtendedReadingSuggestionView(getActivity());
        mExtendedReadingSuggestionView.setData(getThreadInfo(), mExtendedReadingList);
        mExtendedReadingSuggestionView.setExtendedReadingSuggestionViewListener(new ExtendedReadingSuggestionView.ExtendedReadingSuggestionViewListener() {
            @Override
            public void onButtonMoreClicked()
            {
                if (getActivity() == null) return;
                if (getChildFragmentManager() == null) return;

                ExtendedReadingSuggestionMoreDialogFragment.newInstance(
                       getThreadInfo(),
                       getExtendedReadingList(PostListFragment.this))
                       .show(getChildFragmentManager(), "extended_reading_popup_more");

                relayGeneralLogExtendedThreadList(
                        PostListFragment.this,
                        AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL);

                // After the full-list dialog opens and the click is logged, dismissal of the
                // suggestion views is scheduled.
                runScheduleDismissExtendedReadingSuggestionViews(PostListFragment.this);
            }

            @Override
            public void onThreadClicked(int position, List<? extends TThread> threadList)
            {
                if (getActivity() == null) return;

                doClicksOnExtendedReading(
                        PostListFragment.this,
                        position,
                        threadList,
                        AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE);

                runScheduleDismissExtendedReadingSuggestionViews(PostListFragment.this);
            }
        });

        loExtendedReadingSuggestion.addView(mExtendedReadingSuggestionView);
        // Added hidden. This method only builds and fills the view and never makes it visible.
        mExtendedReadingSuggestionView.setVisibility(View.GONE);

        TUtil.log(TAG, "updateFooterExtendedReadingSuggestionViews setData done!");
    }

    //==============================================================================================
    private void updateExtendedReadingListViews()
    {
        TUtil.log(TAG, LogStringHelpers.buildNumberedString(
                "updateExtendedReadingListViews [mExtendedReadingList size: ",
                mExtendedReadingList.size(),
                "][mExtendedReadingRelatedList size: ",
                mExtendedReadingRelatedList.size(), "]"));

        if ((furtherActionView == null) || !(furtherActionView instanceof ExtendedReadingListView))
            return;

        ((ExtendedReadingListView) furtherActionView).setThread(mThreadInfo);
        ((ExtendedReadingListView) furtherActionView).setGoogleAdExcluded(isGoogleAdExcluded(1));
        ((ExtendedReadingListView) furtherActionView).setVponCoveredViews(getVponCoveredViews());
        ((ExtendedReadingListView) furtherActionView).
                setData(mExtendedReadingList, mExtendedReadingRelatedList);

        TUtil.log(TAG, "updateExtendedReadingListViews setData done!");

        // The footer suggestion view is rebuilt only after the list view has its data, and only
        // when furtherActionView is an ExtendedReadingListView.
        updateFooterExtendedReadingSuggestionViews();
    }

    //==============================================================================================
    private void updateBottomSheetExtendedReadingSuggestionBody()
    {
        if ((getActivity() == null) || (mBottomSheetExtendedReadingSuggestion == null) || mThreadInfo == null)
            return;

        // Both bottom-sheet states are built only when there is at least one suggestion.
        if ((mExtendedReadingList == null) || mExtendedReadingList.isEmpty()) return;

        decoBottomSheetExtendedReadingSuggestionCollapsed();
        decoBottomSheetExtendedReadingSuggestionExpanded();

        TUtil.log(TAG, "updateBottomSheetExtendedReadingSuggestionBody() added!");
    }

    //==============================================================================================
    private void updateERSLastShownTime()
    {
        // The field is static, so all instances share the last shown time. It is also persisted
        // through DataStoreManager.
        mERSLastShownTime = System.currentTimeMillis();
        DataStoreManager.setPostExtendedReadingsShownTimes(mERSLastShownTime);
    }

    //==============================================================================================
    private void updateToolbarMenuIcon()
    {
        TUtil.log(TAG, "updateToolbarMenuIcon() isAdminSelectionMode: " + isAdminSelectionMode());
        if (mToolbar == null) return;

        MenuItem menuItem_favoriteBookmark = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);
        MenuItem menuItem_more = mToolbar.getToolbarMenu().findItem(R.id.action_more);
        MenuItem menuItem_appMenu = mToolbar.getToolbarMenu().findItem(R.id.action_app_menu);
        MenuItem menuItem_adminConfirm = mToolbar.getToolbarMenu().findItem(R.id.action_admin_confirm);
        MenuItem menuItem_controlPanel = mToolbar.getToolbarMenu().findItem(R.id.action_control_panel);
        MenuItem menuItem_createPost = mToolbar.getToolbarMenu().findItem(R.id.action_create_post);

        if (isAdminSelectionMode())
        {
            mToolbar.updateNavIcon(R.drawable.icon_close);
            if (menuItem_favoriteBookmark != null)
                menuItem_favoriteBookmark.setVisible(false);

            if (menuItem_more != null)
                menuItem_more.setVisible(false);

            if (menuItem_appMenu != null)
                menuItem_appMenu.setVisible(false);

            if (menuItem_controlPanel != null)
                menuItem_controlPanel.setVisible(false);

            if (menuItem_adminConfirm != null)
            {
                menuItem_adminConfirm.setVisible(true);
                // Confirm stays disabled until at least one post is selected. A null selection
                // list counts as none.
                menuItem_adminConfirm.setEnabled(mAdminPostSelectedList != null && mAdminPostSelectedList.size() > 0);
            }

            if (menuItem_createPost != null)
            {
                menuItem_createPost.setVisible(false);
            }
        }
        else
        {
            // Two-pane layouts show the extend icon. A single pane shows the side menu, or the
            // back arrow inside SimpleContentActivity when the back-nav feature is off.
            if (isTwoPane())
                mToolbar.updateNavIcon(R.drawable.extend);
            else
            {
                if (isFeaturePostListBackNavEnabled())
                    mToolbar.updateNavIcon(R.drawable.icon_side_menu);
                else
                    mToolbar.updateNavIcon((this.getActivity() instanceof SimpleContentActivity) ? R.drawable.icon_left : R.drawable.icon_side_menu);
            }

            if (menuItem_favoriteBookmark != null)
            {
                menuItem_favoriteBookmark.setVisible(true);
            }

            if (menuItem_more != null)
                menuItem_more.setVisible(true);

            if (menuItem_appMenu != null)
            {
                menuItem_appMenu.setVisible(true);
            }

            if (menuItem_controlPanel != null)
            {
                menuItem_controlPanel.setVisible(true);
            }

            if (menuItem_adminConfirm != null)
                menuItem_adminConfirm.setVisible(false);

            if (menuItem_createPost != null)
                menuItem_createPost.setVisible(true);
        }

        // Runs after both branches, so with this feature flag on, favorite, more and control panel
        // stay hidden even outside admin selection mode.
        if (Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX)
        {
            if (menuItem_favoriteBookmark != null)
                menuItem_favoriteBookmark.setVisible(false);

            if (menuItem_more != null)
                menuItem_more.setVisible(false);

            if (menuItem_controlPanel != null)
                menuItem_controlPanel.setVisible(false);
        }

    }

    //==============================================================================================
    private void updateWaterPostFilterStatus(boolean isHideWaterPost)
    {
        if (getActivity() == null) return;

        WaterPostFilterManager mgr = WaterPostFilterManager.getInstance(getActivity());
        mgr.save(getTid(), isHideWaterPost);

        // Saved first, then the sticky header and list are redrawn so they match the new filter
        // choice.
        updateStickySubjectHeaderAfterApiCalled();

        if (mHeaderViewAdpater != null)
            mHeaderViewAdpater.notifyDataSetChanged();

//--- General log of the water post button click --------------------------------------------------
        generalLog_WaterPostButtonClick(isHideWaterPost);

//--- Show a Toast to tell user the action are done successfully! --------------------------------
        String toastMsgRes = getString(isHideWaterPost
                ? R.string.xd_postList_hidewater_on_message
                : R.string.xd_postList_hidewater_off_message);
        // The toast text follows the new state: on shows the hide-water message, off shows the
        // other one.
        AppUtil.showToastStatusMsg(getActivity(), toastMsgRes, null);
    }

    //==============================================================================================
    private void updatePopularViewIfNeeded()
    {
        if ((getActivity() == null) || (getView() == null))
            return;

        if (mListAdapter == null)
            return;

        int localTotalItemCount = mListAdapter.getItemCount();
        // Takes the larger of the stored total and the adapter's row count, so rows already loaded
        // locally still count when the stored total lags behind.
        int refThreadTotalPosts = Math.max(getTotalPosts(), localTotalItemCount);
        // The zero-based index of the last floor, e.g. 45 posts gives 44. With no posts it is -1,
        // and any page at or below 0 is raised to page 1, so the reload never asks for page 0 or a
        // negative page.
        int lastOrdinalFloor = refThreadTotalPosts>0 ? refThreadTotalPosts - 1 : -1;
        int targetPageByLastOrdinalFloor = PostListUtil.getTargetPageByPosition(lastOrdinalFloor);
        if (targetPageByLastOrdinalFloor<=0)
            targetPageByLastOrdinalFloor = 1;

        // Captured before setTotalPosts below, so the "increased" check compares the server count
        // with the total as it was on entry. Moving this read after the update would hide the
        // increase and skip the reload of the last page.
        int localTotalPosts = getTotalPosts();
        int serverTotalReplies = NumberUtil.parseInt(getThreadInfo().getTotal());
        // In "Aim this user" mode, the server total is never written locally, the popular push
        // view is not updated and the last page is not reloaded. Only the bookmark and
        // read-history steps still run.
        boolean isTriggerReflectServerTotalPosts = AppUtil.isValidStr(mFilterUserId);

        boolean isServerTotalRepliesIncreased = false;
        // Acts only when the server reports a positive count above the local total. An unparsable
        // or zero total leaves the local count and the reload untouched.
        if ((serverTotalReplies > 0) && (serverTotalReplies > getTotalPosts()))
        {
            if (serverTotalReplies > localTotalPosts)
                isServerTotalRepliesIncreased = true;
            if (!isTriggerReflectServerTotalPosts)
                setTotalPosts(serverTotalReplies);
        }

        //--- Existing logic for updating the Total Replies ------------------------------------------
        updateTotalRepliesByTidIfNeeded();

        //--- Save the thread as read to the home latest threads -------------------------------------
        updateViewThread_To_HomeLatestThreads(getThreadInfo());

        updateStickySubjectHeaderAfterApiCalled();

        if (!isTriggerReflectServerTotalPosts)
            updatePopularPushView(getThreadInfo());

        //--- Reload the last page when the server reports more replies ------------------------------
        if (isServerTotalRepliesIncreased && !isTriggerReflectServerTotalPosts)
            refreshPostListByPage(targetPageByLastOrdinalFloor, -1);
    }

    private void updateTotalRepliesByTidIfNeeded()
    {
        // Only threads the server marks as bookmarked ("1") update the Notification Center count.
        // Any other value, or missing thread info, returns here.
        if ((getActivity() == null) || (getThreadInfo() == null) ||
                (!"1".equals(getThreadInfo().getIsBookmarked())))
            return;

        //--- Using "Aim this user" mode, ignore to update on the Total Replies by the TID ---------
        if (mFilterUserId != null)
        {
            TUtil.logError(TAG, "Using \"Aim this user\" mode, ignore to update on Total Replies " +
                    "by TID for the Notification Center");
            return;
        }
        NotificationCenterManager mgr = NotificationCenterManager.newInstance(getActivity());

        if ((getTid() != null) && (mgr != null) && (getTotalPosts() > 0))
        {
            // Passes the total minus one, e.g. 30 posts gives 29. The check above that the total
            // is greater than 0 keeps this from ever sending -1.
            mgr.updateTotalRepliesByTid(getTid(), getTotalPosts() - 1);
        }
    }

    /**
     * Shows the closed alert when the thread is closed, auto-closed or archived. This is Discuss
     * only and returns early in the Uwants app.
     */
    public void handleThreadClosedIfNeeded()
    {
        if (AppUtil.isUwantsApp())
        {
            TUtil.logError(TAG, "handleThreadClosedIfNeeded() This feature is for Discuss only.");
            return;
        }

        if (PostListUtil.isThreadClosed(getThreadInfo()) ||
                PostListUtil.isAutoClosed(getThreadInfo()) ||
                PostListUtil.isArchived(getThreadInfo()))
        {
            showAlertForThreadClosedIfApplicable();
        }
    }

    /**
     * Discuss only. It returns early in the Uwants app.
     */
    public void handleThreadForBuySaleIfNeeded()
    {
        if (AppUtil.isUwantsApp())
        {
            TUtil.logError(TAG, "handleThreadForBuySaleIfNeeded() This feature is for Discuss only.");
            return;
        }

        PostListUtil.isThreadForBuySale(getThreadInfo());
    }

    /**
     * The setting is in seconds. It returns false while less than that time has passed since
     * mAdPostListScreenTimeStarted. Example: setting 5 and a start time T gives false at T+3000 ms
     * (2000 ms left) and true from T+5000. A setting of 0 or less always gives true.
     */
    public synchronized boolean isAdPostListScreenTimeMatched()
    {
        long mAD_Screen_Time_Setting = NWAdManager.getInstance(getActivity()).getAdPostListScreenTime() * 1000L;

        long currentTime = System.currentTimeMillis();

        if ( (mAD_Screen_Time_Setting > 0) && (currentTime < (mAdPostListScreenTimeStarted + mAD_Screen_Time_Setting)))
        {
            Log.w(TAG, "isAdPostListScreenTimeMatched AD will be ready after " + (mAdPostListScreenTimeStarted + mAD_Screen_Time_Setting - currentTime) + " ms");
            return false;
        }

        return true;
    }

    /**
     * True only if the fragment now in R.id.post_container is a PostListFragment. That may be
     * another instance, not this one. It is false with no activity.
     */
    public synchronized boolean isPostListFragmentActive()
    {
        boolean result = false;

        String fragment_name = null;

        if ((getActivity() != null) && (getActivity().getSupportFragmentManager() != null))
        {
            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.post_container);

            if (mFragment != null && (mFragment instanceof PostListFragment))
            {
                result = true;
            }

            if (mFragment != null)
            {
                fragment_name = mFragment.getClass().getSimpleName();
            }
        }

        TUtil.log(TAG, "isPostListFragmentActive: " + result + " [" + fragment_name + "]");

        return result;
    }

    public boolean isReadyToShowExitSplashAd()
    {
        // && stops early, so the screen time check and its log run only when a splash ad can be
        // shown.
        boolean result = NWAdManager.getInstance(getActivity()).canShowSplashAd() && isAdPostListScreenTimeMatched();

        unnamed.CommonHelpers.logBoolean("isReadyToShowExitSplashAd: ", result, TAG);

        return result;
    }

    /**
     * Replaces an '@' in the quick reply text with a [taguid=uid]name[/taguid] tag and a trailing
     * space. With a null tag it only moves the cursor to num, capped at the text length. Example:
     * text "hi @", num 3, uid "12", name "Ann" gives "hi [taguid=12]Ann[/taguid] " (27 chars), and
     * the cursor goes to 24 + 3 = 27, the end.
     */
    public void loadUserNameTagIntoViews(int num, TUserNameTag userTag)
    {
        // The quick reply view is set up first, so mEtInputReply can be checked afterwards.
        setQuickReplyView(true);

        if (this.mEtInputReply == null)
        {
            return;
        }

        String postStr = this.mEtInputReply.getEditableText().toString();

        int i;

        if (userTag == null)
        {
            i = num;

            if (num > this.mEtInputReply.getText().length())
            {
                i = this.mEtInputReply.getText().length();
            }

            this.mEtInputReply.setSelection(i);

            return;
        }

        StringBuilder bbCodeBuilder = new StringBuilder();

        // Every inserted tag is appended here and the whole list goes to loadData. Nothing in this
        // method ever removes entries.
        this.userTagList.add(userTag);

        bbCodeBuilder.append(this.mEtInputReply.getEditableText().toString());

        int postStr_length = postStr.length();

        // Position of the '@' to replace: the given one, or the first one that starts a new word after it
        i = num;

        if (postStr.charAt(num) != '@')
        {
            for (int j = num; j < postStr_length; j++)
            {
                TUtil.log(TAG, "loadUserNameTagIntoViews postStr.charAt(i) " + postStr.charAt(j) + " , i " + j);

                if (((postStr.charAt(j) == ' ') || (postStr.charAt(j) == '\n')) &&
                        ((j + 1) < postStr_length) && (postStr.charAt(j + 1) == '@'))
                {
                    i = j + 1;
                    break;
                }
            }
        }

        // One character is deleted, the '@' itself, so the tag takes its place instead of
        // following it.
        bbCodeBuilder.deleteCharAt(i);

        String str = "[taguid=" + userTag.getUid() + "]" + userTag.getName() + "[/taguid] ";

        bbCodeBuilder.insert(i, "[taguid=" + userTag.getUid() + "]" + userTag.getName() + "[/taguid] ");
        this.mEtInputReply.loadData(bbCodeBuilder.toString(), null, null, null, null, this.userTagList, str.length() + num);
    }

    /**
     * A null argument selects the default floor handling.
     */
    public void checkIfScrollToSelectedFloor()
    {
        this.checkIfScrollToSelectedFloor(null);
    }

    /**
     * Logs nothing unless the activity, view, thread info and tid are all present. A missing group
     * or forum leaves gid or fid empty.
     */
    public void generalLog_WaterPostButtonClick(boolean isWaterPostOn)
    {
        if ( (getActivity() == null) || (getActivity().getApplicationContext() == null) || (getView() == null) || (getThreadInfo() == null) || (getTid() == null))
        {
            return;
        }

        String gid = "";
        String fid = "";

        if (mNavigation != null)
        {
            if (mNavigation.getGroup() != null)
            {
                gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
            }

            if (mNavigation.getForum() != null)
            {
                fid = TUtil.Null2Str(mNavigation.getForum().getFid());
            }
        }

        Bundle mBundle = new Bundle();

        mBundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));
        mBundle.putString(AB_GeneralLog.PARAM_TR_REF, TUtil.Null2Str(mAB_tr_ref));

        String actionStr = "";

        if (isWaterPostOn)
        {
            actionStr = AB_GeneralLog.VALUE_TR_ACTION_WBON;
        }
        else
        {
            actionStr = AB_GeneralLog.VALUE_TR_ACTION_WBOFF;
        }

        mBundle.putString(AB_GeneralLog.PARAM_TR_ACTION, TUtil.Null2Str(actionStr));

        String des = "";

        // The HP description is added only with a session code. Otherwise des stays empty.
        if (AppUtil.isValidStr(mAB_hp_session_code))
        {
            des = String.format(AB_GeneralLog.VALUE_TR_DES_HP, mAB_hp_session_code);
        }

        mBundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));

        ABTestManager.getInstance(getActivity()).generalLog_WaterPostButtonClick(mBundle);
    }

    /**
     * Same guard as generalLog_WaterPostButtonClick. des becomes "<HP part>|<water part>", or just
     * the water part when there is no session code.
     */
    public void generalLog_WaterPostTotal()
    {
        if ( (getActivity() == null) || (getActivity().getApplicationContext() == null) || (getView() == null) || (getThreadInfo() == null) || (getTid() == null))
        {
            return;
        }

        String gid = "";
        String fid = "";

        if (mNavigation != null)
        {
            if (mNavigation.getGroup() != null)
            {
                gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
            }

            if (mNavigation.getForum() != null)
            {
                fid = TUtil.Null2Str(mNavigation.getForum().getFid());
            }
        }

        Bundle mBundle = new Bundle();

        mBundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
        mBundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));
        mBundle.putString(AB_GeneralLog.PARAM_TR_REF, TUtil.Null2Str(mAB_tr_ref));

        String des = "";

        if (AppUtil.isValidStr(mAB_hp_session_code))
        {
            des += String.format(AB_GeneralLog.VALUE_TR_DES_HP, mAB_hp_session_code);
        }

        // The separator is added only when an HP part came before it, so des never starts with
        // "|".
        if (des.length() > 0)
        {
            des += "|";
        }

        des += String.format(AB_GeneralLog.VALUE_TR_DES_WATER, NumberUtil.parseInt(getThreadInfo().getWaterPostTotal()));

        mBundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));

        ABTestManager.getInstance(getActivity()).generalLog_WaterPostTotal(mBundle);
    }

    /**
     * loAdmin is only ever made visible here, never hidden. The filter button is shown only for
     * threads with water posts. Otherwise its listener is cleared so a hidden button does nothing.
     */
    private void updateWaterPostFilterView(View mRootView)
    {
        if ((getActivity() == null) || (mRootView == null))
        {
            return;
        }

        View mLoAdmin = mRootView.findViewById(R.id.loAdmin);
        TextView mBtnAdmin = (TextView)mRootView.findViewById(R.id.btnAdmin);
        TextView mBtnWaterPostFilter = (TextView)mRootView.findViewById(R.id.btnWaterPostFilter);

        //Check The Views Whether is null
        if ( (mLoAdmin != null) && (mBtnAdmin != null) && (mBtnWaterPostFilter != null) )
        {

            boolean isAdminArea = true; // Currently, the button area at bottom is only for Water Post Button.
            boolean isWaterPostThread = PostListUtil.hasWaterPost(getThreadInfo());

            if (isWaterPostThread)
            {
                mLoAdmin.setVisibility(View.VISIBLE);
            }

            if (isAdminArea && isWaterPostThread)
            {
                mBtnWaterPostFilter.setVisibility(View.VISIBLE);

                // When the filter is on, the label offers to show all posts again.
                if (1 == WaterPostFilterManager.getInstance(getActivity()).getFilterState(getTid()))
                {
                    mBtnWaterPostFilter.setText(R.string.xd_postList_hidewater_showall);
                }
                else
                {
                    mBtnWaterPostFilter.setText(R.string.xd_postList_hidewater);
                }

                mBtnWaterPostFilter.setOnClickListener(new PostListControlClickListener(this, 3));
            }
            else
            {
                mBtnWaterPostFilter.setVisibility(View.GONE);
                mBtnWaterPostFilter.setOnClickListener(null);
            }

        }
    }

    @Override
    public void fireAddShare()
    {
        // The share count is updated only in the Uwants app and only for a non-null response. The
        // trailing comment gives the argument order.
        TPhoneService.newInstance(phoneServiceTag).calculate_share(new Response.Listener<TShareAddedWrapper>()
                                                                   {
                                                                       @Override
                                                                       public void onResponse(TShareAddedWrapper response)
                                                                       {
                                                                           if ( (response != null) && AppUtil.isUwantsApp())
                                                                           {
                                                                               String share_count = "" + response.getData().getShare_count();

                                                                               if (mThreadInfo != null)
                                                                               {
                                                                                   mThreadInfo.setNumOfShares(share_count);
                                                                               }

                                                                               PostListFragment.applyShareCount(PostListFragment.this, share_count);
                                                                           }
                                                                       }
                                                                   },
                new ToastErrorListener(getActivity()), "thread", getTid(), ""); //(listener, tag, type, id, cat)
    }

    public void clickOnShareBtn()
    {
        displayShareOptions();
        // Google Analytics - Share btn is clicked.
        GAHelper.log_click_on_share_btn_event(getActivity());

        // The share is counted as soon as the options are shown, whether or not the user goes on
        // to share.
        fireAddShare(); //Add the share here at least
    }

    /**
     * isSubmit picks between submit events (new thread, reply success, reply failure) and the
     * screen view event. The GA ids stay null when navigation, group or forum is missing.
     */
    public void logGAScreenAndSubmit(boolean isSubmit, boolean isNewThread, boolean isSuccess, String failReason, boolean isSubscribeThread)
    {
        //Prepare GA String
        String ga_gid = null;
        String ga_group_name = null;
        String ga_fid = null;
        String ga_forum_name = null;

        TNavigation mNavigation = getNavigation();

        if (null != mNavigation)
        {
            if (mNavigation.getGroup() != null)
            {
                ga_gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
                ga_group_name = TUtil.Null2Str(mNavigation.getGroup().getName());
            }
            if (mNavigation.getForum() != null)
            {

                ga_fid = TUtil.Null2Str(mNavigation.getForum().getFid());
                ga_forum_name = TUtil.Null2Str(mNavigation.getForum().getName());
            }
        }

        // Counts the user tags in the reply text. It is 0 when there is no input view or text.
        int number_of_user_tag = (mEtInputReply == null || mEtInputReply.getEditableText() == null) ? 0
                : PostReactBaseFragment.getNumOfUserTag( mEtInputReply.getEditableText().toString());

        if (isSubmit)
        {
            if (isNewThread)
            {
                // Google Analytics - New Thread Submitted
                GAHelper.log_Submit_New_Thread_event(getActivity(),
                        "quick_reply", "Quick Reply",
                        ga_gid, ga_group_name, ga_fid, ga_forum_name,
                        ga_gid, ga_fid,// forum_gid_choice
                        "0", // submit_count
                        "n", "n", "n", "n", "n", "n",
                        "0", "0", "0", "0",// mov_upload_file_count, mov_url_count, mp3_upload_file_count, mp3_url_count
                        LogStringHelpers.concatIntString(number_of_user_tag, "")); // taguid_count
            }
            else // reply post in thread
            {
                if (isSuccess)
                {
                    // GA - Successfully (Quick Post-Reply Submission)
                    GAHelper.log_Successfully_Create_New_Thread_event(getActivity(),
                            "Submit Reply Success", "quick_reply",
                            ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            "0", // submit_count
                            "n", "n", "n", "n", "n", "n", "n",
                            "0", "0", "0", "0",// mov_upload_file_count, mov_url_count, mp3_upload_file_count, mp3_url_count
                            LogStringHelpers.concatIntString(number_of_user_tag, "")); // taguid_count

                    FaLegacyHelper.logPostReply(
                            getActivity(),
                            unnamed.CommonHelpers.concat2(ga_gid, ga_group_name),
                            ga_fid + ga_forum_name,
                            isSubscribeThread
                    );
                }
                else
                {
                    // GA - Fail (Quick Post-Reply Submission)
                    GAHelper.log_Unsuccessfully_Create_New_Thread_event(getActivity(),
                            "quick_reply", ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            "0", // submit_count
                            failReason);
                }
            }
        }
        else // open Post List Activity
        {
            // The screen view is logged only when navigation, forum, group and fup are all
            // present.
            if ((null != getActivity()) && (this.mThreadInfo != null) && (mThreadInfo.getNavigation() != null) && (mThreadInfo.getNavigation().getForum() != null) &&
                    (mThreadInfo.getNavigation().getGroup() != null) && (mThreadInfo.getNavigation().getFup() != null))
            {
                boolean has_poll = (this.mThreadInfo.getPoll() != null);

                // The web poll screen is used only for threads with a poll in the forum whose fid
                // matches R.string.xd_ga_webPollFid. All others log the normal post list view.
                if (has_poll && getString(R.string.xd_ga_webPollFid).equals(mThreadInfo.getNavigation().getForum().getFid()))
                {
                    String voted = "";

                    if ("1".equals(this.mThreadInfo.getPoll().getVoted()))
                    {
                        voted = "y";
                    }
                    else
                    {
                        voted = "n";
                    }

                    // Google Analytics - Open Post List Activity
                    GAHelper.log_WedPoll_Screen_View(getActivity(),
                            ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            GAHelper.getGa_from(), voted);
                }
                else
                {
                    String ga_fup = null;

                    if ((mThreadSelection != null) && (mThreadSelection.thread != null))
                    {
                        ga_fup = mThreadSelection.thread.getFid();
                    }

                    // Google Analytics - Post List Screen View
                    GAHelper.log_Post_List_Screen_View(getActivity(),
                            ga_gid, ga_group_name, ga_fid, ga_forum_name,
                            GAHelper.getGa_from(), has_poll, ga_fup);
                }
            }
        }
    }

    /**
     * Does nothing without an activity or input view. Any exception is printed and swallowed, so
     * no request goes out and no error reaches the caller.
     */
    public void fireSubmitQuickReply()
    {
        if ((getActivity() != null) && (mEtInputReply != null))
        {
            TUtil.log(TAG, "fireSubmitQuickReply()");

            try
            {
                String fid = (getNavigation() == null || getNavigation().getForum() == null) ? ""
                        : TUtil.Null2Str(getNavigation().getForum().getFid());
                String tid = getTid();
                String message = mEtInputReply.getText().toString().trim();

                // The BBCode draft content wins over the plain text when it is non-empty, so tags
                // are sent in BBCode form.
                PostDraft mPostDraft = BBCodeUtil.saveBBCodeIntoPostDraft(mEtInputReply.getEditableText(), new PostDraft(), true, true);
                if (mPostDraft != null && AppUtil.isValidStr(mPostDraft.getContent()))
                {
                    message = mPostDraft.getContent(); // override EditText Content.
                }
                message = TUtil.Null2Str(message).trim();

                TPost	qoutePost = mFooterQuickReply.getQuotePost();
                // With a quote post set, the quote is fetched first and then the reply is posted.
                // Otherwise the reply goes out without a quote pid.
                if (qoutePost != null)
                {
                    fireGetQuoteAndReply(fid,	qoutePost.getPid(),	tid, message, false);
                }
                else
                {
                    fireReplyPostApi(fid,	"", tid, message, false);
                }
            }
            catch (Exception ex)
            {
                TUtil.printException(ex);
                return;
            }
        }
    }

    /**
     * Resetting the counter makes the next schedule start again from the first interval. Nothing
     * is done if mHandler was never set.
     */
    public void cancelScheduleToUpdatePostPopularView()
    {
        if (mHandler != null)
        {
            if ((mUpdatePostPopularViewRunnable != null) )
            {
                mHandler.removeCallbacks(mUpdatePostPopularViewRunnable);
                mUpdatePostPopularViewRunnable = null;
            }
            resetNextUpdatePostPopularDelayTimeCount();
            TUtil.logError(TAG, "cancelScheduleToUpdatePostPopularView");
        }
    }

    /**
     * Intervals are in seconds and the result is in ms. Each call moves one step down the list and
     * then stays on the last entry. Example ["5","10","30"] gives 5000, 10000, 30000, 30000, and
     * so on. Without a list the result is 15000.
     */
    public long getNextUpdatePostPopularIntervalTime()
    {
        long result = 15000;//default
        String[] mPostPopularTimeArray = null;

        if ((getThreadInfo() != null) && (getThreadInfo().getPostPopularIntervals() != null))
        {
            mPostPopularTimeArray = getThreadInfo().getPostPopularIntervals().toArray(new String[0]);
        }

        if ((mPostPopularTimeArray != null) && (mPostPopularTimeArray.length > 0))
        {
            // Once the counter reaches the list length it stops increasing, so the last interval
            // repeats.
            if (this.mNextUpdatePostPopularDelayTimeCount >= mPostPopularTimeArray.length)
            {
                result = NumberUtil.parseInt(mPostPopularTimeArray[mPostPopularTimeArray.length - 1])*1000L;
            }
            else
            {
                result = NumberUtil.parseInt(mPostPopularTimeArray[this.mNextUpdatePostPopularDelayTimeCount % mPostPopularTimeArray.length])*1000L;
                this.mNextUpdatePostPopularDelayTimeCount++;
            }
        }

        return result;
    }

    /**
     * Gives the views that lie over the ad area. Returns null before the view exists or when the
     * fragment is not added. Entries can be null when a view is not yet bound or is not in the
     * layout.
     */
    @Override
    public ArrayList<View> getVponCoveredViews()
    {
        if (getView() == null || !isAdded())
        {
            return null;
        }

        if (mVponCoveredViews == null)
        {
            mVponCoveredViews = new ArrayList<View>(0);
        }

        mVponCoveredViews.add(getActivity().findViewById(R.id.consent_message_container));
        mVponCoveredViews.add(getView().findViewById(R.id.wrapperPopularView));
        mVponCoveredViews.add(mFastScroller);
        mVponCoveredViews.add(mProgressView);
        mVponCoveredViews.add(mFabPageControl);
        mVponCoveredViews.add(mWrapperFooter);
        mVponCoveredViews.add(loExtendedReadingSuggestion);
        mVponCoveredViews.add(mBottomSheetExtendedReadingSuggestion);

        return mVponCoveredViews;
    }

    public void loadDataByPage(final int page)
    {
        this.loadDataByPage(page, null, null);
    }

    // load by pid.
    public void loadDataByPid(final String pid)
    {
        // Page -1 means the page is chosen by pid rather than by number.
        this.loadDataByPage(-1, pid, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFragFirstCreated = true;
        return inflater.inflate(R.layout.fragment_post_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleViewModel(this);

        Bundle paramBundle = getSavedBundleFromViewModel();

        restoreStates(paramBundle);
        setEnableDrawerMenu(true);
        initEnabledExtendedReadingSuggestionPopup();

        mGestureDetector = new GestureDetectorCompat(getActivity(), createGestureListener());
        mPostListLastReadPositionManager =  PostListLastReadPositionManager.newInstance(getActivity());
        String paramPid = null;
        String paramPage = null;
        String paramAuthorId = null;
        int targetPage = -1;

        // Selection parameters apply only when no last-read position was restored by restoreStates
        // above.
        if (mThreadSelection != null && mLastReadPos < 0) {
            utm_param = mThreadSelection.utm_param;
            TUtil.log(TAG, "onActivityCreated utm_param " + utm_param);
            // The quote landing happens only on a fresh creation, so it is not repeated after
            // recreation.
            if (savedInstanceState == null) {
                mPendingQuotePid = mThreadSelection.quotepid;
                TUtil.log(TAG, " pending to land to the Quoted Post List, mPendingQuotePid: " + mPendingQuotePid);
            }
            paramPid = mThreadSelection.pid;
            paramPage = mThreadSelection.page;
            paramAuthorId = mThreadSelection.authorid;

            //filter by AuthorId
            if (AppUtil.isValidStr(paramAuthorId)) {
                mFilterUserId = paramAuthorId;
                // Forcing page 1 makes paramPage non-null, so the saved position below is skipped
                // and the page branch loads, unless a pid was also given.
                paramPage = "1";
                TUtil.log(TAG, "request to filter by AuthorId: " + paramAuthorId);
            }
            // The stored position and scroll offset are used only when neither a pid nor a page
            // was requested.
            if (mPostListLastReadPositionManager != null && paramPid == null && paramPage == null) {
                mLastReadPos = mPostListLastReadPositionManager.load(getTid());
                lastScrolledY = mPostListLastReadPositionManager.loadScrolledY(getTid());
            }
        }

        if (mThreadSelection != null && mThreadSelection.thread != null) {
            mRefererFrom = mThreadSelection.thread.getRefererFrom();
            mRefererFid = mThreadSelection.thread.getRefererFid();
            mRefererSrchtxt = mThreadSelection.thread.getRefererSrchtxt();
        }
        TUtil.log(TAG, "  >>> ref_from "
                + "mRefererFrom: " + mRefererFrom
                + ", mRefererFid: " + mRefererFid
                + ", mRefererSrchtxt: " + mRefererSrchtxt
        );

        if (mLastReadPos >= 0) {
            // mLastReadPos is 0-based and floors are 1-based, so position 0 selects floor 1.
            mSelectedFloor = mLastReadPos + 1;
        }

        if (paramPid != null) {
            TUtil.log(TAG, "load data by param pid");
            loadDataByPid(paramPid);
        } else if (paramPage != null) {
            TUtil.log(TAG, "load data by param page");
            // A page string that does not parse falls back to page 1.
            targetPage = NumberUtil.parseInt(paramPage, 1);
            // Floors are 1-based, so this is the first floor of the page; page 3 gives 2 *
            // NUM_POSTS_PER_PAGE + 1.
            mSelectedFloor = (targetPage - 1) * NUM_POSTS_PER_PAGE + 1;
            loadDataByPage(targetPage);
        } else {
            TUtil.log(TAG, "load data by last read position");
            targetPage = PostListUtil.getTargetPageByPosition(mLastReadPos);
            // A true result means the reading-progress call has taken over loading, so nothing is
            // loaded here.
            if (!getReadingProgress_beforeGetPostList(getTid(), targetPage)) {
                TUtil.log(TAG, "getReadingProgress_beforeGetPostList original case ");
                // A target page of 0 or less, as with no saved position, loads page 1.
                loadDataByPage(targetPage > 0 ? targetPage : 1);
            }
        }
        TUtil.log(TAG, ">>> onActivityCreated() mTotalPosts: " + mTotalPosts + ", mDataset: " + mDataset.size()
                + ", targetPage: " + targetPage + ", mLastReadPos: " + mLastReadPos + ", mSelectedFloor: " + mSelectedFloor
                + ", lastScrolledY: " + lastScrolledY + ", paramPid: " + paramPid + ", paramAuthorId: " + paramAuthorId
        );

        TUtil.log("general", "onActivityCreated() :: PostListFragment");
        ABTestManager.getInstance(getActivity()).generalLog_ReadStart(AB_GeneralLog.LOC_POSTLIST, null);
        updateExtendedReadingListViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        updateAdPostListScreenTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BillingUtilities.validateSubscribed(getContext(), false);

        Uid2.Companion.initUid2(getContext());
    }

    @Override
    public void onDestroy() {
        MyImageGetter.clearCache();
        VideoHelper.getInstance().closeVideoView();

        // onDestroyView runs before onDestroy, so its callback removals still see this handler.
        mHandler = null;
        if (ForumsManager.getInstance() != null) {
            // Uses the same hashCode key that onResume passes to addVisitedFids.
            ForumsManager.getInstance().clearForumDisplayFid(this.hashCode());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        TPhoneServiceBase.getRequestQueue().cancelAll(phoneServiceTag);
        EventBus.getDefault().unregister(this);
        SettingManager.getTextSizeChangedEventBus().unregister(this);

        if (mHandler != null) {
            if (mGetReadingProgress_beforeGetPostList_initAction != null) {
                mHandler.removeCallbacks(mGetReadingProgress_beforeGetPostList_initAction);
            }
            if (mSyncViewThreadProgressActionRunnable != null) {
                mHandler.removeCallbacks(mSyncViewThreadProgressActionRunnable);
                // The pending progress sync runs at once instead of being dropped, so the progress
                // is still recorded when the view goes away.
                mSyncViewThreadProgressActionRunnable.run();
                mSyncViewThreadProgressActionRunnable = null;
            }
            if (mUpdatePostPopularViewRunnable != null) {
                mHandler.removeCallbacks(mUpdatePostPopularViewRunnable);
                mUpdatePostPopularViewRunnable = null;
            }
            if (mPrepareExitSplashAdRunnable != null) {
                mHandler.removeCallbacks(mPrepareExitSplashAdRunnable);
                mPrepareExitSplashAdRunnable = null;
            }
        }
        // getView() is still available here because super.onDestroyView() runs last.
        if (getView() != null && mShowAlertForThreadClosedRunnable != null) {
            getView().removeCallbacks(mShowAlertForThreadClosedRunnable);
            mShowAlertForThreadClosedRunnable = null;
        }
        if (mListAdapter != null) {
            mListAdapter.destroy();
            mListAdapter = null;
        }
        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.destory();
            mHeaderViewAdpater = null;
        }
        if (furtherActionView != null && furtherActionView instanceof ExtendedReadingListView) {
            ((ExtendedReadingListView) furtherActionView).destroy();
        }
        furtherActionView = null;
        destroyFooterAd();
        mFooterAdContainer = null;

        if (mOverlaySubject != null) {
            View t = mOverlaySubject.findViewById(R.id.rootPostSubject);
            if (t != null) {
                t.setOnClickListener(null);
            }
            t = mOverlaySubject.findViewById(R.id.lyBookmarks);
            if (t != null) {
                t.setOnClickListener(null);
            }
            t = mOverlaySubject.findViewById(R.id.lyShares);
            if (t != null) {
                t.setOnClickListener(null);
            }
            t = mOverlaySubject.findViewById(R.id.lyRate);
            if (t != null) {
                t.setOnClickListener(null);
            }
            t = mOverlaySubject.findViewById(R.id.lyModInfo);
            if (t != null) {
                t.setOnClickListener(null);
            }
            mOverlaySubject.removeAllViews();
            mOverlaySubject = null;
        }
        if (mFabPageControl != null) {
            if (mHideFabPageControlRunnable != null) {
                mFabPageControl.removeCallbacks(mHideFabPageControlRunnable);
                mHideFabPageControlRunnable = null;
            }
            mFabPageControl.setOnClickListener(null);
            mFabPageControl = null;
        }
        if (mLoPageControl != null) {
            mLoPageControl.setOnQuickReplyViewStateListener(null);
            mLoPageControl.removeAllViews();
            mLoPageControl = null;
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(null);
            mSwipeLayout = null;
        }

        // This runs before mToolbar is nulled, because the toolbar is passed in.
        AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, false);
        if (mToolbar != null) {
            mToolbar.getToolbarMenu().clear();
            mToolbar.getToolbar().setOnMenuItemClickListener(null);
            mToolbar.getToolbar().setOnClickListener(null);
            mToolbar.getToolbar().setNavigationOnClickListener(null);
            mToolbar = null;
        }
        AppUtil.restartClick();

        mBtnFollow = null;

        if (mPendingEngageBarView != null) {
            mPendingEngageBarView.setCallbacks(null);
            mPendingEngageBarView = null;
        }
        mPendingEngageBarViewActionType = null;
        mPendingEngageBarViewPid = null;
        if (mFooterQuickReply != null) {
            mFooterQuickReply.clearText();
        }
        if (mFooterQuickReplyContainer != null) {
            mFooterQuickReplyContainer.removeAllViews();
            mFooterQuickReplyContainer = null;
        }
        if (mFooterQuickReply != null) {
            mFooterQuickReply.setOnQuickReplyViewStateListener(null);
            mFooterQuickReply.setOnViewDismissListener(null);
            mFooterQuickReply = null;
        }
        if (mBtnReplyNew != null) {
            mBtnReplyNew.setOnClickListener(null);
            mBtnReplyNew = null;
        }
        if (mBtnReplySend != null) {
            mBtnReplySend.setOnClickListener(null);
            mBtnReplySend = null;
        }

        if (mFastScroller != null) {
            mFastScroller.setRecyclerView(null);
            mFastScroller.setFastScrollerListener(null);
            mFastScroller = null;
        }
        if (lvPost != null) {
            lvPost.setOnTouchListener(null);
            lvPost.clearOnScrollListeners();
            lvPost.setAdapter(null);
            lvPost = null;
        }
        mGestureDetector = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Bundle paramBundle = new Bundle();
        // State goes into the view-model bundle, not savedInstanceState; onActivityCreated reads
        // it back through getSavedBundleFromViewModel and restoreStates, so the keys must match
        // there.
        paramBundle.putInt("KEY_SCROLLED_Y", scrolledY);
        paramBundle.putString("KEY_VIDEO_URL", video_url);
        paramBundle.putString("KEY_UTM_PARAM", utm_param);
        paramBundle.putSerializable("KEY_EXTENDED_TOPICS", mExtendedReadingList);
        paramBundle.putBoolean("KEY_AB_LOG_EXTENDED_TOPICS_DONE", is_generalLog_ExtendedThreadList_done);
        paramBundle.putSerializable("KEY_EXTENDED_TOPICS_RELATED", mExtendedReadingRelatedList);
        saveBundleViewModel(paramBundle);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDmpExtrasForGTM();
        EventBus.getDefault().registerSticky(this);
        // The text-size bus is checked before registering, so a repeated onStart does not register
        // it twice.
        if (! SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
        updateLastVisitedSession();
        // Coming back to the screen drops a pending progress sync without running it, unlike
        // onDestroyView, which runs it.
        if (mHandler != null) {
            if (mSyncViewThreadProgressActionRunnable != null) {
                mHandler.removeCallbacks(mSyncViewThreadProgressActionRunnable);
                mSyncViewThreadProgressActionRunnable = null;
                TUtil.logError(TAG, "scheduleToSyncViewThreadProgress pending action has been canceled!");
            }
        }
    }

    public void onEventMainThread(RefreshListByPageActionMsg refreshListByPageActionMsg) {
        TUtil.logError(TAG, "onEventMainThread(RefreshListByPageActionMsg)");
        // Removing the sticky event first means it is handled once and not delivered again on the
        // next registerSticky.
        EventBus.getDefault().removeStickyEvent(refreshListByPageActionMsg);
        if (refreshListByPageActionMsg != null) {
            if (refreshListByPageActionMsg.showSnackBar) {
                // This path keeps the current user filter and passes -1 as the floor together with
                // the quoted pid.
                refreshPostListByPage(refreshListByPageActionMsg.page, -1, refreshListByPageActionMsg.quotePid);
                showAlertMsgForPostReply(refreshListByPageActionMsg.page, refreshListByPageActionMsg.floor);
            } else {
                // An empty or missing filterUserId clears any active user filter.
                if (AppUtil.isValidStr(refreshListByPageActionMsg.filterUserId)) {
                    mFilterUserId = refreshListByPageActionMsg.filterUserId;
                } else {
                    mFilterUserId = null;
                }
                refreshPostListByPage(refreshListByPageActionMsg.page, refreshListByPageActionMsg.floor);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK press without repeats is consumed, in this order: admin selection,
        // quick reply, bottom sheet, vote view.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            TUtil.logError(TAG, "onKeyDown BACK");
            if (isAdminSelectionMode()) {
                EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false));
                return true;
            }
            if (mFooterQuickReply != null && mFooterQuickReply.onBackPressed()) {
                return true;
            }
            if (mBottomSheet != null && mBottomSheet.isShown()) {
                mBottomSheet.dismiss();
                return true;
            }
            if (mVoteView != null) {
                // When a vote view exists, its result is returned directly and the exit steps
                // below are skipped even if it returns false.
                return mVoteView.exitSelectMode();
            }
        }
        // This is reached by every key not consumed above, not only BACK; returning false leaves
        // the key to the activity.
        resetLastVisitedTid();
        setConsumedTooltipsIfApplicable();
        startExitSplashAd();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupContentObserver();
        setupQuickReplyViews();
        checkIfReplyAllowed();

        EventBus eb = EventBus.getDefault();
        RefreshListByPageActionMsg refreshListByPageActionMsg = eb.getStickyEvent(RefreshListByPageActionMsg.class);
        if (refreshListByPageActionMsg != null) {
            // registerSticky in onStart normally delivers and removes this event first; any left
            // for this thread is dropped so it is not applied later, while one for another tid
            // stays.
            if (refreshListByPageActionMsg.tid != null && refreshListByPageActionMsg.tid.equals(getTid())) {
                TUtil.log(TAG, "onResume() EventBus StickyEvent found: RefreshListByPageActionMsg");
                eb.removeStickyEvent(refreshListByPageActionMsg);
            }
        }

        // Adapters are refreshed only when the flag set in onCreateView is false.
        if (! isFragFirstCreated) {
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
            if (mHeaderViewAdpater != null) {
                mHeaderViewAdpater.notifyDataSetChanged();
            }
        }
        VideoHelper.getInstance().refresh_videoView(getActivity(), getView(), video_url);

        scheduleToUpdatePostPopularView();

        TUtil.log("general", "onResume() :: PostListFragment");
        ABTestManager.getInstance(getActivity()).generalLog_ReadStart(AB_GeneralLog.LOC_POSTLIST, null);
        updateBannedUserUI();
        if (AppUtil.isValidStr(getFid()) && ForumsManager.getInstance() != null) {
            ForumsManager.getInstance().addVisitedFids(hashCode(), getFid());
        }
    }

    @Override
    public void onPause() {
        // This pairs with setupContentObserver in onResume.
        stopContentObserver();
        super.onPause();
        TUtil.log("general", "onPause() :: PostListFragment");
        Bundle payload = new Bundle();
        payload.putString(AB_GeneralLog.GID, getGid());
        payload.putString(AB_GeneralLog.FID, getFid());
        payload.putString(AB_GeneralLog.TID, getTid());
        ABTestManager.getInstance(getActivity()).generalLog_ReadStop(AB_GeneralLog.LOC_POSTLIST, payload);

        // The exit splash ad is deferred until the fragment pauses, and the flag is cleared so it
        // is shown once.
        if (isPendingToShowExitSplashAd) {
            showExitSplashAdNow();
            isPendingToShowExitSplashAd = false;
        }
    }

    @Override
    public void setViewMode(int viewMode) {
        super.setViewMode(viewMode);

        if (mListAdapter != null) {
            mListAdapter.setViewMode(viewMode);
        }
    }

    @Override
    public void onStop() {
        cancelScheduleToUpdatePostPopularView();
        // The read position is saved only for the unfiltered list. Progress sync also runs for an
        // author-only list when that feature is on.
        if ((!AppUtil.isValidStr(mFilterUserId) || Feature.ENABLE_DISCUSS_CONTROL_PANEL_AUTHOR_ONLY)
                && mPostListLastReadPositionManager != null) {
            if (lvPost != null && lvPost.getLayoutManager() != null) {
                int firstVisiblePosition = getRecyclerViewHelper().findFirstVisibleItemPosition();
                if (!AppUtil.isValidStr(mFilterUserId)) {
                    mPostListLastReadPositionManager.save(getTid(), firstVisiblePosition);
                    View firstVisibleChild = getRecyclerViewHelper()
                            .findOneVisibleChild(0, lvPost.getAdapter().getItemCount(), false, true);
                    if (firstVisibleChild != null) {
                        // The pixel offset of the first visible child is saved with its position
                        // so the list can be restored inside a partly scrolled item. 0 is stored
                        // when no child is visible.
                        mPostListLastReadPositionManager.saveScrolledY(getTid(), firstVisibleChild.getTop());
                    } else {
                        mPostListLastReadPositionManager.saveScrolledY(getTid(), 0);
                    }
                }
                scheduleToSyncViewThreadProgress(firstVisiblePosition);
                MixedValueHelpers.logDebug("onStop lastReadPos: ", firstVisiblePosition, TAG);
            }
        }
        super.onStop();
        // This is cleared after super.onStop(), so a later start counts as not the first creation.
        isFragFirstCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The timestamp makes the tag differ for each view creation of this fragment.
        phoneServiceTag = TAG + "-" + System.currentTimeMillis();
        initABTest();

        // A dataset kept from an earlier view means the next data call is not the first.
        isFirstDataApiCall = mDataset.size() == 0;
        mERSLastShownTime = DataStoreManager.getPostExtendedReadingsShownTimes();
        final AdhocFix fix = new AdhocFix();
        fix.fixPostListFragmentAnimation(getView());
        // init view progress pull to refresh
        mProgressView = view.findViewById(R.id.progressView);
        mAppbar = view.findViewById(R.id.appbar);
        mWrapperFooter = view.findViewById(R.id.wrapperFooter);
        setupToolbar();
        setupLargerContentAreaIfApplicable();
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(createOnRefreshListener());
        lvPost = view.findViewById(R.id.lvPost);
        lvPost.addOnScrollListener(createPostListOnScrollListener());
        AppUtil.fixNestedScrolling(lvPost, mSwipeLayout, mAppbar);
        mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setItemPrefetchEnabled(false);
        lvPost.setLayoutManager(mLayoutManager);
        mFastScroller = view.findViewById(R.id.fastscroller);
        mFastScroller.setAutoHideHandle(false);
        mFastScroller.setRecyclerView(lvPost);
        mFastScroller.setFastScrollerListener(createFastScrollerListener());

        // An adapter kept from an earlier view is reused, so its width, image setting and
        // listeners are only set here on first creation.
        if (mListAdapter == null) {
            int width = 0;
            if (getView() != null) {
                if (getView().getWidth() > 0) {
                    width = getView().getWidth();
                } else {
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    getView().measure(widthSpec, heightSpec);
                    width = getView().getMeasuredWidth();
                }
            }

            // If neither the laid-out nor the measured width is known, the screen width is used,
            // halved in two-pane mode. For example, a 1080 px screen gives 540.
            if (width == 0) {
                width = DeviceUtil.getScreenWidthPx(BaseApplication.getAppContext());
                if (isTwoPane())
                    width /= 2;
            }

            mContainerWidth = width;
            mListAdapter = new PostListAdapter(getActivity(), getChildFragmentManager(), mDataset, mPostListImageMap, mAdminPostSelectedList, width, createOnPostListAdapterEventListener());
            // Stable ids let the list keep item views across the full notifyDataSetChanged() calls
            // the wrapper makes.
            mListAdapter.setHasStableIds(true);

            if (Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING) {
                isImageLoadingAllowed = SettingManager.isImgAutoLoad(getContext());
                mListAdapter.setImageLoadingAllowed(isImageLoadingAllowed);
            }
            mListAdapter.setPostCellOnCustomLinkTouchedListener(createPostCellOnCustomLinkTouchedListener());
        }
        mHeaderViewAdpater = new HeaderPostListAdapter(mListAdapter);
        // Footers show in the order they are added. The Discuss app puts the refresh footer before
        // the further-action footer, and the Uwants app puts it after.
        View adView = getListFooterAdView();
        if (adView != null)
            mHeaderViewAdpater.addFooterView(adView);
        if (AppUtil.isDiscussApp()) {
            View threadHashTagsView = getListFooterViewThreadHashTags();
            if (threadHashTagsView != null)
                mHeaderViewAdpater.addFooterView(threadHashTagsView);
        }
        if (AppUtil.isDiscussApp()) {
            View refreshView = getListFooterViewRefresh();
            if (refreshView != null)
                mHeaderViewAdpater.addFooterView(refreshView);
        }
        furtherActionView = getListFooterView_furtherAction();
        if (furtherActionView != null)
            mHeaderViewAdpater.addFooterView(furtherActionView);
        if (AppUtil.isUwantsApp()) {
            View refreshView = getListFooterViewRefresh();
            if (refreshView != null)
                mHeaderViewAdpater.addFooterView(refreshView);
        }
        lvPost.setAdapter(mHeaderViewAdpater);
        mFooterQuickReplyContainer = view.findViewById(R.id.footerQuickReplyContainer);

        mStatusBarBackground = view.findViewById(R.id.status_bar_background);

        EventBus.getDefault().post(new ContentActivity.ScreenName("PostList"));

        mFabPageControl = getView().findViewById(R.id.fabPageControl);
        mTvFabCurrentPage = getView().findViewById(R.id.tvCurrentPage);
        mTvFabTotalPage = getView().findViewById(R.id.tvTotalPage);
        mLoPageControl = getView().findViewById(R.id.loPageControl);
        mFabPageControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                revealPageControl(PostListFragment.this);
            }
        });
        mLoPageControl.postDelayed(new PostListPageTaskRunnable(this, 2), 1000);
        mLoPageControl.setOnQuickReplyViewStateListener(new PostPageControlView.OnPagingFocusChangeListener() {

            @Override
            public void OnPagingFocusChange(boolean hasFocus) {
                QuickReplyView quickReplyView = mFooterQuickReply;
                if (quickReplyView != null)
                    quickReplyView.setSwitchingKeyboard(hasFocus);
            }
        });

        loExtendedReadingSuggestion = getView().findViewById(R.id.loExtendedReadingSuggestion);
        // The popular manager and view exist only when the feature is on; methods that use them
        // check for null.
        isPostPopularEnabled = PostPopularManager.isFeatureOn(getActivity());
        if (isPostPopularEnabled) {
            mPostPopularManager = PostPopularManager.newInstance(getActivity());
            mPostPopularView = new PostPopularView(getContext());
            ViewGroup wrapperPopularView = getView().findViewById(R.id.wrapperPopularView);
            wrapperPopularView.addView(mPostPopularView);
        }

        initBottomSheetExtendedReadingSuggestion();
        AppFragment.applyInsetsTop(mStatusBarBackground);
        AppFragment.applyInsetsBottom(mFooterQuickReplyContainer, true);
    }

    /**
     * Clearing both page sets first makes loadDataByPage(1) fetch again instead of treating page 1
     * as already loaded. Reading lists are reset to empty lists, not null, before the views are
     * refreshed.
     */
    public void refreshPostList() {
        cancelScheduleToUpdatePostPopularView();
        retrievedPages.clear();
        retrievingPages.clear();
        mSelectedFloor = 1;
        mVoteView = null;
        if (!mSwipeLayout.isRefreshing())
            mProgressView.setVisibility(View.VISIBLE);
        mExtendedReadingList = new ArrayList<>();
        mExtendedReadingRelatedList = new ArrayList<>();
        updateExtendedReadingListViews();
        lastScrolledY = 0; // reset
        loadDataByPage(1);
    }

    public void refreshPostListByPage(int postId, int targetPage) {
        refreshPostListByPage(postId, targetPage, null);
    }

    public void resetNextUpdatePostPopularDelayTimeCount() {
        mNextUpdatePostPopularDelayTimeCount = 0;
    }

    @Override
    public void restoreStates(Bundle savedInstanceState) {
        // The sticky event lets subscribers that register later still get the admin-selection
        // mode.
        if (savedInstanceState != null) {
            EventBus.getDefault().postSticky(new EnableAdminSelectionViewModeActionMsg(isAdminSelectionMode()));
            if (savedInstanceState.containsKey(KEY_SCROLLED_Y)) {
                scrolledY = savedInstanceState.getInt(KEY_SCROLLED_Y);
            }
            if (savedInstanceState.containsKey(KEY_UTM_PARAM)) {
                // utm_param is static, so restoring it also changes the value every other instance
                // of this fragment sees.
                utm_param = savedInstanceState.getString(KEY_UTM_PARAM);
            }
            if (savedInstanceState.containsKey(KEY_VIDEO_URL)) {
                video_url = savedInstanceState.getString(KEY_VIDEO_URL);
            }
            if (savedInstanceState.containsKey(KEY_EXTENDED_TOPICS)) {
                mExtendedReadingList = (ArrayList<soldelia.forum.dto.TThread>) savedInstanceState.getSerializable(KEY_EXTENDED_TOPICS);
            }
            if (savedInstanceState.containsKey(KEY_AB_LOG_EXTENDED_TOPICS_DONE)) {
                is_generalLog_ExtendedThreadList_done = savedInstanceState.getBoolean(KEY_AB_LOG_EXTENDED_TOPICS_DONE);
            }
            if (savedInstanceState.containsKey(KEY_EXTENDED_TOPICS_RELATED)) {
                mExtendedReadingRelatedList = (ArrayList<soldelia.forum.dto.TThread>) savedInstanceState.getSerializable(KEY_EXTENDED_TOPICS_RELATED);
            }
        }
    }

    public void scheduleToUpdatePostPopularView() {
        if (getActivity() == null || getView() == null || !isPostPopularEnabled)
            return;

        // Subscription channels switch polling off and cancel any update already waiting.
        if (isEnabledSubscriptionChannel()) {
            TUtil.logError(TAG, "disable post popular polling");
            cancelScheduleToUpdatePostPopularView();
            return;
        }

        // Polling needs a handler and at least one loaded post.
        if (mHandler == null || mDataset == null || mDataset.size() < 1)
            return;

        // The delay is in milliseconds; the log below divides by 1000 to show seconds.
        mNextUpdatePostPopularDelayTime = getNextUpdatePostPopularIntervalTime();

        if (mUpdatePostPopularViewRunnable != null) {
            mHandler.removeCallbacks(mUpdatePostPopularViewRunnable);
            mUpdatePostPopularViewRunnable = null;
        }

        // Any pending runnable was removed just above, so at most one popular-post update waits on
        // mHandler at a time.
        mUpdatePostPopularViewRunnable = new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null || getView() == null || mListAdapter == null || mHeaderViewAdpater == null || mLayoutManager == null)
                    return;

                // While another fragment occupies the post container, skip this update and schedule the next one
                if (getActivity().getSupportFragmentManager() != null) {
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.post_container);
                    if (fragment != null && !(fragment instanceof PostListFragment)) {
                        TUtil.logError(getLogTag(), "mUpdatePostPopularViewRunnable post list is inactive, ignore this action and schedule next update!");
                        scheduleToUpdatePostPopularView();
                        return;
                    }
                }

                int dataListSize = mListAdapter.getItemCount();
                // The larger of the server total and the loaded count picks the last floor. For
                // example, 45 posts give list index 44. An empty list gives -1, and the page is
                // then clamped to 1.
                int totalPost = Math.max(getTotalPosts(), dataListSize);
                int listIndex = (totalPost > 0) ? totalPost - 1 : -1;
                int targetPage = PostListUtil.getTargetPageByPosition(listIndex);
                if (targetPage <= 0)
                    targetPage = 1;

                fireThreadInfoByPage(PostListFragment.this, targetPage);
                TUtil.log(getLogTag(),
                          "mUpdatePostPopularViewRunnable listIndex: " + listIndex + " (data size: " + dataListSize +
                          ", total posts: " + getTotalPosts() + ", targetPage: " + targetPage + ")");
            }
        };

        mHandler.postDelayed(mUpdatePostPopularViewRunnable, mNextUpdatePostPopularDelayTime);
        TUtil.log(TAG, "scheduleToUpdatePostPopularView() will be started after " + mNextUpdatePostPopularDelayTime / 1000 + " seconds");
    }

    public void scrollToBottom() {
        if (mListAdapter == null || mLayoutManager == null)
            return;

        int dataListSize = mListAdapter.getItemCount();
        int totalPost = Math.max(getTotalPosts(), dataListSize);
        int listIndex = (totalPost > 0) ? totalPost - 1 : -1;
        // With no posts the index is -1 and no scroll is made, but page 1 is still loaded.
        if (listIndex >= 0)
            mLayoutManager.scrollToPositionWithOffset(listIndex, 0);
        int targetPage = PostListUtil.getTargetPageByPosition(listIndex);
        if (targetPage <= 0)
            targetPage = 1;
        // Floors are 1-based, so the last floor equals totalPost. It is only remembered when the
        // last page has not been fetched yet, so the list can land on it once that page arrives.
        if (!retrievedPages.contains(targetPage) && totalPost > 0) {
            // The last page hasn't been retrieved yet, remember the last floor as the selected one
            mSelectedFloor = totalPost;
            TUtil.log(TAG, "scrollToBottom() retrievedPages(" + targetPage + ") not found, set selected floor: " + mSelectedFloor + ")");
        }
        // Load data of the target page
        loadDataByPage(targetPage);
        TUtil.log(TAG, "scrollToBottom() scroll to floor: " + listIndex + " (data size: " + dataListSize + ", total posts: " + getTotalPosts() + ", targetPage: " + targetPage + ")");
    }

    public void scrollToTop() {
        if (mListAdapter == null || mLayoutManager == null)
            return;
        int dataListSize = mListAdapter.getItemCount();
        int listIndex = 1;

        // Jumping to index 1 first means the delayed smooth scroll to 0 only has to animate over
        // one item, whatever the current position.
        mLayoutManager.scrollToPositionWithOffset(listIndex, 0);
        lvPost.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLayoutManager.smoothScrollToPosition(lvPost, null, 0);
            }
        }, 100);
        loadDataByPage(1);

        TUtil.log(TAG, "scrollToTop() scroll to floor: 0"+ " (data size: " + dataListSize + ", total posts: " + getTotalPosts() +
                       ", targetPage: 1)");
    }

    /**
     * The ad reference is dropped even when the ad was not ready, so it is never shown more than
     * once.
     */
    public void showExitSplashAdNow() {
        if (mNWSplashAd != null && isReadyToShowExitSplashAd())
            mNWSplashAd.show();

        mNWSplashAd = null;
    }

    /**
     * This only marks the ad as pending. It is skipped when the feature is off, the list is
     * inactive or the post container is expanded.
     */
    public synchronized void startExitSplashAd() {
        if (!Feature.ENABLE_POST_LIST_EXIT_SPLASH_AD || !isPostListFragmentActive() || isPostContainerExpanded())
            return;

        isPendingToShowExitSplashAd = true;
    }

    public synchronized void updateAdPostListScreenTime() {
        mAdPostListScreenTimeStarted = System.currentTimeMillis();
        new StringBuilder("updateAdPostListScreenTime --> ").append(mAdPostListScreenTimeStarted);
    }

    public synchronized void updatePopularPushView(soldelia.forum.dto.TThread thread) {
        if (getActivity() == null || mPostPopularManager == null || mPostPopularView == null || thread == null)
            return;

        // The update runs on a new thread. The replied flag below is reset at once, without
        // waiting for that thread to finish, so its value is taken here.
        final boolean isPostReplyDone = isPostRepliedSuccess;
        new Thread(() -> mPostPopularManager.showPopularPush(mPostPopularView, thread, mFilterUserId, isPostReplyDone)).start();

        isPostRepliedSuccess = false;
    }

    private void fireAddFavorite(boolean isSubscribeAuthorOnly) {
        TUtil.log(TAG, "fireAddFavorite()");
        // The server takes author-only subscription as "1" or "0"; the same string is stored on
        // mThreadInfo on success.
        int subscribeAuthorOnlyInt = isSubscribeAuthorOnly ? 1 : 0;
        isFavoriteCallInProgress = true;
        try {
            String type = "thread";
            String typeId = getTid();
            String reason = "";
            String interval = "";
            final String paramSubscribeAuthorOnly = String.valueOf(subscribeAuthorOnlyInt);
            TPhoneService.newInstance(phoneServiceTag).addMyBookmark(new Response.Listener<TStatusWrapper>() {

                @Override
                public void onResponse(TStatusWrapper response) {
                    // The in-progress flag is cleared before the activity check, so it is reset
                    // even when the fragment has been detached.
                    clearFavoriteCallInProgress(PostListFragment.this);
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.xd_bookmark_addSuccess, Toast.LENGTH_LONG).show();
                    mThreadInfo.setIsSubscribeAuthorOnly(paramSubscribeAuthorOnly);
                    applyBtnFavoriteSelected(PostListFragment.this, true);
                    Notification.checkIfEnableNotificationSettingNeeded(getContext(), SettingsNotificationStatus.Subscription, getString(R.string.xd_ga_screen_postlist));
                    logFaLegacy_SubscribeContent(getActivity().getApplicationContext());
                    EventBus.getDefault().post("UPDATE_BOOKMARK");
                    GcmNotificationUtil.requestNotificationPermission();
                }
            }, new ToastErrorListener(getActivity()) {

                @Override
                public boolean handleErrorResponse(VolleyError error) {
                    clearFavoriteCallInProgress(PostListFragment.this);
                    // On failure the favorite button goes back to unselected and an error dialog
                    // is shown.
                    applyBtnFavoriteSelected(PostListFragment.this, false);
                    AppUtil.showSimpleErrorDialog(getActivity(), error);
                    return true;
                }
            }, type, typeId, reason, interval, paramSubscribeAuthorOnly);
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    public static class RefreshPostListInOnePage {
        public String from;
        public RefreshPostListInOnePage(String from) {
            this.from = from;
        }
    }

    public static class RefreshBookmark {
        boolean isBookmarked;
        public RefreshBookmark(boolean isBookmarked) {
            this.isBookmarked = isBookmarked;
        }
    }

    public static class ReloadQuickReplyEvent {}

    /**
     * Returns true only when the control was shown and this call hides it; false when it is absent
     * or already hidden.
     */
    private boolean hidePageControl(boolean isHideKeyboard, boolean isAniamted) {
        if (mLoPageControl == null) return false;
        if (mLoPageControl.isShown()) {
            if (isHideKeyboard) {
                TUtil.hideKeyboard(getActivity()); // hide keyboard
            }

            final int centerX = 0;
            // The reveal is centred at the left edge, halfway down the control: bottom 900 and
            // height 100 give centerY 850.
            final int centerY = mLoPageControl.getBottom() -  (mLoPageControl.getHeight() / 2);

            if (isAniamted) {
                // The radius runs from the full width down to 0, so the control collapses toward
                // its left edge.
                SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mLoPageControl, centerX, centerY, mLoPageControl.getWidth(), 0);
                animator.addListener(new SupportAnimator.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd() {
                        super.onAnimationEnd();
                        // The control is looked up again when the 250 ms animation ends and left
                        // alone if it is gone by then.
                        if (getLoPageControl(PostListFragment.this) == null) return;
                        getLoPageControl(PostListFragment.this).setVisibility(View.GONE);
                    }
                });

                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(250);
                animator.start();
            } else {
                mLoPageControl.setVisibility(View.GONE);
            }
            return true; // page control was hidden
        } else {
            return false; // page control is not shown
        }
    }

    private void setBtnFavoriteSelected(boolean isBookmarked, boolean addOne) {
        if (mToolbar == null||mToolbar.getToolbarMenu() == null) return;

        if (getThreadInfo() != null) {
            // Bookmark state is stored on the thread as "1" or "0".
            getThreadInfo().setIsBookmarked(((isBookmarked) ? "1":"0"));
            if (AppUtil.isDiscussApp()) {
                updateUI_btnBookmark_discuss(isBookmarked);
            } else {
                updateUI_btnBookmark_uwants(isBookmarked);
            }

            if (Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX) {
                // The displayed count is derived from the stored count: "5" becomes "6" when
                // bookmarking and "4" when unbookmarking. A stored 0 unbookmarked gives "-1",
                // which hides the count row because it is not above 0.
                int iBookmarks = NumberUtil.parseInt(getThreadInfo().getNumOfBookmarks());
                String sNumofBookmarks = "";
                if (isBookmarked) {
                    sNumofBookmarks = "" + (iBookmarks + 1);
                } else {
                    sNumofBookmarks = "" + (iBookmarks - 1);
                }

                if (mOverlaySubject != null) {
                    ImageView imgHeaderBookmark = (ImageView) mOverlaySubject.findViewById(R.id.imgHeaderBookmark);
                    if (imgHeaderBookmark != null) {
                        if (isBookmarked) {
                            isBtnFavoriteSelected = true;
                            imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_on);
                        } else {
                            isBtnFavoriteSelected = false;
                            imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_off);
                        }
                    }

                    // Only with addOne are the count row and the stored count updated; otherwise
                    // only the header icon changes.
                    if (addOne) {
                        LinearLayout lyBookmarks = (LinearLayout) mOverlaySubject.findViewById(R.id.lyBookmarks);
                        TextView tvBookmarks = (TextView) mOverlaySubject.findViewById(R.id.tvBookmarks);

                        if (lyBookmarks != null) {
                            lyBookmarks.setVisibility((NumberUtil.parseInt(sNumofBookmarks) > 0) ? View.VISIBLE : View.GONE);
                        }

                        if (tvBookmarks != null) {
                            tvBookmarks.setText(sNumofBookmarks);
                            // The stored count changes only when the count text view exists, so it
                            // matches what is displayed.
                            getThreadInfo().setNumOfBookmarks(sNumofBookmarks);
                        }

                        decoSubjectHeader();
                    }
                }
            }
        }
    }

    private void setQuickReplyView(boolean isShow, boolean is1st) {
        TUtil.log(TAG, "setQuickReplyView show: " + isShow + ", isInit: " + is1st);

        if (getActivity() == null) return;
        if (mFooterQuickReply == null) return;

        if (getNavigation() != null) {
            mFooterQuickReply.setGa_fid(getNavigation().getForum().getFid());
        }

        if (isShow) {
            if (mFooterQuickReply != null) {
                if (mFooterQuickReply.getVisibility() != View.VISIBLE) mFooterQuickReply.setVisibility(View.VISIBLE);
            }
            // On the first call the footer is shown without raising the keyboard; later calls open
            // it 200 ms after the footer becomes visible.
            if (!is1st) mFooterQuickReply.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFooterQuickReply != null)
                        mFooterQuickReply.showKeyBoard();
                }
            }, 200);
        } else {
            hideQuickReplyAndKeyboard();
        }
    }

    private void updateMenuCreatePostIcon(TMember user) {
        if (mToolbar != null) {
            MenuItem item = mToolbar.getToolbarMenu().findItem(R.id.action_create_post);
            if (item != null) {
                // The blocked icon is shown when the current user is banned in this thread's
                // forum.
                item.setIcon((MyInfoManager.getInstance(getContext()).isUserBanned(getFid())) ? R.drawable.header_createpost_blocked : R.drawable.header_createpost);
            }
        }
    }

    /**
     * Scrolls only when the selected floor lies within 1..item count. The floor is 1-based and the
     * position 0-based: floor 3 gives position 2.
     */
    public void checkIfScrollToSelectedFloor(String pid) {
        final int pos = mSelectedFloor - 1;
        final int floor = mSelectedFloor;
        
        TUtil.log(TAG, "checkIfScrollToSelectedFloor(pid: " + pid + ") scroll to floor: " + floor + " (pos: " + pos + ")(lastScrolledY: "+ lastScrolledY +")");

        if (mListAdapter != null && mLayoutManager != null && getActivity() != null) {
            final int iTotalCount = mListAdapter.getItemCount();
            if (mSelectedFloor > 0 && iTotalCount > 0 && mSelectedFloor <= iTotalCount) {
                // A non-zero saved scroll offset with no target pid shows a wait dialog and
                // schedules an extra runnable; otherwise the saved offset is discarded.
                if (lastScrolledY != 0 && pid == null) {
                    if (getActivity() != null) {
                        AppUtil.showWaitDialog(getActivity(), R.style.FullScreenTransparentWithoutDimDialog);
                    }

                    new Handler().postDelayed(new PostPositionRunnable(this, pos, 0), 500);
                } else {
                    lastScrolledY = 0;
                }
                new Handler().postDelayed(new RunnableDispatcher(this, pos, pid, 6), 500);
                // Reset after scheduling so the jump happens once, not on every later load.
                mSelectedFloor = -1;
            }
        }

        // Uses pos captured before the reset above. With no floor selected, pos is -2 and the
        // start index becomes 0.
        if (initExtendedReadingSuggestionStartIndex < 0) initExtendedReadingSuggestionStartIndex = Math.max(pos, 0);
    }

    /**
     * Returns without a request when the page is negative and no pid is given. A pid-based load
     * passes page 0, which is sent as an empty page number and is never added to retrievingPages,
     * so such loads are not deduplicated.
     */
    public void loadDataByPage(int pageNum, String pid, String postNum) {
        if (pageNum <0 && pid == null) return;

        // Skips a page that is already loaded or still in flight. Only a fully loaded page stops
        // the refresh indicator; an in-flight page leaves it running until its own response
        // arrives.
        if (!retrievedPages.contains(pageNum) && !retrievingPages.contains(pageNum)) {
            TUtil.log(TAG, "loadDataByPage(" + pageNum + ") pid: " + pid + ", isFirstDataApiCall: " + isFirstDataApiCall);

            if (pageNum > 0) retrievingPages.add(pageNum);
            String sPn = (pageNum > 0) ? String.valueOf(pageNum) : "";
            String debug = "utm param ";
            debug += utm_param;
            TUtil.log(TAG, debug);
            TPhoneService service = TPhoneService.newInstance(phoneServiceTag);
            service.getPostList(getApiGetPostListResponseListener(pid, postNum), 
                    getApiGetPostListErrorListener(pageNum),
                    getTid(), 
                    sPn, "", String.valueOf(NUM_POSTS_PER_PAGE),                     
                    mFilterUserId, pid, utm_param, 
                    mRefererFrom, mRefererFid, mRefererSrchtxt, isFirstDataApiCall);
        } else {
            if (retrievedPages.contains(pageNum)) { // Done retrieve...
                setRefreshing(false);
            }
        }
    }

    public void refreshPostListByPage(int page, int postPosition, String postNum) {
        if (page > 0) {
            cancelScheduleToUpdatePostPopularView();

            mLastFooterAdPos = -1;

            // Page 1 at position 1 is a full reset: the total and the adapter are cleared and the
            // whole list is reloaded instead of a single page.
            if (page == 1 && postPosition == 1) { // Special handling for page 1
                setTotalPosts(0);
                if (mListAdapter != null) {
                    mListAdapter.clear();
                    if (mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();
                }
                refreshPostList();
            } else {
                // A position of 0 or below means no floor to scroll to after the load.
                if (postPosition <= 0) {
                    mSelectedFloor = -1;
                } else {
                    mSelectedFloor = postPosition;
                }

                // The page must be dropped from retrievedPages first, or loadDataByPage would
                // treat it as done and only stop the refresh indicator.
                retrievedPages.remove(page);
                loadDataByPage(page, null, postNum);
            }
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        if (getActivity() == null || msg == null) return;

        String sFrom = TUtil.Null2Str(msg.action);

        // Login messages from these sources are consumed here; login messages from other sources
        // stay sticky.
        if (sFrom.equals("bookmark") || sFrom.equals("post_reply") || sFrom.equals("quick_reply_send") ||
                sFrom.equals("quick_reply") || sFrom.equals("join_vote") || sFrom.equals(getString(R.string.xd_ga_quotePostForm)) || sFrom.equals(getString(R.string.xd_ga_quickReply)) || sFrom.endsWith(" - report") || sFrom.contains(getString(R.string.xd_ga_postList)) ||
                sFrom.contains("follow_user_profile_postlist") || sFrom.contains("post_reaction") || sFrom.contains("bookmark_post") || sFrom.contains("violation_post") || sFrom.contains("newThread_postList")) {

            EventBus.getDefault().removeStickyEvent(msg);
        }

        int page = -1;

        if (lvPost != null) {
            int iCurrentPartStart = getRecyclerViewHelper().findFirstVisibleItemPosition();
            page = PostListUtil.getTargetPageByPosition(iCurrentPartStart);
        }
        // Falls back to page 1 when the list is not present or the first visible position maps to
        // no page.
        if (page <= 0) page = 1;
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) from: " + sFrom + ", refreshPostListByPage(" + page + ")");

        refreshPostListByPage(page, -1); // Reload the currently visible page
        // Queued after the reload is started so the pending action runs against the refreshed
        // page.
        addPendingAction(msg);
    }

    public void onEventMainThread(ContentActivity.FavoriteChangeMsg msg) {
        if (msg == null) return;
        if (getTid() != null && getTid().equals(msg.tid)) {
            setBtnFavoriteSelected(msg.isFavorite);
        }
    }

    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg == null) return;
        if (msg.getTextSizeType() == TextSizeType.PostContent) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(RefreshByPidMsg msg) {
        TUtil.log(TAG, "onEventMainThread(RefreshByPidMsg) msg: " + GsonHelper.getGson().toJson(msg));

        // Removed before the readiness checks so the message is not delivered again when the
        // fragment cannot handle it.
        EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null || getActivity().getSupportFragmentManager() == null || getView() == null || msg == null || msg.pid == null) 
            return;

        if (msg.isFromImageViewer && mThreadInfo != null) {
            GAHelper.log_click_on_land_to_post_event(getActivity(), "Content", "Image Viewer", mThreadInfo.getTid(), msg.pid);
        }

        try {
            // If PostListFragment loaded into post_container, we no need to replace the fragment..
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment fragmentPostList = manager.findFragmentById(R.id.post_container);
            if (fragmentPostList != null && (!(fragmentPostList instanceof PostListFragment)))
                manager.beginTransaction().remove(fragmentPostList).commit();

            // Set before the delayed load, so it is already true when the pid-based response comes
            // back.
            isUsingQuotedPostJump = true;
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getView() == null) return;
                    // Page 0 with a pid loads the page containing that post rather than a numbered
                    // page.
                    loadDataByPage(0, msg.pid, null);
                }
            }, 200);
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    public void onEventMainThread(BookmarkPostdMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;
        TPost p = PostListUtil.getPostByPosition(msg.position, mTotalPosts, mDataset);
        p.setIsBookmarked((msg.isBookmarked) ? "1":"0");

        mHeaderViewAdpater.notifyDataSetChanged();
    }

    public void onEventMainThread(HiddenReplyPostdMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;

        EventBus.getDefault().post(new RefreshPostListInOnePage("HiddenReplyPostdMsg"));
    }

    public void onEventMainThread(PostListBaseFragment.RefreshBookmarkPostStatus msg) {
        // Removes any sticky event of this class, not only this instance.
        EventBus.getDefault().removeStickyEvent(PostListBaseFragment.RefreshBookmarkPostStatus.class);

        if (msg == null || msg.post == null) return;

        for (int i = 0; i < msg.post.size(); i++) {
            // Entries without a tid or pid are skipped, and only posts of this thread are
            // refreshed.
            if (msg.post.get(i) == null || msg.post.get(i).getTid() == null || msg.post.get(i).getPid() == null) continue;
            if (msg.post.get(i).getTid().equals(getTid())) {
                refreshBookmarkPostStatus_ifPidExistInPost(msg.post.get(i).getPid());
            }
        }

        mHeaderViewAdpater.notifyDataSetChanged();
    }

    public void onEventMainThread(PostListBaseFragment.RefreshWaterPostFilterStatus msg) {
        EventBus.getDefault().removeStickyEvent(PostListBaseFragment.RefreshWaterPostFilterStatus.class);

        if (msg == null) return;

        updateWaterPostFilterStatus(msg.enabled);
    }

    public void onEventMainThread(RefreshBookmark msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;

        // Turn subscribe author off
        mThreadInfo.setIsSubscribeAuthorOnly((msg.isBookmarked) ? "0":"0");
        setBtnFavoriteSelected(msg.isBookmarked);
    }

    public void onEventMainThread(ReloadQuickReplyEvent msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (mFooterQuickReply != null)
            mFooterQuickReply.reload();
    }

    public void onEventMainThread(AddRemoveAdminSelectedPostActionMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null || msg.post == null) return;

        // The break is required: removing from the list and then continuing the for-each would
        // throw ConcurrentModificationException. Removing before adding keeps each pid in the list
        // at most once.
        for (TPost post: mAdminPostSelectedList) {
            if (post != null && (msg.post.getPid().equals(post.getPid()))) {
                mAdminPostSelectedList.remove(post);
                break;
            }
        }
        // On add, the message's post instance replaces any earlier entry with the same pid.
        if (msg.isAdded) mAdminPostSelectedList.add(msg.post);

        updateToolbarMenuIcon();

        setTitle(CommonHelpers.concat3(getString(R.string.xd_postList_ban_post), " ", getString(R.string.xd_admin_num_selected_item, (mAdminPostSelectedList.size() + ""))));

        if (mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();

        TUtil.log(TAG, "onEventMainThread(AddRemoveAdminSelectedPostActionMsg) " + ((msg.isAdded) ? "added":"removed") + " selected post for Admin function use! Post #" + msg.post.getNumber());

        List<String> debug = new ArrayList<>();
        for (TPost post: mAdminPostSelectedList) {
            debug.add(post.getPid());
        }

        TUtil.logError(TAG, String.format("AddRemoveAdminSelectedPostActionMsg >>> size: %s, pid: %s", mAdminPostSelectedList.size(), debug));
    }

    public void onEventMainThread(EnableAdminSelectionViewModeActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(EnableAdminSelectionViewModeActionMsg)");

        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;

        final boolean isEnabled = msg.enable;
        String sTitle = "";

        if (isEnabled) {
            // View mode 1 is the admin selection mode and 0 the normal mode.
            setViewMode(1);

            sTitle = CommonHelpers.concat3(getString(R.string.xd_postList_ban_post), " ", getString(R.string.xd_admin_num_selected_item, (mAdminPostSelectedList.size() + "")));
        } else {
            setViewMode(0);

            if (getNavigation() != null && getNavigation().getForum() != null)
                sTitle = TUtil.Null2Str(getNavigation().getForum().getName());

            // Leaving selection mode clears the selection, so the next session starts with a count
            // of 0.
            mAdminPostSelectedList.clear();
        }

        AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, isEnabled);

        setTitle(sTitle);

        updateToolbarMenuIcon();

        if (mHeaderViewAdpater != null)
            mHeaderViewAdpater.notifyDataSetChanged();

        decoSubjectHeader();

        // The dim-layer message is posted only in two-pane layout, 300 ms after the header is
        // redecorated.
        if (isTwoPane() && getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ContentActivity.AdminDimLayerActionMsg(isEnabled));
                }
            }, 300);
        }
    }

    public void onEventMainThread(EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminPasswordVerifiedDoneActionMsg) action: " + msg.action);

        final String action = TUtil.Null2Str(msg.action);
        // These six control-panel actions leave the sticky message in place; every other action is
        // consumed here.
        if (!(action.equals("Action_Control_Panel_Admin_Highlight") || action.equals("Action_Control_Panel_Admin_MoveAway") || action.equals("Action_Control_Panel_Admin_Remove") || action.equals("Action_Control_Panel_Admin_MoveThread") || action.equals("Action_Control_Panel_Admin_Bump") || action.equals("Action_Control_Panel_Admin_Close") ))
            EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null) return;

        // The admin session is refreshed before dispatch, even when the action matches none of the
        // branches below.
        ForumAdminUtil.updateAdminSession();

        if ("adminBanPost".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                if (getView() != null) getView().post(() -> startAdminSelectionMode((TPost) msg.data));
            }
        } else if ("adminThread".equals(msg.action)) {
            if (getView() != null) getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdminControl(PostListFragment.this);
                }
            }, 2000);
        } else if ("adminBanMember".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                if (getView() != null) getView().post(() -> startAdminBanMember((TPost) msg.data));
            }
        } else if ("adminRatePost".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                if (getView() != null) getView().post(() -> startAdminRatePost((TPost) msg.data));
            }
        } else if ("adminHideReply".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                TPost p = (TPost) msg.data;
                // The hide action uses the position stored on the post itself.
                startAdminHideReply(p, p.getPosition());
            }
        } else if ("adminCloseThread".equals(msg.action)) {
            if (getView() != null) getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerOpenCloseThreadPage(PostListFragment.this);
                }
            }, 2000);
        }
    }

    /**
     * Event Bus
     */
    public void onEventMainThread(final EventBusMsg.AdminReasonDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) action: " + msg.action + ", from: " + msg.from);

        // The sticky event is removed before the activity check, so it is discarded even when the
        // fragment is detached and is not delivered again later.
        EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null) {
            return;
        }

        if ("adminBanPost".equals(msg.action) ||
                "adminRatePost".equals(msg.action) ||
                "adminBanMember".equals(msg.action) ||
                "adminCloseThread".equals(msg.action)) {

            // The admin session is refreshed and selection mode is switched off before the list
            // reloads.
            ForumAdminUtil.updateAdminSession();
            if (getView() != null) getView().post(() -> EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false)));

            // Closing a thread clears the flag so the closed-thread alert can be shown again.
            if ("adminCloseThread".equals(msg.action)) {
                isThreadClosedAlertShown = false;
            }

            if (lvPost != null) {
                // The 500 ms delay lets the admin action settle first. The view and list are
                // checked again inside the runnable because the fragment may lose its view in the
                // meantime.
                lvPost.postDelayed(new Runnable() {
                    public void run() {
                        if (getView() != null && lvPost != null) {
                            // The page comes from the first visible item and falls back to -1 when
                            // there is no list. Any value of 0 or below becomes page 1, so -1
                            // refreshes page 1.
                            final int page = lvPost != null ? PostListUtil.getTargetPageByPosition(getRecyclerViewPositionHelper(PostListFragment.this).findFirstVisibleItemPosition()) : -1;
                            final int targetPage = page <= 0 ? 1 : page;
                            TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) refreshPostListByPage(" + targetPage + ")");
                            // The retrieved and retrieving page sets are emptied before the
                            // refresh, so the reload starts with no page marked as loaded or
                            // loading.
                            retrievedPages.clear();
                            retrievingPages.clear();
                            mHeaderViewAdpater.clear();
                            setVoteView(PostListFragment.this, null);
                            refreshPostListByPage(targetPage, -1);
                        }
                    }
                }, 500);
            }
        }
        else if ("adminRemoveThread".equals(msg.action) ||
                "adminMoveFocsuThread".equals(msg.action)) {
            // Removing or moving the thread closes this post content after 500 ms, if the fragment
            // still has an activity and a view by then.
            if (getView() != null) {
                getView().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null && getView() != null) {
                            EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(null));
                            TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_REMOVE_THREAD,"
                                    + " Runnable sends event to remove post content!");
                        }
                    }
                }, 500);
            }
        }
    }

    public void onEventMainThread(PostPageControlView.PostPageControlMsg msg){
        if (msg != null) {
            switch (msg.type) {
                case 3:
                    gotoPage(getCurrentPage()+1);
                    break;

                case 2:
                    gotoPage(getCurrentPage()-1);
                    break;

                case 0:
                    // Scrolls to the top only when the first visible item is past position 0.
                    if (getRecyclerViewHelper().findFirstVisibleItemPosition() > 0) {
                        scrollToTop();
                    }
                    break;

                case 1:
                    scrollToBottom();
                    break;

                case 5:
                    gotoPage(msg.page);
                    break;

                case 4:
                    hidePageControl();
                    break;
            }

            // getCurrentPage() is zero-based, and the label shows it plus one, so page index 0
            // reads "1".
            mLoPageControl.setup(getCurrentPage(), -1);
            mTvFabCurrentPage.setText("" + (getCurrentPage() + 1));
        }
    }

    public void onEventMainThread(AdminBanMemberActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminBanMemberActionMsg)");

        if (msg != null && msg.post != null) {
            openBanMemberReasonPage(msg.post);
        }
    }

    public void onEventMainThread(AdminRatePostActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminRatePostActionMsg)");

        if (msg != null && msg.post != null) {
            openRatePostReasonPage(msg.post);
        }
    }

    public void onEventMainThread(AdminHideReplyActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminHideReplyActionMsg)");

        if (msg != null && msg.post != null) {
            hideReply(msg.post, msg.position);
        }
    }

    public static class RefreshFollowBtn {

        private final boolean isFollowed;

        public RefreshFollowBtn(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }
    }

    public void onEventMainThread(final RefreshFollowBtn msg) {
        // Removing by class drops any pending sticky RefreshFollowBtn, not just this instance.
        EventBus.getDefault().removeStickyEvent(RefreshFollowBtn.class);

        TUtil.log(TAG, "onEventMainThread(RefreshFollowBtn) msg.isFollowed "+msg.isFollowed);
        // The follow flag is set on the author of the post at position 0, stored as "1" or "0".
        PostListUtil.getPostByPosition(0, mTotalPosts, mDataset).getAuthor().setHasFollow(msg.isFollowed ? "1" : "0");
        mHeaderViewAdpater.notifyDataSetChanged();
    }

    public static class PostListHeaderVideo {
        String url;
        boolean isFrom_postlist;

        public PostListHeaderVideo(String url) {
            this.url = url;
        }

        public PostListHeaderVideo(String url, boolean isFrom_postlist) {
            this.url = url;
            this.isFrom_postlist = isFrom_postlist;
        }
    }

    public void onEventMainThread(final PostListHeaderVideo msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg != null && msg.url != null) {
            TUtil.log(TAG,"onEventMainThread msg.url = " + msg.url);

            video_url = msg.url;
            // The URL is always stored, but the video view is set up only when the message comes
            // from the post list.
            if (msg.isFrom_postlist) {

                VideoHelper.getInstance().setupVideoView(getActivity(), getView(), msg.url);
            }
        }

    }

    public static class RefreshPostListAfterBlockUserAction {

        final private String from;
        public RefreshPostListAfterBlockUserAction(String from) {
            this.from = from;
        }
    }

    public void onEventMainThread(final RefreshPostListAfterBlockUserAction msg) {
        // Returns before removing the sticky event, so a message that arrives while detached stays
        // sticky until it is handled.
        if (getActivity() == null || msg == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(msg);
        final int page = lvPost != null ? PostListUtil.getTargetPageByPosition(getRecyclerViewHelper().findFirstVisibleItemPosition()) : -1;
        final int targetPage = page <= 0 ? 1 : page;

        TUtil.log(TAG, "onEventMainThread(RefreshPostListAfterBlockUserAction) from: " + msg.from
                + ", refreshPostListByPage(" + targetPage + ")");
        retrievedPages.clear();
        retrievingPages.clear();
        refreshPostListByPage(targetPage, -1);
    }

    public void onEventMainThread(final RefreshPostListInOnePage msg) {
        TUtil.log(TAG, "onEventMainThread(RefreshPostListInOnePage) from: " + msg.from);

        if (getActivity() == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(msg);
        // While the reading-progress fetch that runs before the post list is in progress, refresh
        // requests are dropped to avoid duplicated API calls. Requests from "firePinPost" always
        // go through.
        if (!"firePinPost".equals(msg.from) && isGetReadingProgress_beforeGetPostList_InProgress) {
            TUtil.logError(TAG,
                    "onEventMainThread(RefreshPostListInOnePage) from: " + msg.from + ", ignore action to avoid duplicated API calling!"
            );
            return;
        }

        final int page = lvPost != null ? PostListUtil.getTargetPageByPosition(getRecyclerViewHelper().findFirstVisibleItemPosition()) : -1;
        final int targetPage = page <= 0 ? 1 : page;

        retrievedPages.clear();
        retrievingPages.clear();
        refreshPostListByPage(targetPage, -1);
    }

    public void onEventMainThread(final PostReactBaseFragment.ReplaceUserNameTagMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ReplaceUserNameTagMsg) ");
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg != null) {
            loadUserNameTagIntoViews(msg.cursorStart, msg.userTag);
        }
    }

    public static class RefreshHeaderViewMsg {
    }

    public void onEventMainThread(final RefreshHeaderViewMsg msg) {
        TUtil.logError(TAG, "onEventMainThread(RefreshHeaderViewMsg)");
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg != null) {
            fireAddShare();
        }
    }

    public static class ShowOverlaySubjectHeaderViewMsg {
    }

    public void onEventMainThread(final ShowOverlaySubjectHeaderViewMsg msg) {
        TUtil.logError(TAG, "onEventMainThread(ShowOverlaySubjectHeaderViewMsg)");
        EventBus.getDefault().removeStickyEvent(msg);
    }

    public void onEventMainThread(MyInfoManager.UpdateBannedUserUI msg) {
        TUtil.log(TAG, "onEventMainThread(UpdateBannedUserUI) ");
        if (msg != null) {
            // The sticky event is removed only for a non-null message, but the banned-user UI is
            // always updated.
            EventBus.getDefault().removeStickyEvent(msg);
        }
        updateBannedUserUI();
    }

    public void onEventMainThread(final ExtendedReadingLinkClickedActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ExtendedReadingLinkClickedActionMsg) from: " + msg.from);

        if (getActivity() == null) {
            return;
        }

        if (msg.dataset == null || msg.dataset.isEmpty()) {
            return;
        }

        // Only "from" values starting with this class's TAG are checked for ownership; they carry
        // "TAG||hashCode", and a request whose hash is missing or names another instance is
        // dropped. Values from other senders are handled by every instance.
        if (msg.from.startsWith(TAG)) {
            final String[] fromValues = msg.from.split("\\|\\|");
            if (fromValues.length < 2 || hashCode() != NumberUtil.parseInt(fromValues[1], -1)) {
                TUtil.logError(
                        TAG,
                        "onEventMainThread(ExtendedReadingLinkClickedActionMsg) from: " + msg.from
                                + ", request is not for this fragment[" + hashCode() + "], ignore action!"
                );
                return;
            }
        }

        // The sticky event is cleared only after the ownership check, so a request meant for
        // another instance of this fragment stays sticky for that instance.
        EventBus.getDefault().removeStickyEvent(ExtendedReadingLinkClickedActionMsg.class);
        handleClicksOnExtendedReading(msg.itemPos, msg.dataset, AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL);
    }

    public void onEventMainThread(HideExtendedReadingSuggestionViewsActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(HideExtendedReadingSuggestionViewsActionMsg) from: " + msg.from);
        if (getActivity() == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(HideExtendedReadingSuggestionViewsActionMsg.class);
        scheduleToDismissExtendedReadingSuggestionViews(true);
    }

    public void onEventMainThread(ShowImagesByPidMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ShowImagesByPidMsg) fromPid: " + msg.pid + ", isSettingUpdated: " + msg.isSettingUpdated);

        EventBus.getDefault().removeStickyEvent(msg);
        // With the feature off, the message is still consumed, because its sticky event was
        // already removed.
        if (Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING == false) {
            TUtil.logError(TAG, "onEventMainThread(ShowImagesByPidMsg) This feature is not supported!");
            return;
        }

        // The auto-load setting is read again only when the message says it changed. Otherwise
        // only this pid is allowed to load images.
        if (msg.isSettingUpdated) {
            isImageLoadingAllowed = SettingManager.isImgAutoLoad(getContext());
            if (mListAdapter != null) {
                mListAdapter.setImageLoadingAllowed(isImageLoadingAllowed);
            }
        }

        if (mListAdapter != null && msg.pid != null) {
            mListAdapter.addPidForImageLoadingAllowed(msg.pid);
        }

        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }
    }

    public static class UpdateThreadHighlightsMsg {
    }

    public void onEventMainThread(BaseFragment.UpdateAdVisibilityActionMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        if(lvPost == null) {
            return;
        }
        boolean isSubscribed = MyInfoManager.getInstance(getContext()).isIapSubscribed();

        // Only the item views currently attached to the list have their ad container shown or
        // hidden.
        for(int i = 0; i < lvPost.getChildCount(); i++) {
            View postView = lvPost.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = lvPost.findContainingViewHolder(postView);
            TUtil.log(TAG,"onEventMainThread UpdateAdVisibilityActionMsg post viewHolder " + viewHolder.toString());
            if (viewHolder instanceof PostListAdapter.ViewHolder) {
                PostListAdapter.ViewHolder viewHolder_post = (PostListAdapter.ViewHolder)viewHolder;
                if(viewHolder_post.wrapperAdContainer != null) {
                    TUtil.log(TAG,"onEventMainThread UpdateAdVisibilityActionMsg post visibility " +
                            (isSubscribed ? "View.GONE " : "View.VISIBLE"));
                    viewHolder_post.wrapperAdContainer.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public void onEventMainThread(final UpdateThreadHighlightsMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        updateThreadHighlights();
    }

    public void onEventMainThread(final PostListAdapter.UpdatePostUIMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        // A negative position means there is no post to update, so nothing happens.
        if (msg.position < 0) {
            return;
        }

        final PostListAdapter.ViewHolder viewHolder = (PostListAdapter.ViewHolder) lvPost.findViewHolderForAdapterPosition(msg.position);
        mListAdapter.updatePostUi(msg.post, viewHolder, msg.position);
        updateThreadHighlights();
    }

    public static class RemovePinPostMsg {}

    public void onEventMainThread(final RemovePinPostMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        // Calls startPinPost with the thread's current pin post, a position of -1 and true.
        startPinPost(mThreadInfo.getPinPost(), -1, true);
    }

    public static class RedirectToPostMsg {
        public RedirectToPostMsg(String pid) {
            this.pid = pid;
        }

        public String pid;
    }

    public void onEventMainThread(final RedirectToPostMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        PostListUtil.showSinglePostQuote(
                getActivity(), getTid(), getNavigation(), 
                IForumConstant.getSharePostThreadUrl(getTid(), msg.pid), new MyUrlHandlingMethodImpl()
        );
    }

    /**
     * Always 0.
     */
    private int getVisibleHeaderHeight() {
        return 0;
    }

    /**
     * Fades the page-control FAB out over 300 ms. It then moves the FAB below the root view's
     * bottom edge and puts its alpha back to 1, so afterwards it is hidden by position, not by
     * transparency. The view references are cleared afterwards so the runnable stops holding them.
     */
    static public class HideFabPageControlRunnable implements Runnable {

        private View rootView;
        private View fabPageControl;

        public HideFabPageControlRunnable(View rootView, View fabPageControl) {
            this.fabPageControl = fabPageControl;
            this.rootView = rootView;
        }

        public void run() {
            // If either view is missing, both references are dropped and nothing animates.
            if (fabPageControl == null || rootView == null) {
                this.fabPageControl = null;
                this.rootView = null;
                return;
            }

            fabPageControl.animate().alpha(0)
                    .setDuration(300).setInterpolator(new AccelerateInterpolator())
                    .setListener(new UserProfileFragment.SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // If the root reference is gone when the fade ends, the FAB is left
                            // faded without being moved.
                            if (rootView == null) {
                                TUtil.log(TAG, "fabPageControl getView=null");
                                if (fabPageControl != null) {
                                    fabPageControl.clearAnimation();
                                }
                                fabPageControl = null;
                                rootView = null;
                                return;
                            }

                            if (fabPageControl != null) {
                                // Moves the FAB down by the distance from its top to the root's
                                // bottom. For example, a root bottom of 1800 and a FAB top of 1600
                                // give a translationY of 200.
                                fabPageControl.setTranslationY(rootView.getBottom() - fabPageControl.getTop());
                                fabPageControl.setAlpha(1);
                            }
                            fabPageControl.clearAnimation();
                            fabPageControl = null;
                            rootView = null;
                        }
                    }).start();
        }
    }

    /*
     * Entry points for the listener and runnable classes (PostListOnScrollListener,
     * PostListControlClickListener, PostListListener, PostPositionRunnable,
     * PostListPageTaskRunnable, RunnableDispatcher, CallbackDispatcher, ListenerDispatcher) and for
     * this class's own anonymous listeners. Each one reads a member or calls a method of the given
     * fragment, so a null fragment throws NullPointerException.
     */

    public static String logTag() {
        return TAG;
    }

    public static int currentPageOf(PostListFragment inst) {
        return inst.getCurrentPage();
    }

    public static TextView getFabCurrentPage(PostListFragment inst) {
        return inst.mTvFabCurrentPage;
    }

    public static TextView getFabTotalPage(PostListFragment inst) {
        return inst.mTvFabTotalPage;
    }

    /**
     * 0 until the post list API has answered once.
     */
    public static long getTimePostListApiFinish(PostListFragment inst) {
        return inst.mTimePostListApiFinish;
    }

    public static boolean isTuneHotLiveClickRecorded(PostListFragment inst) {
        return inst.isTuneHotLiveClickRecorded;
    }

    public static boolean isUsingFastScroller(PostListFragment inst) {
        return inst.isUsingFastScroller;
    }

    public static boolean isUsingPostReplyJump(PostListFragment inst) {
        return inst.isUsingPostReplyJump;
    }

    public static boolean isUsingQuotedPostJump(PostListFragment inst) {
        return inst.isUsingQuotedPostJump;
    }

    public static boolean isUsingUIExtendedReadingSuggestion(PostListFragment inst) {
        return Boolean.TRUE.equals(inst.isUsingUIExtendedReadingSuggestion);
    }

    public static boolean checkExtendedReadingSuggestionPopupEnabled(PostListFragment inst) {
        return inst.isEnabledExtendedReadingSuggestionPopup();
    }

    /**
     * The extended-thread-list log is written once per fragment, the first time the list scrolls.
     */
    public static void handleExtendedThreadListGeneralLog(PostListFragment inst) {
        inst.handleABTest_generalLog_Extended_ThreadList();
    }

    public static View getProgressView(PostListFragment inst) {
        return inst.mProgressView;
    }

    public static VoteView getVoteView(PostListFragment inst) {
        return inst.mVoteView;
    }

    public static RecyclerViewPositionHelper getRecyclerViewPositionHelper(PostListFragment inst) {
        return inst.getRecyclerViewHelper();
    }

    public static boolean isBookmarked(PostListFragment inst) {
        return inst.isBtnFavoriteSelected();
    }

    public static void triggerOpenBumpReasonPage(PostListFragment inst) {
        inst.openBumpReasonPage();
    }

    public static void triggerOpenCloseThreadPage(PostListFragment inst) {
        inst.openCloseThreadPage();
    }

    public static void fireThreadInfoByPage(PostListFragment inst, int page) {
        inst.firePostListThreadInfoByPage(page);
    }

    public static void runScheduleDismissExtendedReadingSuggestionViews(PostListFragment inst) {
        inst.scheduleToDismissExtendedReadingSuggestionViews(true);
    }

    /**
     * Back on the error dialog of the post list API: leaves this post list.
     */
    public static void onErrorDialogBack(PostListFragment inst) {
        if (inst.getActivity() != null) inst.getActivity().onBackPressed();
    }

    /**
     * A tap on the list or on a post's content toggles the page control: a shown one is hidden,
     * a hidden one is shown.
     */
    public static void handleScreenTap(PostListFragment inst) {
        if (!inst.hidePageControl()) inst.showPageControl();
    }

    public static void handlePostContentSingleTapUp(PostListFragment inst) {
        handleScreenTap(inst);
    }

    /**
     * After the toolbar title opened the forum's thread list: the quick reply and keyboard are put
     * away so they are not left open behind it.
     */
    public static void handleToolbarTitleClick(PostListFragment inst) {
        inst.hideQuickReplyAndKeyboard();
    }

    public static void jumpToPageFloor(PostListFragment inst, int page, int floor) {
        inst.refreshPostListByPage(page, floor);
    }

    public static void onExtendedReadingLoaded(PostListFragment inst, TExtendReadingWrapper response) {
        inst.handleExtendingReadingList(response);
    }

    public static void onFavoriteCallFinished(PostListFragment inst) {
        inst.isFavoriteCallInProgress = false;
    }

    public static void updateBookmarkState(PostListFragment inst, boolean bookmarked) {
        inst.setBtnFavoriteSelected(bookmarked);
    }

    /**
     * Bookmarks the thread with notifications for every reply, or for the author's replies only.
     */
    public static void subscribeThread(PostListFragment inst, boolean authorOnly) {
        inst.fireAddFavorite(authorOnly);
    }

    /**
     * The notification source picked in the subscribe dialog: "y" for the author only, "n" for
     * all replies.
     */
    public static void setNotifySrc(PostListFragment inst, String notifySrc) {
        TUtil.log(TAG, "dlgSelectNotifySrc() author only: " + notifySrc);
    }

    public static void onReplyPostSuccess(PostListFragment inst) {
        inst.isPostRepliedSuccess = true;
    }

    /**
     * After a poll the thread info has been replaced: the subject header is drawn again.
     */
    public static void refreshThreadInfoViews(PostListFragment inst) {
        inst.decoSubjectHeader();
    }

    public static void refreshThreadStatsViews(PostListFragment inst) {
        inst.updateStickySubjectHeaderAfterApiCalled();
    }

    public static void onBottomSheetERSStateCollapsed(PostListFragment inst) {
        inst.animateViewsForBottomSheetExtendedReadingSuggestionCollapsed();
    }

    public static void onBottomSheetERSStateExpanded(PostListFragment inst) {
        inst.animateViewsForBottomSheetExtendedReadingSuggestionExpanded();
    }

    /**
     * While the user drags or opens the sheet, the scheduled hide is cancelled.
     */
    public static void onBottomSheetERSStateOpening(PostListFragment inst) {
        inst.cancelScheduledHideBottomSheetExtendedReadingSuggestion();
    }

    /**
     * A hidden sheet counts as shown for the cool-down.
     */
    public static void onBottomSheetERSStateHidden(PostListFragment inst) {
        inst.updateERSLastShownTime();
    }

    public static void afterBottomSheetERSStateHidden(PostListFragment inst) {
        inst.hasExtendedReadingSuggestionViewShown = false;
    }

    public static void logBottomSheetERSState(PostListFragment inst, String value) {
        inst.generalLog_ExtendedThreadList(value);
    }

    // PostListControlClickListener, by the view each mode is set on.

    /** Mode 0: bookmarks count in the subject header. */
    public static void onReplyClick(PostListFragment inst, View view) {
        inst.onSubjectFavoriteClick(view);
    }

    /** Mode 1: shares count in the subject header. */
    public static void onPageSelectClick(PostListFragment inst, View view) {
        inst.onSubjectShareClick(view);
    }

    /** Mode 2: image mode button in the subject header. */
    public static void onScrollTopClick(PostListFragment inst, View view) {
        inst.onSubjectViewerClick(view);
    }

    /** Mode 3: water post filter button. */
    public static void onShareClick(PostListFragment inst, View view) {
        inst.onWaterPostFilterClick(view);
    }

    /** Mode 4: sticky subject item. */
    public static void onBookmarkClick(PostListFragment inst, View view) {
        inst.onStickySubjectItemClick(view);
    }

    /** Mode 5: cancel button of the extended reading bottom sheet. */
    public static void onPreviousPageClick(PostListFragment inst, View view) {
        inst.onBottomSheetERSCloseClick(view);
    }

    /** Mode 6: handle of the extended reading bottom sheet. */
    public static void onNextPageClick(PostListFragment inst, View view) {
        inst.onBottomSheetERSToggleClick(view);
    }

    /** Mode 7: collapsed container of the extended reading bottom sheet. */
    public static void onMoreOptionsClick(PostListFragment inst, View view) {
        inst.onBottomSheetERSCollapsedClick(view);
    }

    // PostListListener.

    /** Mode 0: an item of the footer extended reading list. */
    public static void onReadingItemClicked(PostListFragment inst, View view, int position, ArrayList<TThread> items) {
        inst.onFooterExtendedReadingItemClick(view, position, items);
    }

    /** Mode 3: an item of the expanded extended reading bottom sheet. */
    public static void onAlternateReadingItemClicked(PostListFragment inst, View view, int position, ArrayList<TThread> items) {
        inst.onBottomSheetERSExpandedItemClick(view, position, items);
    }

    /** Mode 1: a link in the forum rules reminder bar. */
    public static boolean handleLinkTouched(PostListFragment inst, String link, String text) {
        return inst.onForumRulesLinkClick(link, text);
    }

    /** Mode 2: the vote API's answer. */
    public static void onPollResponse(PostListFragment inst, TPollWrapper response) {
        inst.onSubmitVoteChoicesResponse(response);
    }

    // PostPositionRunnable, by the position it carries.

    /** Mode 0: the saved scroll offset is applied to the selected floor. */
    public static void handlePositionUpdate(PostListFragment inst, int position) {
        inst.scrollToSelectedFloorInternal(position);
    }

    /** Mode 1: the reading progress of that page is sent to the server. */
    public static void handlePositionRefresh(PostListFragment inst, int position) {
        inst.onSyncViewThreadProgress(position);
    }

    /** Mode 2: the default load when no reading progress came back. */
    public static void handlePositionScroll(PostListFragment inst, int position) {
        inst.onReadingProgressDefault(position);
    }

    /** Mode 3: the jumped-to floor is highlighted. */
    public static void handlePositionHighlight(PostListFragment inst, int position) {
        inst.highlightSelectedFloorInternal(position);
    }

    /** RunnableDispatcher mode 6: the floor of the given pid is scrolled to if it is loaded. */
    public static void runCheckIfScrollToSelectedFloor(PostListFragment inst, String pid, int position) {
        inst.scrollToSelectedFloor(position, pid);
    }

    // PostListPageTaskRunnable.

    /** Mode 5. */
    public static void hideBottomSheetExtendedReadingSuggestionNow(PostListFragment inst) {
        inst.onHideBottomSheetERS();
    }

    /** Mode 6: the sheet's handle is animated up once the sheet is set up. */
    public static void callSetupBottomSheetExtendedReadingSuggestion(PostListFragment inst) {
        inst.onBottomSheetERSAnimateUpRunnable();
    }

    /** Mode 7: the exit splash ad is prepared (mPrepareExitSplashAdRunnable). */
    public static void runDeferredAction(PostListFragment inst) {
        inst.runPrepareExitSplashAd();
    }

    private void dismissFooterExtendedReadingSuggestionRun() {
        onFooterERSDismissRunnable();
    }

    private void checkIfScrollToSelectedFloorRun(int position) {
        scrollToSelectedFloorInternal(position);
    }

    private void onCheckIfScrollToSelectedFloor(int position) {
        scrollToSelectedFloorInternal(position);
    }

    private void onGetReadingProgressBeforeGetPostList(int page) {
        onReadingProgressDefault(page);
    }

    private Unit setupToolbarPageSelectedRun(Integer itemId) {
        return onToolbarMenuItemClick(itemId);
    }

    private Unit setupToolbarRun() {
        return onToolbarNavigationClick();
    }

    private void updatePopularPushViewRun(TThread thread) {
        updatePopularPushView(thread);
    }

    private void decoBottomSheetERSExpandedRun(View view, int position, ArrayList blocks) {
        onBottomSheetERSExpandedItemClick(view, position, blocks);
    }

    private void decoBottomSheetERSCollapsedRun(View view) {
        onBottomSheetERSCollapsedClick(view);
    }

    private void setupBottomSheetERSClickRun(View view) {
        onBottomSheetERSToggleClick(view);
    }

    private void setupBottomSheetExtendedReadingSuggestionRun() {
        setupBottomSheetExtendedReadingSuggestion();
    }

    private void scheduleDismissBottomSheetERSRun() {
        onBottomSheetERSDismissRunnable();
    }

    private void hideBottomSheetExtendedReadingSuggestionRun() {
        onHideBottomSheetERS();
    }

    private void checkExtendedReadingSuggestionViewShouldShowRun() {
        checkIfExtendedReadingSuggestionViewShouldShow();
    }

    private void setupSubjectViewRun(View view) {
        onSubjectViewerClick(view);
    }

    private void setupSubjectHeaderRun(View view) {
        onSubjectFavoriteClick(view);
    }

    private void stickySubjectItemClickRun(View view) {
        onStickySubjectItemClick(view);
    }

    private void listFooterViewFurtherActionRun(View view, int position, ArrayList blocks) {
        onFooterExtendedReadingItemClick(view, position, blocks);
    }

    private void updateWaterPostFilterViewRun(View view) {
        onWaterPostFilterClick(view);
    }

    private void scheduleSyncViewThreadProgressRun(int page) {
        onSyncViewThreadProgress(page);
    }

    private void initPrepareExitSplashAdRun() {
        runPrepareExitSplashAd();
    }

    private void gotoPageRun() {
        onGotoPageCheckERS();
    }

    private void submitVoteChoicesErrorRun(VolleyError error) {
        onSubmitVoteChoicesError(error);
    }

    private boolean matchForumRulesReminderRun(String link, String text) {
        return onForumRulesLinkClick(link, text);
    }

    private void handleAdminControlClick(boolean isMoveFocusThreadLock, boolean isHotTuned, View view) {
        onAdminControlClick(isMoveFocusThreadLock, isHotTuned, view);
    }

    /**
     * Nothing is built here: the post list listener is made by getApiGetPostListResponseListener
     * with the thread's arguments.
     */
    private static Void getApiGetPostListResponseListenerRun() throws Exception {
        return null;
    }

    /**
     * Throws t unchecked; the declared return only lets callers write "throw sneakyThrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
    /**
     * Posted sticky by the push service when a thread_update push brings new thread figures.
     */
    public static class ThreadUpdateEvent {
        public final TThreadFigures threadFigures;

        public ThreadUpdateEvent(TThreadFigures threadFigures) {
            this.threadFigures = threadFigures;
        }
    }
}
