package soldelia.forum.app;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.ad.Uid2;
import soldelia.forum.app.billing.BillingUtilities;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TThread;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.ui.ForumLikeBarView;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.ui.VoteView;
import soldelia.forum.ui.simple_webview.MyImageGetter;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VideoHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;

/**
 * Shows the posts of one thread, opening at a requested pid, a requested page or the saved
 * last-read position, in that order of precedence.
 */
public class PostListFragment extends PostListBaseFragment {
    private static final String TAG;

    private ViewGroup mOverlaySubject;
    private PostPageControlView mLoPageControl;
    private View mFabPageControl;
    private View mBtnFollow;
    View mBtnReplyNew, mBtnReplySend;
    private int mSelectedFloor = -1;
    private boolean isFragFirstCreated = false;
    private int scrolledY;
    private String video_url;
    /**
     * Static, so the value is shared by every instance; the fragment that last sets it wins.
     */
    private static String utm_param;
    private String mPendingQuotePid;

    private ForumLikeBarView mPendingEngageBarView;
    private String mPendingEngageBarViewActionType;
    private String mPendingEngageBarViewPid;

    AppToolbar mToolbar;
    HeaderPostListAdapter mHeaderViewAdpater;
    LlmFastScroller mFastScroller;
    View furtherActionView;
    LinearLayout mFooterAdContainer;
    LinearLayout mFooterQuickReplyContainer;
    SwipeRefreshLayout mSwipeLayout;

    private Handler mHandler;
    private Runnable mHideFabPageControlRunnable;
    Runnable mGetReadingProgress_beforeGetPostList_initAction;
    private Runnable mUpdatePostPopularViewRunnable;
    private Runnable mSyncViewThreadProgressActionRunnable;
    Runnable mPrepareExitSplashAdRunnable;
    private PostListLastReadPositionManager mPostListLastReadPositionManager;

    private BottomSheet mBottomSheet;

    private VoteView mVoteView;

    private GestureDetectorCompat mGestureDetector;

    private int lastScrolledY;
    boolean isPendingToShowExitSplashAd;

    private ArrayList<TThread> mExtendedReadingList, mExtendedReadingRelatedList;
    boolean is_generalLog_ExtendedThreadList_done;

    private String mRefererFrom, mRefererFid, mRefererSrchtxt;

    private String phoneServiceTag;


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

}
