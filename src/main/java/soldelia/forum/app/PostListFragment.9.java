package soldelia.forum.app;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.ArrayList;
import java.util.HashMap;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.NWSplashAd;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.ui.ForumLikeBarView;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.ui.behavior.NeoBottomSheetBehavior;
import soldelia.forum.ui.behavior.PostListFooterBehaviorDependsOnAppBar;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.Feature;
import soldelia.forum.util.MediaContentObserver;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.PostListTooltipEventManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.PostListClickListener2;
import unnamed.PostListRunnable2;
import unnamed.PostListRunnable3;

public class PostListFragment extends PostListBaseFragment{

    private static final String TAG = PostListFragment.class.getSimpleName();

    ViewGroup mWrapperFooter;

    AppToolbar mToolbar;

    SwipeRefreshLayout mSwipeLayout;

    View mBtnReplyNew;

    View mBtnReplySend;

    private View mProgressView;
    private PostPageControlView mLoPageControl;
    private View mBottomSheetExtendedReadingSuggestion;
    private ViewGroup mBottomSheetERSContainerCollapsed, mBottomSheetERSContainerExpanded;
    private View mBottomSheetERSLoHandler;
    private NeoBottomSheetBehavior mBottomSheetBehaviorExtendedReadingSuggestion;
    private Runnable mHideFabPageControlRunnable, mPendingActionRunnable, mExtendedReadingSuggestionViewRunnable, mSyncViewThreadProgressActionRunnable, mBottomSheetERSViewRunnable;
    private final Boolean isUsingUIExtendedReadingSuggestion = true;
    private ViewGroup mOverlaySubject;
    private ExtendedReadingSuggestionView mExtendedReadingSuggestionView;
    private ForumLikeBarView mPendingEngageBarView;
    private ArrayList<TThread> mExtendedReadingList;

    private PostListLastReadPositionManager mPostListLastReadPositionManager;
    PostListTooltipEventManager mPostListTooltipEventManager;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler;

    NWSplashAd mNWSplashAd;

    private boolean isEnabledExtendedReadingSuggestionPopup;

    private ContentObserver mInternalObserver, mExternalObserver;
    long mContentObserverStartTimeMillis;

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
        tAdParam.setAdSlot(2);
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
        mBottomSheetERSViewRunnable = new PostListRunnable3(this, 3);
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
            mExtendedReadingSuggestionViewRunnable = new PostListRunnable3(this, 1);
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
        mSyncViewThreadProgressActionRunnable = new PostListRunnable2(this, toPage, 1);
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
        mBottomSheetExtendedReadingSuggestion.findViewById(R.id.btnCancel).setOnClickListener(new PostListClickListener2(this, 5));
        // INVISIBLE keeps the expanded container's layout space while hiding it.
        if(mBottomSheetERSContainerExpanded != null) mBottomSheetERSContainerExpanded.setVisibility(View.INVISIBLE);
        mBottomSheetBehaviorExtendedReadingSuggestion = NeoBottomSheetBehavior.from(mBottomSheetExtendedReadingSuggestion);
        // The sheet starts hidden and its body is filled before the delayed runnable (code 6) is
        // posted 750 ms later.
        hideBottomSheetExtendedReadingSuggestion();
        updateBottomSheetExtendedReadingSuggestionBody();

        getView().postDelayed(new PostListRunnable3(this, 6),750);

        mBottomSheetERSLoHandler.setOnClickListener(new PostListClickListener2(this, 6));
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
}
