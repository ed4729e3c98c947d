package soldelia.forum.app;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.TThreadWrapper;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.ThreadPulldownView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.RecommendBookmarkManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import unnamed.LogStringHelpers;
import unnamed.ThreadFragmentFunction;
import unnamed.ThreadFragmentSupplier;

public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {
    private final String TAG;
    private final int mPageSize;
    private PagingRecyclerView mRvThread;
    private TThreadList mListThread;
    private String mFidForSaveMode;
    protected String mABTestSessionCode;
    private AppToolbar mToolbar;
    private String mCustomTitle;
    private String mFid;
    private ContentActivity.ForumSelection mForumSelection;
    private SwipeRefreshLayout mRefreshLayout;
    private ThreadAdapter mThreadAdapter;
    private HeaderViewAdpater mHeaderViewAdpater;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private int mPageNum;
    private int mSavedPos;

    private boolean mImmediateViewThread;

    public int mViewMode;

    private int mListSelection;
    private int maxVisibleListContentPos;
    private TForumFilterOption mFilter;
    private TForumFilterOption mOrderBy;
    private TNavigation mNavigation;
    private PullDownMenuHelper mPullDownMenu;
    private RecyclerView.LayoutManager mLayoutManager;
    private DividerItemDecoration mDivider;
    private ArrayList<TThread> mThreads;
    private RecommendBookmarkManager mRecommendBookmarkManager;
    private View mFabNewPost;
    private View mDimLayer;
    private TextView mEmptyView;
    private boolean hasRecommendBookmarkAdded;

    private boolean mIsEndOfList;

    private ArrayList<TDfpKv> mDfpKv;

    private BottomSheetBehavior mBottomSheetBehaviorBookmarkSuggestion;
    private View mBottomSheetBookmarkSuggestion;
    private View mOverlayBubble;
    private ThreadPulldownView threadPulldownView;

    /**
     * Title precedence: the forum name from the fid, then the custom title if set, otherwise the
     * selected forum's name, otherwise the given string.
     */
    private void setToolbarTitle(String strFindedTid) {
        if (getActivity() == null) {
            return;
        }

        if (mToolbar == null) {
            return;
        }

        // The title is cleared first, so a previous title never remains when no source supplies
        // one.
        mToolbar.updateTitle("");
        if (mFid != null) {
            String strTitle = ForumsManager.getFidName(mFid);
            if (AppUtil.isValidStr(strTitle)) {
                mToolbar.updateTitle(strTitle);
            }
        }

        if (mCustomTitle != null) {
            mToolbar.updateTitle(mCustomTitle);
        } else {
            if (mForumSelection != null && mForumSelection.forum != null && mForumSelection.forum
                    .getName() != null) {
                String strTitle = mForumSelection.forum.getName();
                // forums without a real name yet are shown with the given title instead
                if (AppUtil.isValidStr(strFindedTid)) {
                    if (strTitle.startsWith("FID-")) {
                        strTitle = strFindedTid;
                    }
                }
                mToolbar.updateTitle(strTitle);
            } else if (AppUtil.isValidStr(strFindedTid)) {
                mToolbar.updateTitle(strFindedTid);
            }
        }
    }

    /**
     * Returns "" when there is no navigation forum. getMFid, by contrast, returns mFid as is,
     * which may be null.
     */
    public String getFid() {
        if (mNavigation == null || mNavigation.getForum() == null) {
            return "";
        }
        return TUtil.Null2Str(mNavigation.getForum().getFid());
    }

    public String getABTestSessionCode() {
        return mABTestSessionCode;
    }

    /**
     * Returns "" when no sort order is set.
     */
    public String getOrderByDisplayName() {
        TForumFilterOption mOrderBy = this.mOrderBy;
        return mOrderBy != null ? mOrderBy.getDisplayName() : "";
    }

    @Override
    public void doReload() {
        reload();
    }

    /**
     * The floating button is restored only in the discuss app, and only if the menu was actually
     * open.
     */
    @Override
    public void dismissPanel() {
        if (mPullDownMenu != null && mPullDownMenu.isShowing()) {
            mPullDownMenu.dismiss();
            if (AppUtil.isDiscussApp()) {
                showFloatButton();
            }
        }
    }

    /**
     * Everything here runs only while the fragment is attached and has a view. The method is
     * synchronized, so two reloads cannot interleave their reset steps.
     */
    private synchronized void reload() {
        if (getActivity() == null || getView() == null || !isAdded()) {
            return;
        }

        // pre-display loading style
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            setProgressView(true);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        // init list and adapter (pre-request setting)
        if (mThreads == null) {
            mThreads = new ArrayList<TThread>();
        } else {
            mThreads.clear();
        }
        mPageNum = 1;

        if (mThreadAdapter != null) {
            mThreadAdapter.notifyDataSetChanged();
        }

        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }

        // The adapters are rebuilt from mThreads in setupWithExistingData. The divider is
        // re-applied here because the view mode may have changed since the last load.
        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        setDividerByViewMode();

        // Paging is switched off and any pending page load is marked complete. This stops
        // scrolling from requesting another page until paging is enabled again.
        if (mRvThread != null) {
            mRvThread.removeAllViews();
            mRvThread.enablePaging(false);
            mRvThread.completeLoadingPage();
        }
        // A new session code is made on every reload. It is set before loadNextPage so the code is
        // already current when the first page is requested.
        setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
        loadNextPage();
    }

    /**
     * The bubble only exists when the feature flag is on. It starts hidden and is kept above the
     * bottom inset.
     */
    private void setupOverlayBubble() {

        if(!Feature.ENABLE_LOG_HOME_GO_TO_TOP)
            return;

        if (getView() == null || mRvThread == null) {
            return;
        }

        mOverlayBubble = getView().findViewById(soldelia.forum.app.R.id.wrapperOverlayBubble);

        if (mOverlayBubble != null) {
            mOverlayBubble.setVisibility(View.GONE);

            mOverlayBubble.setOnClickListener(new ClickDispatcher(this, 19));

            AppFragment.applyInsetsBottom(mOverlayBubble, true, true);
        }

        mRvThread.addOnScrollListener(createOverlayBubbleOnScrollListener());
    }

    /**
     * getView() must be non-null here, because it is dereferenced before any check.
     */
    private void setupToolbar() {
        mToolbar = (AppToolbar) getView().findViewById(soldelia.forum.app.R.id.app_toolbar);

        if (getActivity() == null || mToolbar == null) {
            return;
        }

        setToolbarTitle(null);

        // With back navigation enabled, the side-menu icon and the full menu are always used.
        // Otherwise, a SimpleContentActivity host gets the left-arrow icon and the menu without
        // profile.
        if (isFeaturePostListBackNavEnabled()) {
            mToolbar.updateNavIcon(soldelia.forum.app.R.drawable.icon_side_menu);
            mToolbar.updateNavCb(
                    new ThreadFragmentSupplier(this, 1),
                    true
            );
            mToolbar.addMenu(soldelia.forum.app.R.menu.thread, new ThreadFragmentFunction(this, 0));
        } else {
            boolean b = getActivity() instanceof SimpleContentActivity;
            mToolbar.updateNavIcon(b ? soldelia.forum.app.R.drawable.icon_left : soldelia.forum.app.R.drawable.icon_side_menu);
            mToolbar.updateNavCb(
                    new ThreadFragmentSupplier(this, 2),
                    !b
            );

            mToolbar.addMenu(
                    b ? soldelia.forum.app.R.menu.thread_no_profile : soldelia.forum.app.R.menu.thread,
                    new ThreadFragmentFunction(this, 1)
            );
        }

        fixToolbarMenuIconsIfApplicable();

    }

    /**
     * Rebuilds the adapters around the current mThreads without refetching. With a fid, the
     * sub-forum and highlight headers and a loading footer are added, and paging is turned on.
     * Without a fid, both paging and pull-to-refresh are off.
     */
    private void setupWithExistingData() {
        if (mRvThread == null || mRefreshLayout == null) {
            return;
        }

        mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
        mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);

        if (mFid != null) {
            View viewSubForum = getSubForumView();
            if (viewSubForum != null) {
                mHeaderViewAdpater.addHeaderView(viewSubForum);
            }

            View viewHightlightThreadType = getHightlightThreadTypeView();
            if (viewHightlightThreadType != null) {
                mHeaderViewAdpater.addHeaderView(viewHightlightThreadType);
            }

            mHeaderViewAdpater.addFooterView(getLoadingFooterView());
            mRvThread.enablePaging(true);
        } else {
            mRvThread.enablePaging(false);
            mRefreshLayout.setEnabled(false);
        }

        // Reaching the end of the list overrides the paging setting above. It also stops every
        // loading indicator.
        if (mIsEndOfList) {
            mRefreshLayout.setRefreshing(false);
            mRvThread.completeLoadingPage();
            mRvThread.enablePaging(false);
            setLoadingFooterView(false);
            setProgressView(false);
        }

        // Selection and view mode are set before the adapter is attached, so the first layout
        // already uses them.
        mThreadAdapter.setSelection(mListSelection);
        mThreadAdapter.setViewMode(mViewMode);
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvThread.setAdapter(mAdapter);

        // The saved position is restored only after the adapter is set, because scrolling needs
        // items to exist.
        scrollToPosition(mSavedPos, 0);

        if (mImmediateViewThread) {
            mImmediateViewThread = false;
        }
    }

    /**
     * Layout managers of any other type are left unscrolled.
     */
    private void scrollToPosition(int newPosition, int offset) {
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(newPosition, offset);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).scrollToPositionWithOffset(newPosition, offset);
        }
    }

    /**
     * The old divider is removed first. Otherwise each call would stack another decoration. View
     * mode 0 uses the list divider, and any other mode uses the gallery divider.
     */
    private void setDividerByViewMode() {
        if (mRvThread == null) {
            return;
        }

        if (mDivider != null) {
            mRvThread.removeItemDecoration(mDivider);
        }

        if (mViewMode == 0) {
            mDivider = new DividerItemDecoration(getActivity(), 1,
                    getResources().getDrawable(soldelia.forum.app.R.drawable.divider_thread_list));
        } else {
            mDivider = new DividerItemDecoration(getActivity(), 1,
                    getResources().getDrawable(soldelia.forum.app.R.drawable.divider_thread_list_gallery));
        }
        mRvThread.addItemDecoration(mDivider);
    }

    private void updateRecyclerListener() {
        if (getActivity() == null || mRvThread == null) {
            return;
        }

        // The click mode comes from the A/B test, so it may differ per device.
        int clickMode = ABTest_Discuss.expt11_getClickMode(getActivity());
        NWRecyclerClickSupport.addTo(mRvThread)
                .setClickMode(clickMode)
                .setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onClick(ViewGroup parent, View child, int pos) {
                        handleThreadItemClick(pos);
                    }

                    @Override
                    public void onLongClick(ViewGroup parent, View child, int pos) {
                        handleThreadItemLongClick(child, pos);
                    }
                });

    }

    public PagingRecyclerView getRvThread() {
        return mRvThread;
    }

    public void getColorCodeAndRefresh(final TThread thread) {

        // The formula below turns the thread's list index into a 1-based page of 30. Index 0 gives
        // page 1, index 29 gives 30 % 30 == 0 and so 30 / 30 = page 1, and index 30 gives 31 / 30
        // + 1 = page 2. A thread not in mThreads has index -1, which gives page 0.
        if (thread == null)
            return;

        // the page on which the thread appears, 30 threads per page
        int appearPageNum = (mThreads.indexOf(thread) + 1) % 30 > 0 ? (mThreads.indexOf(thread)
                        + 1) / 30 + 1
                                                                     : (mThreads.indexOf(thread) + 1) / 30;

        // A thread mode is sent only for discuss-news forums. It falls back to "all" when the
        // filter has no valid mode. Other forums pass null.
        String concatThreadMode = null;
        if (AppUtil.isDiscussNewsFid(mFid)) {

            String threadMode = "all";

            if (AppUtil.isValidStr(mFilter.getThreadMode()))
                threadMode = mFilter.getThreadMode();

            concatThreadMode = threadMode;
        }

        // Re-fetches that page and copies the highlight colour and weight from the entry with the
        // same tid. Only the first match is used, and the whole adapter is then redrawn. mThreads,
        // mFilter, mOrderBy and mAdapter must already be set, because all four are dereferenced
        // without checks.
        TPhoneService.newInstance(this).getThreadList(
                new Response.Listener<TThreadWrapper>() {
                    @Override
                    public void onResponse(TThreadWrapper response) {
                        if (response == null) {
                            return;
                        }
                        for (int i = 0; i < response.getThreadList().getThreads().size(); i++) {
                            if (thread.getTid().equals(
                                    ((TThread) response.getThreadList().getThreads().get(i)).getTid())) {
                                ((TThread) mThreads
                                        .get(mThreads.indexOf(thread)))
                                        .getHighlight().setColor_code(
                                                ((TThread) response.getThreadList().getThreads().get(i))
                                                        .getHighlight()
                                                        .getColor_code());
                                ((TThread) mThreads
                                        .get(mThreads.indexOf(thread)))
                                        .getHighlight().setWeight(
                                        ((TThread) response.getThreadList().getThreads().get(i))
                                                .getHighlight().getWeight());
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, new ToastErrorListener(getActivity()), mFid, Integer.toString(appearPageNum),
                "", Integer.toString(mPageSize),
                "type", mFilter.getValue(), mOrderBy.getValue(), "", concatThreadMode);
    }

    /**
     * The bubble appears only while scrolling up (dy < 0), at least 20 items in, and past
     * maxVisibleListContentPos. For example, position 25 with a max of 22 and dy of -5 shows it,
     * while the same move at position 15 hides it. Visibility is set only when it changes.
     */
    public RecyclerView.OnScrollListener createOverlayBubbleOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mOverlayBubble == null) {
                    return;
                }

                int actualContentPos = AppUtil.getActualContentPosForThreadList(mRvThread);
                final int minAllowedContentPos = 20;

                // show the bubble only when scrolling up far enough down the list
                if (actualContentPos >= minAllowedContentPos && dy < 0
                        && actualContentPos > maxVisibleListContentPos) {
                    if (mOverlayBubble.getVisibility() != View.VISIBLE)
                        mOverlayBubble.setVisibility(View.VISIBLE);
                } else {
                    if (mOverlayBubble.getVisibility() != View.GONE)
                        mOverlayBubble.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * The sheet is hidden on the next frame, once its behavior can act on a laid-out view. After
     * 500 ms it is revealed and collapsed. The callback is installed before collapsing, so that
     * state change already reaches it.
     */
    private void setupBottomSheetBookmarkSuggestion() {

        if (getView() == null) {
            return;
        }

        if (mBottomSheetBookmarkSuggestion == null) {
            mBottomSheetBookmarkSuggestion = getView().findViewById(soldelia.forum.app.R.id
                    .bottom_sheet_bookmark_suggestion);
        }

        if (mBottomSheetBookmarkSuggestion == null) {
            return;
        }

        mBottomSheetBookmarkSuggestion.findViewById(soldelia.forum.app.R.id
                .btnBookmarkSuggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAHelper.log_click_on_recommend_fid(getActivity(), mFid, ForumsManager
                                .getFidName(mFid),
                        "y");

                updateFav();
            }
        });

        mBottomSheetBehaviorBookmarkSuggestion = BottomSheetBehavior.from
                (mBottomSheetBookmarkSuggestion);

        getView().post(new Runnable() {
            @Override
            public void run() {
                mBottomSheetBehaviorBookmarkSuggestion.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        getView().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        // The fragment may have lost its view during the 500 ms delay.
                        if (getView() == null) {
                            return;
                        }

                        if (mBottomSheetBookmarkSuggestion == null) {
                            return;
                        }

                        if (mBottomSheetBehaviorBookmarkSuggestion == null) {
                            return;
                        }

                        mBottomSheetBookmarkSuggestion.setVisibility(View.VISIBLE);

                        mBottomSheetBehaviorBookmarkSuggestion.setBottomSheetCallback(new
                                BottomSheetBehavior.BottomSheetCallback() {
                                    @Override
                                    public void onStateChanged(@NonNull View bottomSheet, int
                                            newState) {
                                        if (getActivity() == null) {
                                            return;
                                        }

                                        // Hiding the sheet restores the floating button, and any
                                        // other state hides it. A hide without a bookmark is
                                        // logged as a declined suggestion ("n").
                                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                                            showFloatButton();

                                            if (!ForumsManager.isFidBookmarked(mFid)) {
                                                GAHelper.log_click_on_recommend_fid(getActivity(),
                                                        mFid, ForumsManager.getFidName(mFid),
                                                        "n");
                                            }

                                        } else {
                                            hideFloatButton();
                                        }
                                    }

                                    @Override
                                    public void onSlide(@NonNull View bottomSheet, float
                                            slideOffset) {
                                    }
                                });

                        mBottomSheetBehaviorBookmarkSuggestion.setState(BottomSheetBehavior
                                .STATE_COLLAPSED);
                    }

                },
                500L
        );
    }

    private void setFloatingDimBackground() {
        mDimLayer = getView().findViewById(soldelia.forum.app.R.id.dimLayer);

        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu && mDimLayer
                != null) {
            ((CustomFloatingActionsMenu) mFabNewPost).setFloatingDimLayer(mDimLayer);
        }
    }

    /**
     * This runs at most once per fragment instance. The flag is set before the suggestion check,
     * so a forum that is not suggested is not checked again.
     */
    private void showBookmarkSuggestionIfNeeded() {

        LogStringHelpers.appendAndLog(
                new StringBuilder("showBookmarkSuggestionIfNeeded() hasRecommendBookmarkAdded: "),
                hasRecommendBookmarkAdded,
                TAG
        );

        if ((mFid == null) || hasRecommendBookmarkAdded) {
            return;
        }

        mRecommendBookmarkManager = RecommendBookmarkManager.newInstance(
                getActivity()
        );

        hasRecommendBookmarkAdded = true;

        if (mRecommendBookmarkManager.isShowingSuggestion(
                mFid,
                RecommendBookmarkManager.ViewPage.THREAD_LIST
        )) {
            setupBottomSheetBookmarkSuggestion();
        }

    }

    /**
     * Users who do not pass the login check get the pulldown star unchecked again, and nothing is
     * saved.
     */
    private void updateFav() {
        if (getActivity() == null) {
            return;
        }

        String gaLabel = LogStringHelpers.concat(
                getString(soldelia.forum.app.R.string.xd_ga_threadList),
                " - ",
                getString(soldelia.forum.app.R.string.xd_ga_fav)
        );
        Intent intent = new Intent();
        intent.putExtra("actionMsg",
                new AuthenticationFun.LoginDoneMsg(getString(soldelia.forum.app.R.string.xd_ga_fav), gaLabel, null,
                        Integer.valueOf(0)));

        if (!AuthenticationFun.isValidUserForAction(getActivity(), gaLabel, intent)) {
            if (threadPulldownView != null) {
                threadPulldownView.setFavChecked(false);
            }
            return;
        }

        // While the suggestion sheet is visible, the sheet is disabled for the 200 ms spin so it
        // cannot be tapped twice. It is re-enabled before the bookmark is saved.
        if (mBottomSheetBookmarkSuggestion != null
                && mBottomSheetBookmarkSuggestion.getVisibility() == View.VISIBLE) {
            // spin the star of the suggestion sheet before saving the bookmark
            mBottomSheetBookmarkSuggestion.setEnabled(false);
            IconView ivFavStar = (IconView) mBottomSheetBookmarkSuggestion
                    .findViewById(soldelia.forum.app.R.id.ivFavStar);
            if (ivFavStar != null) {
                Animation animation = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200L);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mBottomSheetBookmarkSuggestion != null) {
                            mBottomSheetBookmarkSuggestion.setEnabled(true);
                        }
                        fireUpdatFav();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                ivFavStar.startAnimation(animation);
            }
        } else {
            fireUpdatFav();
        }
    }

    /**
     * The selection is posted on the default EventBus and not handled here.
     */
    private void viewThread(ContentActivity.ThreadSelection threadSelection) {
        EventBus.getDefault().post(threadSelection);
    }

    public ContentActivity.ForumSelection getCurrentForumSelection() {
        return mForumSelection;
    }

    public TForumFilterOption getFilter() {
        return mFilter;
    }

    public ContentActivity.ForumSelection getForumSelection() {
        return mForumSelection;
    }

    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(mRvThread);
    }

    public TThreadList getListThread() {
        return mListThread;
    }

    public String getMFid() {
        return mFid;
    }

    public int getMaxVisibleListContentPos() {
        return maxVisibleListContentPos;
    }

}
