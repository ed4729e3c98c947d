/*
 * Shows a home-tab list of threads fetched through TPhoneService.getNewsThreadsList, with an ad
 * slot bound into every row. The content views are built once per view by updateFragmentView,
 * which calls fireGetHomeThreads unless a restored thread list already exists. The response is
 * decorated on a background task and then handed to notifyAdapter, which builds a fresh
 * ThreadAdapter, wraps it in a HeaderViewAdpater and reapplies the saved scroll position and
 * selection. The isDataLoaded and isDataLoading flags are shared by the initial fetch, swipe
 * refresh and the network-state handler, and they drop requests while data is present or a request
 * is in flight. The thread list, title, selection and scroll position go into the base class's
 * bundle view model and are read back in onViewCreated.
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

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.THomeNewsWrapper;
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
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

public class HomeNewsFragment extends HomeListBaseFragment {

    private String mPageTitle;
    private static final String TAG = "HomeNewsFragment";
    /**
     * Fixed view mode, passed to every ThreadAdapter and TAdParam and returned by getViewMode.
     */
    private final int mViewMode = 0x01;

    private PagingRecyclerView lvHomeThread;
    private ThreadAdapter mLayoutAdapter;
    /**
     * Type label passed to GAHelper for both the tab screen-view log and the thread-click log.
     */
    public static final String TYPE_UWANTS_BLOW_WATER = "Forum Blow Water";
    private LinearLayoutManager mLayoutManager;
    private ThreadFragment.DividerItemDecoration mDivider;

    private HeaderViewAdpater mHeaderViewAdpater;
    /**
     * Index into mThreads, not into the header-wrapped adapter, with -1 meaning no selection; it
     * is set on click and reapplied in wrapHeaderAdapter after each rebuild.
     */
    private int mListSelection = -1;
    /**
     * First visible adapter position captured in onPause. wrapHeaderAdapter scrolls only when it
     * is above 0, so both -1 (set on swipe refresh) and 0 leave a rebuilt list at the top.
     */
    private int mThreadListLastPos = -1;

    private SwipeRefreshLayout mSwipeLayout;
    private AppBarLayout mAppbar;
    /**
     * Null means no list has been fetched or restored; updateContentViews uses this to choose
     * between starting a request and reusing the list.
     */
    private ArrayList<TThread> mThreads;

    private View mProgressView;

    /**
     * True once a response has been stored; fireGetHomeThreads refuses to run while it is set, so
     * only refresh, error or a null response clear it.
     */
    private boolean isDataLoaded = false;
    private boolean isDataLoading = false;

    /**
     * Overrides the base spacing so each row gets space only on one side: with a divider drawable
     * 2 px tall, every row gets 2 px below it and none above.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {
        public HomeDividerItemDecoration(Context context, int orientation, Drawable drawable) {
            super(context, orientation, drawable);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // In a vertical list each item gets bottom spacing equal to the
            // divider height. Otherwise it gets right spacing equal to the divider width.
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }

    /**
     * Item click listener of the thread list; opens the clicked thread.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            if (getActivity() == null)
                return false;

            // In portrait, AppUtil.stopClickAfterWhile is applied to this listener after a click;
            // in landscape the listener is reset so it accepts the next click at once.
            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            } else
                mRecyclerItemClickListener.reset();

            // Check header position
            if (mHeaderViewAdpater != null && position >= mHeaderViewAdpater.getHeaderViewCount()) {
                // Adapter positions count header rows first. With one header, a tap at position 3
                // maps to mThreads index 2; taps on header rows fail the check and return false.
                int threadPos = position - mHeaderViewAdpater.getHeaderViewCount();
                NaviManager.viewThread(getActivity(), mThreads, threadPos, mPageTitle);
                TThread thread = mThreads.get(threadPos);
                GAHelper.setGa_from(getString(R.string.xd_ga_uwantsBlowWater));
                String gidLongName = ForumsManager.getGidLongName(thread.getGid());
                String fidName = ForumsManager.getFidName(thread.getFid());
                // Prefers the subject saved by decorateThreadTitle before the forum prefix was
                // added, so the logged name is the raw subject when one was saved.
                String tidName = (AppUtil.isValidStr(thread.getOriginalTidName())) ? thread.getOriginalTidName() : thread.getSubject();

                GAHelper.log_click_on_Uwants_blow_water_thread(getActivity(), HomeNewsFragment.TYPE_UWANTS_BLOW_WATER,
                        thread.getGid(), gidLongName, thread.getFid(), fidName,
                        thread.getTid(), tidName);
                mListSelection = threadPos;
                mHeaderViewAdpater.setSelection(mListSelection);

                TUtil.log("general", "mRecyclerItemClickListener :: HomeNewsFragment");
                // The general logs run in this order: the current read stops, then the displayed
                // list is logged, then the opened thread with its index.
                generalLog_ReadStop();
                generalLog_DisplayThread(mThreads, 1);
                generalLog_ViewThread(getTabType(), thread, threadPos);
                return true;
            }

            return false;
        }
    });

    public HomeNewsFragment() {
        super();
    }

    public static HomeNewsFragment newInstance() {
        HomeNewsFragment fragment = new HomeNewsFragment();
        return fragment;
    }

    /**
     * mAppbar is read by AppUtil.fixNestedScrolling in updateContentViews, so it must be set
     * before that runs.
     */
    public HomeNewsFragment setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }

    public HomeNewsFragment setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
        return this;
    }

    /**
     * Each call replaces the layout manager and adapter instead of notifying the existing adapter.
     * The ad cache of the old adapter is therefore cleared before it is replaced.
     */
    private void notifyAdapter() {
        if (getActivity() == null || lvHomeThread == null)
            return;

        // Setup threads layout manager.
        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeThread.setLayoutManager(mLayoutManager);

        if (mLayoutAdapter != null)
            mLayoutAdapter.clearAdViewCache();
        mLayoutAdapter = new ThreadAdapter(getActivity(), mThreads);
        mLayoutAdapter.setViewMode(mViewMode);
        // Swaps the item decoration so that rebuilding the adapter never leaves two dividers
        // attached.
        setDividerByViewMode();

        if (getView() == null)
            return;

        // A width of 0 means the view has not been laid out yet. The listener keeps firing until a
        // positive width appears, and only then removes itself and attaches the adapter.
        if (getView().getWidth() == 0) {
            // Wait until the view has been laid out before attaching the adapter
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getView() == null || getView().getWidth() <= 0)
                        return;

                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Reads mLayoutAdapter when the callback fires, so if notifyAdapter ran again
                    // before layout, the newest adapter is attached.
                    wrapHeaderAdapter(mLayoutAdapter);
                }
            });
        } else {
            wrapHeaderAdapter(mLayoutAdapter);
        }
    }

    /**
     * The scroll uses the mLayoutManager that notifyAdapter just installed, and the selection goes
     * to the new wrapper because the old one is discarded.
     */
    private void wrapHeaderAdapter(ThreadAdapter listAdapter) {
        mHeaderViewAdpater = new HeaderViewAdpater(listAdapter);
        lvHomeThread.setAdapter(mHeaderViewAdpater);
        if (mThreadListLastPos > 0)
            mLayoutManager.scrollToPositionWithOffset(mThreadListLastPos, 0);
        if (mListSelection >= 0)
            mHeaderViewAdpater.setSelection(mListSelection);
    }

    /**
     * Detaches the decoration, click listener, scroll listeners and adapter, then nulls
     * lvHomeThread so later callbacks such as notifyAdapter and the paging completion see null and
     * skip the list.
     */
    private void removeContentViewsSafely() {
        if (lvHomeThread != null) {
            if (mDivider != null) {
                lvHomeThread.removeItemDecoration(mDivider);
                mDivider = null;
            }
            lvHomeThread.removeOnItemTouchListener(mRecyclerItemClickListener);
            lvHomeThread.clearOnScrollListeners();
            lvHomeThread.setAdapter(null);
            lvHomeThread = null;
        }
    }

    /**
     * Reached only through updateFragmentView, once per created view. It wires the list, swipe
     * refresh and paging, then either fetches or shows the restored mThreads.
     */
    private void updateContentViews() {
        if (getActivity() == null || getView() == null)
            return;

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
                // Clearing isDataLoaded lets fireGetHomeThreads pass its guard. A pull while a
                // request is still in flight is still dropped by isDataLoading.
                isDataLoaded = false;
                // Resetting the saved position makes the rebuilt adapter start at the top instead
                // of the old scroll offset.
                mThreadListLastPos = -1;
                fireGetHomeThreads();
            }
        });

        lvHomeThread.addOnItemTouchListener(mRecyclerItemClickListener);

        if (mThreads == null) {
            mProgressView.setVisibility(View.VISIBLE);
            isDataLoaded = false;
            // The progress view is shown only for this first load; refreshes rely on the swipe
            // indicator instead.
            fireGetHomeThreads();
        } else {
            isDataLoaded = true;
            notifyAdapter();
        }
        AppUtil.fixNestedScrolling(lvHomeThread, mSwipeLayout, mAppbar);
        lvHomeThread.enablePaging(true);
        lvHomeThread.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                final String TAG = TYPE_UWANTS_BLOW_WATER;
                // No further pages: finish the loading indicator after a short delay
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // The fragment's view or list may be gone after the delay, so completion
                        // is skipped in that case.
                        if (getView() != null) {
                            if (lvHomeThread != null)
                                lvHomeThread.completeLoadingPage();
                        }
                    }
                }.execute();
            }
        });
        RecyclerViewOnFlingHelper.createHelper(lvHomeThread);
    }

    /**
     * Synchronized together with the two flags so that concurrent triggers (refresh, reconnect,
     * first display) start at most one request. It also returns early until the content view is
     * initialized, which ignores reconnect events that arrive before updateFragmentView.
     */
    private synchronized void fireGetHomeThreads() {
        if (getActivity() == null || isDataLoaded || isDataLoading || !isContentViewInitialized())
            return;

        isDataLoading = true;

        TPhoneService.newInstance(this).getNewsThreadsList(new Response.Listener<THomeNewsWrapper>() {
            @Override
            public void onResponse(THomeNewsWrapper result) {
                // A null result clears only the loading flag and leaves isDataLoaded false, so the
                // next refresh or reconnect retries.
                if (getActivity() == null || result == null) {
                    isDataLoading = false;
                    if (mProgressView != null)
                        mProgressView.setVisibility(View.GONE);
                    if (mSwipeLayout != null)
                        mSwipeLayout.setRefreshing(false);
                    return;
                }

                setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
                // The flags and mThreads are updated at once, before decoration finishes.
                // notifyAdapter runs only after the background task completes.
                isDataLoaded = true;
                isDataLoading = false;
                mThreads = result.getThreads();
                // Title decoration runs in doInBackground, and the adapter rebuild and indicator
                // hiding run in onPostExecute on the main thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        decorateThreadTitle(mThreads);
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        notifyAdapter();
                        if (mProgressView != null)
                            mProgressView.setVisibility(View.GONE);
                        if (mSwipeLayout != null)
                            mSwipeLayout.setRefreshing(false);
                    }
                }.execute();

                // GA
                GAHelper.log_Home_Tab_Screen_View(getActivity(), HomeNewsFragment.TYPE_UWANTS_BLOW_WATER,
                        HomeTabManager.getInstance(getActivity()).getTabIndexByType("news"));
            }
        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(final VolleyError errorResponse) {
                // Both flags are cleared so a later refresh or reconnect can retry; the base
                // handler's result is returned unchanged.
                isDataLoaded = false;
                isDataLoading = false;
                return super.handleErrorResponse(errorResponse);
            }
        });
    }

    /**
     * Saves each raw subject as the original name before any change. When AppUtil.isDiscussApp
     * holds and the thread's gid has a long name, the subject becomes the formatted template with
     * that name followed by the raw subject.
     */
    private void decorateThreadTitle(List<? extends TThread> threads) {
        if (getActivity() == null || threads == null)
            return;

        for (TThread thread : threads) {
            try {
                String tidName = thread.getSubject();
                thread.setOriginalTidName(tidName);

                // Threads whose subject fails AppUtil.isValidStr keep their saved original but get
                // no prefix.
                if (!AppUtil.isValidStr(tidName)) {
                    continue;
                }

                String gidLongName = ForumsManager.getGidLongName(thread.getGid());
                if (AppUtil.isDiscussApp() && AppUtil.isValidStr(gidLongName)) {
                    thread.setSubject(getString(R.string.xd_home_threadTitleTemplate, gidLongName) +
                            tidName);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Each key is read only when present, so fields missing from the bundle keep their current
     * values.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;

        if (savedInstanceState.containsKey("live_list"))
            mThreads = (ArrayList<TThread>) savedInstanceState.getSerializable("live_list");
        if (savedInstanceState.containsKey("page_title"))
            mPageTitle = savedInstanceState.getString("page_title");
        if (savedInstanceState.containsKey("list_selection"))
            mListSelection = savedInstanceState.getInt("list_selection", -1);
        if (savedInstanceState.containsKey("isAtFront"))
            setIsAtFront(savedInstanceState.getBoolean("isAtFront"));
        if (savedInstanceState.containsKey("live_list_last_pos"))
            mThreadListLastPos = savedInstanceState.getInt("live_list_last_pos");
    }

    @SuppressWarnings("FieldCanBeLocal")
    public class ThreadAdapter extends ThreadListBaseAdapter {

        /**
         * Holds at most 20 ad layouts; adding more evicts the least recently used entry.
         */
        private final int NUM_CELL_VIEWS_TO_CACHE = 20;
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue == null)
                    return;

                NWAdManager.recycleAdView(oldValue);
                super.entryRemoved(evicted, key, oldValue, newValue);

                LogStringHelpers.logBoxedError("Home News Ad LRU entryRemoved #", key, NWAdManager.TAG);
            }
        };

        public ThreadAdapter(Context context, List<? extends TThread> threads) {
            super(context, threads, Screen.HOME_PAGE, getABTestSessionCode());

            setViewMode(mViewMode);
        }

        /**
         * Resets the given ad container and loads the ad for the given list position into it.
         */
        private void showAd(int position, ViewGroup wrapperAdContainer) {
            if (getActivity() == null || wrapperAdContainer == null) return;

            // reset wrapper before adding ads
            wrapperAdContainer.removeAllViews();
            wrapperAdContainer.setVisibility(View.GONE);

            // prepare ad structure
            TAdParam adParam = new TAdParam(); {
                adParam.setAdContainer(wrapperAdContainer);
                adParam.setPageClassName("NEWS");
                adParam.setViewMode(mViewMode);
                adParam.setPosition(position);
            }

            // get valid condition & parameters for current context
            final String TMP_kUTURL = "https://www.forum.example";
            // The same constant content URL is set for every position.
            adParam.setContentUrl(TMP_kUTURL);
            // Neighboring content URLs from mThreads around this position are attached only when
            // NWAdManager accepts an ad at this position.
            if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(adParam)) {
                ArrayList<String> neighboringContentUrls =
                        NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position);
                adParam.setNeighboringContentUrls(neighboringContentUrls);
            }

            // show ads
            NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
        }


        /**
         * Clear Ad View layout cache only; cached ads will be loaded again.
         */
        public void clearAdViewCache() {
            // clear all
            adViewCache.evictAll();
        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            // Runs the base binding first, then adjusts the row for this tab.
            super.onBindViewHolder(holder, position);
            // When AppUtil.isUwantsApp is true, the reply area is hidden on every bound row.
            if(AppUtil.isUwantsApp()) {
                if(holder.wrapperReply != null) {
                    holder.wrapperReply.setVisibility(View.GONE);
                }
            }

            System.currentTimeMillis();
            // Every bind calls showAd again, so a row that scrolls back into view has its ad
            // container reset and refilled.
            showAd(position, holder.wrapperAdContainer);
            System.currentTimeMillis();

            if(holder.imgAvatar != null) {
                // Removes any avatar click handler set by the base binding.
                holder.imgAvatar.setOnClickListener(null);
            }
        }
    }

    private void setDividerByViewMode() {
        if (getActivity() == null || lvHomeThread == null)
            return;

        // The previous decoration is removed first so repeated calls from notifyAdapter never
        // stack dividers.
        if (mDivider != null) lvHomeThread.removeItemDecoration(mDivider);

        mDivider = new HomeDividerItemDecoration(getActivity(), 1,
                getResources().getDrawable(R.drawable.divider_thread_list_gallery));
        lvHomeThread.addItemDecoration(mDivider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the new view as not set up, so the next updateFragmentView rebuilds the content
        // views for it.
        setIsContentViewInitialized(false);
        View rootView = inflater.inflate(R.layout.fragment_home_news, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart; it stays registered through stop and restart
        // and is released only here.
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // clear ad view cache
        if(mLayoutAdapter != null) {
            // Ad layouts are recycled before removeContentViewsSafely detaches the adapter from
            // the list.
            mLayoutAdapter.clearAdViewCache();
        }

        removeContentViewsSafely();
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        if (lvHomeThread != null) {
            // The position counts header rows. It is stored so that wrapHeaderAdapter can scroll
            // back to it after a rebuild.
            int position = RecyclerViewPositionHelper.createHelper(lvHomeThread)
                    .findFirstVisibleItemPosition();
            LogStringHelpers.logIntMessage("last read pos: ", position, "HomeFocusFragment");
            mThreadListLastPos = position;
        }

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State goes to the base class's bundle view model rather than to outState. onViewCreated
        // reads it back through getSavedBundleFromViewModel.
        Bundle stateToSave = new Bundle();
        stateToSave.putSerializable("live_list", mThreads);
        stateToSave.putString("page_title", mPageTitle);
        stateToSave.putInt("list_selection", mListSelection);
        stateToSave.putInt("live_list_last_pos", mThreadListLastPos);
        stateToSave.putBoolean("isAtFront", isAtFront());
        saveBundleViewModel(stateToSave);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats on each return to the foreground while unregister happens only in
        // onDestroy, so the check prevents a second registration.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
            SettingManager.getTextSizeChangedEventBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundleViewModel(this);
        // When updateFragmentView runs after this, a restored thread list is shown without a new
        // request.
        restoreStates(getSavedBundleFromViewModel());
    }

    @Override
    public void updateFragmentView() {
        TUtil.log(TAG, TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + "): isContentViewInitialized: "
                + isContentViewInitialized());
        // The flag makes content setup run only once per created view, however often the pager
        // calls this.
        if (!isContentViewInitialized()) {
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    /*
     * Text Size Manager
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if(getActivity() == null) {
            return;
        }

        // Only subject text-size changes trigger a rebind; other text-size types are ignored.
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mHeaderViewAdpater != null)
                mHeaderViewAdpater.notifyDataSetChanged();
        }
    }

    /*
     * Network state
     */
    public void onEventMainThread(EventBusMsg.NetworkStateMsg msg) {
        TUtil.log(TAG, "onEventMainThread(NetworkStateMsg)");
        if (msg == null)
            return;

        // A reconnect starts a fetch, which fireGetHomeThreads drops if data is already loaded or
        // a request is in flight.
        if (msg.isConnected) {
            fireGetHomeThreads();
        }
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getTabType() {
        return getString(R.string.xd_ga_uwantsBlowWater);
    }

    @Override
    public int getLastVisibleListContentPos() {
        // The position comes from AppUtil.getActualContentPosForThreadList applied to the current
        // list.
        int position = AppUtil.getActualContentPosForThreadList(lvHomeThread);
        LogStringHelpers.logIntMessage("sam getLastVisibleListContentPos ", position, TAG);
        return position;
    }
}
