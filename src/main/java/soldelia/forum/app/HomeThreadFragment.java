/*
 * Shows one forum's threads in a home tab as a paged, pull-to-refresh RecyclerView list, fetching
 * pages over the network and appending them as they arrive. updateFragmentView wires the views
 * once per view. It then either rebuilds adapters around restored threads or calls reload, which
 * clears the list, bumps a request generation and fetches page 1 through loadNextPage. A reply
 * reaches mResponseListener or mErrorListener only if its generation still matches. The first
 * non-empty page builds a ThreadAdapter wrapped in a HeaderViewAdpater with a loading footer, and
 * later pages only notify the inserted range. Threads, page number, end flag, selection and scroll
 * position go into a view-model bundle in onSaveInstanceState and come back in onViewCreated. Item
 * clicks map adapter positions to thread indices and post a ThreadSelection on EventBus.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.TThreadWrapper;
import soldelia.forum.dto.TTypes;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

public class HomeThreadFragment extends HomeListBaseFragment {

    private final String                                  TAG                  = "HomeThreadFragment";
    private      ContentActivity.ForumSelection           mForumSelection;
    /**
     * Next page to request, starting at 1. Every response advances it, empty ones too, and reload
     * puts it back to 1; an error leaves it unchanged, so the next load retries the same page.
     */
    private      int                                      mPageNum             = 1;
    private      int                                      mPageSize            = ConfigSettingManager.THREADS_PERPAGE;
    private      String                                   mFid;
    private      ArrayList<TThread>                       mThreads;
    /**
     * Adapter position of the first visible row, recorded in onPause; setupWithExistingData
     * scrolls back to it. It starts at -1.
     */
    private      int                                      mSavedPos            = -1;
    public       int                                      mViewMode            = 1;       //0:List view. 1:Image view.
    /**
     * Index into mThreads of the last clicked thread, or -1; it is saved, restored and handed to
     * the adapter when it is rebuilt from saved data.
     */
    private      int                                      mListSelection       = -1;
    /**
     * Set once a page comes back empty; while true, setupWithExistingData keeps paging and the
     * loading footer off.
     */
    private      boolean                                  mIsEndOfList         = false;
    /**
     * True from onCreateView until the next onStop; onResume refreshes the adapters only when it
     * is false, that is on a return after a stop.
     */
    private      boolean                                  isFragFirstCreated   = false;

    /**
     * Wraps mThreadAdapter with header and footer slots, so adapter positions are thread indices
     * shifted by getHeaderViewCount.
     */
    private      HeaderViewAdpater                        mHeaderViewAdpater;
    /**
     * The adapter actually set on the list; it is always the header adapter passed through
     * getDecoratedAdapter.
     */
    private      RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private      View                                     mProgressView;
    private      View                                     mEmptyView;
    /**
     * Null before updateContentViews and after onDestroyView, which is why callbacks check it
     * before touching the list.
     */
    private      PagingRecyclerView                       mRvThread;
    private      SwipeRefreshLayout                       mRefreshLayout;
    private      ThreadAdapter                            mThreadAdapter;
    private      LinearLayoutManager                      mLayoutManager;
    private      ThreadFragment.DividerItemDecoration     mDivider;
    private      View                                     mLoadingFooterView;
    /**
     * The latest thread list and its navigation from a response; mNavigation supplies the group,
     * parent and forum ids used by clicks and ads.
     */
    private      TThreadList                              mListThread;
    private      TNavigation                              mNavigation;

    // only let 1 thread be fetched at a time
    private      boolean                                  gettingThreads       = false;
    /**
     * Bumped by reload. loadNextPage captures the current value, and replies carrying an older
     * value are dropped, so a slow reply from before a refresh cannot append to the new list.
     */
    private      int                                      mRequestGeneration   = 0;

    private Response.Listener<TThreadWrapper> mResponseListener = new Response.Listener<TThreadWrapper>() {
        @Override
        public void onResponse(TThreadWrapper response) {
            // Cleared before the early returns so that a reply arriving after the view is gone
            // still frees the next fetch.
            gettingThreads = false; // allow threads being called again
            if (getActivity() == null || mRvThread == null) {
                return;
            }

            // Page 1 means this is the first reply after a reload, so paging is switched back on
            // in case an earlier end of list disabled it.
            if (mPageNum == 1) mRvThread.enablePaging(true);
            mPageNum = mPageNum + 1;
            // A null wrapper, list or thread array, or an empty array, is treated as the end of
            // the list.
            if (response == null || response.getThreadList() == null
                    || response.getThreadList().getThreads() == null
                    || response.getThreadList().getThreads().size() == 0){
                Snackbar.make(
                        mRvThread,
                        getString(R.string.xd_threadList_theEnd),
                        Snackbar.LENGTH_SHORT
                ).show();
                mRefreshLayout.setRefreshing(false);
                mRvThread.completeLoadingPage();
                // With paging off, scrolling to the bottom no longer calls loadNextPage until the
                // next reload turns it on.
                mRvThread.enablePaging(false);
                setLoadingFooterView(false);
                setProgressView(false);
                mIsEndOfList = true;

                // If this empty reply was the first page, no adapter exists yet, and
                // updateEmptyView creates an empty one so the list still has an adapter.
                updateEmptyView();
                return;
            }

            mListThread = response.getThreadList();
            mNavigation = response.getThreadList().getNavigation();

            // save original size
            int originalSize = mThreads.size();

            // receive data and add to adapter
            int itemCount = response.getThreadList().getThreads().size();
            mThreads.addAll(response.getThreadList().getThreads());
            // Both adapters are null on the first reply after a reload, so the first page builds
            // them and scrolls to the top; later pages take the else branch.
            if (mThreadAdapter == null || mHeaderViewAdpater == null) {
                mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
                mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);
                mHeaderViewAdpater.addFooterView(getLoadingFooterView());
                mAdapter = getDecoratedAdapter((RecyclerView.Adapter<RecyclerView.ViewHolder>) mHeaderViewAdpater);

                mRvThread.setAdapter(mAdapter);

                scrollToPosition(0, 0);

                // In the two-panel layout the first thread of a fresh list is opened straight away
                // in the detail pane.
                if (getActivity() instanceof ContentActivity
                        && ((ContentActivity) getActivity()).isTwoPanel()) {
                    viewThread(new ContentActivity.ThreadSelection(0, mThreads.get(0)));
                }
            } else {
                // The range is offset by the header count. Example: 20 threads shown, one header,
                // 20 new threads gives an insert at positions 21 through 40, which keeps the
                // footer after them.
                mAdapter.notifyItemRangeInserted(originalSize + mHeaderViewAdpater.getHeaderViewCount(), itemCount);
            }

            mRefreshLayout.setRefreshing(false);
            mRvThread.completeLoadingPage();
            setProgressView(false);
            updateEmptyView();

            // The screen-view event needs a forum id both for its source tag, such as "fid12", and
            // to look up this tab's index.
            if(mFid!=null){
                String from = "fid" + mFid;
                // GA: Home tab screen views
                GAHelper.log_Home_Tab_Screen_View(getActivity(),
                        from,
                        HomeTabManager.getInstance(getActivity()).getTabIndexByType("fid", mFid));
            }
        }
    };

    /**
     * Handles a failed fetch: it resets the spinners and footer and shows a message, but leaves
     * mPageNum as it was so the next scroll retries the same page.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            gettingThreads = false; // allow threads being called again
            if (getActivity() == null || getView() == null || mRvThread == null) {
                return;
            }

            mRefreshLayout.setRefreshing(false);
            mRvThread.completeLoadingPage();
            setProgressView(false);
            setLoadingFooterView(false);

            updateEmptyView();

            // Falls back to the generic no-data text when the helper gives no message for this
            // error.
            String errMsg = VolleyErrorHelper.getMessage(error, mRvThread.getContext());
            if (errMsg == null) {
                errMsg = getString(R.string.xd_general_noData);
            }
            Snackbar.make(
                    mRvThread,
                    errMsg,
                    Snackbar.LENGTH_SHORT
            ).show();
        }
    };

    /*****************************************************************************
     ******************************* Public Methods ******************************
     ****************************************************************************/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Content views are built lazily in updateFragmentView, so the flag is reset here to make
        // a recreated view get wired again.
        setIsContentViewInitialized(false);
        isFragFirstCreated = true;
        return inflater.inflate(R.layout.fragment_home_thread, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The forum comes from the arguments first, and any saved state read just after may
        // replace it.
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            ContentActivity.ForumSelection selection =
                    (ContentActivity.ForumSelection) getArguments().getSerializable("ARGS_EXTRA_FORUM_SELECTION");
            mForumSelection = selection;
            if(selection!=null)
                mFid = selection.forum.getFid();
        }

        // The view model must be set up before getSavedBundleFromViewModel can return what
        // onSaveInstanceState stored.
        initBundleViewModel(this);
        // Load previously stored states.
        Bundle b = getSavedBundleFromViewModel();
        restoreStates(b);
    }

    /**
     * Each value is applied only when its key is present, so missing keys keep the field defaults;
     * a null forum selection or navigation is ignored. Without a saved thread list mThreads stays
     * null, which makes updateContentViews call reload.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Unchecked cast; the value is whatever onSaveInstanceState put there.
            if (savedInstanceState.containsKey( "SAVED_THREAD_LIST" )) { mThreads = (ArrayList<TThread>) savedInstanceState.getSerializable( "SAVED_THREAD_LIST" ); }
            if (savedInstanceState.containsKey( "SAVED_THREAD_LIST_POS" )) { mSavedPos = savedInstanceState.getInt( "SAVED_THREAD_LIST_POS", 0 ); }
            if (savedInstanceState.containsKey( "SAVED_FORUM_SELECTION" )) {
                ContentActivity.ForumSelection selection =
                        (ContentActivity.ForumSelection) savedInstanceState.getSerializable( "SAVED_FORUM_SELECTION" );
                if(selection!=null){
                    mForumSelection = selection;
                    mFid = mForumSelection.forum.getFid();
                }
            }
            if (savedInstanceState.containsKey( "SAVED_FORUM_NAVIGATION" )) {
                TNavigation nav = (TNavigation) savedInstanceState.getSerializable( "SAVED_FORUM_NAVIGATION" );
                if(nav!=null) mNavigation = nav;
            }
            if (savedInstanceState.containsKey( "SAVED_LIST_SELECTION" )) { mListSelection = savedInstanceState.getInt( "SAVED_LIST_SELECTION" ); }
            if (savedInstanceState.containsKey( "SAVED_ISEND" )) { mIsEndOfList = savedInstanceState.getBoolean( "SAVED_ISEND" ); }
            if (savedInstanceState.containsKey( "SAVED_LIST_THREAD" )) { mListThread = (TThreadList) savedInstanceState.getSerializable( "SAVED_LIST_THREAD" ); }
            if (savedInstanceState.containsKey( "SAVED_PAGE_NUM" )) { mPageNum = savedInstanceState.getInt( "SAVED_PAGE_NUM" ); }
        }

        StringBuilder sb = new StringBuilder();
        int size = 0;
        if( mThreads != null ){ size = mThreads.size(); }
        sb.append( "onViewCreated savedInstanceState, mThreads size: " ).append( size );
        sb.append( ", mSavedPos: " ).append( mSavedPos );
        sb.append( ", mPageNum: " ).append( mPageNum );
    }


    @Override
    public void onStart() {
        super.onStart();
        // Register up this fragment to listen to EventBus events
        EventBus.getDefault().registerSticky(this);

        // The text-size bus lives from the first onStart until onDestroy, so the check keeps a
        // second onStart from registering the same subscriber twice.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregister from EventBus
        EventBus.getDefault().unregister(this);

        super.onStop();

        isFragFirstCreated = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // State goes into a bundle kept by the view model, which onViewCreated reads back through
        // restoreStates; outState itself gets nothing extra.
        Bundle b = new Bundle();
        b.putSerializable( "SAVED_THREAD_LIST", mThreads );
        b.putInt( "SAVED_THREAD_LIST_POS", mSavedPos );
        b.putSerializable("SAVED_FORUM_SELECTION", mForumSelection);
        b.putSerializable("SAVED_FORUM_NAVIGATION", mNavigation);
        b.putInt( "SAVED_LIST_SELECTION", mListSelection );
        b.putSerializable("SAVED_LIST_THREAD", mListThread);
        b.putInt("SAVED_PAGE_NUM", mPageNum);
        b.putBoolean("SAVED_ISEND", mIsEndOfList);

        saveBundleViewModel(b);
    }

    /*
     * This is the callback method for TextSizeChangedBus, it refreshes the thread list adapter
     * when user has changed the text size setting for the thread subject.
     * */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        // Only a change to the thread subject size matters here; rebinding every row applies the
        // new size.
        if (msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on a return after a stop; right after creation the adapters were just bound.
        if (!isFragFirstCreated && mThreadAdapter != null) {
            mThreadAdapter.notifyDataSetChanged();
        }
        if (!isFragFirstCreated && mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stores an adapter position, header rows included, which scrollToPosition uses as is
        // later.
        if (mRvThread != null && mRvThread.getLayoutManager() != null) {
            RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(mRvThread);
            mSavedPos = helper.findFirstVisibleItemPosition();
        }
    }

    @Override
    public void onDestroyView() {
        // Evicting the ad cache hands each cached ad view to NWAdManager.recycleAdView through
        // entryRemoved.
        if(mThreadAdapter!=null)
            mThreadAdapter.clearAdViewCache();
        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        mAdapter = null;

        // Detaches click support, scroll listeners and the adapter from the list, and clears the
        // parent's copy of the list reference, before the view goes away.
        if (mRvThread != null) {
            ItemClickSupport.removeFrom(mRvThread);
            mRvThread.clearOnScrollListeners();
            mRvThread.setAdapter(null);
            mRvThread = null;
            mPagingRecyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SettingManager.getTextSizeChangedEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getTabType() {
        // Example: fid "12" gives "fid12"; with no forum selected the result is "fidnull".
        return "fid" + mFid;
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    @Override
    public List<? extends TThread> getListDataSet() {
        // Null until the first adapter is built, and again after reload or onDestroyView.
        return mThreadAdapter != null ? mThreadAdapter.getItems() : null;
    }

    @Override
    public String getScreenName() {
        return getString( R.string.xd_ga_threadList );
    }

    @Override
    public int getLastVisibleListContentPos() {
        int contentPos = AppUtil.getActualContentPosForThreadList(mRvThread);
        return contentPos;
    }

    public ContentActivity.ForumSelection getCurrentForumSelection(){
        return mForumSelection;
    }

    @Override
    public void updateFragmentView() {
        TUtil.log( TAG, TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + "): isContentViewInitialized: " + isContentViewInitialized() );

        // Runs the view setup only once per created view, since onCreateView resets the flag.
        if (!isContentViewInitialized()) {
            new StringBuilder().append( TAG ).append( "::updateFragmentView(" ).append( getCurrentViewPagerPage() ).append( ") start loading views..." );
            setIsContentViewInitialized( true );
            updateContentViews();
        }
    }

    /*****************************************************************************
     **************************** Other stuff ****************************
     ****************************************************************************/

    private RecyclerView.Adapter<RecyclerView.ViewHolder> getDecoratedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adaptedQuizCellsAdapter) {
        // Every adapter set on the list goes through here; it returns the adapter it is given.
        return adaptedQuizCellsAdapter;
    }

    /**
     * Rebuilds both adapters around the restored mThreads instead of fetching. Without a forum id
     * there is nothing to page through, so no footer is added and paging and pull-to-refresh are
     * disabled.
     */
    private void setupWithExistingData() {
        // show last saved list item position
        if (getActivity() == null || getView() == null || mRvThread == null) {
            return;
        }
        mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
        mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);
        if (mFid != null) {
            mHeaderViewAdpater.addFooterView(getLoadingFooterView());
        } else {
            mRvThread.enablePaging(false);
            mRefreshLayout.setEnabled(false);
        }
        // A previous session already reached the end, so the loading UI stays off and paging stays
        // disabled.
        if (mIsEndOfList) {
            mRefreshLayout.setRefreshing(false);
            mRvThread.completeLoadingPage();
            mRvThread.enablePaging(false);
            setLoadingFooterView(false);
            setProgressView( false );
        }
        mThreadAdapter.setSelection(mListSelection);
        mThreadAdapter.setViewMode(mViewMode);
        // The unchecked cast relies on HeaderViewAdpater being a RecyclerView adapter.
        mAdapter = getDecoratedAdapter((RecyclerView.Adapter<RecyclerView.ViewHolder>) mHeaderViewAdpater);
        mRvThread.setAdapter(mAdapter);
        scrollToPosition(mSavedPos, 0);
    }

    /**
     * Finds the views, sets the layout manager, refresh and paging listeners, click handling and
     * divider, then either shows restored threads or starts a fresh load.
     */
    private void updateContentViews() {
        // initial view
        if (getActivity() == null || getView() == null) { return; }

        mEmptyView = getView().findViewById(R.id.empty_view);
        mProgressView = getView().findViewById(R.id.progressView);
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        mRvThread = (PagingRecyclerView) getView().findViewById(R.id.rvHomeThread);
        // The parent's callbacks reach the list through this field, so it must be set before any
        // of them run.
        mPagingRecyclerView = mRvThread; //assign this reference to parent class in order to be accessed by callback methods.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvThread.setLayoutManager(mLayoutManager);
        setupOverlayBubble();

        // Pull-to-refresh drops all loaded pages and starts again from page 1.
        mRefreshLayout.setOnRefreshListener(() -> reload());

        mRvThread.enablePaging(true);
        mRvThread.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });
        updateRecyclerListener();

        RecyclerViewOnFlingHelper.createHelper(mRvThread);
        setDividerByViewMode();

        // Restored, non-empty data is shown without a network call; otherwise the first page is
        // fetched.
        if (AppUtil.isValidList(mThreads)){

            setupWithExistingData();

        } else {

            reload();
            AppUtil.fixNestedScrolling(mRvThread, mRefreshLayout, null);
        }
    }

    /**
     * Fetches page mPageNum of mFid. The answer arrives in mResponseListener or mErrorListener,
     * and both clear gettingThreads, unless reload() has started a newer request since.
     */
    private void loadNextPage() {
        // Anti Spam Mechanism:: disallow infinitive block loading of threads list
        if (gettingThreads) {
            return;
        }

        gettingThreads = true;
        setLoadingFooterView(true);
        // Example: a request goes out at generation 3 and the user refreshes, which sets
        // generation 4; the late reply for generation 3 is dropped, and reload already cleared
        // gettingThreads so the new request was not blocked.
        final int generation = mRequestGeneration;
        Response.Listener<TThreadWrapper> onResponse = response -> {
            if (generation == mRequestGeneration) mResponseListener.onResponse(response);
        };
        Response.ErrorListener onError = error -> {
            if (generation == mRequestGeneration) mErrorListener.onErrorResponse(error);
        };
        // Page number and page size are sent as decimal strings; the other query values are empty
        // strings and the last argument is null.
        TPhoneService.newInstance(this).getThreadList(
                onResponse,
                onError,
                mFid,
                new StringBuilder().append(mPageNum).append("").toString(),
                "",
                new StringBuilder().append(mPageSize).append( "" ).toString(),
                "",
                "",
                "",
                "",
                null
        );
    }

    /**
     * Each call inflates a new footer and replaces mLoadingFooterView, so setLoadingFooterView
     * controls only the latest one. With no activity or view it returns the previous footer, which
     * may be null.
     */
    private View getLoadingFooterView() {
        if (getActivity() != null && getView() != null) {
            mLoadingFooterView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_thread_loading_footer, mRvThread, false);
        }

        return mLoadingFooterView;
    }

    public void setLoadingFooterView(boolean isVisible) {
        if (mLoadingFooterView != null) {
            mLoadingFooterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressView(boolean isVisible) {
        if(mProgressView!=null){
            mProgressView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Shows the empty view when the thread adapter has no rows and hides it otherwise; the divider
     * is removed while the list is empty.
     */
    private void updateEmptyView() {
        if (getActivity() == null || getView() == null) { return; }

        if(mEmptyView != null) {
            // Counts the thread adapter, not the header adapter, so the loading footer does not
            // count as content.
            if (mThreadAdapter != null && mThreadAdapter.getItemCount() >= 1) {
                mEmptyView.setVisibility(View.GONE);
            }
            else {
                mEmptyView.setVisibility(View.VISIBLE);
                if(mDivider!=null) mRvThread.removeItemDecoration(mDivider);
            }
        }

        // No adapter yet, for example when the first page failed or was empty, so an empty one is
        // set so that later pages and clicks have something to work with.
        if (mThreadAdapter == null || mHeaderViewAdpater == null) {
            mThreads = new ArrayList<>();
            mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
            mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);
            mAdapter = getDecoratedAdapter((RecyclerView.Adapter<RecyclerView.ViewHolder>) mHeaderViewAdpater);

            mRvThread.setAdapter(mAdapter);

            scrollToPosition(0, 0);
        }
    }

    /**
     * Removes the old divider before adding the new one so repeated calls do not stack
     * decorations. View mode 0 uses the list divider and any other mode the gallery divider.
     */
    private void setDividerByViewMode() {

        if (getActivity() == null || getView() == null) { return; }
        if(mRvThread==null) return;

        if(mDivider!=null)
            mRvThread.removeItemDecoration(mDivider);

        if (mViewMode == 0){
            mDivider = new ThreadFragment.DividerItemDecoration(getActivity(), 1,
                    getResources().getDrawable( R.drawable.divider_thread_list));
        }
        else {
            mDivider = new ThreadFragment.DividerItemDecoration(getActivity(), 1,
                    getResources().getDrawable( R.drawable.divider_thread_list_gallery ));
        }

        mRvThread.addItemDecoration(mDivider);


    }

    private void updateRecyclerListener() {
        if (getActivity() == null || mRvThread == null) { return; }

        // The click mode comes from an A/B test setting and is passed through to the click
        // support.
        int clickMode = ABTest_Discuss.expt11_getClickMode(getActivity());
        NWRecyclerClickSupport.addTo(mRvThread)
                .setClickMode(clickMode)
                .setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onClick(ViewGroup parent, View container, int position) {
                        // Clicks arriving after the view or the adapters are gone are ignored.
                        if(getActivity()==null || getView()==null || mHeaderViewAdpater==null) return;

                        handleThreadItemClick(position);
                    }

                    @Override
                    public void onLongClick(ViewGroup parent, View container, int position) {

                    }
                });
    }

    /**
     * Turns an adapter position into a thread index. Example: one header, position 3 gives relPos
     * 2; position 0 is the header and is ignored.
     */
    private void handleThreadItemClick(int position) {
        if(mThreads==null || mThreads.size()<=0) return;
        //relative position for fetching thread from data
        int relPos = 0;

        if(position<mHeaderViewAdpater.getHeaderViewCount())
            return;
        else
            relPos = position - mHeaderViewAdpater.getHeaderViewCount();

        // A position past the thread list is taken as the loading footer and ignored.
        if(relPos >= mThreads.size()) return; //clicked on footer view

        final TThread thread = mThreads.get(relPos);

        if(thread==null) return;

        String currentGid = "";
        String currentFid = "";

        if (mNavigation != null) {
            if(mNavigation.getGroup()!=null)
                currentGid = TUtil.Null2Str(mNavigation.getGroup().getGid());
            if(mNavigation.getForum()!=null)
                currentFid = TUtil.Null2Str(mNavigation.getForum().getFid());
        }
        // Only missing ids are filled, taken from the list's navigation or "" when that is absent,
        // so the opened thread knows its group and forum.
        if(thread.getGid()==null) thread.setGid(currentGid);
        if(thread.getFid()==null) thread.setFid(currentFid);

        TUtil.log("general", "mRecyclerItemClickListener :: HomeThreadFragment");

        // The read-stop event is logged only in the single-panel layout.
        if(getActivity()!=null && getActivity() instanceof ContentActivity &&
                !((ContentActivity)getActivity()).isTwoPanel()) {
            generalLog_ReadStop();
        }

        //position is the absolute position. i.e. position starts from 0 to n.
        generalLog_DisplayThread(mThreads, mViewMode);
        generalLog_ViewThread(getTabType(), thread, relPos);
        updateThreadsBank(mThreads);

        // The relative index, not the adapter position, travels with the selection.
        viewThread(new ContentActivity.ThreadSelection(relPos, thread));

        String from = "fid" + (mFid!=null?mFid:"");
        GAHelper.setGa_from(from);

        // Tells the home page which tab page and thread were clicked, with TAG as the source.
        EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(
                TAG,
                getCurrentViewPagerPage(),
                thread
        ));

        // Remembered so that setupWithExistingData can restore the highlighted row after
        // recreation.
        mListSelection = relPos;
        mHeaderViewAdpater.setSelection(mListSelection);

    }

    private void viewThread(ContentActivity.ThreadSelection preSelection) {
        // Post the selection so that the thread gets opened.
        EventBus.getDefault().post(preSelection);

    }

    /*
        Reload will cause a reset of threads and items. i.e. items will be removed from the thread list.
     */
    private void reload() {
        // Clears the threads in place and drops both adapters so the next successful reply builds
        // fresh ones. It then starts a new request generation and fetches page 1.
        if (getActivity() == null) { return; }

        // During pull-to-refresh the refresh spinner is already showing, so the centre progress
        // view is used only for other reloads.
        if(!mRefreshLayout.isRefreshing())
            setProgressView(true);

        // Clearing in place keeps the same list object; it is created only when nothing was
        // restored.
        if (mThreads == null) {
            // create a new array
            mThreads = new ArrayList<TThread>();
        } else {
            // empty the original array
            mThreads.clear();
        }

        mPageNum = 1;
        if(mThreadAdapter!=null) {
            // The old adapters are notified of the emptied list and their ad views recycled before
            // the references are dropped.
            mThreadAdapter.notifyDataSetChanged();
            mThreadAdapter.clearAdViewCache();
        }
        if (mHeaderViewAdpater != null)
            mHeaderViewAdpater.notifyDataSetChanged();

        mThreadAdapter = null;
        mHeaderViewAdpater = null;

        setDividerByViewMode();

        mRvThread.removeAllViews();

        // A/B Test
        String sessionCode = ABTestManager.genSessionCode(getActivity());
        // A new session code is set before any adapter is built; ThreadAdapter reads it in its
        // constructor, so the adapter made for the next page uses it.
        setABTestSessionCode(sessionCode);

        // The generation bump makes replies to earlier requests stale, and clearing the flag lets
        // this fetch start even if one is still pending.
        mRequestGeneration++;
        gettingThreads = false;
        loadNextPage();
    }

    @Override
    public void scrollToTop(){
        if (mRvThread == null || mHeaderViewAdpater == null) {
            return;
        }
        LinearLayoutManager layoutManager = mLayoutManager;
        if(layoutManager!=null) {
            layoutManager.scrollToPositionWithOffset(1, 0);
            // then smooth scroll the rest of the way to the very top
            mRvThread.postDelayed(() -> {
                if (mRvThread != null && mLayoutManager != null) {
                    mLayoutManager.smoothScrollToPosition(mRvThread, null, 0);
                }
            }, 100L);

            if(getActivity()!=null){
                String from = "fid" + mFid;
                GAHelper.log_click_on_home_tab_go_to_top(getActivity(),
                        from,
                        HomeTabManager.getInstance(getActivity()).getTabIndexByType("fid", mFid));
            }
        }
    }

    /**
     * Row adapter for this tab: on top of the base binding it fills type labels and ad slots,
     * reading the fragment's mThreads, mNavigation and view mode.
     */
    public class ThreadAdapter extends ThreadListBaseAdapter {

        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * Holds up to 10 ad containers keyed by position; anything removed, whether by eviction or
         * evictAll, is passed to NWAdManager.recycleAdView.
         */
        private LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    LogStringHelpers.logBoxedError("Home Thread List Ad LRU entryRemoved #", key, "TAd");
                }
            }
        };

        public ThreadAdapter(Context context, List<? extends TThread> objects) {
            // The A/B session code and view mode are read once here, so a change takes effect only
            // when a new adapter is built.
            super(context, objects, ThreadListBaseAdapter.Screen.HOME_PAGE, HomeThreadFragment.this.getABTestSessionCode());
            setViewMode(HomeThreadFragment.this.mViewMode);
        }

        @Override
        public void onBindViewHolder(ThreadListBaseAdapter.ThreadViewHolder threadHolder, int position) {
            super.onBindViewHolder(threadHolder, position);

            showThreadTypeLabel(threadHolder, position);
            showAd(position, threadHolder.wrapperAdContainer);

        }

        /**
         * Clears and hides the container first so a recycled holder never shows an earlier row's
         * ad; NWAdManager then decides from the params whether to fill it.
         */
        private void showAd(int position, ViewGroup container){
            if (getActivity() == null || getView() == null) { return; }

            if(container!=null){
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            int relPos = position;

            String gid = "";
            String fid = "";
            String fup = "";

            // Missing navigation parts leave their ids as "", and that is what the ad parameters
            // receive.
            if (mNavigation != null) {
                if(mNavigation.getGroup()!=null)
                    gid = TUtil.Null2Str(mNavigation.getGroup().getGid());
                if(mNavigation.getFup()!=null)
                    fup = TUtil.Null2Str(mNavigation.getFup().getFid());
                if(mNavigation.getForum()!=null)
                    fid = TUtil.Null2Str(mNavigation.getForum().getFid());
            }

            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(container);
            adParam.setPageClassName("THREAD_LIST");
            adParam.setViewMode(HomeThreadFragment.this.mViewMode);
            adParam.setPosition(relPos);
            adParam.setGid(gid);
            adParam.setFid(fid);
            adParam.setFup(fup);
            // The content URL given to the ad ends in the forum id from the navigation.
            adParam.setContentUrl(
                    "https://www.forum.example/forumdisplay.php?fid=" +
                            fid
            );

            // Neighbouring thread URLs are gathered only for positions where an ad will actually
            // show.
            if(NWAdManager.getInstance(getActivity()).isShowAdByPosition(adParam)){
                adParam.setNeighboringContentUrls(
                        NWAdManager.getNeighboringContentUrlsForThreadList(
                                getActivity(),
                                mThreads,
                                relPos
                        ));
            }
            NWAdManager.getInstance(getActivity()).showAd(
                    adParam,
                    adViewCache
            );
        }

        /**
         * With multiple thread types enabled each valid type becomes a tag view; otherwise the
         * single type goes into one text view. The position is used directly as an index into
         * mThreads.
         */
        private void showThreadTypeLabel(ThreadListBaseAdapter.ThreadViewHolder holder, int position) {

            if (Feature.ENABLE_MULTIPLE_THREAD_TYPE && holder.wrapperThreadTypeTag!=null){
                holder.wrapperThreadTypeTag.setVisibility(View.GONE);
                holder.wrapperThreadTypeTag.removeAllViews();

                if (mThreads == null || mThreads.get(position) == null) {
                    return;
                }

                TThread thread = mThreads.get(position);

                // The list of types is preferred, and the single getType() value is used only when
                // the list is null or empty.
                if (thread.getTypes()!=null && thread.getTypes().size()>0){

                    List<TTypes> types = thread.getTypes();
                    int typesLength = types.size();

                    for (int i = 0; i < typesLength; i++){
                        TTypes type = types.get(i);

                        View tagView = createThreadTypeTag(type);
                        if ( tagView != null ){
                            holder.wrapperThreadTypeTag.addView(tagView);
                        }
                    }

                    // The tag row becomes visible only if at least one type produced a tag view.
                    if ( holder.wrapperThreadTypeTag.getChildCount() > 0 ){
                        holder.wrapperThreadTypeTag.setVisibility(View.VISIBLE);
                    }

                }else if (thread.getType()!=null){

                    View tagView = createThreadTypeTag(thread.getType());
                    if ( tagView != null ){
                        holder.wrapperThreadTypeTag.addView(tagView);
                        holder.wrapperThreadTypeTag.setVisibility(View.VISIBLE);
                    }

                }

            }else {

                if (holder.tvThreadType == null) {
                    return;
                }

                // No usable type: the wrapper becomes INVISIBLE. In view mode 1 a thread without a
                // cover image hides the label entirely, and otherwise the label stays INVISIBLE so
                // its space is kept.
                if (mThreads == null || mThreads.get(position) == null || mThreads.get(position).getType() == null || TextUtils.isEmpty(mThreads.get(position).getType().getValue())) {
                    if (holder.tvThreadType != null) {
                        if (holder.threadTypeWrapper != null) {
                            holder.threadTypeWrapper.setVisibility(View.INVISIBLE);
                        }
                        if (HomeThreadFragment.this.mViewMode == 1 && mThreads != null && mThreads.get(position) != null && !AppUtil.isValidStr(mThreads.get(position).getThumbCoverimage())) {
                            holder.tvThreadType.setVisibility(View.GONE);
                            return;
                        }

                        holder.tvThreadType.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (holder.threadTypeWrapper != null) {
                        holder.threadTypeWrapper.setVisibility(View.VISIBLE);
                    }
                    holder.tvThreadType.setVisibility(View.VISIBLE);
                    holder.tvThreadType.setText(TUtil.Null2Str(mThreads.get(position).getType().getValue()));
                }
            }
        }

        /**
         * Returns null when there is no activity or the type has no valid value; callers skip null
         * results.
         */
        public View createThreadTypeTag (TTypes type){

            // do nothing if either activity is null or the provided type is invalid.
            if (getActivity() == null || type == null || !AppUtil.isValidStr(type.getValue())){
                return null;
            }

            LayoutInflater layoutInflater = LayoutInflater.from( getActivity() );
            // Inflated with no parent, so the caller's addView supplies the layout parameters.
            View orientationTagView = layoutInflater.inflate(R.layout.view_thread_type_tag, null);
            TextView tvTag = (TextView) orientationTagView.findViewById(R.id.tvTag);
            tvTag.setText( TUtil.Null2Str(type.getValue()));

            return orientationTagView;
        }

        /**
         * evictAll passes each cached ad view through entryRemoved, which recycles it.
         */
        public void clearAdViewCache(){
            adViewCache.evictAll();
        }

    }

    /**
     * When mLayoutManager is null no instanceof test matches, so the call does nothing.
     */
    private void scrollToPosition(int position, int offset){
        if( mLayoutManager instanceof LinearLayoutManager ){
            mLayoutManager.scrollToPositionWithOffset( position, offset );
        }
        else if( mLayoutManager instanceof GridLayoutManager ){
            ((GridLayoutManager)mLayoutManager).scrollToPositionWithOffset( position, offset );
        }
    }

    private void setupOverlayBubble(){
        // The scroll listener for the overlay bubble is added only when this feature flag is on.
        if (!Feature.ENABLE_LOG_HOME_GO_TO_TOP) { return; }
        if (getView() == null || mRvThread == null) { return; }
        mRvThread.addOnScrollListener(createOverlayBubbleOnScrollListener());
    }

    public static HomeThreadFragment newInstance(ContentActivity.ForumSelection forumSelection, int pageIndex) {
        HomeThreadFragment fragment = new HomeThreadFragment();
        // Without a forum selection the fragment gets no arguments at all, so mFid stays null and
        // no page index is stored.
        if(forumSelection ==null)
            return fragment;

        Bundle arguments = new Bundle();
        arguments.putSerializable("ARGS_EXTRA_FORUM_SELECTION", forumSelection);
        arguments.putInt("BUNDLE_KEY_CURRENT_PAGE_INDEX", pageIndex);

        fragment.setArguments(arguments);
        return fragment;
    }

}
