package soldelia.forum.app;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import soldelia.forum.ads.NWSplashAd;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.BubbleTextGetter;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.ui.PostPopularView;
import soldelia.forum.ui.SnappingLinearLayoutManager;
import soldelia.forum.ui.VoteView;
import soldelia.forum.util.AdhocFix;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.PostPopularManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.setting.SettingManager;
import unnamed.MixedValueHelpers;
import unnamed.PostListRunnable3;

public class PostListFragment extends PostListBaseFragment {
    private static final String TAG;
    private static final String KEY_UTM_PARAM = "KEY_UTM_PARAM";
    private static final String KEY_SCROLLED_Y = "KEY_SCROLLED_Y";
    private static final String KEY_EXTENDED_TOPICS = "KEY_EXTENDED_TOPICS";
    private static final String KEY_AB_LOG_EXTENDED_TOPICS_DONE = "KEY_AB_LOG_EXTENDED_TOPICS_DONE";
    private static final String KEY_EXTENDED_TOPICS_RELATED = "KEY_EXTENDED_TOPICS_RELATED";
    private static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    private static long mERSLastShownTime = 0;
    private static String utm_param;
    private String video_url;
    private int mSelectedFloor = -1;
    private boolean isFragFirstCreated = false;
    private boolean isFirstDataApiCall = true;
    private boolean isPostRepliedSuccess;
    boolean isPostPopularEnabled;
    private int scrolledY;
    private ArrayList<soldelia.forum.dto.TThread> mExtendedReadingList;
    private ArrayList<soldelia.forum.dto.TThread> mExtendedReadingRelatedList;
    private ViewGroup loExtendedReadingSuggestion;
    private View mProgressView;
    private int mContainerWidth;
    NWSplashAd mNWSplashAd;
    long mAdPostListScreenTimeStarted;
    boolean isPendingToShowExitSplashAd;
    boolean is_generalLog_ExtendedThreadList_done;
    private String phoneServiceTag;
    private VoteView mVoteView;
    View furtherActionView;
    SwipeRefreshLayout mSwipeLayout;
    LinearLayout mFooterQuickReplyContainer;
    ViewGroup mWrapperFooter;
    LlmFastScroller mFastScroller;
    LinearLayoutManager mLayoutManager;
    HeaderPostListAdapter mHeaderViewAdpater;
    LinearLayout mStatusBarBackground;
    private View mFabPageControl;
    private TextView mTvFabCurrentPage;
    private TextView mTvFabTotalPage;
    private PostPageControlView mLoPageControl;
    private int lastScrolledY;
    private PostListLastReadPositionManager mPostListLastReadPositionManager;
    private PostPopularManager mPostPopularManager;
    private PostPopularView mPostPopularView;
    private Handler mHandler;
    private long mNextUpdatePostPopularDelayTime;
    private int mNextUpdatePostPopularDelayTimeCount;
    private Runnable mUpdatePostPopularViewRunnable;
    private boolean isFavoriteCallInProgress;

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
        mLoPageControl.postDelayed(new PostListRunnable3(this, 2), 1000);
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
        // waiting for that thread to finish.
        new Thread(() -> mPostPopularManager.updatePopularPushView(mPostPopularView, thread)).start();

        isPostRepliedSuccess = false;
    }

    public class HeaderPostListAdapter extends HeaderViewAdpater implements BubbleTextGetter {

        public HeaderPostListAdapter(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        /**
         * Changes go to the inner adapter, then the whole wrapper is notified so header and footer
         * positions stay in line.
         */
        public void add(int threadId, int pageNumber, ArrayList<TPost> list) {
            if (mListAdapter != null) {
                mListAdapter.add(threadId, pageNumber, list);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            if (mListAdapter != null) {
                mListAdapter.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public String getTextToShowInBubble(int pos) {
            // The bubble shows a 1-based floor capped at the total. For example, position 99 with
            // 80 posts shows "80".
            return String.valueOf(Math.min(pos + 1, PostListFragment.this.getTotalPosts()));
        }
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


}
