/*
 * Shows a ranked list of forum threads in a RecyclerView and opens the chosen thread through
 * EventBus. On view creation it takes its starting state either from the view-model bundle, when
 * the fragment is being restored, or from the arguments: a forum selection, an optional prefilled
 * thread list, a title and a utm value. updateContentViews runs once per created view. It wires up
 * the list, then either shows the threads it already has or asks TPhoneService for the ranking. A
 * successful response prefixes each subject with its group name and replaces the shared mThreads
 * list. It then builds a new ThreadAdapter wrapped in a HeaderViewAdpater and scrolls to the
 * requested tid, if any. ThreadAdapter binds rank badges, avatars, cover images with remembered
 * fallback placeholders, and per-row ads kept in an LRU cache. Row clicks are mapped past the
 * header rows, logged, and posted as thread selections.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TRankTopicsWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;

public class RankingTopicsFragment extends HomeListBaseFragment {

    @Override
    public int getViewMode() {
        return 1;
    }

    @Override
    public String getTabType() {
        // The same string is fed back through getTabType into the click log, the go-to-top log and
        // HomeTabManager's tab index lookup, so these all stay keyed to one value.
        return "hotrank";
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_ranking);
    }

    // ############################### UI Elements ###############################
    private View mProgressView;
    private SwipeRefreshLayout mRefreshLayout;
    private PagingRecyclerView mRvThread;
    /**
     * Added once per updateContentViews call and drawn between rows using the gallery divider
     * drawable.
     */
    private ThreadFragment.DividerItemDecoration mDivider;
    private ThreadAdapter mThreadAdapter;
    /**
     * This is the adapter actually set on mRvThread. getDecoratedAdapter returns its argument, so
     * this is the same object as mHeaderViewAdpater.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private LinearLayoutManager mLayoutManager;

    // ############################### Data ###############################
    private ContentActivity.ForumSelection mForumSelection;
    // params
    private String mFid;
    /**
     * Target tid to scroll to once. scrollToPositionByTidIfApplicable sets it back to null after
     * the first match, so later loads and rebuilds start from their default position.
     */
    private String mTid = null;
    private String mRanking = null;
    private String mCustomTitle;
    /**
     * Written by ThreadAdapter.onBindViewHolder whenever a row is bound, and read by
     * mOnScrollListener. It is also saved to and restored from the bundle.
     */
    private boolean shouldSetupFbBtn = false;

    /**
     * One list instance is shared with ThreadAdapter, which keeps the reference it was given.
     * onResponse therefore refills it with clear and addAll instead of replacing it.
     */
    private ArrayList<TThread> mThreads;
    /**
     * Sent with the next ranking request and logged through GAHelper on the following successful
     * response, after which it is reset to the empty string.
     */
    private String utm_param = "";
    private int mListSelection = -1; // For Tablet Double Panel usage
    /**
     * Holds the first visible position captured in onStop, or the position passed in the arguments
     * along with a prefilled list. setupWithExistingData scrolls back to it.
     */
    private int mSavedPos = -1;
    private HeaderViewAdpater mHeaderViewAdpater;


    /**
     * Arguments are attached only for a non-null selection. With no arguments, onViewCreated
     * leaves every field at its default and updateContentViews fetches the ranking from the
     * network.
     */
    public static Fragment newInstance(ContentActivity.ForumSelection forumSelection) {
        Fragment rankingTopicsFragment = new RankingTopicsFragment();
        if (forumSelection != null) {
            Bundle args = new Bundle();
            args.putSerializable("ARGS_EXTRA_FORUM_SELECTION", forumSelection);
            rankingTopicsFragment.setArguments(args);
        }
        return rankingTopicsFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("RankingTopicsFragment", "onViewCreated: ");
        // The restore branch reads from the view-model bundle, not from savedInstanceState.
        // savedInstanceState only signals that a restore is happening, which is why
        // onSaveInstanceState hands its bundle to saveBundleViewModel.
        initBundleViewModel(this);
        if (savedInstanceState != null) { //Restore States
            restoreStates(getSavedBundleFromViewModel());
        } else if (getArguments() != null) {
            mForumSelection = (ContentActivity.ForumSelection) getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION");
            if (mForumSelection != null) {
                mFid = mForumSelection.forum.getFid();
                mTid = mForumSelection.forum.getTid();
                mRanking = mForumSelection.forum.getRanking();
            }
            // A prefilled thread list takes priority as the initial data. Its position defaults to
            // 0 and mFid is cleared, while the forum selection read above is kept.
            List<TThread> savedThreadList = (List<TThread>) getArguments().getSerializable("ARGS_EXTRA_THREAD_LIST");
            if (savedThreadList != null) {
                mThreads = new ArrayList<>(savedThreadList);
                mSavedPos = getArguments().getInt("ARGS_EXTRA_THREAD_LIST_POS", 0);
                mFid = null;
            }
            mCustomTitle = getArguments().getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
            // The key is checked first so that utm_param keeps its empty-string default when the
            // caller did not supply one.
            if(getArguments().containsKey("BUNDLE_KEY_UTM_PARAM")) {
                utm_param = getArguments().getString("BUNDLE_KEY_UTM_PARAM");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the flag lets updateFragmentView rebuild the content for this freshly inflated
        // view, including after the fragment's view has been recreated.
        setIsContentViewInitialized(false);
        return inflater.inflate(R.layout.fragment_ranking_topics, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("RankingTopicsFragment", "onResume: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("RankingTopicsFragment", "onActivityCreated: ");
        // The content is built here, after onViewCreated has filled in the selection and restored
        // data that updateContentViews depends on.
        updateFragmentView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("RankingTopicsFragment", "onPause: ");
    }

    @Override
    public void updateFragmentView() {
        // This flag makes the view wiring and the first load happen only once per created view,
        // even if the host calls updateFragmentView repeatedly.
        if (!isContentViewInitialized()) {
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("RankingTopicsFragment", "onStart: ");
        // With sticky registration, the most recent sticky event of each subscribed type is
        // delivered as soon as this fragment registers.
        EventBus.getDefault().registerSticky(this);
        // The isRegistered check prevents a second registration of this fragment on the text-size
        // bus when onStart runs again after onStop.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onStop() {
        Log.e("RankingTopicsFragment", "onStop: ");
        if(mRvThread != null && mRvThread.getLayoutManager() != null) {
            // The first visible position is recorded before the view can be torn down.
            // setupWithExistingData and onSaveInstanceState both rely on mSavedPos.
            mSavedPos = RecyclerViewPositionHelper.createHelper(mRvThread).findFirstVisibleItemPosition();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("RankingTopicsFragment", "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreStates. The custom title reuses the
        // argument key name.
        Bundle bundle = new Bundle();
        bundle.putSerializable("SAVED_THREAD_LIST", mThreads);
        bundle.putInt("SAVED_THREAD_LIST_POS", mSavedPos);
        bundle.putSerializable("SAVED_FORUM_SELECTION", mForumSelection);
        bundle.putString("ARGS_EXTRA_CUSTOM_THREAD_TITLE", mCustomTitle);
        bundle.putInt("SAVED_LIST_SELECTION", mListSelection);
        bundle.putString("SAVED_UTM_PARAM", utm_param);
        bundle.putBoolean("SAVED_SHOULD_FACEBOOK_SETUP", shouldSetupFbBtn);
        saveBundleViewModel(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("RankingTopicsFragment", "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        // evictAll triggers the cache's entryRemoved for each ad view, which recycles it through
        // NWAdManager before the adapters and their views are dropped.
        if (mThreadAdapter != null) {
            mThreadAdapter.clearAdViewCache();
        }
        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        mAdapter = null;
        super.onDestroyView();
        Log.e("RankingTopicsFragment", "onDestroyView: ");
    }

    @Override
    public void showOverlayBubble() {
        // Overlay bubble requests are forwarded only when this fragment is hosted inside a
        // RankingFragment. In any other host they are ignored.
        if (getParentFragment() != null && getParentFragment() instanceof RankingFragment) {
            ((RankingFragment) getParentFragment()).showOverlayBubble();
        }
    }

    @Override
    public void hideOverlayBubble() {
        if (getParentFragment() != null && getParentFragment() instanceof RankingFragment) {
            ((RankingFragment) getParentFragment()).hideOverlayBubble();
        }
    }

    // ############################### Internal Logic ###############################

    private void completeRefreshing() {
        // Network callbacks can arrive after the view is gone. This guard keeps the method from
        // touching views that no longer exist.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // Resets all three loading indicators together (pull-to-refresh spinner, paging footer and
        // the full progress view), whichever of them started the load.
        mRefreshLayout.setRefreshing(false);
        mRvThread.completeLoadingPage();
        mProgressView.setVisibility(View.GONE);
    }

    private void restoreStates(Bundle savedInstanceState) {
        // Also called with whatever getSavedBundleFromViewModel returns, so a missing bundle
        // simply leaves the defaults in place.
        if(savedInstanceState == null) return;
        mThreads = (ArrayList<TThread>) savedInstanceState.getSerializable("SAVED_THREAD_LIST");
        mSavedPos = savedInstanceState.getInt("SAVED_THREAD_LIST_POS", 0);
        mCustomTitle = savedInstanceState.getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
        mForumSelection = (ContentActivity.ForumSelection) savedInstanceState.getSerializable("SAVED_FORUM_SELECTION");
        if (mForumSelection != null) {
            mFid = mForumSelection.forum.getFid();
        }
        // If the key is absent this reads 0, not -1, so the first row would show as selected.
        mListSelection = savedInstanceState.getInt("SAVED_LIST_SELECTION");
        utm_param = savedInstanceState.getString("SAVED_UTM_PARAM");
        shouldSetupFbBtn = savedInstanceState.getBoolean("SAVED_SHOULD_FACEBOOK_SETUP");
    }

    private void reload() {
        // During a pull-to-refresh the swipe spinner is already visible, so the full progress view
        // is shown only for loads the user did not start by swiping.
        if (!mRefreshLayout.isRefreshing()) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        loadNextPage();
    }

    /**
     * Requests the complete ranking list in one call. Paging is disabled on mRvThread in
     * updateContentViews.
     */
    private void loadNextPage() {
        TPhoneService.newInstance(this)
                .rankTopicsList(getApiResponseListener(), getApiErrorListener(), null, utm_param);
    }

    private Response.ErrorListener getApiErrorListener() {
        return new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                // Loading indicators are stopped before any message is shown, so a failed request
                // never leaves a spinner running.
                completeRefreshing();
                // When the base ToastErrorListener does not handle the error, a dialog with
                // VolleyErrorHelper's message is shown instead. The method always returns true.
                if (!super.handleErrorResponse(volleyError))
                    if (RankingTopicsFragment.this.getActivity() != null) {
                        String errorSummary = VolleyErrorHelper.getMessage(volleyError, RankingTopicsFragment.this.getActivity());
                        AppUtil.showDlg(RankingTopicsFragment.this.getActivity(), errorSummary);
                    }
                return true;
            }
        };
    }

    private Response.Listener<TRankTopicsWrapper> getApiResponseListener() {
        return new Response.Listener<TRankTopicsWrapper>() {
            @Override
            public void onResponse(TRankTopicsWrapper wrapper) {
                // A response that arrives after the fragment has detached is dropped without
                // touching any state.
                if(getActivity() == null) return;
                Log.e("RankingTopicsFragment", "onResponse: ");
                completeRefreshing();
                // A null or empty ranking only shows a "no data" snackbar. The existing list and
                // adapter stay as they are.
                if(wrapper == null || wrapper.getRankList() == null || wrapper.getRankList().size() == 0) {
                    Snackbar.make(mRvThread, getString(R.string.xd_general_noData), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // A new A/B session code is generated for each successful load.
                setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
                final int prevItemCount = 0;
                if(mThreads == null) {
                    mThreads = new ArrayList<>();
                }
                // Clearing both references makes the branch below build a fresh adapter chain on
                // every successful response, and set it on mRvThread.
                mThreadAdapter = null;
                mHeaderViewAdpater = null;

                ArrayList<TThread> list = wrapper.getRankList();
                // Subjects are rewritten in place before the objects are copied into mThreads.
                // Only freshly fetched lists go through here, so no subject gets the group prefix
                // twice.
                decorateThreadTitle(list);
                mThreads.clear();
                mThreads.addAll(list);

                if(mThreadAdapter == null || mHeaderViewAdpater == null) {
                    mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
                    mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);
                    mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
                    mRvThread.setAdapter(mAdapter);
                    // The target defaults to index 0. With a pending mTid it becomes the matching
                    // index, which is also 0 when no thread matches.
                    int targetIndex = prevItemCount;
                    if (mTid != null) {
                        targetIndex = scrollToPositionByTidIfApplicable();
                    } else {
                        scrollToPosition(0, 0);
                    }
                    if (getActivity() instanceof ContentActivity) {
                        // In two-panel mode the target thread is opened in the detail pane
                        // immediately. The get call is in range because the empty case already
                        // returned above.
                        if(((ContentActivity)getActivity()).isTwoPanel()) {
                            viewThread(new ContentActivity.ThreadSelection(targetIndex, mThreads.get(targetIndex)));
                            mListSelection = targetIndex;
                            mHeaderViewAdpater.setSelection(mListSelection);

                        }
                    }
                }

                // The utm value is logged at most once, on the first successful load after it was
                // set. It is then cleared so later refreshes send and log none.
                if(utm_param != null && !utm_param.isEmpty()) {
                    GAHelper.log_utm(getActivity(), "hotrank", utm_param);
                }
                utm_param = "";

                GAHelper.log_Home_Tab_Screen_View(getActivity(),"hotrank", HomeTabManager.getInstance(getActivity()).getTabIndexByType("hotrank"));
                setupFBLike();
            }
        };
    }

    /**
     * The scroll listener for the overlay bubble is added only when the Feature flag is on and the
     * list view exists.
     */
    private void setupOverlayBubble() {
        if(!Feature.ENABLE_LOG_HOME_GO_TO_TOP) return;
        if(getView() != null && mRvThread != null) {
            mRvThread.addOnScrollListener(createOverlayBubbleOnScrollListener());
        }
    }

    /**
     * Shows restored or prefilled threads without a network call. On the adapter side only
     * ThreadAdapter receives the restored selection.
     */
    private void setupWithExistingData() {
        if(getActivity() == null) return;
        mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
        mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);
        mThreadAdapter.setSelection(mListSelection);
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvThread.setAdapter(mAdapter);

        // A pending tid wins over the saved scroll position. Otherwise the list returns to
        // mSavedPos with no pixel offset.
        if(mTid != null) {
            scrollToPositionByTidIfApplicable();
        } else {
            scrollToPosition(mSavedPos, 0);
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Vertical moves smaller than 5 pixels either way are ignored. For example, dy = 3 or
            // dy = -4 returns here, while dy = 12 goes on to check shouldSetupFbBtn.
            if(dy > -5 && dy < 5) return;
            if(shouldSetupFbBtn) {
                setupFBLike();
            }
        }
    };

    /**
     * Returns the adapter unchanged, so the header adapter is set on the list directly.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> getDecoratedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        return adapter;
    }

    private void updateContentViews() {
        // Every findViewById below needs a live view, and the adapters need a context, hence this
        // guard.
        if (getActivity() == null || getView() == null) {
            return;
        }
        mProgressView = getView().findViewById(R.id.progressView);
        mRefreshLayout = getView().findViewById(R.id.swipeLayout);
        mRvThread = getView().findViewById(R.id.rvRankThread);
        mRvThread.enablePaging(false);

        mDivider = new ThreadFragment.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_thread_list_gallery));
        mRvThread.addItemDecoration(mDivider);
        // The layout manager must be in place before any adapter is set or any scrollToPosition
        // call is made, since both depend on mLayoutManager.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvThread.setLayoutManager(mLayoutManager);
        setupOverlayBubble();

        // Set full refresh listener
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        updateRecyclerListener();
        RecyclerViewOnFlingHelper.createHelper(mRvThread);

        // Existing data is shown as it is. logUTM may still start a reload when a utm value is
        // pending, so that the value is sent and logged. Without data the ranking is fetched.
        if (AppUtil.isValidList(mThreads)){
            setupWithExistingData();
            logUTM();
        }
        else {
            reload();
        }
        // setOnScrollListener sets RecyclerView's single legacy listener slot. It does not remove
        // listeners added with addOnScrollListener, such as the overlay bubble listener.
        mRvThread.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(mRvThread);
    }

    @Override
    public List<? extends TThread> getListDataSet() {
        // Returns null until the first adapter has been built and after onDestroyView has dropped
        // it.
        return mThreadAdapter != null ? mThreadAdapter.getItems() : null;
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();
        // The progress view is added to the base class's list. That list is also passed to every
        // ad request in showAd.
        mVponCoveredViews.add(mProgressView);
        return mVponCoveredViews;
    }

    private void updateRecyclerListener() {
        if(getActivity() == null || mRvThread == null) return;
        // The click mode comes from an A/B experiment, so the same tap can be handled differently
        // per user group.
        int clickMode = ABTest_Discuss.expt11_getClickMode(getActivity());
        NWRecyclerClickSupport.addTo(mRvThread).setClickMode(clickMode).setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
            @Override
            public void onClick(ViewGroup recyclerView, View child, int position) {
                // Clicks that arrive before the adapter exists or after the view is gone are
                // ignored.
                if(getActivity() == null || getView() == null || mHeaderViewAdpater == null) return;
                handleThreadItemClick(position);
            }

            @Override
            public void onLongClick(ViewGroup recyclerView, View child, int position) {
            }
        });
    }

    private void handleThreadItemClick(int position) {
        // Adapter positions include header rows and thread indices do not. For example, with one
        // header a click at position 3 becomes thread index 2, and a click at position 0 is
        // rejected.
        if(mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) return;
        position = position - mHeaderViewAdpater.getHeaderViewCount();
        // Positions that land on footer rows or beyond are rejected before indexing into mThreads.
        if(position > mHeaderViewAdpater.getItemCount() - mHeaderViewAdpater.getFooterViewCount() - 1) return;
        TThread selectedThread = mThreads.get(position);
        if (selectedThread == null) {
            return;
        }
        TUtil.log("general","mRecyclerItemClickListener :: RankingTopicsFragment");
        if(getActivity() != null) {
            // A read-stop is logged only when the thread replaces this screen, not in two-panel
            // mode where the list stays visible.
            if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }
        generalLog_DisplayThread(mThreads, 1);
        generalLog_ViewThread(getTabType(), selectedThread, position);
        updateThreadsBank(mThreads);
        ContentActivity.ThreadSelection selectedItem = new ContentActivity.ThreadSelection(position, mThreads.get(position));
        viewThread(selectedItem);
        GAHelper.setGa_from(getString(R.string.xd_ga_ranking));
        // getGid feeds the GA group fields and getFid the forum fields. Each is resolved to a
        // display name through ForumsManager.
        String fid = mThreads.get(position).getGid();
        String forumname = mThreads.get(position).getFid();
        String thid = mThreads.get(position).getTid();
        String thname = mThreads.get(position).getSubject();
        // The row number is 1-based, so thread index 0 is reported as "1".
        String rowNumber = ""+(position+1);
        String fidName = ForumsManager.getGidLongName(fid);
        String forumNameGA = ForumsManager.getFidName(forumname);

        GAHelper.log_click_on_ranking_item_event(getActivity(), rowNumber,fid, fidName ,forumname,forumNameGA,thid,thname);

        EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg("RankingTopicsFragment", getCurrentViewPagerPage(), selectedThread));
        // The selection is stored for two-panel use and redrawn through the header adapter, which
        // notifies the whole list.
        mListSelection = position; // for Tablet 2 panel usage
        mHeaderViewAdpater.setSelection(position);
    }

    @Override
    public void scrollToTop() {
        if(mRvThread != null && mHeaderViewAdpater != null && mLayoutManager != null) {
            // The list first jumps to position 1 without animation. 100 ms later
            // runScrollToTopThread smooth-scrolls to 0, so the animation covers one row rather
            // than the whole list.
            mLayoutManager.scrollToPositionWithOffset(1, 0);
            mRvThread.postDelayed(() -> runScrollToTopThread(), 100);
            if (getActivity() != null) {
                GAHelper.log_click_on_home_tab_go_to_top(getActivity(), getTabType(), HomeTabManager.getInstance(getActivity()).getTabIndexByType(getTabType()));
            }
        }
    }

    // ############################### View Related ###############################
    private void decorateThreadTitle(List<TThread> threads) {
        if (threads == null || getActivity() == null) {
            return;
        }
        Map<String, String> gidNameMap = new HashMap<>();
        for (TThread thread : threads) {
            if (thread == null) {
                continue;
            }
            try {
                String gid = thread.getGid();
                String title = thread.getSubject();
                String gidName = null;
                if (gid != null) {
                    if (gidNameMap.containsKey(gid)) {
                        gidName = gidNameMap.get(gid);
                    } else {
                        gidName = ForumsManager.getGidLongName(gid);
                        gidNameMap.put(gid, gidName);
                    }
                }
                if (gidName != null) {
                    title = getString(R.string.xd_rankTopics_typeTemplate, gidName) + title;
                }
                thread.setSubject(title);
            } catch (Exception e) {
                TUtil.printException(e);
            }
        }
    }

    public class ThreadAdapter extends RecyclerView.Adapter<ThreadViewHolder> implements SelectableAdapter, RecyclerViewOnFlingHelper.ListFlingAdapter {
        /**
         * Caps the number of ad views held for reuse at ten before the oldest is evicted and
         * recycled.
         */
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * Each entry maps one tid to the index of the fallback placeholder picked after its cover
         * failed to load. Rebinding that row then shows the same image without requesting it
         * again.
         */
        ArrayList<HashMap<String, Integer>> assignedTidList = new ArrayList<>();
        private final List<TThread> mThreads;
        private final Context mContext;
        private int mSelection = -1;

        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {

            @Override
            public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }
            }
        };

        public ThreadAdapter(Context context, List<TThread> threads) {
            mContext = context;
            mThreads = threads;
            assignedTidList = new ArrayList<>();
        }

        private void decoAvatar(final ThreadViewHolder itemViewHolder, final TThread thread) {
            if (mContext == null || itemViewHolder == null || itemViewHolder.imgAvatar == null) {
                return;
            }
            // The URL is null when the thread or its author is missing, and it is still handed to
            // Glide.
            String avatarUrl = (thread != null && thread.getAuthor() != null) ? thread.getAuthor().getAvatarThumb() : null;
            Glide.with(mContext).asBitmap()
                    .load(avatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.noavatar_circle)
                    .dontAnimate()
                    .into(new BitmapImageViewTarget(itemViewHolder.imgAvatar) {
                        @Override
                        public void setResource(Bitmap resource) {
                            // Loaded bitmaps are drawn as circles. The placeholder itself is set
                            // as it is.
                            if (resource != null && ThreadAdapter.this.mContext != null && ThreadAdapter.this.mContext.getResources() != null) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(ThreadAdapter.this.mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                itemViewHolder.imgAvatar.setImageDrawable(circularBitmapDrawable);
                            }
                        }
                    });
        }

        private void decoImgCover(final ThreadViewHolder itemViewHolder, final TThread thread) {
            if (mContext == null || itemViewHolder == null || itemViewHolder.imgCover == null) {
                return;
            }
            String imageURL;
            // Data-save mode picks the thumbnail URL over the full cover image.
            if (SettingManager.getDataSaveMode()) {
                imageURL = thread.getThumbCoverimage();
            } else {
                imageURL = thread.getFullCoverImage();
            }

            if (AppUtil.isValidStr(imageURL)) {
                itemViewHolder.imgCover.setVisibility(View.VISIBLE);
                int placeholderDrawableListId = R.array.emptyImagePlaceHolderList;
                int placeholderId = R.drawable.empty_image;
                // A remembered fallback for this tid is applied straight away and the method
                // returns without starting a network load.
                if (assignedTidList != null) {
                    for (int i=0; i < assignedTidList.size(); i++) {
                        if (assignedTidList.get(i).containsKey(thread.getTid())) {
                            // The TypedArray is recycled right after the drawable is read, as the
                            // Resources API requires.
                            TypedArray placeHolderArray = mContext.getResources().obtainTypedArray(placeholderDrawableListId);
                            itemViewHolder.imgCover.setImageDrawable(placeHolderArray.getDrawable(assignedTidList.get(i).get(thread.getTid())));
                            placeHolderArray.recycle();
                            return;
                        }
                    }
                }
                // Covers are center-cropped to 160x90 pixels, with empty_image shown while they
                // load.
                Glide.with(mContext)
                        .load(imageURL)
                        .centerCrop()
                        .override(160, 90)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholderId)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new ImageViewTarget<Drawable>(itemViewHolder.imgCover) {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if(getActivity() == null) return;
                                if (itemViewHolder.imgCover != null) {
                                    TUtil.recycleImageView(itemViewHolder.imgCover);

                                    TypedArray placeHolderArray = ThreadAdapter.this.mContext.getResources().obtainTypedArray(placeholderDrawableListId);
                                    int placeHolderIdx = AppUtil.getRndIdx_PlaceHolder(getActivity().getApplicationContext());
                                    itemViewHolder.imgCover.setImageDrawable(placeHolderArray.getDrawable(placeHolderIdx));
                                    placeHolderArray.recycle();

                                    HashMap<String, Integer> cellIdMap = new HashMap<>();
                                    cellIdMap.put(thread.getTid(), placeHolderIdx);
                                    assignedTidList.add(cellIdMap);
                                }
                            }

                            @Override
                            public void setResource(@Nullable Drawable resource) {
                                itemViewHolder.imgCover.setImageDrawable(resource);
                            }
                        });
            } else {
                itemViewHolder.imgCover.setVisibility(View.GONE);
            }
        }

        public List<? extends TThread> getItems() {
            return mThreads;
        }

        @Override
        public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.cell_rank_topics, parent, false);
            return new ThreadViewHolder(root);
        }

        /**
         * Rows with nothing detached return early. Each bind sets the rank badge, title, avatar,
         * author, views, cover, highlight and ad slot, because recycled holders keep the previous
         * row's state.
         */
        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            if(getActivity() == null) {
                return;
            }
            final TThread thread = mThreads.get(position);
            // Rank is position + 1. Ranks 1 to 3 get their own badges and every other rank shares
            // ranking_04. For example, position 4 shows ranking_04 with the text "5".
            switch (position+1) {
                case 1:
                    holder.imgRank.setImageResource(R.drawable.ranking_01);
                    break;
                case 2:
                    holder.imgRank.setImageResource(R.drawable.ranking_02);
                    break;
                case 3:
                    holder.imgRank.setImageResource(R.drawable.ranking_03);
                    break;
                default:
                    holder.imgRank.setImageResource(R.drawable.ranking_04);
                    break;
            }
            // The first row shows the top icon with empty text. Every other row hides the icon but
            // keeps its space (INVISIBLE) and shows its rank number.
            if(position+1 == 1) {
                holder.imgRankTop.setVisibility(View.VISIBLE);
                holder.tvRankTop.setText("");
            } else {
                holder.imgRankTop.setVisibility(View.INVISIBLE);
                holder.tvRankTop.setText(String.valueOf(position+1));
            }

            holder.tvSubject.setText(thread.getSubject());
            float textSize = SettingManager.getTextSizeThreadSubject();
            // Sizes of 24 or more stay as they are on one line. Smaller sizes get two lines and
            // are capped at 19. For example, 22 becomes 19, 26 stays 26 and 16 stays 16.
            if(textSize >= 24) {
                holder.tvSubject.setMaxLines(1);
            } else {
                holder.tvSubject.setMaxLines(2);
                textSize = Math.min(textSize, 19);
            }
            holder.tvSubject.setTextSize(textSize);

            decoAvatar(holder, thread);
            holder.tvAuthor.setText(thread.getAuthor().getUsername());
            String viewCountStr = AppUtil.formatLongNumber(getActivity(), thread.getViews());
            holder.tvViews.setText(viewCountStr);

            if (holder.root != null) {
                holder.root.setSelected(position == mSelection);
            }

            decoImgCover(holder, thread);
            String currentUid = UserManager.getUid();
            // Threads written by the signed-in user get the highlight background. Every other row
            // is reset to the normal background.
            if(currentUid != null && currentUid.equals(thread.getAuthor().getUid())) {
                holder.root.setBackgroundColor(getResources().getColor(R.color.rank_highLight));
            } else {
                holder.root.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }

            showAd(position, holder.wrapperAdContainer);
            // The flag is set when the bound row is among the last ten and cleared otherwise. With
            // 50 threads, binding positions 40 to 49 sets it and binding 39 clears it.
            shouldSetupFbBtn = (mThreads == null || position < mThreads.size() - 10) ? false : true;
        }

        @Override
        public int getItemCount() {
            return mThreads.size();
        }

        @Override
        public int getSelection() {
            return mSelection;
        }

        //For ListFling
        private boolean isListFling = false;
        @Override
        public boolean isListFling() {
            return isListFling;
        }

        @Override
        public void setListFling(boolean listFling) {
            isListFling = listFling;
        }

        @Override
        public void setSelection(int selection) {
            mSelection = selection;
            // Every row is rebound so the old selection loses its highlight and the new one gains
            // it.
            notifyDataSetChanged();
        }

        private void showAd(int position, ViewGroup adContainer) {
            if(getActivity() == null || position < 0 || adContainer == null) return;
            // Recycled holders may still hold a previous row's ad, so the container is emptied and
            // hidden before NWAdManager decides what to show.
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            TAdParam taParam = new TAdParam();
            taParam.setAdContainer(adContainer);
            taParam.setPageClassName("RANK_TOPIC");
            taParam.setPosition(position);
            taParam.setContentUrl("https://www.forum.example");
            boolean isShowAd = NWAdManager.getInstance(getActivity()).isShowAdByPosition(taParam);
            if (isShowAd) {
                // Neighbouring content URLs are gathered only when an ad will be shown at this
                // position.
                taParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
            }
            taParam.setVponCoveredViews(getVponCoveredViews());
            // The cache is passed along so NWAdManager can reuse ad views, and evicted ones get
            // recycled.
            NWAdManager.getInstance(getActivity()).showAd(taParam, adViewCache);
        }

        public void clearAdViewCache() {
            // Empties the cache. entryRemoved recycles each ad view as it leaves.
            adViewCache.evictAll();
        }
    }

    public class ThreadViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView tvSubject;
        public ImageView imgAvatar;
        public TextView tvAuthor;
        public TextView tvViews;
        public ImageView imgRank;
        public IconView imgRankTop;
        public TextView tvRankTop;
        public ImageView imgCover;
        public ViewGroup wrapperAdContainer;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            // All views are looked up once per holder. If an id is absent from cell_rank_topics,
            // its field stays null.
            root = itemView.findViewById(R.id.rootCellRankTopics);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            tvAuthor = itemView.findViewById(R.id.tvUsername);
            tvViews = itemView.findViewById(R.id.tvViews);
            imgRank = itemView.findViewById(R.id.imgRank);
            imgRankTop = itemView.findViewById(R.id.imgRankTop);
            tvRankTop = itemView.findViewById(R.id.tvRankTop);
            imgCover = itemView.findViewById(R.id.imgCover);
            wrapperAdContainer = itemView.findViewById(R.id.wrapperAdContainer);
        }
    }

    private void viewThread(ContentActivity.ThreadSelection selectedItem) {
        // The selection is posted on the default EventBus instead of being opened directly. This
        // works the same in single-panel and two-panel layouts.
        EventBus.getDefault().post(selectedItem);
    }

    private void logUTM() {
        // With existing data, a reload is requested only when a utm value is pending, so it gets
        // sent and logged.
        if(utm_param != null && !utm_param.isEmpty()) {
            reload();
        }
    }

    private void scrollToPosition(int position, int offset) {
        // Places the item at the top of the list with the given pixel offset, without animation.
        if (mLayoutManager instanceof LinearLayoutManager) {
            mLayoutManager.scrollToPositionWithOffset(position, offset);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    private int scrollToPositionByTidIfApplicable() {
        // Only the first thread whose tid matches is used. For example, a match at index 7 scrolls
        // there, clears mTid and returns 7. When nothing matches it returns 0 without scrolling.
        if (mTid != null && mThreads != null) {
            for (int i = 0; i < mThreads.size(); i++) {
                if (mTid == null || !mTid.equals(mThreads.get(i).getTid())) {
                    continue;
                }
                scrollToPosition(i, 0);
                mTid = null;
                return i;
            }
        }
        return 0;
    }

    private void runScrollToTopThread() {
        if(mRvThread == null || mLayoutManager == null) return;
        // Animates to the first adapter position. No RecyclerView.State is passed.
        mLayoutManager.smoothScrollToPosition(mRvThread, null, 0);
    }

    private void setupFBLike() {
    }
}
