/*
 * Shows a paged list of group hot topics in a home tab, with pull-to-refresh, endless scrolling,
 * per-row ads and state that survives view re-creation. Control runs from updateFragmentView,
 * which binds the views once, into reload, loadNextPage and fireGetGroupHotTopics. The response
 * then either replaces the list through notifyAdapter (page 1) or appends to it with a range
 * insert. mHotTopics is the list shared by the fragment, ThreadAdapter and the click handler, and
 * mPageNum holds the next page to ask for. A generation counter and the isDataLoading flag allow
 * one request in flight at a time and drop answers from earlier reloads, while state goes into a
 * view-model bundle on save and comes back in onViewCreated before the views are bound.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TGroupHotTopicsWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingListener;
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
import soldelia.forum.util.setting.TextSizeType;

/**
 * Views are bound lazily rather than in onCreateView, so every view field may be null until
 * updateFragmentView has run, and again after onDestroyView; most methods below check for that
 * first.
 */
public class HomeGroupHotTopicsFragment extends HomeListBaseFragment {

    private static final String TAG = HomeGroupHotTopicsFragment.class.getSimpleName();

    /**
     * Also handed to the base class as mPagingRecyclerView; both are set in updateContentViews and
     * cleared together in onDestroyView.
     */
    private PagingRecyclerView lvHomeThread;

    private SwipeRefreshLayout mSwipeLayout;
    private View mProgressView;
    private View mEmptyView;

    private LinearLayoutManager mLayoutManager;
    private ThreadAdapter mLayoutAdapter;
    private HeaderViewAdpater mHeaderViewAdpater;
    private View mLoadingFooterView;

    /**
     * Backing list for ThreadAdapter and for click lookups; null means nothing has been loaded or
     * restored yet, which is what makes updateContentViews and a regained network connection start
     * a reload.
     */
    private ArrayList<TThread> mHotTopics;
    private String mPageTitle;
    /**
     * Index into mHotTopics of the last opened topic, or -1 for none; reapplied as the selection
     * whenever the adapter is wrapped.
     */
    private int mListSelection = -1;
    /**
     * First visible adapter position recorded in onPause; wrapHeaderAdapter scrolls back to it
     * only when it is above 0, so -1 and 0 leave the list at the top.
     */
    private int mHotTopicsLastPos = -1;
    /**
     * 1 is the only value assigned in this class, so setDividerByViewMode takes its else branch.
     */
    private int mViewMode = 1;
    /**
     * True from the moment a request is sent until its response or error is handled for the
     * current generation; blocks a second page request meanwhile.
     */
    private boolean isDataLoading = false;
    /**
     * Bumped by each reload; every callback compares it with the value captured when its request
     * was sent and ignores itself on a mismatch.
     */
    private int mLoadGeneration = 0;

    private ThreadFragment.DividerItemDecoration mDivider;
    /**
     * Next page number to request; reset to 1 by reload and incremented only after a page with
     * data has been added.
     */
    protected int mPageNum = 1;
    /**
     * Set by endOfListPaging and restored from state; read by notifyAdapter and wrapHeaderAdapter
     * to keep paging off and the footer hidden.
     */
    protected boolean mIsEndOfList = false;

    private AppBarLayout mAppbar;

    /**
     * Stores the pager index in the arguments so it survives re-creation of the fragment.
     */
    public static HomeGroupHotTopicsFragment newInstance(int position) {
        HomeGroupHotTopicsFragment fragment = new HomeGroupHotTopicsFragment();
        final Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CURRENT_PAGE_INDEX", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the progress view to the list the base class builds and returns that same list; showAd
     * passes it along with each ad request.
     */
    @Override
    public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();
        mVponCoveredViews.add(mProgressView);
        return mVponCoveredViews;
    }

    /**
     * Only inflates; clearing the initialized flag makes the next updateFragmentView bind the
     * fresh views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setIsContentViewInitialized(false);
        return inflater.inflate(R.layout.fragment_home_thread, container, false);
    }

    /**
     * Ad views are recycled through cache eviction first; then decoration, click support, scroll
     * listeners and adapter are detached and the references dropped, so pending callbacks that
     * null-check lvHomeThread or the adapters do nothing once the view is gone.
     */
    @Override
    public void onDestroyView() {
        if(mLayoutAdapter != null)
            mLayoutAdapter.clearAdViewCache();
        mLayoutAdapter = null;
        mHeaderViewAdpater = null;

        if (lvHomeThread != null) {

            if (mDivider != null) {
                lvHomeThread.removeItemDecoration(mDivider);
                mDivider = null;
            }
            ItemClickSupport.removeFrom(lvHomeThread);
            lvHomeThread.clearOnScrollListeners();
            lvHomeThread.setAdapter(null);

            lvHomeThread = null;
            mPagingRecyclerView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps text size changes arriving while the
        // fragment is stopped; the isRegistered check in onStart stops a second onStart from
        // registering twice.
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    /**
     * Only a thread subject size change matters here; notifying the wrapping adapter rebinds the
     * visible rows with the new size.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (getActivity() == null) return;
        if (msg != null) {
            if (msg.getTextSizeType() == TextSizeType.ThreadSubject) {
                if (mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Reloads on reconnect only if no list was ever loaded; a list that exists, even an empty one,
     * is left alone.
     */
    public void onEventMainThread(EventBusMsg.NetworkStateMsg networkStateMsg) {
        if (networkStateMsg == null) return;
        if (networkStateMsg.isConnected) {
            if (mHotTopics == null) reload();
        }
    }

    @Override
    public void updateFragmentView() {
        TUtil.log(TAG, TAG + "::" + "updateFragmentView(" + getCurrentViewPagerPage() + "): " + "isContentViewInitialized: " + isContentViewInitialized());
        // CAUTION: isContentViewInitialized must be reset to false once the view is re-created!!
        if (!isContentViewInitialized()) {
            setIsContentViewInitialized(true);
            // Binds views and either starts the first load or rebuilds from a restored list.
            updateContentViews();
        }
    }
    
    /*
     * Events
     */

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Restoring here, before updateFragmentView binds views, lets updateContentViews see a
        // restored list and skip the network.
        super.onViewCreated(view, savedInstanceState);
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());
    }

    @Override
    public void onPause() {
        if (lvHomeThread != null) {
            // Saved as a raw adapter position, so any header rows are counted in it.
            final int lastReadPos = RecyclerViewPositionHelper.createHelper(lvHomeThread).findFirstVisibleItemPosition();
            TUtil.log(TAG, "last read pos: " + lastReadPos);
            mHotTopicsLastPos = lastReadPos;
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //save parameters
        Bundle bundle = new Bundle();
        // The state goes into the view-model bundle, not outState; restoreStates reads the same
        // keys back.
        bundle.putSerializable("hottopics_list", mHotTopics);
        bundle.putString("page_title", mPageTitle);
        bundle.putInt("list_selection", mListSelection);
        bundle.putInt("hottopics_list_last_pos", mHotTopicsLastPos);
        bundle.putBoolean("isAtFront", isAtFront());
        bundle.putBoolean("SAVED_ISEND", mIsEndOfList);
        bundle.putInt("SAVED_PAGE_NUM", mPageNum);

        super.onSaveInstanceState(outState);
        saveBundleViewModel(bundle);
    }

    /*
     * Actions
     */

    @Override
    public String getTabType() {
        return "group_hottopic";
    }

    /**
     * Starts over from page 1 and forgets the saved scroll position; a fresh A/B test session code
     * is set before the request, so the adapter built from the response picks it up.
     */
    public void reload() {
        if (getActivity() == null) return;
        TUtil.log(TAG, "reload()");
        mPageNum = 1;
        mHotTopicsLastPos = -1;
        // Responses to requests made before this reload are ignored, and a new request may start.
        mLoadGeneration++;
        // Cleared so fireGetGroupHotTopics is not blocked by a request from before the reload,
        // whose answer the new generation already voids.
        isDataLoading = false;
        setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
        loadNextPage();
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    @Override
    public void scrollToTop() {
        if (lvHomeThread == null || mHeaderViewAdpater == null || mLayoutManager == null) return;
        // Jumping to position 1 first means the smooth scroll that follows travels only one row,
        // however far down the list was.
        mLayoutManager.scrollToPositionWithOffset(1, 0);
        // smooth scroll to the very top after the jump
        lvHomeThread.postDelayed(() -> {
            if (lvHomeThread != null && mLayoutManager != null) {
                mLayoutManager.smoothScrollToPosition(lvHomeThread, null, 0);
            }
        }, 100);

        if (getActivity() != null) {
            GAHelper.log_click_on_home_tab_go_to_top(getActivity(), getTabType(), HomeTabManager.getInstance(getActivity()).getTabIndexByType("group_hottopic"));
        }
    }

    @Override
    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(lvHomeThread);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public List<? extends TThread> getListDataSet() {
        // Null until an adapter exists; otherwise the adapter's own item list.
        return mLayoutAdapter != null ? mLayoutAdapter.getItems() : null;
    }

    public HomeGroupHotTopicsFragment setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }

    /*
     * Internal Actions
     */

    private synchronized void fireGetGroupHotTopics() {
        // Three guards: no activity, a request already in flight, or views not yet bound; a
        // skipped call does not retry itself.
        if (getActivity() == null) return;
        if (isDataLoading) return;
        if (!isContentViewInitialized()) return;
        isDataLoading = true;
        // Captured for the callbacks below; once reload bumps mLoadGeneration, this request's
        // answers are stale.
        final int generation = mLoadGeneration;

        // Asks for page mPageNum, passed as a string in the last argument; Volley delivers both
        // listeners on the main thread.
        TPhoneService.newInstance(this).listGroupHotTopics(new Response.Listener<TGroupHotTopicsWrapper>() {
            @Override
            public void onResponse(TGroupHotTopicsWrapper hotTopicsWrapper) {
                // A stale answer from before a reload is dropped without touching isDataLoading,
                // which reload has already reset.
                if (generation != mLoadGeneration) return;
                // A missing activity, a null wrapper or an empty page all count as the end of the
                // list. Example: page 3 returns 0 topics, so paging is switched off and the topics
                // already shown stay; only an empty page 1 also refreshes the empty view.
                if (getActivity() == null || hotTopicsWrapper == null || hotTopicsWrapper.getHotTopics() == null || hotTopicsWrapper.getHotTopics().size() == 0) { // end of list
                    clearDataLoading();
                    endOfListPaging();
                    if (mPageNum == 1) updateEmptyView();
                    TUtil.logError(TAG, ">>>> END OF LIST <<<<");
                } else {
                    final ArrayList data = hotTopicsWrapper.getHotTopics();
                    // The background step does nothing; all list work runs in onPostExecute on the
                    // main thread, where the generation is checked again because a reload may have
                    // happened in between.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            if (generation != mLoadGeneration) return;
                            // Page 1, from a first load or a reload, replaces the contents while
                            // keeping the same list object, then rebuilds the adapter through
                            // notifyAdapter.
                            if (mPageNum == 1) {
                                if(mHotTopics == null)
                                    mHotTopics = new ArrayList();
                                else
                                    mHotTopics.clear();
                                mHotTopics.addAll(data);
                                notifyAdapter();
                            } else if (mHeaderViewAdpater != null) {
                                final int oldSize = mHotTopics.size();
                                final int addSize = data.size();
                                final int startInsertPos = mHeaderViewAdpater.getHeaderViewCount() + oldSize;
                                mHotTopics.addAll(data);
                                mHeaderViewAdpater.notifyItemRangeInserted(startInsertPos, addSize);

                                TUtil.log(TAG, "fireGetGroupHotTopics page #" + mPageNum
                                        + ", oldSize: " + oldSize
                                        + ", addSize: " + addSize
                                        + ", startInsertPos: " + startInsertPos);
                            }
                            // Paging is re-enabled and the loading state closed before the page
                            // number moves on, so the next scroll to the end asks for the
                            // following page.
                            clearDataLoading();
                            if (lvHomeThread != null) {
                                lvHomeThread.enablePaging(true);
                                lvHomeThread.completeLoadingPage();
                            }
                            updateEmptyView();
                            // Incremented only here, so a failed or empty response leaves mPageNum
                            // on the page that was asked for.
                            mPageNum++;
                            GAHelper.log_Home_Tab_Screen_View(getActivity(), "group_hottopic", HomeTabManager.getInstance(getActivity()).getTabIndexByType("group_hottopic"));
                        }
                    }.execute();
                }
            }
        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // Acts only for the current generation: it frees the in-flight flag, stops every
                // loading indicator and refreshes the empty view, without disabling paging, so
                // scrolling can ask for the same page again. The base class result is returned
                // either way.
                if (HomeGroupHotTopicsFragment.this.getActivity() != null && generation == mLoadGeneration) {
                    final String errorMsg = VolleyErrorHelper.getMessage(error, HomeGroupHotTopicsFragment.this.getActivity());
                    TUtil.logError(TAG, "getHomeGidHotTopicsList error: " + errorMsg);
                    clearDataLoading();

                    if (lvHomeThread != null) {
                        lvHomeThread.completeLoadingPage();
                    }
                    setLoadingFooterView(false);

                    if (HomeGroupHotTopicsFragment.this.mSwipeLayout != null) {
                        HomeGroupHotTopicsFragment.this.mSwipeLayout.setRefreshing(false);
                    }
                    if (HomeGroupHotTopicsFragment.this.mProgressView != null) {
                        HomeGroupHotTopicsFragment.this.mProgressView.setVisibility(View.GONE);
                    }
                    updateEmptyView();
                }
                return super.handleErrorResponse(error);
            }
        }, mPageNum + "");
    }

    /**
     * Sets mIsEndOfList and switches paging off so the list stops calling onLoadNextPage, then
     * hides the footer, refresh spinner and progress view.
     */
    private void endOfListPaging() {
        mIsEndOfList = true;
        if (lvHomeThread != null) {
            lvHomeThread.enablePaging(false);
            lvHomeThread.completeLoadingPage();
        }
        setLoadingFooterView(false);
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    private void clearDataLoading() {
        isDataLoading = false;
    }

    /**
     * Turns an adapter position into a topic index by subtracting the header count; positions
     * before the headers end, and the last adapter position, where wrapHeaderAdapter's footer
     * goes, return early. Example: with no header views and getItemCount() of 26, position 7 opens
     * topic 7 and position 25 does nothing.
     */
    private void handleThreadItemClick(int position) {
        if (mHeaderViewAdpater == null) return;

        if (position >= mHeaderViewAdpater.getHeaderViewCount()) {
            final int searchIndex = position - mHeaderViewAdpater.getHeaderViewCount();

            if (position == (mHeaderViewAdpater.getItemCount()-1)) {
                return;
            }

            final TThread entry = mHotTopics.get(searchIndex);
            TUtil.log("general", "handleThreadItemClick(" + "int position" + ") :: " + HomeGroupHotTopicsFragment.class.getSimpleName());
            if (getActivity() != null) {
                if(getActivity() instanceof ContentActivity){
                    // The read-stop event is logged only when the activity is not in two-panel
                    // layout.
                    if(!((ContentActivity)getActivity()).isTwoPanel()) generalLog_ReadStop();
                }
            }
            generalLog_DisplayThread(mHotTopics, mViewMode);
            generalLog_ViewThread(getTabType(), entry, searchIndex);
            updateThreadsBank(mHotTopics);
            // The whole list plus the index go to the viewer, not just the tapped entry.
            NaviManager.viewThread(getActivity(), mHotTopics, searchIndex, mPageTitle);
            GAHelper.setGa_from(getString(R.string.xd_ga_group_hottopic));

            String gidName = ForumsManager.getGidLongName(entry.getGid());
            String fidName = ForumsManager.getFidName(entry.getFid());
            // Falls back to the subject when no valid original name is set.
            String subject = AppUtil.isValidStr(entry.getOriginalTidName()) ? entry.getOriginalTidName() : entry.getSubject();
            GAHelper.log_click_on_group_hottopic_item_event(getActivity(), entry.getGid(), gidName, entry.getFid(), fidName, entry.getTid(), subject);
            EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), entry));

            // Remember the value and pass it back to the list.
            mListSelection = searchIndex;
            mHeaderViewAdpater.setSelection(searchIndex);
        }
    }

    /**
     * Shared entry point for reload and the paging listener; the page requested is whatever
     * mPageNum holds at that moment.
     */
    private void loadNextPage() {
        TUtil.log(TAG, "load()" + " page: " + mPageNum);

        fireGetGroupHotTopics();
    }

    /**
     * Runs once per view creation: looks up the views, installs layout manager, refresh and click
     * listeners and paging, then loads or rebuilds.
     */
    private void updateContentViews() {
        if (getActivity() == null) return;
        if (getView() == null) return;

        mEmptyView = getView().findViewById(R.id.empty_view);
        mProgressView = getView().findViewById(R.id.progressView);

        lvHomeThread = (PagingRecyclerView) getView().findViewById(R.id.rvHomeThread);
        mPagingRecyclerView = lvHomeThread;
        lvHomeThread.setHasFixedSize(true);
        lvHomeThread.setLongClickable(true);

        // setup LayoutManager
        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeThread.setLayoutManager(mLayoutManager);
        setupOverlayBubble();

        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        updateRecyclerListener();

        // Paging starts off and is turned on by notifyAdapter or by a loaded page, so the list
        // cannot ask for the next page before the first one arrives.
        lvHomeThread.enablePaging(false);
        lvHomeThread.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });

        // A restored list skips the network; notifyAdapter rebuilds from it and wrapHeaderAdapter
        // then restores scroll position and selection.
        if (mHotTopics == null) {
            mProgressView.setVisibility(View.VISIBLE);
            reload();
        } else {
            notifyAdapter();
        }

        AppUtil.fixNestedScrolling(lvHomeThread, mSwipeLayout, mAppbar);

        RecyclerViewOnFlingHelper.createHelper(lvHomeThread);
    }

    /**
     * The go-to-top bubble listener is added only when the feature flag is on; onDestroyView
     * removes it along with the other scroll listeners.
     */
    private void setupOverlayBubble() {
        if (Feature.ENABLE_LOG_HOME_GO_TO_TOP && getView() != null) {
            if (lvHomeThread != null) {
                lvHomeThread.addOnScrollListener(createOverlayBubbleOnScrollListener());
            }
        }
    }

    /**
     * Reads the keys written in onSaveInstanceState; a missing key keeps the field's current
     * value, and the cast of the serialized list is unchecked.
     */
    private void restoreStates(Bundle bundle) {
        if (bundle == null) return;

        if (bundle.containsKey("hottopics_list")) {
            mHotTopics = (ArrayList<TThread>) bundle.getSerializable("hottopics_list");
        }
        if (bundle.containsKey("page_title")) {
            mPageTitle = bundle.getString("page_title");
        }
        if (bundle.containsKey("list_selection")) {
            mListSelection = bundle.getInt("list_selection", -1);
        }
        if (bundle.containsKey("isAtFront")) {
            setIsAtFront(bundle.getBoolean("isAtFront"));
        }
        if (bundle.containsKey("hottopics_list_last_pos")) {
            mHotTopicsLastPos = bundle.getInt("hottopics_list_last_pos");
        }

        // Page #
        if (bundle.containsKey("SAVED_ISEND")) {
            mIsEndOfList = bundle.getBoolean("SAVED_ISEND");
        }
        if (bundle.containsKey("SAVED_PAGE_NUM")) {
            mPageNum = bundle.getInt("SAVED_PAGE_NUM");
        }

    }

    /**
     * Rebuilds the list from scratch: a new layout manager and a new adapter over mHotTopics, a
     * fresh divider and paging state. When the view has not been measured yet, wrapping, and with
     * it setAdapter, waits for the first layout with a non-zero width.
     */
    private void notifyAdapter() {
        if (getActivity() == null || lvHomeThread == null) return;

        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeThread.setLayoutManager(mLayoutManager);

        // Evicting recycles the old adapter's cached ad views before that adapter is replaced.
        if (mLayoutAdapter != null)
            mLayoutAdapter.clearAdViewCache();
        mLayoutAdapter = new ThreadAdapter(getActivity(), mHotTopics);
        mViewMode = 1;
        mLayoutAdapter.setViewMode(mViewMode);

        setDividerByViewMode();
        if (mIsEndOfList) {
            lvHomeThread.enablePaging(false);
            lvHomeThread.completeLoadingPage();
            setLoadingFooterView(false);
        } else {
            lvHomeThread.enablePaging(true);
            lvHomeThread.completeLoadingPage();
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }

        if (getView() != null) {
            if (getView().getWidth() == 0) {
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (getView() != null) {
                            if (getView().getWidth() > 0) {
                                // Removed on the first layout with a width, so one call wraps the
                                // adapter only once.
                                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                wrapHeaderAdapter(mLayoutAdapter);
                            }
                        }
                    }
                });
            } else {
                wrapHeaderAdapter(mLayoutAdapter);
            }
        }
    }

    /**
     * Shows the empty view and removes the divider when the adapter has no rows. If either adapter
     * is missing, as when page 1 fails or is empty before notifyAdapter has run, it installs a
     * fresh empty list and adapter pair and scrolls to position 0.
     */
    private void updateEmptyView() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (lvHomeThread == null) return;

        if (mEmptyView != null) {
            if (mLayoutAdapter == null || mLayoutAdapter.getItemCount() < 1) {
                mEmptyView.setVisibility(View.VISIBLE);
                if (mDivider != null) {
                    lvHomeThread.removeItemDecoration(mDivider);
                }
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        if (mLayoutAdapter == null || mHeaderViewAdpater == null) {
            mHotTopics = new ArrayList<>();
            mLayoutAdapter = new ThreadAdapter(getActivity(), mHotTopics);
            mHeaderViewAdpater = new HeaderViewAdpater(mLayoutAdapter);

            lvHomeThread.setAdapter(mHeaderViewAdpater);
            mLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Click mode comes from an A/B test; clicks are forwarded only while the activity, the view
     * and the wrapping adapter exist, and long clicks do nothing.
     */
    private void updateRecyclerListener() {
        if (getActivity() == null || lvHomeThread == null) return;

        final int clickMode = ABTest_Discuss.expt11_getClickMode(getActivity());
        NWRecyclerClickSupport.addTo(lvHomeThread)
                .setClickMode(clickMode)
                .setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onClick(ViewGroup parent, View view, int position) {
                        if (getActivity() != null && getView() != null) {
                            if (mHeaderViewAdpater != null) {
                                handleThreadItemClick(position);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(ViewGroup parent, View view, int position) {

                    }
                });
    }

    /**
     * Removes the previous decoration before adding a new one, so dividers never stack; mode 0
     * picks the list drawable and any other mode the gallery drawable.
     */
    private void setDividerByViewMode() {
        if (getActivity() == null) return;

        if (lvHomeThread != null) {
            if (mDivider != null) {
                lvHomeThread.removeItemDecoration(mDivider);
            }
            if (mViewMode == 0) {
                mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider_thread_list));
            } else {
                mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider_thread_list_gallery));
            }
            lvHomeThread.addItemDecoration(mDivider);
        }
    }

    /**
     * Each call adds a freshly inflated footer; scroll position is restored only when above 0,
     * selection only when 0 or more, and the footer is hidden at once if the end was already
     * reached.
     */
    private void wrapHeaderAdapter(ThreadAdapter adapter) {
        mHeaderViewAdpater = new HeaderViewAdpater(adapter);
        mHeaderViewAdpater.addFooterView(getLoadingFooterView());
        lvHomeThread.setAdapter(mHeaderViewAdpater);

        if (mHotTopicsLastPos > 0) {
            mLayoutManager.scrollToPositionWithOffset(mHotTopicsLastPos, 0);
        }

        if (mListSelection >= 0) {
            mHeaderViewAdpater.setSelection(mListSelection);
        }

        if (mIsEndOfList) {
            setLoadingFooterView(false);
        }
    }

    /**
     * Inflates a new footer while the view is attached and stores it for setLoadingFooterView;
     * otherwise it returns the previous one, which may be null.
     */
    private View getLoadingFooterView() {
        if(getActivity() != null && getView() != null){
            mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_thread_loading_footer, lvHomeThread, false);
        }
        return mLoadingFooterView;
    }

    /**
     * No-op until a footer has been inflated.
     */
    public void setLoadingFooterView(boolean isLoading) {
        if (mLoadingFooterView == null) return;
        if (isLoading) {
            mLoadingFooterView.setVisibility(View.VISIBLE);
        } else {
            mLoadingFooterView.setVisibility(View.GONE);
        }
    }

    public HomeGroupHotTopicsFragment setPageTitle(String pageTitle){
        mPageTitle = pageTitle;
        return this;
    }

    /**
     * Thread adapter fixed to view mode 1 that fills an ad container in each bound row, keeping up
     * to 20 ad layouts in an LRU cache handed to NWAdManager.
     */
    public class ThreadAdapter extends ThreadListBaseAdapter {

        boolean isFirstCellOfSectionList = false;

        private final int NUM_CELL_VIEWS_TO_CACHE = 20;
        /**
         * Each entry that leaves the cache, by eviction, replacement or evictAll, has its ad view
         * recycled before it is dropped.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    TUtil.logError(NWAdManager.TAG, "Home Focus Ad LRU entryRemoved #" + key);
                }
            }
        };

        public ThreadAdapter(Context context, List<? extends TThread> threads) {
            super(context, threads, Screen.HOME_PAGE, HomeGroupHotTopicsFragment.this.getABTestSessionCode());
            setViewMode(1);
        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            // Base binding runs first; the app-specific tweaks below then override it.
            super.onBindViewHolder(holder, position);

            if (AppUtil.isUwantsApp()) {
                if (holder.wrapperReply != null) {
                    holder.wrapperReply.setVisibility(View.GONE);
                }
            }
            if (AppUtil.isDiscussApp()) {
                // keep only the gid title in the thread type label
                if (holder.tvThreadType != null) {
                    // Shows the group long name in the type label only for rows with a valid fid.
                    if (mThreads != null && mThreads.get(position) != null && AppUtil.isValidStr(mThreads.get(position).getFid())) {
                        holder.tvThreadType.setVisibility(View.VISIBLE);
                        holder.tvThreadType.setText(ForumsManager.getGidLongName(mThreads.get(position).getGid()));
                    }
                }

                if (holder.wrapperLastPost != null)
                    holder.wrapperLastPost.setVisibility(View.GONE);
            }
            // Each bind clears and refills the ad container, since holders are reused across
            // positions.
            showAd(position, holder.wrapperAdContainer);
            if (holder.imgAvatar != null) {
                // Leaves the avatar with no click listener of its own.
                holder.imgAvatar.setOnClickListener(null);
            }
        }

        /**
         * ***********************
         * Ads
         * ***********************
         */

        private void showAd(int position, ViewGroup wrapperAdContainer) {
            // The container is emptied and hidden first so a reused row never shows another row's
            // ad; during a fling, positions outside the ad range stay empty.
            if (getActivity() == null) return;
            if (wrapperAdContainer != null) {
                wrapperAdContainer.removeAllViews();
                wrapperAdContainer.setVisibility(View.GONE);
            }

            if (isListFling() && !isListPositiontWithinAdShowingRange(position)) return;
            if (isFirstCellOfSectionList) return;

            final TAdParam adParam = new TAdParam();
            adParam.setAdContainer(wrapperAdContainer);
            adParam.setPageClassName("HOME_FOCUS");
            adParam.setViewMode(HomeGroupHotTopicsFragment.this.mViewMode);
            adParam.setPosition(position);
            adParam.setContentUrl("https://www.forum.example");
            // Neighbouring content URLs are gathered only when the manager says this position
            // shows an ad.
            if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(adParam)) {
                adParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
            }
            adParam.setVponCoveredViews(getVponCoveredViews());
            
            NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
        }

        /**
         * Fires entryRemoved for each cached view, recycling them; called before the adapter is
         * replaced and when the view is destroyed.
         */
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

    }
    
    /**
     * Divider spacing that gives the last adapter position, and every row of a list with fewer
     * than two positions, no offset.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {
        public HomeDividerItemDecoration(Context context, int orientation, Drawable divider){
            super(context, orientation, divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // In a vertical list the divider takes space below each
            // item instead of to its right.
            if(mOrientation == VERTICAL_LIST){
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }else{
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }

            // Example: 11 positions give lastIndex 10, so positions 0 to 9 get the divider height
            // below them and position 10 gets none; with 1 position lastIndex is 0 and nothing
            // gets an offset.
            int lastIndex = parent.getAdapter().getItemCount() - 1;
            if(lastIndex < 1 || itemPosition == lastIndex){
                outRect.set(0, 0, 0, 0);
            }
        }
    }

}
