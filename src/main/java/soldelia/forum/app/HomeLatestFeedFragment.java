/*
 * Shows the forum's latest threads as a paged, pull-to-refresh list whose rows can also carry ad
 * slots. The view is built lazily: updateFragmentView runs updateContentViews once per view, which
 * either starts a fresh load or reuses a list restored from the saved bundle. fireGetHomeThreads
 * asks for threads older than the oldest regular thread already shown, appends the results, and
 * builds the header-wrapped adapter on the first page. A generation counter makes responses from
 * requests issued before a reload get ignored. List contents, selection and scroll position are
 * stored in a view-model bundle on save and read back in onViewCreated.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.THomeLatestFeedWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

/**
 * The content-initialized flag, view-pager page, A/B session code, at-front flag and bundle
 * view-model helpers used below come from HomeListBaseFragment.
 */
public class HomeLatestFeedFragment extends HomeListBaseFragment {
    /**
     * Label sent to analytics for thread clicks and for the tab screen-view event.
     */
    public static final String TYPE_UWANTS_LATEST_FEED = "Forum Latest Feed";
    //-----------------------------------------------------------------------------------
    private static final String TAG = "HomeLatestFeedFragment";
    /**
     * Set to null in onDestroyView, so every later callback null-checks it before touching the
     * list.
     */
    private PagingRecyclerView lvHomeThread;
    private ThreadFragment.DividerItemDecoration mDivider;
    private View mProgressView, mLoadingFooterView;
    private SwipeRefreshLayout mSwipeLayout;
    private AppBarLayout mAppbar;
    private String mPageTitle;
    /**
     * Thread index of the last tapped row, counted after the header rows; -1 means nothing is
     * selected. wrapHeaderAdapter applies it again whenever the adapter is rebuilt.
     */
    private int mListSelection = -1;
    /**
     * First visible position recorded in onPause. -1 means none, and wrapHeaderAdapter only
     * scrolls when the value is above 0, since 0 is already the top.
     */
    private int mThreadListLastPos = -1;
    private HeaderViewAdpater mHeaderViewAdpater;
    private ThreadAdapter mLayoutAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<TThread> mThreads = new ArrayList<>();
    /**
     * Fixed view mode handed to the adapter and to every ad request.
     */
    private final int mViewMode = 1;
    private boolean isDataLoaded = false;
    /**
     * Guards fireGetHomeThreads so only one request is in flight; cleared by finishDataLoading.
     */
    private boolean isDataLoading = false;
    /**
     * Increased on each reload. Every request captures the value it started with, and a response
     * carrying an older value is dropped, so a refresh discards pages still arriving from before
     * it.
     */
    private int mRequestGeneration = 0;
    /**
     * Reset to 1 by reload and increased after each successful page; the request itself is keyed
     * by the oldest timestamp, not by this counter.
     */
    private int page = 1;
    // Item click on the latest feed list
    private final RecyclerItemClickListener mRecyclerItemClickListener =
            new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public boolean onItemClick(View view, int position) {
                    // Returning false leaves the touch unconsumed; true is returned only after a
                    // real thread row has been opened.
                    if (getActivity() == null) return false;
                    if (DeviceUtil.isPortraitMode(getActivity())) {
                        AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                    } else {
                        mRecyclerItemClickListener.reset();
                    }

                    // Positions below the header count are header rows and are not treated as
                    // thread clicks.
                    if (mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) {
                        return false;
                    }

                    // Converts an adapter position into a thread index, for example tap 3 with one
                    // header gives thread 2. Indexes at or beyond the list size belong to the
                    // loading footer.
                    position -= mHeaderViewAdpater.getHeaderViewCount();
                    if (position >= mThreads.size()) {
                        return false;
                    }

                    // Click on Subject
                    NaviManager.viewThread(getActivity(), mThreads, position, mPageTitle);
                    // NaviManager is given the whole list plus the index, and the thread at that
                    // index is then used for analytics.
                    final TThread t = mThreads.get(position);
                    GAHelper.setGa_from(getString(R.string.xd_ga_news_feed));
                    final String gname   = ForumsManager.getGidLongName(t.getGid());
                    final String fname   = ForumsManager.getFidName(t.getFid());
                    // The original thread name is preferred over the subject whenever it is a
                    // valid string.
                    final String threadSubject = AppUtil.isValidStr(t.getOriginalTidName())? t.getOriginalTidName() : t.getSubject();
                    GAHelper.log_click_on_Uwants_latest_feed_thread(getActivity(), TYPE_UWANTS_LATEST_FEED,
                            t.getGid(), gname, t.getFid(), fname, t.getTid(), threadSubject);

                    // Stored so the highlighted row survives an adapter rebuild, and applied to
                    // the current adapter right away.
                    mListSelection = position;
                    mHeaderViewAdpater.setSelection(mListSelection);

                    generalLog_ReadStop();
                    generalLog_DisplayThread(mThreads, 1);
                    generalLog_ViewThread(getTabType(), t, position);
                    return true;
                }
            });

    public HomeLatestFeedFragment() {
        super();
    }

    public static HomeLatestFeedFragment newInstance() {
        HomeLatestFeedFragment fragment = new HomeLatestFeedFragment();
        return fragment;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    @Override
    public String getTabType() {
        return getString(R.string.xd_ga_news_feed);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the flag lets updateFragmentView build the content again for this fresh view
        // hierarchy.
        setIsContentViewInitialized(false);
        View view = inflater.inflate(R.layout.fragment_home_news, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so text-size events stop once the fragment is
        // destroyed.
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Evicting the cache makes entryRemoved recycle each cached ad view.
        if (mLayoutAdapter != null) {
            mLayoutAdapter.clearAdViewCache();
        }

        if (lvHomeThread != null) {
            if (mDivider != null) {
                lvHomeThread.removeItemDecoration(mDivider);
                mDivider = null;
            }
            // Detaches the listener, scroll listeners and adapter from the destroyed view, then
            // drops the list reference so later network callbacks skip view work.
            lvHomeThread.removeOnItemTouchListener(mRecyclerItemClickListener);
            lvHomeThread.clearOnScrollListeners();
            lvHomeThread.setAdapter(null);
            lvHomeThread = null;
        }
        super.onDestroyView();
    }

    public void onEventMainThread(@Nullable final SettingManager.Companion.TextSizeChangedMsg msg) {
        if (getActivity() == null) return;
        // Only changes to the thread-subject text size trigger a rebind of the rows.
        if (msg == null || msg.getTextSizeType() != TextSizeType.ThreadSubject || mHeaderViewAdpater == null) return;

        mHeaderViewAdpater.notifyDataSetChanged();
    }

    /*
     * Remember the first visible position so the list can be restored later.
     */
    @Override
    public void onPause() {
        if (lvHomeThread != null) {
            final RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(lvHomeThread);
            // Position in adapter terms, header rows included; it is later passed unchanged to
            // scrollToPositionWithOffset.
            final int firstPos = helper.findFirstVisibleItemPosition();
            LogStringHelpers.logIntMessage("last read pos: ", firstPos, "HomeFocusFragment");
            mThreadListLastPos = firstPos;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when no data, no list and no layout manager exist, meaning the content was
        // never built for this instance.
        if (mThreads.isEmpty() && lvHomeThread == null && mLayoutManager == null) {
            updateFragmentView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state goes into the view-model bundle through saveBundleViewModel, not into
        // outState, and onViewCreated reads it back with getSavedBundleFromViewModel. The whole
        // thread list is stored serialized.
        Bundle saveInstanceStateBundle = new Bundle();
        // Thread list
        saveInstanceStateBundle.putSerializable("live_list", mThreads);
        // Page Title
        saveInstanceStateBundle.putString("page_title", mPageTitle);
        saveInstanceStateBundle.putInt("list_selection", mListSelection);
        saveInstanceStateBundle.putInt("live_list_last_pos", mThreadListLastPos);
        saveInstanceStateBundle.putBoolean("isAtFront", isAtFront());
        saveBundleViewModel(saveInstanceStateBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked first so repeated start/stop cycles do not register the fragment twice.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must be initialized before its saved bundle can be read.
        initBundleViewModel(this);
        Bundle saveInstanceStateBundle = getSavedBundleFromViewModel();
        if (saveInstanceStateBundle != null) {
            restoreStates(saveInstanceStateBundle);
        }
    }

    public HomeLatestFeedFragment setAppbar(final AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }
    ////////////////////////////////////////////////////////////////////
    // Utility

    public void setLoadingFooterView(boolean show){
        // The footer exists only after getLoadingFooterView has inflated it, so earlier calls do
        // nothing.
        if (mLoadingFooterView != null) {
            mLoadingFooterView.setVisibility(show? View.VISIBLE: View.GONE);
        }
    }

    public HomeLatestFeedFragment setPageTitle(final String pageTitle) {
        mPageTitle = pageTitle;
        return this;
    }

    @Override
    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(lvHomeThread);
    }

    @Override
    public void updateFragmentView() {
        TUtil.log(TAG, TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + "): isContentViewInitialized: " + isContentViewInitialized());
        // The flag is set before updateContentViews on purpose: that call leads to
        // fireGetHomeThreads, which returns early unless the content is marked initialized.
        if (!isContentViewInitialized()) {
            final int page = getCurrentViewPagerPage();
            final String log = TAG + "::updateFragmentView(" + page + ") start loading views...";
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    ////////////////////////////////////////////////////////////////////
    // Event Bus

    public void onEventMainThread(@Nullable final EventBusMsg.NetworkStateMsg msg) {
        TUtil.log(TAG, "onEventMainThread(NetworkStateMsg)");
        if (msg == null) return;
        // On reconnect, reloads only when there is no adapter or no threads yet, so a list that is
        // already filled is kept.
        if (msg.isConnected) {
            // Reload when data is absent
            if (!(mHeaderViewAdpater != null && mThreads != null && !mThreads.isEmpty())) {
                reload();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////
    // Fetch livethread data

    /*
     * Use synchronized to further avoid duplicated calls.
     */
    private synchronized void fireGetHomeThreads() {
        // The synchronized lock together with isDataLoading drops a call while another request is
        // running; the activity and the built content are also required.
        if (getActivity() == null || isDataLoading) return;
        if (!isContentViewInitialized()) return;
        isDataLoading = true;
        // Captured so both callbacks can tell whether a reload happened after this request was
        // sent.
        final int generation = mRequestGeneration;


        final TPhoneService service = TPhoneService.newInstance(this);
        service.getLatestFeedThreadsList(
                new Response.Listener<THomeLatestFeedWrapper>() {
                    @Override
                    public void onResponse(THomeLatestFeedWrapper loader) {
                        // Drops responses that arrive after detachment or after a reload, leaving
                        // the list as it is.
                        if (getActivity() == null || loader == null || generation != mRequestGeneration) return;
                        isDataLoaded = true;
                        finishDataLoading();
                        int oldSize = mThreads.size();
                        mThreads.addAll(loader.getThreads());
                        // With no header adapter (first page, or after reload), notifyAdapter
                        // builds the whole adapter chain; otherwise the existing adapter is told
                        // about rows inserted from the old size onward.
                        if (mHeaderViewAdpater == null) {
                            notifyAdapter();
                        } else {
                            mHeaderViewAdpater.notifyItemRangeInserted(oldSize, loader.getThreads().size() + mHeaderViewAdpater.getHeaderViewCount());
                        }

                        page++;

                        if (lvHomeThread != null) {
                            // Tells the paging list that the requested page has arrived.
                            lvHomeThread.completeLoadingPage();
                        }

                        if (mProgressView != null) {
                            mProgressView.setVisibility(View.GONE);
                        }

                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        // The tab index is looked up by the "latest_feeds" type and logged with
                        // the screen view.
                        GAHelper.log_Home_Tab_Screen_View(getActivity(), TYPE_UWANTS_LATEST_FEED, HomeTabManager.getInstance(getActivity()).getTabIndexByType("latest_feeds"));
                    }
                },
                new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // Only the current generation clears the loading flag; reload has already
                        // cleared it for older requests. The base handler then processes the
                        // error.
                        if (generation == mRequestGeneration) {
                            isDataLoaded = false;
                            finishDataLoading();
                        }
                        return super.handleErrorResponse(error);
                    }
                }, getOldestThreadTimeStamp());
    }

    private View getLoadingFooterView() {
        if (getActivity() != null && getView() != null) {
            // Inflates a fresh footer on every call and replaces the field; without an activity or
            // view it returns whatever footer was stored before, possibly null.
            mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_loading_footer, lvHomeThread, false);
        }
        return mLoadingFooterView;
    }

    /**
     * Builds the paging cursor: the first non-empty lastpost seeds the value, then any regular
     * (non-random) thread with a smaller numeric lastpost replaces it. For "300", "200" it gives
     * "200". If the first thread is a random one with "100", that seed stays. An empty list gives
     * "", which requests the first page.
     */
    private String getOldestThreadTimeStamp() {
        String lastpost = "";
        if (mThreads != null && !mThreads.isEmpty()) {
            for (final TThread t : mThreads) {
                if (lastpost == null || lastpost.isEmpty()) {
                    lastpost = t.getLastpost();
                }

                // A null or "0" random-feed flag marks a regular thread; values that fail to parse
                // compare as 0.
                if ((t.getIsRandomFeed() == null || "0".equals(t.getIsRandomFeed())) &&
                    NumberUtil.parseLong(t.getLastpost(), 0) < NumberUtil.parseLong(lastpost, 0)) {
                    lastpost = t.getLastpost();
                }
            }
        }
        return lastpost;
    }

    private void handleThreadLastPost(ThreadListBaseAdapter.ThreadViewHolder holder, TThread t) {
        // Both the wrapper and the text view are required; otherwise the row keeps its existing
        // state.
        if (holder.wrapperLastPost == null || holder.tvLastPost == null) {
            return;
        }

        // With the feature off the timestamp row is hidden; random-feed threads show an
        // editor's-pick label and icon instead of a time.
        if (!FeatureManager.shouldFeatureOn(getActivity(), "home_feed_timestamp")) {
            holder.wrapperLastPost.setVisibility(View.GONE);
        } else if (t.getIsRandomFeed() != null && !"0".equals(t.getIsRandomFeed())) {
            holder.wrapperLastPost.setVisibility(View.VISIBLE);
            if (holder.tvLastPost != null) {
                holder.tvLastPost.setText(getResources().getString(R.string.xd_general_editors_pick));
            }
            if (holder.imgLastPost != null) {
                holder.imgLastPost.updateIcon(getContext(), R.drawable.icon_editor_tid);
            }
        } else {
            holder.wrapperLastPost.setVisibility(View.VISIBLE);
            if (holder.imgLastPost != null) {
                holder.imgLastPost.updateIcon(getContext(), R.drawable.icon_clock);
            }

            // A missing or unparsable lastpost becomes -1 and is shown as the current time.
            // Otherwise seconds are turned into milliseconds, for example 1500 becomes 1500000.
            long mLastPost = NumberUtil.parseLong(t.getLastpost(), -1);
            if (mLastPost < 0) {
                mLastPost = System.currentTimeMillis();
            } else {
                mLastPost *= 1000;
            }

            if (holder.tvLastPost != null) {
                holder.tvLastPost.setText("" + AppUtil.getElapsedTimeForLatestThreads(getActivity(), mLastPost, false, true, true));
            }
        }
    }

    /**
     * Shows the footer before the request; if a request is already running, fireGetHomeThreads
     * ignores this call.
     */
    private void loadNextPage() {
        isDataLoaded = false;
        setLoadingFooterView(true);
        fireGetHomeThreads();
    }

    private void finishDataLoading() {
        isDataLoading = false;
    }

    public class ThreadAdapter extends ThreadListBaseAdapter {

        /*
         * Holds ad views in an LRU cache; evicted views are recycled.
         */
        private final int NUM_CELL_VIEWS_TO_CACHE = 20;
        /**
         * Holds up to 20 ad containers, handed to NWAdManager.showAd. entryRemoved runs on
         * eviction, replacement and evictAll, and recycles the old view each time.
         */
        private final LruCache<Integer, LinearLayout> adViewCache =
                new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
                    @Override
                    public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                        if (oldValue != null) {
                            NWAdManager.recycleAdView(oldValue);
                            super.entryRemoved(evicted, key, oldValue, newValue);
                            LogStringHelpers.logBoxedError("Home News Ad LRU entryRemoved #", key, NWAdManager.TAG);
                        }
                    }
                };

        public ThreadAdapter(Context context, List<? extends TThread> items) {
            // The A/B session code is read when the adapter is built; reload creates a new code
            // before the next adapter exists.
            super(context, items, Screen.HOME_PAGE, HomeLatestFeedFragment.this.getABTestSessionCode());
            setViewMode(mViewMode);
        }

        /**
         * Each bind clears and hides the container first, so a recycled row never shows a stale
         * ad. No ad is requested while the list is flinging.
         */
        private void showAd(final int position, ViewGroup containerView) {
            if (getActivity() == null || containerView == null) return;
            containerView.removeAllViews();
            containerView.setVisibility(View.GONE);
            if (!isListFling()) {
                TAdParam param = new TAdParam();
                param.setAdContainer(containerView);
                param.setPageClassName("NEWS");
                param.setViewMode(mViewMode);
                param.setPosition(position);
                param.setContentUrl("https://www.forum.example");
                // Neighboring thread URLs are added only when the ad manager reports an ad for
                // this position.
                if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(param)) {
                          param.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
                }
                NWAdManager.getInstance(getActivity()).showAd(param, adViewCache);
            }
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // For the Uwants app build the reply-count block is hidden.
            if (AppUtil.isUwantsApp()) {
                if (holder.wrapperReply != null) {
                    holder.wrapperReply.setVisibility(View.GONE);
                }
            }
            System.currentTimeMillis();
            showAd(position, holder.wrapperAdContainer);
            System.currentTimeMillis();

            if (holder.imgAvatar != null) {
                // Clears any avatar click listener so avatar taps do nothing in this list.
                holder.imgAvatar.setOnClickListener(null);
            }
            handleThreadLastPost(holder, (TThread) getItems().get(position));
        }
    }  // ThreadAdapter

    ////////////////////////////////////////////////////////////////////
    // Private Methods

    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {

        public HomeDividerItemDecoration(Context context, int orientation, Drawable drawable) {
            super(context, orientation, drawable);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Leaves room for the divider below each row when vertical, or to its right when
            // horizontal.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }

    /**
     * Every key is optional, so a partial bundle only overwrites the fields it contains; the
     * thread list is cast from its serialized form without a check.
     */
    private void restoreStates(final Bundle state) {
        if (state == null) return;

        if (state.containsKey("live_list")) {
            mThreads = (ArrayList<TThread>) state.getSerializable("live_list");
        }

        if (state.containsKey("page_title")) {
            mPageTitle = state.getString("page_title");
        }

        if (state.containsKey("list_selection")) {
            mListSelection = state.getInt("list_selection", -1);
        }

        if (state.containsKey("isAtFront")) {
            setIsAtFront(state.getBoolean("isAtFront"));
        }

        if (state.containsKey("live_list_last_pos")) {
            mThreadListLastPos = state.getInt("live_list_last_pos");
        }
    }

    /**
     * Rebuilds the layout manager and adapter each time, clearing the old adapter's ad cache
     * first. If the root view still has zero width, wrapping waits for the first layout pass that
     * gives it a width, and the layout listener then removes itself.
     */
    private void notifyAdapter() {
        if (getActivity() != null && lvHomeThread != null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            lvHomeThread.setLayoutManager(mLayoutManager);

            if (mLayoutAdapter != null)
                mLayoutAdapter.clearAdViewCache();
            mLayoutAdapter = new ThreadAdapter(getActivity(), mThreads);
            mLayoutAdapter.setViewMode(mViewMode);

            setDividerByViewMode();
            if (getView() != null) {
                int currentSyncWidth = getView().getWidth();
                if (currentSyncWidth == 0) {
                    // Wait until the view has been laid out before attaching the adapter
                    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (getView() != null) {
                                int newSyncWidth = getView().getWidth();
                                if (newSyncWidth > 0) {
                                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    applyHeaderAdapter(mLayoutAdapter);
                                }
                            }
                        }
                    });
                } else {
                    wrapHeaderAdapter(mLayoutAdapter);
                }
            }
        }
    }

    /**
     * All four objects must exist. The loading footer is added, then the saved scroll position and
     * selection are applied to the new adapter.
     */
    private void wrapHeaderAdapter(ThreadAdapter threadAdapter) {
        if (getView() != null && lvHomeThread != null && mLayoutManager != null && threadAdapter != null) {
            mHeaderViewAdpater = new HeaderViewAdpater(threadAdapter);
            lvHomeThread.setAdapter(mHeaderViewAdpater);

            mHeaderViewAdpater.addFooterView(getLoadingFooterView());

            if (mThreadListLastPos > 0) {
                mLayoutManager.scrollToPositionWithOffset(mThreadListLastPos, 0);
            }

            if (mListSelection >= 0) {
                mHeaderViewAdpater.setSelection(mListSelection);
            }
        }
    }

    private void setDividerByViewMode() {
        if (getActivity() != null && lvHomeThread != null) {
            // The old decoration is removed first so repeated calls do not add dividers on top of
            // each other.
            if (mDivider != null) {
                lvHomeThread.removeItemDecoration(mDivider);
            }

            mDivider = new HomeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_thread_list_gallery));
            lvHomeThread.addItemDecoration(mDivider);
        }
    }

    /**
     * Looks up the views, attaches the refresh, click and paging listeners, then either starts
     * loading or shows restored data.
     */
    private void updateContentViews() {
        if (getActivity() == null || getView() == null) return;
        mProgressView = getView().findViewById(R.id.progressView);
        lvHomeThread = (PagingRecyclerView) getView().findViewById(R.id.lvHomeNews);
        lvHomeThread.setHasFixedSize(true);
        lvHomeThread.setLongClickable(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeThread.setLayoutManager(mLayoutManager);

        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also forgets the saved scroll position so the new list opens at
                // the top.
                isDataLoaded = false;
                resetThreadListLastPos();
                reload();
            }
        });

        lvHomeThread.addOnItemTouchListener(mRecyclerItemClickListener);

		// A non-empty restored list is shown without a network request.
		if (shouldRequestNewData()) {
            mProgressView.setVisibility(View.VISIBLE);
            isDataLoaded = false;
            reload();
        } else {
            isDataLoaded = true;
            notifyAdapter();
        }

        AppUtil.fixNestedScrolling(lvHomeThread, mSwipeLayout, mAppbar);
        lvHomeThread.enablePaging(true);
        lvHomeThread.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });
		RecyclerViewOnFlingHelper.createHelper(lvHomeThread);
    }

    private boolean shouldRequestNewData() {
        return mThreads.isEmpty();
    }

    /*
     * Clears the current content and loads the first page again.
     */
    private void reload() {
        // Reset the states.
        mThreads.clear();
        // The old list is cleared first so the existing adapter sees it empty when notified; the
        // new list and the nulled header adapter mean the next response builds a fresh adapter
        // through notifyAdapter.
        mThreads = new ArrayList<>();
        page = 1;
        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
            mHeaderViewAdpater = null;
        }
        // Each reload uses a new A/B session code, which the next adapter picks up.
        setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
        // Bumping the generation invalidates requests still in flight, and clearing the loading
        // flag lets the new first-page request start right away.
        mRequestGeneration++;
        finishDataLoading();
        // Load the first page
        loadNextPage();
    }

    private void resetThreadListLastPos() {
        mThreadListLastPos = -1;
    }

    /**
     * Called from the global-layout callback once the view has a width.
     */
    private void applyHeaderAdapter(ThreadAdapter adapter) {
        wrapHeaderAdapter(adapter);
    }

}
