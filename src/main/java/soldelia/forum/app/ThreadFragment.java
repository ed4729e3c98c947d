package soldelia.forum.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.TThreadWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.ThreadPulldownView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.RecommendBookmarkManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;

/**
 * It is the "backbone" of threads listing including many features for the alike.
 */
public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {

    private final String TAG = "ThreadFragment";
    private final int VIEW_ID = hashCode();

    /**
     * Paging starts at page 1, and the response listener advances it after each response.
     */
    private int mPageNum = 1;
    private final int mPageSize = ConfigSettingManager.THREADS_PERPAGE;
    private String mFid;
    private String mAscDesc;
    private String mCustomTitle;
    private TNavigation mNavigation;
    private int mSavedPos = -1;
    private ContentActivity.ForumSelection mForumSelection;

    private boolean mForceDisableSplash = false;
    private boolean mImmediateViewThread = false;

    // Thread Listing Attributes
    private TThreadList mListThread;
    private ArrayList<TThread> mThreads;
    private ArrayList<TThread> mStickyThreadList;
    private int mStickyThreadTotal;

    private HeaderViewAdpater mHeaderViewAdpater;
    private DividerItemDecoration mDivider;
    private ThreadAdapter mThreadAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private PagingRecyclerView mRvThread;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mEmptyView;
    private View mProgressView;
    private View mLoadingFooterView;
    protected String mABTestSessionCode;

    /**
     * This starts as text mode. It may be replaced with the saved mode of the navigation fid once
     * the first page arrives.
     */
    public int mViewMode = TEXT_MODE;
    public static final int TEXT_MODE = 0;
    public static final int GALLERY_MODE = 1;
    public final String KEY_TEXT_MODE = "text";
    public final String KEY_GALLERY_MODE = "gallery";

    private ThreadPulldownView threadPulldownView;
    private View mFabNewPost;
    private PullDownMenuHelper mPullDownMenu;
    private ForumFilterManager mFilterManager;
    private AppBarLayout mAppBarLayout;
    private AppToolbar mToolbar;
    private TForumFilterOption mFilter;
    private TForumFilterOption mOrderBy;

    private View mOverlayBubble;
    private BottomSheet mBottomSheet;
    private BottomSheetBehavior mBottomSheetBehaviorBookmarkSuggestion;
    private View mBottomSheetBookmarkSuggestion;
    private View mDimLayer;

    private String mFidForSaveMode;
    private int mListSelection = -1;

    private boolean subForumCollapsed = false;
    private int maxVisibleListContentPos = -1;
    private boolean mIsEndOfList = false;
    private RecommendBookmarkManager mRecommendBookmarkManager;
    private boolean hasRecommendBookmarkAdded = false;
    private boolean isFragFirstCreated = false;

    private PinTopView mPinTopView;

    private ArrayList<TDfpKv> mDfpKv = null;
    boolean isInitDataApiCallNeeded = true;

    private final Response.Listener<TThreadWrapper> mResponseListener = new Response.Listener<TThreadWrapper>() {
        @Override
        public void onResponse(TThreadWrapper response) {
            // The response can arrive after the view is destroyed or the fragment is detached. In
            // that case it is dropped silently.
            if (getActivity() == null || getRvThread(ThreadFragment.this) == null || getRefreshLayout(ThreadFragment.this) == null) {
                return;
            }

            // A redirect URL replaces the listing. The fragment backs out and hands the URL on as
            // a sticky event, so a subscriber that registers later still receives it. The return
            // leaves the page counter and the list untouched.
            if (response != null && response.getThreadList() != null) {
                final String url = response.getThreadList().getRedirect();
                if (AppUtil.isValidStr(url)) {
                    TUtil.logError(getLogTag(ThreadFragment.this), ">>> getThreadList() redirection is required!");
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    EventBus.getDefault().postSticky(new ContentActivity.RedirectUrlActionMsg(url));
                    return;
                }
            }

            // First page only. Paging is turned back on, since an earlier end of list may have
            // switched it off. The empty view and divider are set from whether this page has any
            // threads.
            if (getPageNum(ThreadFragment.this) == 1 && getEmptyView(ThreadFragment.this) != null) {
                getRvThread(ThreadFragment.this).enablePaging(true);

                if (response != null && response.getThreadList() != null && response.getThreadList().getThreads() != null && response.getThreadList().getThreads().size() != 0) {
                    getEmptyView(ThreadFragment.this).setVisibility(View.GONE);
                } else {
                    getEmptyView(ThreadFragment.this).setVisibility(View.VISIBLE);
                    if (getDivider(ThreadFragment.this) != null) {
                        getRvThread(ThreadFragment.this).removeItemDecoration(getDivider(ThreadFragment.this));
                    }
                }
            }

            // The page counter moves on for every response, empty or not, so from here on it holds
            // the next page to ask for. Later checks subtract one or compare with 2 for that
            // reason. For example, an empty first page leaves it at 2.
            setPageNum(ThreadFragment.this, getPageNum(ThreadFragment.this) + 1);
            if (response != null && response.getThreadList() != null && response.getThreadList().getThreads() != null && response.getThreadList().getThreads().size() != 0) {

                setListThread(ThreadFragment.this, response.getThreadList());
                setNavigation(ThreadFragment.this, response.getThreadList().getNavigation());
                setDfpKvFor(ThreadFragment.this, response.getThreadList().getDfpKv());

                // The fid for saving flag. ex: fav. list
                setFidForSaveMode(ThreadFragment.this, getFidOf(ThreadFragment.this));

                // Set toolbar title, if necessary
                if (getNavigation(ThreadFragment.this) != null && getNavigation(ThreadFragment.this).getForum() != null) {
                    setToolbarTitleFor(ThreadFragment.this, getNavigation(ThreadFragment.this).getForum().getName());

                    // Double check the fid against the one of the navigation
                    final String fidNav = getNavigation(ThreadFragment.this).getForum().getFid();
                    // The navigation fid wins over the requested one. The floating button, the fid
                    // used for saving, and the view mode read from preferences all follow the
                    // navigation fid.
                    if (fidNav != null && !fidNav.equals(getFidOf(ThreadFragment.this))) {
                        TUtil.logError(getLogTag(ThreadFragment.this), "strange case... fid is different! mFid: "+getFidOf(ThreadFragment.this)+", Nav Fid: "+fidNav);

                        callFloatingBtnSetFid(ThreadFragment.this, fidNav);
                        // Overwrite the Fid for saving
                        setFidForSaveMode(ThreadFragment.this, fidNav);

                        // Refer to the "SavedViewMode" of the new fid
                        mViewMode = callGetViewModeFromPref(ThreadFragment.this, getFidForSaveModeOf(ThreadFragment.this), mViewMode);
                    }
                }

                callPresetThreadMinimizedState(ThreadFragment.this, response.getThreadList().getThreads());

                int itemAdd = response.getThreadList().getThreads().size(); // Count of List items added

                // Read the size before addAll so the new rows can be located. For example, with 2
                // headers, 20 existing threads and 20 new ones, the insert is notified at position
                // 22 with a count of 20.
                int sizeBeforeAdd = getThreads(ThreadFragment.this).size(); // Position of first item add

                getThreads(ThreadFragment.this).addAll(response.getThreadList().getThreads());

                // This walks the whole list, not only the new rows, and fills in any missing gid
                // or fid.
                for (TThread thread : getThreads(ThreadFragment.this)) {
                    if (!AppUtil.isValidStr(thread.getGid())) {
                        thread.setGid(callGetGid(ThreadFragment.this));
                    }
                    if (!AppUtil.isValidStr(thread.getFid())) {
                        thread.setFid(getFid());
                    }
                }

                // The adapter chain is built only once, on the first page that has threads. Header
                // order is the sub-forum view, then the highlighted thread type view. The loading
                // view goes in as the footer. Later pages only notify insertions.
                if (getThreadAdapter(ThreadFragment.this) == null || getHeaderViewAdpater(ThreadFragment.this) == null) {
                    setThreadAdapter(ThreadFragment.this, new ThreadAdapter(getActivity(), getThreads(ThreadFragment.this)));

                    setHeaderViewAdpater(ThreadFragment.this, new HeaderViewAdpater(getThreadAdapter(ThreadFragment.this)));

                    View subforum = callGetSubForumView(ThreadFragment.this);
                    if (subforum != null) {
                        getHeaderViewAdpater(ThreadFragment.this).addHeaderView(subforum);
                        // The footer animation offset is the sub-forum footer height. In gallery
                        // mode the divider's intrinsic height is added as well.
                        int offsetDivider = getResources().getDimensionPixelOffset(R.dimen.thread_list_subforum_footer_height);
                        if (mViewMode == GALLERY_MODE && getDivider(ThreadFragment.this) != null && getDivider(ThreadFragment.this).mDivider != null) {
                            offsetDivider += getDivider(ThreadFragment.this).mDivider.getIntrinsicHeight();
                        }

                        View loFooterSubForum = subforum.findViewById(R.id.loFooterSubForum);
                        animateSubForumFooterWithOffset(ThreadFragment.this, loFooterSubForum, offsetDivider);
                    }
                    View threadTypeView = callGetHightlightThreadTypeView(ThreadFragment.this);
                    if (threadTypeView != null) {
                        getHeaderViewAdpater(ThreadFragment.this).addHeaderView(threadTypeView);
                    }

                    getHeaderViewAdpater(ThreadFragment.this).addFooterView(callGetLoadingFooterView(ThreadFragment.this));

                    setRecyclerAdapter(ThreadFragment.this, callGetDecoratedAdapter(ThreadFragment.this, getHeaderViewAdpater(ThreadFragment.this)));
                    getRvThread(ThreadFragment.this).setAdapter(getAdapter(ThreadFragment.this));

                    // Two-panel layout: load the first thread in the thread panel
                    if (getActivity() instanceof ContentActivity && ((ContentActivity) getActivity()).isTwoPanel()) {
                        final int EXTEND_READING = 1;
                        // Whether the screen was opened from another forum
                        int isExtendReadingOnpost = 0;
                        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null &&
                                AppUtil.isValidStr(getActivity().getIntent().getExtras().getString("ARGS_EXTRA_FROM_FID"))) {
                            isExtendReadingOnpost = EXTEND_READING;
                        }

                        if ((getActivity() != null && getActivity() instanceof SimpleContentActivity)) {
                            if (((SimpleContentActivity) getActivity()).isExtendReading() || isExtendReadingOnpost == EXTEND_READING) {
                                TUtil.logError(getLogTag(ThreadFragment.this), "\t>> skip to load first thread in the post container!");
                            } else {
                                updateThreadsBank(getThreads(ThreadFragment.this));
                                // The list is non-empty here because this branch only runs after
                                // threads were added, so index 0 exists.
                                callViewThread(ThreadFragment.this, new ContentActivity.ThreadSelection(0, getThreads(ThreadFragment.this).get(0)));
                            }
                        } else {
                            updateThreadsBank(getThreads(ThreadFragment.this));
                            callViewThread(ThreadFragment.this, new ContentActivity.ThreadSelection(0, getThreads(ThreadFragment.this).get(0)));
                        }
                    }
                } else {
                    if (getHeaderViewAdpater(ThreadFragment.this) != null) {
                        // Adapter positions count the header views first, so the header count is
                        // added to the old list size.
                        int startPos = getHeaderViewAdpater(ThreadFragment.this).getHeaderViewCount() + sizeBeforeAdd;
                        // The notification goes to the outer decorated adapter, which is the one
                        // attached to the RecyclerView.
                        getAdapter(ThreadFragment.this).notifyItemRangeInserted(startPos, itemAdd);
                    }
                }

                getRefreshLayout(ThreadFragment.this).setRefreshing(false);
                getRvThread(ThreadFragment.this).completeLoadingPage();
                setProgressView(false);

                // First page loaded
                if (getPageNum(ThreadFragment.this) - 1 == 1) {
                    callShowBookmarkSuggestionIfNeeded(ThreadFragment.this);
                    if (getNavigation(ThreadFragment.this) != null && getNavigation(ThreadFragment.this).getForum() != null) {
                        getNavigation(ThreadFragment.this).getForum().getName();
                    }
                    ForumsManager.Companion companion = ForumsManager.Companion;
                    if (companion.getInstance() != null) {
                        // This records the visit under the fid for saving, which may already have
                        // been replaced by the navigation fid.
                        companion.getInstance().addVisitedFids(getVisitedFidsKeyOf(ThreadFragment.this), getFidForSaveModeOf(ThreadFragment.this));
                    }
                }

                callGaScreenViewlog(ThreadFragment.this, GAHelper.getGa_from());
            } else {
                // With no threads, paging is switched off and the list is marked as ended. Only
                // the footer and spinners are cleared.
                getRefreshLayout(ThreadFragment.this).setRefreshing(false);
                getRvThread(ThreadFragment.this).completeLoadingPage();
                getRvThread(ThreadFragment.this).enablePaging(false);
                setLoadingFooterView(false);
                setProgressView(false);
                markEndOfList(ThreadFragment.this);

                if (AppUtil.isDiscussApp()) {
                    // When a type filter is active in the discuss app, the generic empty view is
                    // hidden. The dialog or snackbar below explains the empty result instead.
                    if (!getFilterOf(ThreadFragment.this).getValue().isEmpty() && getFilterOf(ThreadFragment.this).isType())
                    {
                        getEmptyView(ThreadFragment.this).setVisibility(View.GONE);
                        // A value of 2 means the very first page came back empty under an active
                        // type filter. A value above 2 means a later page simply ran out.
                        if (getPageNum(ThreadFragment.this) == 2) {
                            NWDialog dialog = NWDialog.newInstance(R.string.xd_threadList_filter_no_thread2, R.drawable.sorry);
                            // Dismissing the dialog reopens the pull-down menu so the filter can
                            // be changed, and it hides the floating button. Nothing happens if the
                            // view is already gone.
                            dialog.setCallback(new NWDialog.OnButtonClicked() {
                                @Override
                                public void onButtonClicked() {
                                    if (getView() != null && isAdded()) {
                                        if (getPullDownMenu(ThreadFragment.this) != null) {
                                            getPullDownMenu(ThreadFragment.this).show();
                                        }
                                        if (getFabNewPost(ThreadFragment.this) != null) {
                                            callHideFloatButton(ThreadFragment.this);
                                        }
                                    }
                                }
                            });
                            dialog.show(getChildFragmentManager(), NWDialog.class.getName());
                        } else if (getPageNum(ThreadFragment.this) > 2) {
                            Snackbar.make(getRvThread(ThreadFragment.this), getString(R.string.xd_threadList_theEnd), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(getRvThread(ThreadFragment.this), getString(R.string.xd_threadList_theEnd), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(getRvThread(ThreadFragment.this), getString(R.string.xd_threadList_theEnd), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Same guard as the success path: the result is dropped once the views or the activity
            // are gone.
            if (getRefreshLayout(ThreadFragment.this) == null || getRvThread(ThreadFragment.this) == null || getActivity() == null) {
                return;
            }

            // The page counter is not advanced on error, so the next load asks for the same page
            // again.
            getRefreshLayout(ThreadFragment.this).setRefreshing(false);
            getRvThread(ThreadFragment.this).completeLoadingPage();
            setProgressView(false);
            setLoadingFooterView(false);

            VolleyErrorHelper.getMessage(error, getRvThread(ThreadFragment.this).getContext());
            if (error instanceof NWServiceStatusError) {
                TStatus tstatus = ((NWServiceStatusError) error).getTstatus();
                if (tstatus != null) {
                    String code = tstatus.getCode();
                    String message = tstatus.getMessage();

                    // A missing forum permission shows a dialog that cannot be cancelled, and its
                    // only button leaves the screen. The return also suppresses the no-data
                    // snackbar.
                    if ("forum_nopermission".equalsIgnoreCase(code)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(message);

                        builder.setPositiveButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        });

                        builder.show();
                        return;
                    }
                }
            }

            // The snackbar appears only when nothing has been loaded yet. If a later page fails,
            // the threads already shown stay as they are.
            if (getListThread(ThreadFragment.this) == null || !AppUtil.isValidList(getListThread(ThreadFragment.this).getThreads())) {
                String noDataStr = getString(R.string.xd_general_noData);
                Snackbar.make(getRvThread(ThreadFragment.this), noDataStr, Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    final Runnable mStartTutorialForThreadListRunnable = new Runnable() {
        @Override
        public void run() {
            showTutorialForThreadList();
        }
    };

    final Runnable mStartTutorialForDropDownMenuRunnable = new Runnable() {
        @Override
        public void run() {
            showTutorialForPullDownMenu();
        }
    };

    /**
     * This polls once a second while a tutorial showcase is visible. It stops when none is showing
     * or the view is gone.
     */
    final Runnable mCheckIfTutorialForThreadListDoneRunnable = new Runnable() {
        final int delayTime = 1000;

        @Override
        public void run() {
            if (getView() == null) {
                return;
            }
            boolean isShowing = TutorialShowcaseManager.getInstance(getView().getContext()).isTutorialShowing();
            if (!isShowing) {
                // Removing this runnable cancels any check still queued, so only one poll chain
                // exists.
                getView().removeCallbacks(this);
            } else {
                // It is still showing
                TUtil.log(getLogTag(ThreadFragment.this), "tutorial showcase is showing and check after "+delayTime+" ms again...");
                getView().postDelayed(this, delayTime);
            }
        }
    };

    private boolean isOverlayBubbleAnimating = false;

    /**
     * The static accessors below expose private fields and methods through a given fragment
     * instance. Each one reads or calls that instance's member directly.
     */
    public static HeaderViewAdpater getHeaderViewAdpater(ThreadFragment fragment) {
        return fragment.mHeaderViewAdpater;
    }

    public static View callMakeColorPalette(ThreadFragment fragment, TThread thread) {
        return fragment.makeColorPalette(thread);
    }

    public static TThreadList getListThread(ThreadFragment fragment) {
        return fragment.mListThread;
    }

    public static void callOpenBumpReasonPage(ThreadFragment fragment, TThread thread) {
        fragment.openBumpReasonPage(thread);
    }

    public static TNavigation getNavigation(ThreadFragment fragment) {
        return fragment.mNavigation;
    }

    public static void callOpenCloseThreadPage(ThreadFragment fragment, TThread thread) {
        fragment.openCloseThreadPage(thread);
    }

    public static TForumFilterOption getOrderBy(ThreadFragment fragment) {
        return fragment.mOrderBy;
    }

    public static void callPresetThreadMinimizedState(ThreadFragment fragment, ArrayList<TThread> list) {
        fragment.presetThreadMinimizedState(list);
    }

    public static int getPageNum(ThreadFragment fragment) {
        return fragment.mPageNum;
    }

    public static void callReload(ThreadFragment fragment) {
        fragment.reload();
    }

    public static PinTopView getPinTopView(ThreadFragment fragment) {
        return fragment.mPinTopView;
    }

    public static void callScrollToPosition(ThreadFragment fragment, int position, int offset) {
        fragment.scrollToPosition(position, offset);
    }

    public static View getProgressView(ThreadFragment fragment) {
        return fragment.mProgressView;
    }

    public static void setToolbarTitleFor(ThreadFragment fragment, String title) {
        fragment.setToolbarTitle(title);
    }

    public static PullDownMenuHelper getPullDownMenu(ThreadFragment fragment) {
        return fragment.mPullDownMenu;
    }

    public static void callShowBookmarkSuggestionIfNeeded(ThreadFragment fragment) {
        fragment.showBookmarkSuggestionIfNeeded();
    }

    public static SwipeRefreshLayout getRefreshLayout(ThreadFragment fragment) {
        return fragment.mRefreshLayout;
    }

    public static void callUpdateFav(ThreadFragment fragment) {
        fragment.updateFav();
    }

    public static PagingRecyclerView getRvThread(ThreadFragment fragment) {
        return fragment.mRvThread;
    }

    public static void callViewThread(ThreadFragment fragment, ContentActivity.ThreadSelection selection) {
        fragment.viewThread(selection);
    }

    public static ArrayList<TThread> getStickyThreadList(ThreadFragment fragment) {
        return fragment.mStickyThreadList;
    }

    public static ThreadAdapter getThreadAdapter(ThreadFragment fragment) {
        return fragment.mThreadAdapter;
    }

    public static ArrayList<TThread> getThreads(ThreadFragment fragment) {
        return fragment.mThreads;
    }

    public static boolean isSubForumCollapsed(ThreadFragment fragment) {
        return fragment.subForumCollapsed;
    }

    public static ThreadPulldownView getThreadPulldownView(ThreadFragment fragment) {
        return fragment.threadPulldownView;
    }

    public static void setRecyclerAdapter(ThreadFragment fragment, RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter) {
        fragment.mAdapter = mAdapter;
    }
}
