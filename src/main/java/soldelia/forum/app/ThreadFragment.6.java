package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import soldelia.forum.ads.DfpTrackingPixel;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.ThreadPulldownView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import unnamed.CommonHelpers;
import unnamed.ThreadFragmentRunnable;

public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener
{
    private final String TAG;
    private final int VIEW_ID;
    public static class FabNewPostEvent {
        public boolean open;
        public FabNewPostEvent(boolean open) {
            this.open = open;
        }
    }

    protected String mABTestSessionCode;

    private TextView mEmptyView;
    private PagingRecyclerView mRvThread;
    private SwipeRefreshLayout     mRefreshLayout;
    private RecyclerView.LayoutManager  mLayoutManager;
    private View mProgressView;
    private AppBarLayout mAppBarLayout;

    private ThreadAdapter mThreadAdapter;
    private HeaderViewAdpater mHeaderViewAdpater;

    private ArrayList<TThread> mStickyThreadList;
    private int mStickyThreadTotal;

    private TNavigation mNavigation;
    private TThreadList mListThread;


    private View mOverlayBubble;
    private boolean isOverlayBubbleAnimating;
    private int mPageNum;
    private ForumFilterManager mFilterManager;
    private ContentActivity.ForumSelection mForumSelection;
    private PullDownMenuHelper mPullDownMenu;

    // Display mThreads
    private ArrayList<TThread> mThreads;

    // Custom Title
    private String mCustomTitle;

    // filter option
    private TForumFilterOption mFilter;
    // order by
    private TForumFilterOption mOrderBy;
    private String mAscDesc;
    private String mFid;

    // New thread fab
    private View mFabNewPost;

    private int mSavedPos;

    private ArrayList<TDfpKv> mDfpKv;

    private int mListSelection;
    private boolean mForceDisableSplash;
    private BottomSheetBehavior mBottomSheetBehaviorBookmarkSuggestion;
    private View mBottomSheetBookmarkSuggestion;

    // indicate whether this fragment is first created or not
    private boolean isFragFirstCreated;

    public int mViewMode;
    private String mFidForSaveMode;
    private boolean hasRecommendBookmarkAdded;


    private ThreadPulldownView threadPulldownView;

    boolean isInitDataApiCallNeeded;

    private boolean mImmediateViewThread;

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_threadList);
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();
        mVponCoveredViews.add(getView().findViewById(R.id.dim_layer));
        mVponCoveredViews.add(getView().findViewById(R.id.wrapperPullDown));
        mVponCoveredViews.add(getView().findViewById(R.id.progressViewContainer));
        mVponCoveredViews.add(mEmptyView);
        mVponCoveredViews.add(mBottomSheetBookmarkSuggestion);
        mVponCoveredViews.add(mOverlayBubble);

        return mVponCoveredViews;
    }

    public void hideOverlayBubble() {
        // Ignores a second hide request while a fade-out is already running, so the animation is
        // not restarted.
        if (isOverlayBubbleAnimating) {
            return;
        }
        if (mOverlayBubble != null && mOverlayBubble.getVisibility() != View.GONE && getActivity() != null) {
            isOverlayBubbleAnimating = true;
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            // Keep this duration equal to the postDelayed delay below, so the bubble is hidden
            // only after the fade-out has finished.
            fadeOut.setDuration(100);
            mOverlayBubble.startAnimation(fadeOut);
            // hide the bubble once the fade-out has finished
            mOverlayBubble.postDelayed(new ThreadFragmentRunnable(this, 2), 100);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEnableDrawerMenu(true);

        mEmptyView  = (TextView) getView().findViewById(R.id.empty_view);
        mProgressView = getView().findViewById(R.id.progressView);
        mAppBarLayout = (AppBarLayout) getView().findViewById(R.id.appbar);
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);

        mRvThread = (PagingRecyclerView) getView().findViewById(R.id.rvThread);
        mFabNewPost = getView().findViewById(R.id.fab);
        setFloatingDimBackground();

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvThread.setLayoutManager(mLayoutManager);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadFragment.callReload(ThreadFragment.this);
            }
        });
        // Paging is off at first; the paging listener below is only invoked after paging is
        // enabled.
        mRvThread.enablePaging(false);
        mRvThread.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                ThreadFragment.callLoadNextPage(ThreadFragment.this);
            }
        });
        updateRecyclerListener();
        RecyclerViewOnFlingHelper.createHelper(mRvThread);
        setupOverlayBubble();

        // retrieve Arguments from initialization
        if (getArguments() != null) {
            mForumSelection = (ContentActivity.ForumSelection) getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION");
            if (mForumSelection != null && mForumSelection.forum != null) {
                mFid = mForumSelection.forum.getFid();
                // Only the exact display mode "gallery" gives view mode 1; anything else,
                // including null, gives 0.
                mViewMode = "gallery".equals(mForumSelection.forum.getDisplayMode()) ? 1 : 0;
                mFilter = mForumSelection.forum.getForumFilterOption() != null ? mForumSelection.forum.getForumFilterOption() : null;
                mOrderBy = mForumSelection.forum.getForumOrderByOption() != null ? mForumSelection.forum.getForumOrderByOption() : null;
                // A missing sort direction becomes an empty string rather than null.
                mAscDesc = mForumSelection.forum.getAscDesc() != null ? mForumSelection.forum.getAscDesc() : "";
            }
            List<TThread> cachedThreadList = (List<TThread>) getArguments().getSerializable("ARGS_EXTRA_THREAD_LIST");
            if (cachedThreadList != null) {
                mThreads = new ArrayList<>(cachedThreadList);

                // Only a caller that passed a position gets the immediate-open behaviour; -1 here
                // means the key was absent.
                mImmediateViewThread = getArguments().getInt("ARGS_EXTRA_THREAD_LIST_POS", -1) != -1;
                // A missing position falls back to 0, so the saved scroll starts at the top.
                mSavedPos = getArguments().getInt("ARGS_EXTRA_THREAD_LIST_POS", 0);

                // A list handed in as an argument does not belong to one forum, so the forum id
                // taken from the selection is dropped.
                mFid = null;
            }
            mCustomTitle = getArguments().getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
        }
        // A view mode stored in preferences for this fid takes priority over the forum's default
        // display mode.
        mViewMode = getViewModeFromPref(mFid, mViewMode);
        initBundleViewModel(this);
        final Bundle savedInstanceState2 = getSavedBundleFromViewModel();

        // Saved state is restored after the arguments are read, so on re-creation the saved values
        // win over the arguments.
        restoreStates(savedInstanceState2);
        floatingBtnSetFid(mFid);
        setupToolbar();
        setDividerByViewMode();

        // news only
        if (mFilter == null)
        {
            if (AppUtil.isDiscussNewsFid(mFid))
            {
                if (ForumFilterManager.isFilterNeutralWhiteListModeSettingInitialized(getActivity(), mFid))
                {
                    if (ForumFilterManager.isFilterNeutralWhiteListModeEnabled(getActivity(), mFid, -1))
                    {
                        // 中立, 全部
                        mFilter = new TForumFilterOption(getString(R.string.xd_threadList_filter_neutral), "", false);
                        mFilter.setThreadMode("neutral");
                    }
                    else
                    {
                        mFilter = new TForumFilterOption("", "", false);
                        mFilter.setThreadMode(null);
                    }
                    CommonHelpers.logConcat("News (fid=54) threadMode was set! mFilter: ", GsonHelper.getGson().toJson(mFilter), TAG);
                }
                else
                {
                    // Turning this off keeps the listing request below from running before the
                    // filter exists; the callback makes that request itself once the thread mode
                    // is known.
                    isInitDataApiCallNeeded = false;
                    ForumDetailsManager.newInstance(getContext(), mFid, new ForumDetailsManager.Callbacks() {
                        @Override
                        public void onInitDone(boolean successful, TForum forum, VolleyError error) {
                            // The forum details can arrive after the fragment was detached;
                            // nothing is touched in that case.
                            if (ThreadFragment.this.getContext() == null || !ThreadFragment.this.isAdded()) {
                                return;
                            }

                            String userDefaultThreadModeAll = null;
                            if (successful && forum != null && forum.getUserDefaultThreadModeAll() != null)
                            {
                                userDefaultThreadModeAll = forum.getUserDefaultThreadModeAll();
                            }

                            // Only "1" selects the full listing; a failed request, a null forum or
                            // any other value falls back to the neutral filter.
                            if ("1".equals(userDefaultThreadModeAll)) {
                                ThreadFragment.setFilter(ThreadFragment.this, new TForumFilterOption("", "", false));
                                ThreadFragment.getFilter(ThreadFragment.this).setThreadMode(null);
                            } else {
                                ThreadFragment.setFilter(ThreadFragment.this, new TForumFilterOption(ThreadFragment.this.getString(R.string.xd_threadList_filter_neutral), "", false));
                                ThreadFragment.getFilter(ThreadFragment.this).setThreadMode("neutral");
                            }

                            TUtil.logError(ThreadFragment.getLogTag(ThreadFragment.this), "News (fid=54) threadmode is not yet initialzied! userDefaultThreadModeAll:[" + userDefaultThreadModeAll + "], mFilter: "  + GsonHelper.getGson().toJson(ThreadFragment.getFilter(ThreadFragment.this)));
                            ThreadFragment.callInitDataListing(ThreadFragment.this);
                            ThreadFragment.this.isInitDataApiCallNeeded = true;
                        }
                    });
                }
            }
            else
            {
                mFilter = new TForumFilterOption(AppUtil.isUwantsApp() ? getString(R.string.xd_threadList_filterButtonTitle) : "", "", false);
            }
        }
        // Without a sort option from the forum, a default entry with the sort button title is
        // used, so it is never null afterwards.
        if (mOrderBy == null)
        {
            mOrderBy = new TForumFilterOption(getString(R.string.xd_threadList_sortButtonTitle), "", false);
        }
        if (isInitDataApiCallNeeded)
        {
            initDataListing();
        }
        String gid = TUtil.Null2Str(ForumsManager.getGidByFid(mFid));

        // The previous gid must be read before setVisitedGid below overwrites it with this forum's
        // gid.
        String previousGid = NWAdManager.getInstance(getActivity()).getVisitedGid();
        // The runnable receives both the previous and the new gid, captured now, although it runs
        // 500 ms later.
        getView().postDelayed(new ViewDispatchRunnable(this, 3, previousGid, gid), 500);

        mBottomSheetBookmarkSuggestion = getView().findViewById(R.id.bottom_sheet_bookmark_suggestion);
        if (mBottomSheetBookmarkSuggestion != null) mBottomSheetBookmarkSuggestion.setVisibility(View.GONE);

        NWAdManager.getInstance(getActivity()).setVisitedGid(gid);
        if (getView() != null) {
            // This callback is removed again in onDestroyView, so it cannot fire after the view is
            // gone.
            getView().postDelayed(mStartTutorialForThreadListRunnable, 100);
        }

        new DfpTrackingPixel().log(getActivity().getApplicationContext(), gid, mFid);

        AppFragment.applyInsetsBottom(mFabNewPost, true, AppUtil.isDiscussApp());
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press when it only closed the pull-down menu; otherwise
        // the admin panel decides.
        if (mPullDownMenu !=null && mPullDownMenu.isShowing()) {
            mPullDownMenu.dismiss();

            // For Discuss only
            if (AppUtil.isDiscussApp())
            {
                showFloatButton();
            }

            return true;
        }
        return hideAdminControlPanel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isFragFirstCreated = true;
        return inflater.inflate(R.layout.fragment_thread, container, false);
    }

    @Override
    public void onDestroy() {
        // Leaving the thread list resets the homepage's "from" value to "nav".
        HomepageFragment.setGa_from("nav");
        SettingManager.getTextSizeChangedEventBus().unregister(this);

        if (ForumsManager.getInstance() != null) {
            // Visited-fid tracking for this view id is cleared when the fragment is destroyed.
            ForumsManager.getInstance().clearForumDisplayFid(VIEW_ID);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending tutorial callbacks are removed first, so none of them runs against a destroyed
        // view.
        if (getView() != null) {
            getView().removeCallbacks(mStartTutorialForThreadListRunnable);
            getView().removeCallbacks(mCheckIfTutorialForThreadListDoneRunnable);
            getView().removeCallbacks(mStartTutorialForDropDownMenuRunnable);
        }

        if (mThreadAdapter != null) {
            // The ad view cache is cleared while the adapter is still reachable; the reference is
            // dropped right after.
            mThreadAdapter.clearAdViewCache();
        }

        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        if (mRvThread != null) {
            ItemClickSupport.removeFrom(mRvThread);
            mRvThread.clearOnScrollListeners();
            // Detaching the adapter lets the list let go of the adapter and its views when the
            // view is destroyed.
            mRvThread.setAdapter(null);
            mRvThread = null;
        }
        super.onDestroyView();

        // A bottom sheet that is still not hidden at this point is logged as a recommendation
        // event with "n".
        if (mBottomSheetBehaviorBookmarkSuggestion != null && mBottomSheetBehaviorBookmarkSuggestion.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            // Personalize Recommendation Control - Click on recommend Fid
            String belowRecommend = "n";
            GAHelper.log_click_on_recommend_fid(getActivity(), mFid, ForumsManager.getFidName(mFid), belowRecommend);
        }
    }

    public void onEventMainThread(FabNewPostEvent event) {
        // Opens the new-post button when the event says open and hides it otherwise.
        if (event.open) showFloatButton(); else hideFloatButton();
    }

    @Override
    public void onFavClick() {
        updateFav();
    }

    @Override
    public void onFilterClickUWants() {
        mFilterManager.showFilterDialog(new ForumFilterManager.ForumFilterListener() {
            @Override
            public void onSelectOption(TForumFilterOption filterSelected) {
                ThreadFragment.setFilter(ThreadFragment.this, filterSelected);
                if (ThreadFragment.getThreadPulldownView(ThreadFragment.this) != null) {
                    ThreadFragment.getThreadPulldownView(ThreadFragment.this).setFilterText(ThreadFragment.getFilter(ThreadFragment.this).getDisplayName());
                }
                GAHelper.log_filter_btn_clicked_event(ThreadFragment.this.getActivity(), ThreadFragment.getFilter(ThreadFragment.this).getDisplayName());
                ThreadFragment.callReload(ThreadFragment.this);
            }
        }, mFilter);
    }

    @Override
    public void onFilterOptionClick() {
        closePullDownMenu();
        reload();
    }

    @Override
    public void onOrderClick() {
        if (mFilterManager == null)
        {
            return;
        }
        mFilterManager.showOrderByDialog(new ForumFilterManager.ForumFilterListener() {
            @Override
            public void onSelectOption(TForumFilterOption orderBySelected) {
                // The dialog can report a choice after the fragment has left its activity; the
                // choice is ignored then.
                if (ThreadFragment.this.getActivity() == null)
                {
                    return;
                }
                ThreadFragment.setOrderBy(ThreadFragment.this, orderBySelected);
                if (ThreadFragment.getThreadPulldownView(ThreadFragment.this) != null) {
                    ThreadFragment.getThreadPulldownView(ThreadFragment.this).setSortText(ThreadFragment.getOrderBy(ThreadFragment.this).getDisplayName());
                }
                GAHelper.log_sorting_btn_clicked_event(ThreadFragment.this.getActivity(), ThreadFragment.getOrderBy(ThreadFragment.this).getDisplayName());
                ThreadFragment.callReload(ThreadFragment.this);
                // The menu is closed only after the reload has been started with the new order.
                ThreadFragment.dismissPullDownMenu(ThreadFragment.this);
            }
        }, mOrderBy);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Read-stop and display logs are sent only when the list is still visible: in two-panel
        // mode, or when no post fills the container.
        if (getActivity() != null && getActivity() instanceof ContentActivity && (((ContentActivity) getActivity()).isTwoPanel() || (((ContentActivity) getActivity()).isPostContainerOccupied() == false))) {
            TUtil.log("general", "onPause() :: ThreadFragment");
            generalLog_ReadStop();
            generalLog_DisplayThread();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPullDownMenu!=null) {
            if (mPullDownMenu.isShowing()) {
                mPullDownMenu.dismiss();

                // For Discuss only
                if (AppUtil.isDiscussApp())
                {
                    showFloatButton();
                }
            }
        }
        // The menu and its view are dropped on every resume so they are built again for the
        // current layout.
        mPullDownMenu = null;
        threadPulldownView = null;
        String fromMenuGid = (mForumSelection != null && mForumSelection.forum != null)? mForumSelection.forum.getFromMenuGid() : null;
        TUtil.log(TAG, ">>> fromMenuGid: " + fromMenuGid);

        if (getActivity() instanceof ContentActivity)
        {
            // The breadcrumb is posted only while the side menu is closed.
            if (!((ContentActivity) getActivity()).isMenuOpened())
            {
                EventBus.getDefault().post(new LeftForumTreeFragment.previousBreadCrumb(mFid, fromMenuGid));
            }
        }

        TUtil.log("general", "onResume() :: ThreadFragment");
        generalLog_ReadStart();

        // Reinit fab menu
        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu)
        {
            ((CustomFloatingActionsMenu) mFabNewPost).close(false);
        }

        // Visited fids are recorded only when a fid was stored for the saved mode.
        if (AppUtil.isValidStr(mFidForSaveMode))
        {
            if (ForumsManager.getInstance() != null)
            {
                ForumsManager.getInstance().addVisitedFids(VIEW_ID, mFidForSaveMode);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The state goes into a separate bundle kept by the view model, not into outState;
        // restoreStates reads it back with the same keys.
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putSerializable("SAVED_THREAD_LIST", mThreads);
        savedInstanceState.putInt("SAVED_THREAD_LIST_POS", mSavedPos);
        savedInstanceState.putSerializable("SAVED_FORUM_SELECTION", mForumSelection);
        savedInstanceState.putInt("SAVED_VIEW_MODE", mViewMode);
        // This key uses the argument name, unlike the other saved keys; restoring must use the
        // same string.
        savedInstanceState.putString("ARGS_EXTRA_CUSTOM_THREAD_TITLE", mCustomTitle);
        savedInstanceState.putSerializable("SAVED_FORUM_NAVIGATION", mNavigation);
        savedInstanceState.putInt("SAVED_LIST_SELECTION", mListSelection);
        savedInstanceState.putBoolean("SAVED_FORCE_DISABLE_SPLASH", mForceDisableSplash);
        savedInstanceState.putSerializable("SAVED_FILTER", mFilter);
        savedInstanceState.putSerializable("SAVED_ORDERBY", mOrderBy);
        savedInstanceState.putSerializable("SAVED_LIST_THREAD", mListThread);
        savedInstanceState.putInt("SAVED_PAGE_NUM", mPageNum);
        savedInstanceState.putBoolean("SAVED_HAS_RECOMMEND_BOOKMARK_ADDED", hasRecommendBookmarkAdded);
        savedInstanceState.putString("SAVED_ACTUAL_FID", mFidForSaveMode);
        savedInstanceState.putString("SAVED_AB_SESSION_CODE", mABTestSessionCode);
        savedInstanceState.putSerializable("SAVED_THREAD_LIST_PIN_TOP", mStickyThreadList);
        savedInstanceState.putInt("SAVED_THREAD_TOTAL_PIN_TOP", mStickyThreadTotal);
        savedInstanceState.putSerializable("SAVED_DFP_KV", mDfpKv);
        saveBundleViewModel(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers a FabNewPostEvent that was posted before this fragment
        // started.
        EventBus.getDefault().registerSticky(this);

        // The text-size bus stays registered across stop and start and is released only in
        // onDestroy, so the check prevents a second registration.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
        {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the default bus is unregistered on stop; text-size events keep arriving while
        // stopped.
        EventBus.getDefault().unregister(this);

        // After the first stop the fragment no longer counts as newly created until onCreateView
        // runs again.
        isFragFirstCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A menu left from an earlier view is closed and dropped, since it belongs to the old view
        // hierarchy.
        if (mPullDownMenu != null) {
            if (mPullDownMenu.isShowing()) {
                mPullDownMenu.dismiss();
            }
        }
        mPullDownMenu = null;
        threadPulldownView = null;
    }

    /**
     * Returns true whenever a pull-down menu object exists, whether or not it is showing.
     */
    public boolean pullDownMenuLayerOnTouchListener(boolean ignoreTouch) {
        boolean hasPulldownMenuShowing = false;
        if (mPullDownMenu != null)
        {
            if (ignoreTouch)
            {
                mPullDownMenu.applyLayerTouchOnClickListener();
            }
            else
            {
                mPullDownMenu.clearLayerTouchOnClickListener();
            }
            hasPulldownMenuShowing = true;
        }
        return hasPulldownMenuShowing;
    }

    final Runnable mStartTutorialForThreadListRunnable;

    final Runnable mStartTutorialForDropDownMenuRunnable;

    final Runnable mCheckIfTutorialForThreadListDoneRunnable;
}
