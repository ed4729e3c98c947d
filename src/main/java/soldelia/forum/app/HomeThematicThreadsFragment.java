/*
 * Shows a paged list of threads for one thematic page, whose name comes from the fragment
 * arguments, as a tab of the home screen. The list views are built once, on the first
 * updateFragmentView after onCreateView. reload resets paging, and loadNextPage calls
 * fireGetThreads, which asks TPhoneService for page mPageNum. The response goes to
 * populateThreadsAfterAPICalled, which either replaces mHotTopics and rebuilds the adapters (page
 * 1) or appends to it and reports the inserted range. ThreadAdapter is wrapped in a
 * HeaderViewAdpater that adds a description cell, a section header and a loading footer, so list
 * positions are offset by the header count. isDataLoading and mLoadGeneration together control
 * which requests may start and which responses count.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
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
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TThematicThreadsWrapper;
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
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

/**
 * Home tab fragment listing the threads of a thematic page.
 */
public class HomeThematicThreadsFragment extends HomeListBaseFragment {
    private static final String TAG = "HomeThematicThreadsFragment";

    private AppBarLayout mAppbar;
    private SwipeRefreshLayout mSwipeLayout;
    private PagingRecyclerView lvHomeThread;
    /**
     * Backing list of loaded threads; notifyAdapter hands this same list to ThreadAdapter, so
     * later appends show up in the adapter. Null means nothing has loaded yet, and that triggers
     * reload in updateContentViews and on reconnect.
     */
    private ArrayList<TThread> mHotTopics;
    private HeaderViewAdpater mHeaderViewAdpater;
    private View mLoadingFooterView;
    private ThreadFragment.DividerItemDecoration mDivider;
    private View mProgressView;
    private View mEmptyView;
    private String mPageTitle;
    /**
     * Index into mHotTopics, not an adapter position, of the last clicked thread; -1 means none.
     * wrapHeaderAdapter applies it again after each rebuild.
     */
    private int mListSelection = -1;
    /**
     * First visible adapter position, headers included, recorded in onPause; reload sets it back
     * to -1.
     */
    private int mHotTopicsLastPos = -1;
    /**
     * notifyAdapter forces this to 1, and it is passed to ThreadAdapter and the ad parameters.
     */
    private int mViewMode = 1;
    /**
     * While set, fireGetThreads starts no new request; it is cleared when a response or error for
     * the current generation has been handled.
     */
    private boolean isDataLoading = false;
    /**
     * Each request captures this value, and a callback acts only if it still matches, so any
     * reload makes the earlier requests' results count for nothing.
     */
    private int mLoadGeneration = 0;
    /**
     * Next page to request, starting at 1; populateThreadsAfterAPICalled increments it after each
     * page is applied.
     */
    protected int mPageNum = 1;
    protected String mPageName = "";
    /**
     * Set once a short or empty page arrives; while set, paging stays off and the loading footer
     * is hidden.
     */
    protected boolean mIsEndOfList = false;
    private LinearLayoutManager mLayoutManager;
    private ThreadAdapter mLayoutAdapter;
    private View mThematicDescView;
    protected String mHeaderPageDescContent;
    protected String mHeaderPageSectionName;
    private View mThematicHeaderSection;
    private View mStickyThematicHeaderSection;
    /**
     * A page with fewer threads than this ends paging, e.g. a page of 9 threads calls
     * endOfListPaging, but those 9 are still added.
     */
    protected static final int NUM_ENTRIES_PER_PAGE = 15;
    public static final String BUNDLE_KEY_THEMATIC_NAME = "BUNDLE_KEY_THEMATIC_NAME";
    /**
     * Turns a tap on the list into handleThreadItemClick. In portrait the listener goes through
     * AppUtil.stopClickAfterWhile, and in other orientations it is reset. Returning true marks the
     * tap as handled.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            if (getActivity() == null) return false; // prevent NPE
            if (DeviceUtil.isPortraitMode(getActivity()))
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            else
                mRecyclerItemClickListener.reset();
            handleThreadItemClick(position);
            return true;
        }
    });

    public HomeThematicThreadsFragment() {
        super();
    }

    /**
     * Initialize View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the content as not yet built, so the next updateFragmentView wires up this newly
        // inflated hierarchy.
        setIsContentViewInitialized(false);
        return inflater.inflate(R.layout.fragment_home_thematic_threads, container, false);
    }

    /**
     * Inflates the description cell and adds it as the first header. When there is a description,
     * it is rendered in a new WebView placed inside wrapperIntro.
     */
    private void addHeaderPageDescView(HeaderViewAdpater headerViewAdpater) {
        TUtil.log(TAG, "addHeaderPageDescView content:" + mHeaderPageDescContent);
        if (getActivity() == null || getView() == null || headerViewAdpater == null) return;
        mThematicDescView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_home_thematic_desc, lvHomeThread, false);
        if (mThematicDescView == null) return;

        // With no description, the cell is still added as a header, just without a WebView, so the
        // scroll listener can keep comparing the first child with mThematicDescView.
        if (!AppUtil.isValidStr(mHeaderPageDescContent)) {
            headerViewAdpater.addHeaderView(mThematicDescView);
            return;
        }


        ViewGroup wrapperIntro = mThematicDescView.findViewById(R.id.wrapperIntro);
        // Init Webview
        WebView mIntroWebView = new WebView(getActivity());
        // Disallow focus
        mIntroWebView.setFocusable(false);
        // Allow javascript
        mIntroWebView.getSettings().setJavaScriptEnabled(true);
        // Set utf-8 encoding
        mIntroWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Remove build in zoom controls
        mIntroWebView.getSettings().setBuiltInZoomControls(false);
        // Remove plugins
        mIntroWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
        // Disable zoom controls
        mIntroWebView.getSettings().setSupportZoom(false);
        // Disable scrolling
        mIntroWebView.setScrollContainer(false);
        mIntroWebView.setVerticalScrollBarEnabled(false);
        mIntroWebView.setHorizontalScrollBarEnabled(false);
        // Enable wide view port
        mIntroWebView.getSettings().setUseWideViewPort(true);
        // Enable overview mode
        mIntroWebView.getSettings().setLoadWithOverviewMode(true);
        // Disable H/W Acceleration
        TUtil.disableWebViewHwAcc(mIntroWebView);
        // Every navigation from the description is handed to NaviManager and returns true, so the
        // WebView itself never opens a link. In-app sharing URLs are tried first, and all other
        // URLs go to handleUrl.
        mIntroWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() == null) return false;
                String src = TUtil.Null2Str(url);
                if(NaviManager.handleInAppSharingByURL(getActivity(), src)) {
                    CommonHelpers.logConcat2("shouldOverrideUrlLoading handleInAppSharingByURL url:>", src, TAG);
                    return true;
                }
                NaviManager.handleUrl(getActivity(), src, null, false, getScreenName(), null);
                return true;
            }
        });
        wrapperIntro.addView(mIntroWebView);
        wrapperIntro.setVisibility(View.VISIBLE);

        // The header is added before the HTML loads. loadDataWithBaseURL with a null base URL
        // renders the stored description string directly.
        headerViewAdpater.addHeaderView(mThematicDescView);
        //Display innerHTML
        mIntroWebView.loadDataWithBaseURL(null, mHeaderPageDescContent, "text/html", "utf-8", null);
    }

    /**
     * Adds the section-title header only when a section name exists. Otherwise
     * mStickyThematicHeaderSection stays unset, and the sticky scroll listener returns early.
     */
    private void addThematicHeaderSectionView(HeaderViewAdpater headerViewAdpater) {
        if (getActivity() == null) return;
        if(!AppUtil.isValidStr(mHeaderPageSectionName)) return;
        // The sticky copy lives in the fragment layout outside the list, and
        // mStickySectionsOnScrollListener shows or hides it during scrolling.
        mStickyThematicHeaderSection = getView().findViewById(R.id.stickyThematicHeaderSection);

        mThematicHeaderSection = LayoutInflater.from(getActivity()).inflate(R.layout.cell_home_thematic_header, lvHomeThread, false);
        if (mThematicHeaderSection == null) return;
        // Called after both views exist, because setThematicHeaderSectionName fills both the
        // in-list header and the sticky copy.
        setThematicHeaderSectionName(mHeaderPageSectionName);
        headerViewAdpater.addHeaderView(mThematicHeaderSection);
    }

    @Override
    public void updateFragmentView() {
        TUtil.log(TAG, TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + "): isContentViewInitialized: " + isContentViewInitialized());

        // Load the content views only once
        if (!isContentViewInitialized()) {
            setIsContentViewInitialized(true);

            updateContentViews();
        }
    }

    /**
     * Sets up the list, pull-to-refresh, taps and paging, and installs an empty ThreadAdapter as a
     * placeholder. With no restored data it shows the progress view and reloads; with data
     * restored from the saved bundle it rebuilds the adapters straight away through notifyAdapter.
     */
    private void updateContentViews() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        mEmptyView = getView().findViewById(R.id.empty_view);
        mProgressView = getView().findViewById(R.id.progressView);
        lvHomeThread = (PagingRecyclerView) getView().findViewById(R.id.rvHomeThread);
        // Shares the list with the base class through mPagingRecyclerView; onDestroyView clears
        // both references.
        mPagingRecyclerView = lvHomeThread;
        // Set has fixed size for improving performance
        lvHomeThread.setHasFixedSize(true);
        lvHomeThread.setLongClickable(true);
        lvHomeThread.addOnScrollListener(mStickySectionsOnScrollListener);

        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeThread.setLayoutManager(mLayoutManager);

        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reload();
                    }
                }
        );
        lvHomeThread.addOnItemTouchListener(mRecyclerItemClickListener);
        // Paging stays off until notifyAdapter or a populated page turns it on, so onLoadNextPage
        // cannot run before the first page arrives.
        lvHomeThread.enablePaging(false);
        lvHomeThread.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeThread.setLayoutManager(mLayoutManager);

        mLayoutAdapter = new ThreadAdapter(getActivity(), new ArrayList<TThread>());
        lvHomeThread.setAdapter(mLayoutAdapter);

        if (mHotTopics == null) {
            // if there has no previous saved-data, then fire updates manually
            mProgressView.setVisibility(View.VISIBLE);
            reload();
        }
        else
            notifyAdapter();

        // mAppbar must have been set through setAppbar before this point for it to be taken into
        // account here.
        AppUtil.fixNestedScrolling(lvHomeThread, mSwipeLayout, mAppbar);
        RecyclerViewOnFlingHelper.createHelper(lvHomeThread);
    }

    /**
     * Inflates a new footer on each call and keeps it in mLoadingFooterView, so
     * setLoadingFooterView acts on the footer of the latest wrapped adapter. Without an activity
     * or view it returns the previous footer, which may be null.
     */
    private View getLoadingFooterView() {
        if (getActivity() != null && getView() != null)
            mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_loading_footer, lvHomeThread, false);
        return mLoadingFooterView;
    }

    /**
     * Does nothing until a footer has been created by wrapHeaderAdapter.
     */
    public void setLoadingFooterView(boolean isShow) {
        if (mLoadingFooterView != null)
            mLoadingFooterView.setVisibility((isShow ? View.VISIBLE : View.GONE));
    }

    /**
     * Turns an adapter position into an index into mHotTopics. With two headers, position 2 maps
     * to index 0, and the last position is the footer that wrapHeaderAdapter always adds.
     */
    private void handleThreadItemClick(final int position) {
        // Prevent NPE
        if (mHeaderViewAdpater == null) return;
        // Ignore the header view
        if (position < mHeaderViewAdpater.getHeaderViewCount())
            return;
        // Ignore the footer view
        if (position == (mHeaderViewAdpater.getItemCount() - 1))
            return;
        // handling logic
        final int actualPosition = position - mHeaderViewAdpater.getHeaderViewCount();
        final TThread t = mHotTopics.get(actualPosition);
        // Records the analytics source as the thematic label string followed by the page name.
        GAHelper.setGa_from(getResources().getString(R.string.xd_ga_thematic) + mPageName);
        NaviManager.viewThread(getActivity(), mHotTopics, actualPosition, mPageTitle);

        // Notify tab page change content
        EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), t));

        // update the last clicked list position
        mListSelection = actualPosition;
        // The selection is stored as a data index so it can be applied again after headers are
        // rebuilt.
        mHeaderViewAdpater.setSelection(actualPosition);

        TUtil.log("general", "handleThreadItemClick(int position) :: HomeThematicThreadsFragment");
        // The read, display and view logs are written only when the host is a ContentActivity that
        // is not in two-panel mode.
        if (getActivity()!= null && getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isTwoPanel()) {
            generalLog_ReadStop();
            generalLog_DisplayThread(mHotTopics, 1);
            generalLog_ViewThread(getTabType(), t, actualPosition);
        }
    }

    /**
     * Includes the page name, e.g. a page named "food" gives "thematic_threads|food".
     */
    @Override
    public String getTabType() {
        return "thematic_threads|" + mPageName;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Counts only the inner ThreadAdapter's items, not headers or the footer, so the empty view
     * shows whenever no thread is loaded.
     */
    private void updateEmptyView() {
        if (getActivity()==null) return;
        if (getView()==null) return;
        if (mEmptyView==null) return;
        // Showing empty view in case there has no item in adapter
        if (mLayoutAdapter != null && mLayoutAdapter.getItemCount() >= 1)
            mEmptyView.setVisibility(View.GONE);
        else
            mEmptyView.setVisibility(View.VISIBLE);
    }


    /**
     * onStart can run many times, so registration is guarded. Unregistering happens only in
     * onDestroy, so text-size events still arrive while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
            SettingManager.getTextSizeChangedEventBus().register(this);
    }

    /**
     * Records the first visible position before pausing, so the next wrapHeaderAdapter can scroll
     * back to it.
     */
    @Override
    public void onPause() {
        if (lvHomeThread != null) {
            int lastReadPostion = RecyclerViewPositionHelper.createHelper(lvHomeThread).findFirstVisibleItemPosition();
            LogStringHelpers.logIntMessage("last read pos: ", lastReadPostion, TAG);
            mHotTopicsLastPos = lastReadPostion;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * Evicting the ad cache sends each cached ad view through entryRemoved and
     * NWAdManager.recycleAdView. The divider, listeners and adapter are then detached, and
     * references are nulled so a later view is set up again from updateContentViews.
     */
    @Override
    public void onDestroyView() {
        // Make sure adView cache cleared
        if (mLayoutAdapter != null) mLayoutAdapter.clearAdViewCache();
        if (lvHomeThread != null) {
            if (mDivider != null) { lvHomeThread.removeItemDecoration(mDivider); mDivider = null; }
            lvHomeThread.removeOnItemTouchListener(mRecyclerItemClickListener);
            lvHomeThread.clearOnScrollListeners();
            lvHomeThread.setAdapter(null);
            lvHomeThread = null;
            mPagingRecyclerView = null;
        }
        super.onDestroyView();
    }

    /**
     * List state goes into a separate Bundle kept through saveBundleViewModel, while the
     * framework's outState2 gets only what the base class writes. restoreStates reads the separate
     * bundle back from getSavedBundleFromViewModel.
     */
    @Override
    public void onSaveInstanceState(Bundle outState2) {
        Bundle outState = new Bundle();
        outState.putSerializable("hottopics_list", mHotTopics);
        outState.putString("page_title", mPageTitle);
        outState.putInt("list_selection", mListSelection);
        outState.putInt("hottopics_list_last_pos", mHotTopicsLastPos);
        outState.putBoolean("isAtFront", isAtFront());
        outState.putBoolean("SAVED_ISEND", mIsEndOfList);
        outState.putInt("SAVED_PAGE_NUM", mPageNum);
        outState.putString("page_desc", mHeaderPageDescContent);
        outState.putString("page_section_name", mHeaderPageSectionName);

        super.onSaveInstanceState(outState2);

        saveBundleViewModel(outState);
    }

    /**
     * The page name is read from the arguments before the view model is set up and state is
     * restored, so fireGetThreads has a name to request.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mPageName = getArguments().getString(BUNDLE_KEY_THEMATIC_NAME);
        }
        initBundleViewModel(HomeThematicThreadsFragment.this);

        restoreStates(getSavedBundleFromViewModel());
    }

    /**
     * Each key is read only if present, so a missing key leaves the field at its default, e.g.
     * mPageNum stays 1.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        if (savedInstanceState.containsKey("hottopics_list"))
            mHotTopics = (ArrayList<TThread>) savedInstanceState.getSerializable("hottopics_list");
        if (savedInstanceState.containsKey("page_title"))
            mPageTitle = savedInstanceState.getString("page_title");
        if (savedInstanceState.containsKey("list_selection"))
            mListSelection = savedInstanceState.getInt("list_selection", -1);
        if (savedInstanceState.containsKey("isAtFront"))
            setIsAtFront(savedInstanceState.getBoolean("isAtFront"));
        if (savedInstanceState.containsKey("hottopics_list_last_pos"))
            mHotTopicsLastPos = savedInstanceState.getInt("hottopics_list_last_pos");
        if (savedInstanceState.containsKey("SAVED_ISEND"))
            mIsEndOfList = savedInstanceState.getBoolean("SAVED_ISEND");
        if (savedInstanceState.containsKey("SAVED_PAGE_NUM"))
            mPageNum = savedInstanceState.getInt("SAVED_PAGE_NUM");
        if (savedInstanceState.containsKey("page_desc"))
            mHeaderPageDescContent = savedInstanceState.getString("page_desc");
        if (savedInstanceState.containsKey("page_section_name"))
            mHeaderPageSectionName = savedInstanceState.getString("page_section_name");
    }

    /**
     * Hides the sticky section header while the description cell is the first laid-out child, and
     * shows it once the description has scrolled off.
     */
    private final RecyclerView.OnScrollListener mStickySectionsOnScrollListener = new RecyclerView.OnScrollListener() {
        /**
         * Callback method to be invoked when the RecyclerView has been scrolled. This will be
         * called after the scroll has completed.
         * <p>
         * This callback will also be called if visible item range changes after a layout
         * calculation. In that case, dx and dy will be 0.
         *
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx           The amount of horizontal scroll.
         * @param dy           The amount of vertical scroll.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(mStickyThematicHeaderSection == null) return;
            if(mLayoutManager.getChildAt(0) == mThematicDescView)
                mStickyThematicHeaderSection.setVisibility(View.GONE);
            else
                mStickyThematicHeaderSection.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Rebuilds the adapter chain from mHotTopics with a new layout manager and a new
     * ThreadAdapter, first evicting the old adapter's ad cache. It sets paging from mIsEndOfList,
     * stops the refresh spinner and progress view, then wraps the adapter with headers.
     */
    private void notifyAdapter() {
        if (getActivity() != null && lvHomeThread != null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            lvHomeThread.setLayoutManager(mLayoutManager);

            if (mLayoutAdapter != null)
                mLayoutAdapter.clearAdViewCache();
            mLayoutAdapter = new ThreadAdapter(getActivity(), mHotTopics);

            // force view mode to 1
            mViewMode = 1;
            mLayoutAdapter.setViewMode(mViewMode);
            setDividerByViewMode();
            // At the end of the list, paging is turned off and the footer hidden; otherwise paging
            // is turned on again for the next page.
            if (mIsEndOfList) {
                lvHomeThread.enablePaging(false);
                lvHomeThread.completeLoadingPage();
                setLoadingFooterView(false);
            } else {
                lvHomeThread.enablePaging(true);
                lvHomeThread.completeLoadingPage();
            }
            if (mSwipeLayout != null)
                mSwipeLayout.setRefreshing(false);
            if (mProgressView != null)
                mProgressView.setVisibility(View.GONE);
            // Wait for the layout before wrapHeaderAdapter while the view has 0 width
            if(getView() != null) {
                // The view has zero width before its first layout, so wrapping waits for a global
                // layout in which the width is positive.
                if(getView().getWidth() == 0) {
                    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(getView() != null && getView().getWidth() > 0) {
                                // The listener removes itself on its first call with a positive
                                // width, so each deferral wraps the adapter only once.
                                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                wrapHeaderAdapter(mLayoutAdapter);
                            }
                        }
                    });
                }
                else
                    wrapHeaderAdapter(mLayoutAdapter);
            }
        }
    }

    /**
     * Removes the previous divider first, so repeated rebuilds do not stack several decorations on
     * the list.
     */
    private void setDividerByViewMode() {
        if (getActivity() == null) return;
        if (lvHomeThread == null) return;
        if (mDivider != null)
            lvHomeThread.removeItemDecoration(mDivider);
        // The orientation argument 1 equals LinearLayoutManager.VERTICAL.
        mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider_video_channel_uwantstv));
        lvHomeThread.addItemDecoration(mDivider);
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    /**
     * Starts again from page 1. It resets the scroll position and end flag, starts a new
     * generation, and clears isDataLoading so a new request is not blocked by an older one still
     * pending.
     */
    public void reload() {
        if (getActivity() == null) return;
        TUtil.log(TAG, "reload()");
        mPageNum = 1;
        mHotTopicsLastPos = -1;
        mIsEndOfList = false;
        // Responses to requests made before this reload are ignored, and a new request may start.
        mLoadGeneration++;
        isDataLoading = false;
        // A new A/B session code is set before the request, and ThreadAdapter picks it up from
        // getABTestSessionCode when notifyAdapter creates one.
        setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
        loadNextPage();
    }

    /**
     * A reconnect refetches only when no data has ever loaded; an existing list is kept as it is.
     */
    public void onEventMainThread(EventBusMsg.NetworkStateMsg event) {
        if (event == null) return;
        if (event.isConnected) { // fire update if there hasn't had data yet
            if (mHotTopics == null) reload();
        }
    }

    /**
     * Only changes to the thread subject size redraw the list, through the header adapter so that
     * headers rebind too.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg event) {
        if (getActivity() == null) return;

        if (event != null && event.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mHeaderViewAdpater != null)
                mHeaderViewAdpater.notifyDataSetChanged();
        }
    }

    private void loadNextPage() {
        LogStringHelpers.logIntMessage("load() page: ", mPageNum, TAG);
        fireGetThreads();
    }

    /**
     * Starts a request only with an activity, with the content views built, with a page name and
     * when no load is in progress. The generation captured here is what both callbacks compare
     * against.
     */
    private synchronized void fireGetThreads() {
        if (getActivity() == null)
            return;
        if (isDataLoading)
            return;
        if (!isContentViewInitialized())
            return;
        if (mPageName==null)
            return;

        isDataLoading = true;
        final int generation = mLoadGeneration;
        TPhoneService.newInstance(HomeThematicThreadsFragment.this).listThematicThreads(new Response.Listener<TThematicThreadsWrapper>() {
                    @Override
                    public void onResponse(TThematicThreadsWrapper result) {
                        // Results from a request made before the latest reload are dropped, and
                        // isDataLoading is left alone.
                        if (generation != mLoadGeneration) return;
                        // Populate only a valid list while the activity is alive
                        if (getActivity() != null && result != null && result.getThreads() != null && result.getThreads().size() != 0) {
                            populateThreadsAfterAPICalled(result);
                            // Add Google Analytics Screen Tracking Event
                            GAHelper.log_Home_Tab_Screen_View(getActivity(), "thematic_threads",
                                    HomeTabManager.getInstance(getActivity()).getTabIndexByType("thematic_threads"));
                            return;
                        }
                        isDataLoading = false;
                        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
                        if (mProgressView != null) mProgressView.setVisibility(View.GONE);
                        // Turns paging off and hides the footer, so the empty view or the last
                        // loaded page stays as it is.
                        endOfListPaging(); // trigger no more pages so that end of list is displayed
                        updateEmptyView();
                        TUtil.logError(TAG, ">>>> END OF LIST <<<<");
                    }
                },
                new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // Errors from an earlier generation skip the cleanup here, but
                        // super.handleErrorResponse still runs for them.
                        if (getActivity() != null && generation == mLoadGeneration) {
                            CommonHelpers.logErrorConcat2("getHomeGidHotTopicsList error: ",
                                    VolleyErrorHelper.getMessage(error, getActivity()), TAG);
                            isDataLoading = false;

                            if (lvHomeThread != null)
                                lvHomeThread.completeLoadingPage();
                            setLoadingFooterView(false);
                            if (mSwipeLayout != null)
                                mSwipeLayout.setRefreshing(false);
                            if (mProgressView != null)
                                mProgressView.setVisibility(View.GONE);
                            updateEmptyView();
                        }
                        return super.handleErrorResponse(error);
                    }
                },
                mPageName,
                mPageNum + "");
    }

    /**
     * Sets the end flag and turns off paging and the footer, so onLoadNextPage no longer fires.
     */
    private void endOfListPaging() {
        mIsEndOfList = true;
        if (lvHomeThread != null) {
            lvHomeThread.enablePaging(false);
            lvHomeThread.completeLoadingPage();
        }
        setLoadingFooterView(false);
    }

    /**
     * Returns this so it can be chained after newInstance; the bar is used in updateContentViews
     * by AppUtil.fixNestedScrolling.
     */
    public HomeThematicThreadsFragment setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }

    /**
     *
     * @param result TThematicThreadsWrapper
     */
    private synchronized void populateThreadsAfterAPICalled(TThematicThreadsWrapper result) {
        // Applies one page of threads. Page 1 stores the header texts, replaces mHotTopics in
        // place and rebuilds the adapters. Later pages append to mHotTopics and report the new
        // range to the header adapter.
        if (getActivity() == null) return;
        // Clears the loading flag when there is no view, so a later reload or page request can
        // still start.
        if (getView() == null) { isDataLoading = false; return; }
        if (result == null || result.getThreads() == null) return;
        String pageSectionName = result.getSectionName();
        String pageDesc = result.getDescription();
        final ArrayList<TThread> threads = result.getThreads();
        // A short page ends paging before its threads are added, so notifyAdapter below already
        // sees mIsEndOfList set.
        if (threads != null && threads.size() < NUM_ENTRIES_PER_PAGE) {
            TUtil.logError(TAG, "Data List returned is less than " + NUM_ENTRIES_PER_PAGE + " >>>> END OF LIST <<<<");
            endOfListPaging();
        }

        if (mPageNum == 1) {
            mHeaderPageSectionName = pageSectionName;
            mHeaderPageDescContent = pageDesc;

            // Clearing keeps the same list object; a new list is created only on the first load.
            if (mHotTopics == null) mHotTopics = new ArrayList<TThread>();
            else mHotTopics.clear();
            mHotTopics.addAll(threads);

            notifyAdapter();
        }
        else {
            // Example: with 15 threads and 2 headers, a page of 15 is reported as inserted at
            // adapter position 17, count 15. ThreadAdapter sees the new rows because it shares
            // mHotTopics.
            if (mHeaderViewAdpater != null) {
                int oldSize = mHotTopics.size();
                int addSize = threads.size();
                int startInsertPos = oldSize + mHeaderViewAdpater.getHeaderViewCount();
                mHotTopics.addAll(threads);
                mHeaderViewAdpater.notifyItemRangeInserted(startInsertPos, addSize);

                TUtil.log(TAG, "populateThreadsAfterAPICalled page #" + mPageNum + ", oldSize: " + oldSize + ", addSize: " + addSize + ", startInsertPos: " + startInsertPos);
            }
        }

        isDataLoading = false;
        // Paging is turned on again only when this page did not end the list.
        if (lvHomeThread != null && !mIsEndOfList) {
            // re-enabled paging
            lvHomeThread.enablePaging(true);
            lvHomeThread.completeLoadingPage();
        }
        updateEmptyView();
        // Incremented only after a page has been applied, so a failed request asks for the same
        // page again.
        mPageNum++;
    }

    /**
     * Builds the header adapter in this order: description cell, section header, then loading
     * footer. The header count is therefore 0, 1 or 2, and handleThreadItemClick and
     * HomeDividerItemDecoration depend on it.
     */
    private void wrapHeaderAdapter(ThreadAdapter mLayoutAdapter) {
        mHeaderViewAdpater = new HeaderViewAdpater(mLayoutAdapter);
        addHeaderPageDescView(mHeaderViewAdpater);
        addThematicHeaderSectionView(mHeaderViewAdpater);
        mHeaderViewAdpater.addFooterView(getLoadingFooterView());
        lvHomeThread.setAdapter(mHeaderViewAdpater);

        // Position 0 is skipped, since a new list already starts at the top.
        if (mHotTopicsLastPos > 0)
            mLayoutManager.scrollToPositionWithOffset(mHotTopicsLastPos, 0);
        if (mListSelection >= 0)
            mHeaderViewAdpater.setSelection(mListSelection);
        // Hide the loading footer when there are no more pages
        if (mIsEndOfList) setLoadingFooterView(false);
    }

    /**
     * Returns this for chaining; the title is passed to NaviManager.viewThread when a thread
     * opens.
     */
    public HomeThematicThreadsFragment setPageTitle(String title) {
        mPageTitle = title;
        return this;
    }

    /**
     * HomeThematicThreadAdapter
     */
    public class ThreadAdapter extends ThreadListBaseAdapter {
        // cache
        private final int NUM_CELL_VIEWS_TO_CACHE = 20;
        /**
         * Holds up to 20 ad containers keyed by Integer. Any entry removed, including by evictAll
         * in clearAdViewCache, is passed to NWAdManager.recycleAdView.
         */
        private final LruCache<Integer, LinearLayout> adViewCache;
        boolean isFirstCellOfSectionList = false;

        public ThreadAdapter(Context context, List<? extends TThread> threads) {
            super(context, threads, Screen.HOME_PAGE, HomeThematicThreadsFragment.this.getABTestSessionCode());

            adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
                @Override
                public void entryRemoved(boolean evicted, Integer key, LinearLayout oldVal, LinearLayout newVal) {
                    if (oldVal != null) {
                        NWAdManager.recycleAdView(oldVal);
                        super.entryRemoved(evicted, key, oldVal, newVal);
                        LogStringHelpers.logBoxedError("Home Focus Ad LRU entryRemoved #", key, NWAdManager.TAG);
                    }
                }
            };

            // Each ThreadAdapter starts in view mode 1, matching the mode notifyAdapter forces.
            setViewMode(1);
        }

        /**
         * After the base binding, it recolours the subject, rebuilds the ad slot for this row and
         * removes the avatar's click listener.
         */
        @Override
        public void onBindViewHolder(ThreadViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final TThread t = mThreads.get(position);

            if (holder.tvSubject != null) {
                holder.tvSubject.setTextColor(ContextCompat.getColor(mContext, R.color.app_orange));
            }

            showAd(position, holder.wrapperAdContainer);

            if(holder.imgAvatar != null) holder.imgAvatar.setOnClickListener(null);
        }

        /**
         * To decide if we should show Ad
         * @param position int, position in mThreads
         */
        private void showAd(int position, ViewGroup wrapperAdContainer) {
            // position indexes mThreads, and the same container and cache are passed to
            // NWAdManager, which decides whether this row gets an ad.
            if (getActivity() == null) return;
            // Remove previous views
            if (wrapperAdContainer!=null) {
                // Empties and hides the container on every bind, so a recycled holder does not
                // keep a previous row's ad.
                wrapperAdContainer.removeAllViews();
                wrapperAdContainer.setVisibility(View.GONE);
            }
            // Skip calling NWAdManager while the list is flinging out of the ad showing range
            if ((isListFling() && !isListPositiontWithinAdShowingRange(position)) || isFirstCellOfSectionList)
                return;
            TAdParam adParamCel = new TAdParam();
            adParamCel.setAdContainer(wrapperAdContainer);
            adParamCel.setPageClassName("HOME_THEMATIC");
            adParamCel.setViewMode(HomeThematicThreadsFragment.this.mViewMode);
            adParamCel.setPosition(position);
            adParamCel.setContentUrl("https://www.forum.example");
            // Neighbouring thread URLs are computed only for rows that NWAdManager reports as
            // showing an ad.
            if(NWAdManager.getInstance(getActivity()).isShowAdByPosition(adParamCel))
                adParamCel.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
            NWAdManager.getInstance(getActivity()).showAd(adParamCel, adViewCache);
        }

        @Override
        public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThreadViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.cell_thread_gallery_thematic, parent, false));
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }
    }

    /**
     * Adds a divider-sized gap after each row, below it for vertical lists and to the right
     * otherwise, and no gap for header positions.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {

        public HomeDividerItemDecoration(Context context, int orientation, Drawable drawable) {
            super(context, orientation, drawable);
        }

        @Override
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }

            // The space not only add bottom, but also skip header view
            if (position < (mHeaderViewAdpater != null ? mHeaderViewAdpater.getHeaderViewCount() : 0)) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Writes the same title to the in-list and sticky headers, and shows each one only when the
     * title is valid.
     */
    private void setThematicHeaderSectionName(String title) {
        if (mThematicHeaderSection != null) {
            TextView tvSectionTitle = mThematicHeaderSection.findViewById(R.id.tvSectionTitle);
            if (tvSectionTitle != null) tvSectionTitle.setText(TUtil.Null2Str(title));
            mThematicHeaderSection.setVisibility(AppUtil.isValidStr(title) ? View.VISIBLE : View.GONE);
        }
        if (mStickyThematicHeaderSection != null) {
            TextView tvSectionTitle = mStickyThematicHeaderSection.findViewById(R.id.tvSectionTitle);
            if (tvSectionTitle != null) tvSectionTitle.setText(TUtil.Null2Str(title));
            mStickyThematicHeaderSection.setVisibility(AppUtil.isValidStr(title) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the current ThreadAdapter's items, or null before any adapter exists.
     */
    @Override
    public List<? extends TThread> getListDataSet() {
        return mLayoutAdapter != null ? mLayoutAdapter.getItems() : null;
    }

    @Override
    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(lvHomeThread);
    }

    /**
     * Stores the page index under its own key and the thematic name under
     * BUNDLE_KEY_THEMATIC_NAME, which onViewCreated reads into mPageName.
     */
    public static HomeThematicThreadsFragment newInstance(int pageIndex, String thematicName) {
        HomeThematicThreadsFragment f = new HomeThematicThreadsFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CURRENT_PAGE_INDEX", pageIndex);
        args.putString(BUNDLE_KEY_THEMATIC_NAME, thematicName);
        f.setArguments(args);
        return f;
    }
}
