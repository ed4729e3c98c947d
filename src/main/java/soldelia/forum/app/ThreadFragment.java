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
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.dto.TFestival;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TTypes;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.NewPostFloatingActionButton;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.datastore.DataStoreManager;
import unnamed.ThreadFragmentSupplier;
import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.ui.GridViewForScrollView;
import soldelia.forum.ui.RecyclerViewDisabler;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.setting.SettingManager;
import soldelia.ui.util.AnimUtil;
import android.content.Intent;
import android.os.Build;
import android.widget.BaseAdapter;
import android.widget.GridView;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TShareAddedWrapper;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.forum.ForumsFun;
import unnamed.LogStringHelpers;
import android.view.animation.RotateAnimation;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.util.user.AuthenticationFun;
import unnamed.ThreadFragmentFunction;
import soldelia.forum.ads.DfpTrackingPixel;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import unnamed.CommonHelpers;
import unnamed.ThreadFragmentRunnable;
import android.view.Gravity;
import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.util.setting.TextSizeType;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import androidx.collection.LruCache;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import unnamed.LogHelper;
import unnamed.StringHelper;

/**
 * It is the "backbone" of threads listing including many features for the alike.
 */
@SuppressWarnings("unchecked")
public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {

    /**
     * Log tag for this fragment, also handed out through getLogTag and getTagOf to the callbacks
     * that log on its behalf.
     */
    private final String TAG = "ThreadFragment";
    /**
     * Identity hash of this instance. ForumsManager records visited forums under it and onDestroy
     * clears the forum display entry under it, so two list fragments alive at once keep separate
     * entries.
     */
    private final int VIEW_ID = hashCode();

    /**
     * Next page to request, 1-based. reload sets it to 1, and every response, even an empty one,
     * adds 1 before anything else, so once page 1 has arrived the value is 2; the first-page
     * checks in mResponseListener rely on that.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with every thread-list request, including the single-page request made by
     * getColorCodeAndRefresh.
     */
    private final int mPageSize = ConfigSettingManager.THREADS_PERPAGE;
    /**
     * Forum id taken from the forum selection. It is set to null when the arguments carry a cached
     * thread list, and a null value makes setupWithExistingData turn off paging and
     * pull-to-refresh.
     */
    private String mFid;
    /**
     * Sort direction string passed unchanged with each request; onActivityCreated sets it to an
     * empty string when the forum selection has none.
     */
    private String mAscDesc;

    // Custom Title
    private String mCustomTitle;
    /**
     * Navigation block of the latest non-empty page. getFid and getGid read from it, so both
     * return empty strings until the first page has loaded.
     */
    private TNavigation mNavigation;
    /**
     * Adapter position that setupWithExistingData scrolls to; -1 unless the arguments or saved
     * state supplied one.
     */
    private int mSavedPos = -1;
    /**
     * Forum selection from the arguments or saved state; supplies the fid, display mode, filter,
     * order, direction and the title fallback.
     */
    private ContentActivity.ForumSelection mForumSelection;

    /**
     * Set to true by every call of showSplashAdIfNeeded, whether or not an ad was requested, and
     * kept in saved state, so the splash request is attempted at most once per fragment state.
     */
    private boolean mForceDisableSplash = false;
    /**
     * True only when the arguments gave ARGS_EXTRA_THREAD_LIST_POS; setupWithExistingData clears
     * it.
     */
    private boolean mImmediateViewThread = false;

    // Thread Listing Attributes
    private TThreadList mListThread;

    // Display mThreads
    private ArrayList<TThread> mThreads;
    /**
     * Pinned threads, filled by PinTopView from mListThread. Null means not yet extracted; an
     * empty list means the forum has none.
     */
    private ArrayList<TThread> mStickyThreadList;
    /**
     * Server-reported count of pinned threads, parsed from the list's pin-top total with the list
     * size as the fallback.
     */
    private int mStickyThreadTotal = 0;

    /**
     * Wraps mThreadAdapter and adds header rows before and a footer row after the threads.
     * Positions received by the click handlers are in its coordinates, so they include the
     * headers.
     */
    private HeaderViewAdpater mHeaderViewAdpater;
    /**
     * Current divider decoration; setDividerByViewMode swaps it when the view mode changes.
     */
    private DividerItemDecoration mDivider;
    /**
     * Adapter over mThreads. reload and onDestroyView set it to null, and the next non-empty
     * response or setupWithExistingData creates a new one.
     */
    private ThreadAdapter mThreadAdapter;
    /**
     * Layout manager created once in onActivityCreated; changeViewMode and scrollToPosition use it
     * to read and restore the scroll position.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter actually set on the RecyclerView. getDecoratedAdapter returns its argument, so
     * this is the same object as mHeaderViewAdpater.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * The paging list. onDestroyView sets it to null, and the network callbacks check for that
     * before touching the list.
     */
    private PagingRecyclerView mRvThread;
    /**
     * Pull-to-refresh container whose refresh gesture calls reload.
     */
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Message shown when the first page has no threads; its top padding is set to the sub-forum
     * header height.
     */
    private TextView mEmptyView;

    // pb view only used in thread list
    private View mProgressView;
    /**
     * Footer row of the current adapter. getLoadingFooterView replaces it each time the adapters
     * are rebuilt, so setLoadingFooterView always targets the footer actually shown.
     */
    private View mLoadingFooterView;
    /**
     * Session code generated on each reload. ThreadAdapter receives it when built, clicked threads
     * carry it, and the display and view logs send it.
     */
    protected String mABTestSessionCode;

    /**
     * Current row layout, TEXT_MODE or GALLERY_MODE. It starts from the forum's display mode, is
     * replaced by the stored preference for the fid, then by saved state; changeViewMode persists
     * later changes under mFidForSaveMode.
     */
    public int mViewMode = TEXT_MODE;
    public static final int TEXT_MODE = 0;
    public static final int GALLERY_MODE = 1;
    public final String KEY_TEXT_MODE = "text";
    public final String KEY_GALLERY_MODE = "gallery";

    /**
     * Pull-down panel view, created together with mPullDownMenu on the first more-action tap.
     * onResume and onViewCreated reset both to null so the next tap rebuilds them.
     */
    private ThreadPulldownView threadPulldownView;

    // New thread fab
    private View mFabNewPost;
    /**
     * Pull-down menu around threadPulldownView; null until the more action is first used after
     * each resume.
     */
    private PullDownMenuHelper mPullDownMenu;
    /**
     * Filter and order dialog helper, recreated by initDataListing for the current mFid.
     */
    private ForumFilterManager mFilterManager;
    /**
     * App bar, passed to AppUtil.fixNestedScrolling together with the list and refresh layout when
     * a fresh load starts.
     */
    private AppBarLayout mAppBarLayout;
    /**
     * Toolbar whose title, navigation icon and menu are set by setupToolbar and setToolbarTitle.
     */
    private AppToolbar mToolbar;

    // filter option
    private TForumFilterOption mFilter;
    // order by
    private TForumFilterOption mOrderBy;

    /**
     * Go-to-top bubble. It is looked up only when Feature.ENABLE_LOG_HOME_GO_TO_TOP is on;
     * otherwise it stays null and every bubble method returns early.
     */
    private View mOverlayBubble;
    /**
     * Admin sheet currently open, either the control panel or the color palette.
     * hideAdminControlPanel dismisses it and sets it to null.
     */
    private BottomSheet mBottomSheet;
    /**
     * Behavior controlling the bookmark suggestion sheet; created by
     * setupBottomSheetBookmarkSuggestion.
     */
    private BottomSheetBehavior mBottomSheetBehaviorBookmarkSuggestion;
    /**
     * Bookmark suggestion sheet view; onActivityCreated hides it until a suggestion is set up.
     */
    private View mBottomSheetBookmarkSuggestion;
    /**
     * Dim layer handed to the floating actions menu when the button is a
     * CustomFloatingActionsMenu.
     */
    private View mDimLayer;
    /**
     * Fid under which the view-mode preference and visited-forum history are stored. Normally
     * equal to mFid, but replaced by the navigation fid when a response reports a different forum.
     */
    private String mFidForSaveMode;
    /**
     * Index in mThreads of the last thread opened from the list, or -1. It is applied to the
     * rebuilt adapter and kept in saved state; a festival click resets it to -1.
     */
    private int mListSelection = -1;

    /**
     * Whether the sub-forum grid is collapsed; toggled by the footer under the grid.
     */
    private boolean subForumCollapsed = false;

    /**
     * Content position compared by the bubble scroll listener and checked by
     * generalLog_DisplayThread. It is written only through setMaxVisibleListContentPos, and at -1
     * the display log is skipped.
     */
    private int maxVisibleListContentPos = -1;
    /**
     * Set by markEndOfList when a page comes back empty and cleared by reload.
     * setupWithExistingData reads it to keep paging off and the loading indicators hidden.
     */
    private boolean mIsEndOfList = false;
    /**
     * Helper created the first time showBookmarkSuggestionIfNeeded runs; decides whether the
     * suggestion sheet is shown.
     */
    private RecommendBookmarkManager mRecommendBookmarkManager;
    /**
     * Guards showBookmarkSuggestionIfNeeded so the suggestion check runs once per fragment state;
     * saved and restored with the other state.
     */
    private boolean hasRecommendBookmarkAdded = false;

    // indicate whether this fragment is first created or not
    private boolean isFragFirstCreated = false;

    /**
     * Pinned-thread section, created on the first bind of position 0 and then moved between row
     * holders instead of being rebuilt.
     */
    private PinTopView mPinTopView;

    /**
     * Ad key-value targeting from the latest non-empty page; passed to the splash ad request and
     * to every list ad.
     */
    private ArrayList<TDfpKv> mDfpKv = null;
    /**
     * False while the news-forum thread mode is being fetched. The fetch callback starts the data
     * load itself and sets it back to true, so onActivityCreated does not start a second load.
     */
    boolean isInitDataApiCallNeeded = true;

    /**
     * Handles every page of the thread list, in this order: redirect check, empty-view handling
     * for page 1, increment of mPageNum, then either append and render or end the list. Because
     * the page number is increased before the data check, the first-page tests below compare
     * mPageNum or mPageNum - 1 against the page just received.
     */
    private final Response.Listener<TThreadWrapper> mResponseListener = new Response.Listener<TThreadWrapper>() {
        @Override
        public void onResponse(TThreadWrapper response) {
            // A response can arrive after onDestroyView has set the list to null or after the
            // activity is gone; such late responses end here without touching any view.
            if (getActivity() == null || getRvThread(ThreadFragment.this) == null || getRefreshLayout(ThreadFragment.this) == null) {
                return;
            }

            if (response != null && response.getThreadList() != null) {
                // A non-empty redirect url means the forum must be shown elsewhere: the fragment
                // backs out of the screen and posts a sticky RedirectUrlActionMsg, which a
                // subscriber receives even if it registers after the back navigation.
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

            // First page only: paging is switched back on, since reload turned it off. The empty
            // view shows when the page has no threads, and the divider is removed so no lines are
            // drawn over an empty list.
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

            // Incremented even for an empty page, so the end-of-list branch below sees 2 after an
            // empty first page and 3 or more after an empty later page.
            setPageNum(ThreadFragment.this, getPageNum(ThreadFragment.this) + 1);
            // A page counts as data only when the wrapper, the list and a non-empty thread array
            // are all present; anything else ends paging.
            if (response != null && response.getThreadList() != null && response.getThreadList().getThreads() != null && response.getThreadList().getThreads().size() != 0) {

                // Each non-empty page replaces the list, navigation and targeting, so these fields
                // always describe the latest page, not the first.
                setListThread(ThreadFragment.this, response.getThreadList());
                setNavigation(ThreadFragment.this, response.getThreadList().getNavigation());
                setDfpKvFor(ThreadFragment.this, response.getThreadList().getDfpKv());

                // The fid for saving flag. ex: fav. list
                setFidForSaveMode(ThreadFragment.this, getFidOf(ThreadFragment.this));

                // Set toolbar title, if necessary
                if (getNavigation(ThreadFragment.this) != null && getNavigation(ThreadFragment.this).getForum() != null) {
                    // The toolbar title follows the forum name reported by the server once it is
                    // known.
                    setToolbarTitleFor(ThreadFragment.this, getNavigation(ThreadFragment.this).getForum().getName());

                    // Double check the fid against the one of the navigation
                    final String fidNav = getNavigation(ThreadFragment.this).getForum().getFid();
                    // When the server's forum fid differs from mFid, the floating button, the
                    // save-mode fid and the view mode switch to the server's fid; mFid itself
                    // keeps the requested value.
                    if (fidNav != null && !fidNav.equals(getFidOf(ThreadFragment.this))) {
                        TUtil.logError(getLogTag(ThreadFragment.this), "strange case... fid is different! mFid: "+getFidOf(ThreadFragment.this)+", Nav Fid: "+fidNav);

                        callFloatingBtnSetFid(ThreadFragment.this, fidNav);
                        // Overwrite the Fid for saving
                        setFidForSaveMode(ThreadFragment.this, fidNav);

                        // Refer to the "SavedViewMode" of the new fid
                        mViewMode = callGetViewModeFromPref(ThreadFragment.this, getFidForSaveModeOf(ThreadFragment.this), mViewMode);
                    }
                }

                // The minimized state is set before the threads are appended, so the adapter binds
                // them already collapsed.
                callPresetThreadMinimizedState(ThreadFragment.this, response.getThreadList().getThreads());

                // Worked example: 20 threads already loaded, 20 new ones and 2 header views give
                // sizeBeforeAdd 20, and the insert notification below covers adapter positions 22
                // to 41.
                int itemAdd = response.getThreadList().getThreads().size(); // Count of List items added

                int sizeBeforeAdd = getThreads(ThreadFragment.this).size(); // Position of first item add

                getThreads(ThreadFragment.this).addAll(response.getThreadList().getThreads());

                // Fills an empty gid or fid on every loaded thread, not only the new ones. The gid
                // comes from the navigation group and the fid from the navigation forum, so both
                // become empty strings when the navigation has none.
                for (TThread thread : getThreads(ThreadFragment.this)) {
                    if (!AppUtil.isValidStr(thread.getGid())) {
                        thread.setGid(callGetGid(ThreadFragment.this));
                    }
                    if (!AppUtil.isValidStr(thread.getFid())) {
                        thread.setFid(getFid());
                    }
                }

                // The adapters exist only after the first non-empty page following reload, which
                // sets both to null; later pages reuse them and only notify the inserted range.
                if (getThreadAdapter(ThreadFragment.this) == null || getHeaderViewAdpater(ThreadFragment.this) == null) {
                    setThreadAdapter(ThreadFragment.this, new ThreadAdapter(getActivity(), getThreads(ThreadFragment.this)));

                    setHeaderViewAdpater(ThreadFragment.this, new HeaderViewAdpater(getThreadAdapter(ThreadFragment.this)));

                    // getSubForumView always returns a view (its grid section is hidden when there
                    // are no sub-forums), so the sub-forum header is always the first header row.
                    View subforum = callGetSubForumView(ThreadFragment.this);
                    if (subforum != null) {
                        getHeaderViewAdpater(ThreadFragment.this).addHeaderView(subforum);
                        // Offset used for the scroll that follows the footer animation: the
                        // sub-forum footer height, plus the divider's intrinsic height in gallery
                        // mode where that divider is taller.
                        int offsetDivider = getResources().getDimensionPixelOffset(R.dimen.thread_list_subforum_footer_height);
                        if (mViewMode == GALLERY_MODE && getDivider(ThreadFragment.this) != null && getDivider(ThreadFragment.this).mDivider != null) {
                            offsetDivider += getDivider(ThreadFragment.this).mDivider.getIntrinsicHeight();
                        }

                        View loFooterSubForum = subforum.findViewById(R.id.loFooterSubForum);
                        // When the fade-in ends, the list scrolls to adapter position 1 with this
                        // offset, the row right after the sub-forum header.
                        animateSubForumFooterWithOffset(ThreadFragment.this, loFooterSubForum, offsetDivider);
                    }
                    // Null in the Discuss app or without an activity; otherwise an empty scroller
                    // that fills itself when the forum details arrive.
                    View threadTypeView = callGetHightlightThreadTypeView(ThreadFragment.this);
                    if (threadTypeView != null) {
                        getHeaderViewAdpater(ThreadFragment.this).addHeaderView(threadTypeView);
                    }

                    // The footer is added after the headers; it sits after the last thread, which
                    // is why the click handlers ignore positions at or past mThreads.size().
                    getHeaderViewAdpater(ThreadFragment.this).addFooterView(callGetLoadingFooterView(ThreadFragment.this));

                    // The decorated adapter is stored before being set on the list so mAdapter and
                    // the list always agree.
                    setRecyclerAdapter(ThreadFragment.this, callGetDecoratedAdapter(ThreadFragment.this, getHeaderViewAdpater(ThreadFragment.this)));
                    getRvThread(ThreadFragment.this).setAdapter(getAdapter(ThreadFragment.this));

                    // Two-panel layout: load the first thread in the thread panel
                    if (getActivity() instanceof ContentActivity && ((ContentActivity) getActivity()).isTwoPanel()) {
                        // In a two-panel layout the first thread is opened in the post panel as
                        // soon as the first page arrives, unless the screen was opened from
                        // another forum.
                        final int EXTEND_READING = 1;
                        // Whether the screen was opened from another forum
                        int isExtendReadingOnpost = 0;
                        // A non-empty ARGS_EXTRA_FROM_FID extra in the activity intent marks the
                        // screen as opened from another forum.
                        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null &&
                                AppUtil.isValidStr(getActivity().getIntent().getExtras().getString("ARGS_EXTRA_FROM_FID"))) {
                            isExtendReadingOnpost = EXTEND_READING;
                        }

                        // In SimpleContentActivity both extend reading and the from-fid extra skip
                        // the automatic open; other activities open the first thread without the
                        // extend-reading check.
                        if ((getActivity() != null && getActivity() instanceof SimpleContentActivity)) {
                            if (((SimpleContentActivity) getActivity()).isExtendReading() || isExtendReadingOnpost == EXTEND_READING) {
                                TUtil.logError(getLogTag(ThreadFragment.this), "\t>> skip to load first thread in the post container!");
                            } else {
                                // The thread bank receives the current list before the selection
                                // is posted, the same order used by a normal item click.
                                updateThreadsBank(getThreads(ThreadFragment.this));
                                callViewThread(ThreadFragment.this, new ContentActivity.ThreadSelection(0, getThreads(ThreadFragment.this).get(0)));
                            }
                        } else {
                            updateThreadsBank(getThreads(ThreadFragment.this));
                            callViewThread(ThreadFragment.this, new ContentActivity.ThreadSelection(0, getThreads(ThreadFragment.this).get(0)));
                        }
                    }
                } else {
                    // Later pages: the insert range starts after the header rows, computed from
                    // the list size recorded before appending.
                    if (getHeaderViewAdpater(ThreadFragment.this) != null) {
                        int startPos = getHeaderViewAdpater(ThreadFragment.this).getHeaderViewCount() + sizeBeforeAdd;
                        getAdapter(ThreadFragment.this).notifyItemRangeInserted(startPos, itemAdd);
                    }
                }

                // Loading indicators are cleared only after the adapter has the new rows.
                getRefreshLayout(ThreadFragment.this).setRefreshing(false);
                getRvThread(ThreadFragment.this).completeLoadingPage();
                setProgressView(false);

                // First page loaded
                if (getPageNum(ThreadFragment.this) - 1 == 1) {
                    // First page loaded (mPageNum is now 2): the bookmark suggestion check runs
                    // and the forum is recorded as visited under this fragment's VIEW_ID key.
                    callShowBookmarkSuggestionIfNeeded(ThreadFragment.this);
                    if (getNavigation(ThreadFragment.this) != null && getNavigation(ThreadFragment.this).getForum() != null) {
                        getNavigation(ThreadFragment.this).getForum().getName();
                    }
                    ForumsManager.Companion companion = ForumsManager.Companion;
                    if (companion.getInstance() != null) {
                        companion.getInstance().addVisitedFids(getVisitedFidsKeyOf(ThreadFragment.this), getFidForSaveModeOf(ThreadFragment.this));
                    }
                }

                // Logged after every non-empty page, not only after the first one.
                callGaScreenViewlog(ThreadFragment.this, GAHelper.getGa_from());
            } else {
                // An empty or absent page ends the list: refreshing and page loading stop, paging
                // is disabled, the footer and progress are hidden, and mIsEndOfList is set so a
                // rebuild from existing data keeps paging off.
                getRefreshLayout(ThreadFragment.this).setRefreshing(false);
                getRvThread(ThreadFragment.this).completeLoadingPage();
                getRvThread(ThreadFragment.this).enablePaging(false);
                setLoadingFooterView(false);
                setProgressView(false);
                markEndOfList(ThreadFragment.this);

                // In the Discuss app a type filter with a non-empty value changes the end message;
                // every other case shows the end-of-list snackbar.
                if (AppUtil.isDiscussApp()) {
                    // With such a filter the empty view stays hidden. An empty first page
                    // (mPageNum now 2) opens a dialog saying the filter found nothing, whose
                    // button reopens the pull-down menu and hides the floating button; an empty
                    // later page (mPageNum above 2) shows the end snackbar.
                    if (!getFilterOf(ThreadFragment.this).getValue().isEmpty() && getFilterOf(ThreadFragment.this).isType())
                    {
                        getEmptyView(ThreadFragment.this).setVisibility(View.GONE);
                        if (getPageNum(ThreadFragment.this) == 2) {
                            NWDialog dialog = NWDialog.newInstance(R.string.xd_threadList_filter_no_thread2, R.drawable.sorry);
                            dialog.setCallback(new NWDialog.OnButtonClicked() {
                                @Override
                                public void onButtonClicked() {
                                    // The dialog can outlive the view, so the button does nothing
                                    // once the fragment is detached.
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

    /**
     * Handles any failed page request; it never changes mPageNum, so the page number stays at the
     * failed page.
     */
    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Same late-callback guard as the response listener.
            if (getRefreshLayout(ThreadFragment.this) == null || getRvThread(ThreadFragment.this) == null || getActivity() == null) {
                return;
            }

            // Indicators are cleared before the error is examined so the list is never left
            // spinning, whatever the error.
            getRefreshLayout(ThreadFragment.this).setRefreshing(false);
            getRvThread(ThreadFragment.this).completeLoadingPage();
            setProgressView(false);
            setLoadingFooterView(false);

            VolleyErrorHelper.getMessage(error, getRvThread(ThreadFragment.this).getContext());
            // A service status error with code forum_nopermission, compared ignoring case, shows a
            // non-cancelable dialog with the server's message whose only button backs out of the
            // screen; no snackbar follows.
            if (error instanceof NWServiceStatusError) {
                TStatus tstatus = ((NWServiceStatusError) error).getTstatus();
                if (tstatus != null) {
                    String code = tstatus.getCode();
                    String message = tstatus.getMessage();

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

            // For other errors a no-data snackbar shows only while nothing has been loaded; a
            // failure on a later page is silent.
            if (getListThread(ThreadFragment.this) == null || !AppUtil.isValidList(getListThread(ThreadFragment.this).getThreads())) {
                String noDataStr = getString(R.string.xd_general_noData);
                Snackbar.make(getRvThread(ThreadFragment.this), noDataStr, Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Posted 100 ms after onActivityCreated and removed in onDestroyView.
     */
    final Runnable mStartTutorialForThreadListRunnable = new Runnable() {
        @Override
        public void run() {
            showTutorialForThreadList();
        }
    };

    /**
     * Posted 500 ms after the pull-down menu opens; removed when the menu is closed again or the
     * view is destroyed.
     */
    final Runnable mStartTutorialForDropDownMenuRunnable = new Runnable() {
        @Override
        public void run() {
            showTutorialForPullDownMenu();
        }
    };

    /**
     * Polls every delayTime ms while the thread-list tutorial showcase is still showing, and stops
     * once it is gone or the view has been destroyed.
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
                getView().removeCallbacks(this);
            } else {
                // It is still showing
                TUtil.log(getLogTag(ThreadFragment.this), "tutorial showcase is showing and check after "+delayTime+" ms again...");
                getView().postDelayed(this, delayTime);
            }
        }
    };

    /**
     * True during the 100 ms fade-out so a second hideOverlayBubble call does not restart it;
     * finishHideOverlayBubble clears it.
     */
    private boolean isOverlayBubbleAnimating = false;

    /**
     * Each static accessor or forwarder below reads, writes or calls one member of the given
     * fragment and adds no logic of its own.
     */
    public static HeaderViewAdpater getHeaderViewAdpater(ThreadFragment fragment) {
        return fragment.mHeaderViewAdpater;
    }

    /**
     * Same target as makeColorPaletteFor; both build the highlight palette for the given thread.
     */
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

    /**
     * Read by mResponseListener for its first-page and end-of-list decisions.
     */
    public static int getPageNum(ThreadFragment fragment) {
        return fragment.mPageNum;
    }

    /**
     * Used by the refresh gesture and the filter and order dialogs; returns early when the view is
     * not attached.
     */
    public static void callReload(ThreadFragment fragment) {
        fragment.reload();
    }

    public static PinTopView getPinTopView(ThreadFragment fragment) {
        return fragment.mPinTopView;
    }

    /**
     * Scrolls with the given pixel offset from the top of the list.
     */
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

    /**
     * Opening a thread is only an EventBus post of the selection.
     */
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

    /**
     * Read by the sub-forum footer before toggling.
     */
    public static boolean isSubForumCollapsed(ThreadFragment fragment) {
        return fragment.subForumCollapsed;
    }

    public static ThreadPulldownView getThreadPulldownView(ThreadFragment fragment) {
        return fragment.threadPulldownView;
    }

    /**
     * Stores the adapter; callers set it on the list afterwards.
     */
    public static void setRecyclerAdapter(ThreadFragment fragment, RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter) {
        fragment.mAdapter = mAdapter;
    }

    // Static accessors used by the fragment's inner and anonymous classes.
    public static void setBottomSheet(ThreadFragment fragment, BottomSheet mBottomSheet) {
        // Stored so getBottomSheet and makeColorPalette's tap handler can reach the sheet being
        // shown.
        fragment.mBottomSheet = mBottomSheet;
    }

    public static void setDfpKv(ThreadFragment fragment, ArrayList mDfpKv) {
        // Takes a raw ArrayList; setDfpKvFor is the typed variant used by the response listener.
        fragment.mDfpKv = mDfpKv;
    }

    public static void setFidForSaveMode(ThreadFragment fragment, String mFidForSaveMode) {
        // Written with mFid on each non-empty page and replaced by the navigation fid when the two
        // differ.
        fragment.mFidForSaveMode = mFidForSaveMode;
    }

    public static void setFilter(ThreadFragment fragment, TForumFilterOption mFilter) {
        fragment.mFilter = mFilter;
    }

    public static void setHeaderViewAdpater(ThreadFragment fragment, HeaderViewAdpater mHeaderViewAdpater) {
        fragment.mHeaderViewAdpater = mHeaderViewAdpater;
    }

    /**
     * This only ever sets the flag to true; reload clears it.
     */
    public static void markEndOfList(ThreadFragment fragment) {
        fragment.mIsEndOfList = true;
    }

    public static void setListThread(ThreadFragment fragment, TThreadList mListThread) {
        // Replaced on every non-empty page.
        fragment.mListThread = mListThread;
    }

    public static void setNavigation(ThreadFragment fragment, TNavigation mNavigation) {
        fragment.mNavigation = mNavigation;
    }

    public static void setOrderBy(ThreadFragment fragment, TForumFilterOption mOrderBy) {
        fragment.mOrderBy = mOrderBy;
    }

    public static void setPageNum(ThreadFragment fragment, int mPageNum) {
        // Written only by the response listener; reload resets the field directly.
        fragment.mPageNum = mPageNum;
    }

    public static void setPinTopView(ThreadFragment fragment, PinTopView mPinTopView) {
        // Set once by ThreadAdapter when the pinned section is first needed.
        fragment.mPinTopView = mPinTopView;
    }

    /**
     * Fades the sub-forum footer in with R.anim.appear_from_middle, kept after it ends by
     * setFillAfter. The footer is hidden while the animation runs, shown when it ends, and then
     * the list scrolls to finalScrollToPos with the given offset; that scroll runs even if the
     * activity is gone by then.
     */
    private void animateSubForumFooter(@NonNull final View loFooterSubForum, final int finalScrollToPos, final int finalDefaultScrollOffset) {
        if (getActivity() != null && loFooterSubForum != null) {
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                    R.anim.appear_from_middle);
            myFadeInAnimation.setFillAfter(true);
            myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (getActivity() == null) { return; }
                    if(loFooterSubForum != null) { loFooterSubForum.setVisibility(View.INVISIBLE); }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(getActivity() != null) {
                        if(loFooterSubForum != null) { loFooterSubForum.setVisibility(View.VISIBLE); }
                    }
                    scrollToPositionFor(ThreadFragment.this, finalScrollToPos, finalDefaultScrollOffset);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            loFooterSubForum.startAnimation(myFadeInAnimation);
        }
    }

    public static void onFestivalThreadClick(ThreadFragment fragment, TFestival festival, View view) {
        // Forwards a festival "more" click to onFestivalClick.
        fragment.runFestivalThreadClick(festival, view);
    }

    public static void setStickyThreadList(ThreadFragment fragment, ArrayList mStickyThreadList) {
        // Takes a raw ArrayList; PinTopView passes the pin-top threads or a new empty list.
        fragment.mStickyThreadList = mStickyThreadList;
    }

    public static void onOverlayBubbleHidden(ThreadFragment fragment) {
        // Entry point for the runnable posted by hideOverlayBubble.
        fragment.runOverlayBubbleHidden();
    }

    public static void setStickyThreadTotal(ThreadFragment fragment, int mStickyThreadTotal) {
        // Set alongside the sticky list in extractPinTopThreadInfo.
        fragment.mStickyThreadTotal = mStickyThreadTotal;
    }

    /**
     * Applies a new view mode and persists it per forum: the whole mode mapping is read, the entry
     * for mFidForSaveMode replaced and the mapping written back. Cached ad views are cleared
     * because their layout depends on the mode, and the adapter is set again so every row rebinds;
     * the first visible position, captured before that, is restored afterwards.
     */
    private void changeViewMode(int mViewMode) {
        this.mViewMode = mViewMode;
        HashMap<String, Number> viewModeMapping = DataStoreManager.getThreadListViewMode();
        viewModeMapping.put(mFidForSaveMode, this.mViewMode);
        DataStoreManager.setThreadListViewMode(viewModeMapping);

        // With threads loaded the divider matching the new mode is installed; with none the old
        // divider is only removed.
        if(mThreads != null && mThreads.size() > 0) {
            setDividerByViewMode();
        } else {
            if(mDivider != null) {
                mRvThread.removeItemDecoration(mDivider);
            }
        }

        if(mThreadAdapter != null) {
            mThreadAdapter.clearAdViewCache();
        }

        // Captured before the adapter is replaced, since setAdapter resets the list's scroll
        // position.
        int lastFirstVisiblePosition = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            lastFirstVisiblePosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastFirstVisiblePosition = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }

        // Before the first page has built the adapters only the preference and divider change; the
        // next build reads mViewMode.
        if (mThreadAdapter == null || mHeaderViewAdpater == null) {
            return;
        }
        mThreadAdapter.setViewMode(this.mViewMode);
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvThread.setAdapter(mAdapter);
        mLayoutManager.scrollToPosition(lastFirstVisiblePosition);
    }

    /**
     * Dismisses the menu when it is showing and then shows the floating button in either case;
     * returns early when the menu or the button was never created.
     */
    private void closePullDownMenu() {
        if(mPullDownMenu == null) { return; }
        if(mPullDownMenu.isShowing()) {
            mPullDownMenu.dismiss();
        }
        if(mFabNewPost == null) { return; }
        showFloatButton();
    }

    /**
     * Dispatches by comparing the tapped row's text with localized string resources, so the
     * control panel rows must use exactly these strings. Highlight opens the color palette sheet,
     * which marks focusView activated while shown; move and recycle both go to
     * handleAdminMoveThreadPage; bump and close, lock or unlock hide the panel and open their
     * reason page.
     */
    private AdapterView.OnItemClickListener createAdminControlPanelOnItemClickListener(final TThread thread, final View focusView) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without an R.id.text view are ignored.
                TextView tie = view.findViewById(R.id.text);
                if(tie == null) { return; }
                TUtil.log(getLogTag(ThreadFragment.this) ,"createAdminControlPanelOnItemClickListener onItemClick #" + position + " [" + tie.getText().toString() + "]");

                Context context = parent.getContext();
                if(context == null) { return; }

                String selectedString = TUtil.Null2Str(tie.getText().toString());
                // Highlight replaces mBottomSheet with the palette sheet anchored to the floating
                // button; the panel's own sheet is not dismissed here.
                if(selectedString.equals(context.getString(R.string.xd_admin_function_button_highlight))) {
                    setBottomSheet(ThreadFragment.this, BottomSheet.make(getBottomSheetParent(ThreadFragment.this),
                            makeColorPaletteFor(ThreadFragment.this, thread))
                            .setClickThrough(false)
                            .setCallback(new BottomSheet.Callback() {
                        @Override
                        public void onDismissed(BottomSheet bottomSheet) {
                            super.onDismissed(bottomSheet);
                            focusView.setActivated(false);
                        }

                        @Override
                        public void onShown(BottomSheet bottomSheet) {
                            super.onShown(bottomSheet);
                            focusView.setActivated(true);
                        }
                    }));
                    getBottomSheet(ThreadFragment.this).show();
                } else if (selectedString.equals(context.getString(R.string.xd_admin_movefocus_title))) {
                    callHandleAdminMoveThreadPage(ThreadFragment.this, thread);
                } else if (selectedString.equals(context.getString(R.string.xd_admin_function_button_bumpsink))) {
                    callHideAdminControlPanel(ThreadFragment.this);
                    openBumpReasonPageFor(ThreadFragment.this, thread);
                } else if (selectedString.equals(context.getString(R.string.xd_admin_close_thread))
                        ||selectedString.equals(context.getString(R.string.xd_admin_lock_thread))
                        ||selectedString.equals(context.getString(R.string.xd_admin_unlock_thread))) {
                    callHideAdminControlPanel(ThreadFragment.this);
                    openCloseThreadPageFor(ThreadFragment.this, thread);
                } else if (selectedString.equals(context.getString(R.string.xd_admin_function_button_recycle))) {
                    callHandleAdminMoveThreadPage(ThreadFragment.this, thread);
                }
            }
        };
    }

    public static void onOverlayBubbleSetup(ThreadFragment fragment, View anchorView) {
        fragment.runOverlayBubbleSetup(anchorView);
    }

    public static void setThreadAdapter(ThreadFragment fragment, ThreadAdapter mThreadAdapter) {
        fragment.mThreadAdapter = mThreadAdapter;
    }

    /**
     * Needs mFid and the navigation of a loaded page; the forum name shown in the share dialog
     * comes from the navigation's forum and the link from IForumConstant.getShareFidUrl.
     */
    private void displayShareOptions() {
        if (getActivity() == null) { return; }
        if (mFid == null) { return; }
        if (mNavigation == null) { return; }

        String shareUrl = IForumConstant.getShareFidUrl(mFid);
        String fidName = mNavigation.getForum().getName();
        SNS.ShareDataForFid shareData = new SNS.ShareDataForFid(fidName, mFid, shareUrl, mNavigation);

        SocialShareDialog dialog = new SocialShareDialog(getActivity());
        dialog.getSocialShareTool().setShareDataObj("fid", shareData);
        dialog.show();
    }

    public static Unit onToolbarAction(ThreadFragment fragment) {
        // Returns the Kotlin Unit result of the navigation handler used when back navigation is
        // off.
        return fragment.runToolbarAction();
    }

    public static void setMaxVisibleListContentPos(ThreadFragment fragment, int maxVisibleListContentPos) {
        fragment.maxVisibleListContentPos = maxVisibleListContentPos;
    }

    public static Unit onToolbarMenuSelected(ThreadFragment fragment, Integer integer) {
        // Menu callback of the toolbar set up with back navigation.
        return fragment.runToolbarMenuSelected(integer);
    }

    public static void setSubForumCollapsed(ThreadFragment fragment, boolean subForumCollapsed) {
        // Written by the sub-forum footer click.
        fragment.subForumCollapsed = subForumCollapsed;
    }

    /**
     * ForumsManager toggles the bookmark state of mFid; the supplier passed as the second argument
     * is its completion callback.
     */
    private void fireUpdatFav() {
        ForumsManager forumsManager = ForumsManager.getInstance();
        forumsManager.toggleBookmarkFid(mFid, new ThreadFragmentSupplier(this, 0));
    }

    /**
     * The icon is mutated before tinting so the white SRC_ATOP filter applies to this menu item's
     * own drawable state and not to other users of the same drawable resource.
     */
    private void fixToolbarMenuIconsIfApplicable() {
        if(mToolbar == null) { return;}
        Menu menu = mToolbar.getToolbarMenu();
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            Drawable menuItemIcon = item.getIcon();
            if (menuItemIcon != null) {
                menuItemIcon.mutate();
                menuItemIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The floating control can be either of two classes; each is checked separately, so a view of
     * neither type is left unchanged.
     */
    private void floatingBtnSetFid(String fid) {
        if(mFabNewPost instanceof NewPostFloatingActionButton) {
            ((NewPostFloatingActionButton) mFabNewPost).setFid(fid);
        }
        if(mFabNewPost instanceof CustomFloatingActionsMenu) {
            ((CustomFloatingActionsMenu)mFabNewPost).setFid(fid);
        }
    }

    public static Unit onFavoriteUpdated(ThreadFragment fragment) {
        // Returns the Unit produced by onFavUpdated.
        return fragment.runFavoriteUpdated();
    }

    public static void animateSubForumFooterWithOffset(ThreadFragment fragment, View loFooterSubForum, int scrollOffset) {
        // Always scrolls to adapter position 1, the row after the sub-forum header.
        fragment.animateSubForumFooter(loFooterSubForum, 1, scrollOffset);
    }

    /**
     * Logs the screen view with the group id and name and the forum name looked up from
     * ForumsManager for mFid, the current from value kept by GAHelper, and y or n for whether mFid
     * is a sub-forum.
     */
    private void gaScreenViewlog(String from) {
        String gid = TUtil.Null2Str(ForumsManager.getGidByFid(mFid));
        String gName = ForumsManager.getGidName(gid);
        String fName = ForumsManager.getFidName(mFid);
        String isSubFid = "n";
        if(ForumsManager.isFidSubForum(mFid)) { isSubFid = "y"; }

        GAHelper.log_Thread_List_Screen_View(getActivity(),
                gid,
                gName,
                mFid,
                fName,
                GAHelper.getGa_from(),
                isSubFid);
    }

    /**
     * Logs in which view mode the list is being displayed, under the current session code.
     */
    private void generalLog_DisplayThread() {
        if(getActivity() == null || getActivity().getApplicationContext() == null) { return; }
        if(getView() == null) { return; }

        String sessionCode = getABTestSessionCode();
        List list = mThreads;
        final int maxVisibleListContentPos = getMaxVisibleListContentPos();
        // Skipped without a session code, list or adapter, or when maxVisibleListContentPos lies
        // outside the list; for example -1 before it is set, or 25 with only 20 threads loaded.
        if(sessionCode == null || list == null || maxVisibleListContentPos < 0 || maxVisibleListContentPos >= list.size()
                || mThreadAdapter == null){
            TUtil.logError("general", "generalLog_DisplayThread EMPTY LIST! Ignore actions!");
            return;
        }

        // ThreadAdapter extends ThreadListBaseAdapter, so the cast holds for the adapter this
        // fragment builds; g means gallery and t means text.
        final ThreadListBaseAdapter adapter = (ThreadListBaseAdapter) mThreadAdapter;
        String trDes2 = adapter.getViewMode() == GALLERY_MODE ? "g" : "t";

        Bundle param = new Bundle();
        param.putString("tr_gid", getGid());
        param.putString("tr_fid", getFid());
        param.putString("tr_h", TUtil.Null2Str(sessionCode));
        param.putString("tr_des", "");
        param.putString("tr_des2", trDes2);
        ABTestManager.getInstance(getActivity()).generalLog_DisplayThreadList(param);
    }

    /**
     * tr_data carries the forum id only when mFid is a valid string.
     */
    private void generalLog_GenericTrackForSearchInFidEntry() {
        if(getContext() == null) { return; }
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_DES, "search_in_fid_entry_click");
        if(AppUtil.isValidStr(mFid)) {
            param.putString("tr_data", TUtil.Null2Str(mFid));
        }
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(param);
    }

    /**
     * Logs that a hidden thread was revealed, with the current forum and the thread id.
     */
    private void generalLog_GenericTrackForUnhideBlacklistedThread(String tid) {
        if(getContext() == null) { return; }
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_DES, "blk_visible");
        param.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(getMFid()));
        param.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(param);
    }

    /**
     * Paired with generalLog_ReadStop: the reading session starts in onResume and stops in
     * onPause, or just before a thread opens in single-panel mode.
     */
    private void generalLog_ReadStart() {
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.GID, getGid());
        param.putString(AB_GeneralLog.FID, getFid());
        ABTestManager.getInstance(getActivity()).generalLog_ReadStart(AB_GeneralLog.LOC_THREADLIST, param);
    }

    private void generalLog_ReadStop() {
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.GID, getGid());
        param.putString(AB_GeneralLog.FID, getFid());
        ABTestManager.getInstance(getActivity()).generalLog_ReadStop(AB_GeneralLog.LOC_THREADLIST, param);
    }

    /**
     * Logs a thread open with its ids, the referrer and the click position. The description joins
     * optional parts: the session part, an image part in the Uwants gallery case, and a festival
     * part separated by a bar. Example: session code present and festival index 2 give the session
     * part, then "|", then the festival part formatted with 3, as the index is reported 1-based;
     * with no session code and festival index 0 the text starts with the festival part and has no
     * leading bar.
     */
    private synchronized void generalLog_ViewThread(TThread thread, int threadPosition, int festivalPosition) {
        if(getActivity() == null || getActivity().getApplicationContext() == null) { return; }
        if(getView() == null) { return; }
        if(thread == null || thread.getTid() == null) { return; }
        if(mThreadAdapter == null) { return; }

        // The display log is written first, so it records the list state at the moment of the
        // click.
        generalLog_DisplayThread();

        String sessionCode = TUtil.Null2Str(thread.getAB_sessionCode());
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(thread.getGid()));
        param.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
        param.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
        param.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_THREADLIST);
        // The click position is the index in mThreads, or the adjusted position for a festival
        // click.
        param.putString(AB_GeneralLog.PARAM_TR_CP, AB_GeneralLog.getClickPos(threadPosition));
        String extra = null;
        if (AppUtil.isValidStr(sessionCode)) {
            extra = String.format(AB_GeneralLog.VALUE_TR_DES_HP, sessionCode);
        }
        if (AppUtil.isUwantsApp()) {
            ThreadListBaseAdapter adapter = (ThreadListBaseAdapter) mThreadAdapter;
            if(adapter.getViewMode() == GALLERY_MODE && thread.getImageAB() != null) {
                extra = String.format("%1$s%2$s", extra, String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB()));
            }
        }
        if (festivalPosition >= 0) {
            if (extra == null) {
                extra = "";
            }
            if (extra.length() > 0) {
                extra = extra.concat("|");
            }
            extra += String.format(AB_GeneralLog.VALUE_TR_DES_FESTIVAL, festivalPosition + 1);
        }
        param.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(extra));

        ABTestManager.getInstance(getActivity()).generalLog_ViewThread(param);
    }

    /**
     * Plain view placed first in the festival block: 3 px tall with the text-mode divider drawable
     * in text mode, the home cell divider height with the gallery divider drawable otherwise.
     */
    private View getDividerView() {
        View view = new View(getActivity());
        int height = mViewMode == TEXT_MODE
                ? 3
                : getResources().getDimensionPixelSize(R.dimen.home_cell_divider);
        int resid = mViewMode == TEXT_MODE
                ? R.drawable.divider_thread_list
                : R.drawable.divider_thread_list_gallery;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackground(getResources().getDrawable(resid));
        return view;
    }

    /**
     * Group id from the latest navigation, or an empty string before a page has loaded.
     */
    private String getGid() {
        return mNavigation != null && mNavigation.getGroup() != null
                ? TUtil.Null2Str(mNavigation.getGroup().getGid()) : "";
    }

    /**
     * Returns an empty horizontal scroller at once and fills it when ForumDetailsManager finishes;
     * only thread types whose highlight field is "1" become chips. A chip tap sets a filter from
     * the type's value and id with true as the last argument, updates the pull-down filter text,
     * reloads and logs; loadNextPage sends a filter whose isType() is true as a type filter.
     */
    private View getHightlightThreadTypeView() {
        if(getActivity() == null) { return null; }
        if(AppUtil.isDiscussApp()) { return null; }
        final HorizontalScrollView horiScrollView = new HorizontalScrollView(getActivity());
        horiScrollView.setVerticalScrollBarEnabled(false);
        horiScrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horiScrollView.setLayoutParams(params);

        final LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);

        ForumDetailsManager.newInstance(getActivity(), mFid, new ForumDetailsManager.Callbacks() {
            @Override
            public void onInitDone(boolean isSuccessful, TForum forum, VolleyError volleyError) {
                if(isSuccessful) {
                    // On a successful fetch with no thread types, or after the activity is gone,
                    // the header is hidden and stays empty.
                    if(getActivity() == null || forum == null || forum.getThreadType() == null || forum.getThreadType().getTypes() == null) {
                        horiScrollView.setVisibility(View.GONE);
                        return;
                    }
                    horiScrollView.setVisibility(View.VISIBLE);

                    // Each highlighted type inflates its own cell; the click handler captures that
                    // type.
                    for(int i=0; i<forum.getThreadType().getTypes().size(); i++) {
                        final TTypes type = forum.getThreadType().getTypes().get(i);
                        if("1".equals(type.getHighlight())) {
                            View reusableView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_threadlist_thread_type, horiScrollView, false);
                            TextView tvName = reusableView.findViewById(R.id.tvName);
                            tvName.setText(type.getValue());
                            reusableView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFilter(ThreadFragment.this, new TForumFilterOption(type.getValue(), type.getId(), true));
                                    if(getThreadPulldownView(ThreadFragment.this) != null) {
                                        getThreadPulldownView(ThreadFragment.this).setFilterText(getFilterOf(ThreadFragment.this).getDisplayName());
                                    }
                                    reloadFor(ThreadFragment.this);

                                    String fName = ForumsManager.getFidName(getFidOf(ThreadFragment.this));
                                    String gid = ForumsManager.getGidByFid(getFidOf(ThreadFragment.this));
                                    String gName = ForumsManager.getGidName(gid);
                                    GAHelper.log_click_on_thread_list_thread_type(getActivity(),
                                            type.getValue(),
                                            getFidOf(ThreadFragment.this),
                                            fName,
                                            gid,
                                            gName);
                                }
                            });
                            linearLayout.addView(reusableView);
                        }
                    }
                    // The row is attached only inside the callback, so until the details arrive
                    // the header has no children.
                    horiScrollView.addView(linearLayout);
                } else {
                    // A failed fetch also hides the header.
                    horiScrollView.setVisibility(View.GONE);
                }
            }
        });

        return horiScrollView;
    }

    /**
     * Inflates the loading footer view of the thread list.
     */
    private View getLoadingFooterView() {
        // Every call inflates a new footer and replaces mLoadingFooterView, so the visibility
        // toggles always reach the footer of the adapter currently shown.
        mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_loading_footer, mRvThread, false);
        return mLoadingFooterView;
    }

    /**
     * Builds the sub-forum header view of the thread list.
     */
    private View getSubForumView() {
        // An empty sub-forum list is turned into null, and the section wrapper is then hidden; the
        // inflated view is still returned, so the sub-forum header row always exists.
        ArrayList<TForumFid> subForums = ForumsManager.getSubForums(mFid).isEmpty() ? null : (ArrayList<TForumFid>) ForumsManager.getSubForums(mFid);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_sub_forum, mRvThread, false);
        if (! AppUtil.isValidList(subForums)) {
            v.findViewById(R.id.subforumSectionWrapper).setVisibility(View.GONE);
            return v;
        } else {
            v.findViewById(R.id.subforumSectionWrapper).setVisibility(View.VISIBLE);
        }

        // init grid view
        GridViewForScrollView gvSubForum = (GridViewForScrollView) v.findViewById(R.id.gvSubForum);
        // Grid padding 20 dp horizontally and 10 dp vertically, matching the spacing set next.
        gvSubForum.setPadding(TUtil.convertDipToPx(getActivity(), 20), TUtil.convertDipToPx(getActivity(), 10), TUtil.convertDipToPx(getActivity(), 20), TUtil.convertDipToPx(getActivity(), 10));
        gvSubForum.setHorizontalSpacing(TUtil.convertDipToPx(getActivity(), 20));
        gvSubForum.setVerticalSpacing(TUtil.convertDipToPx(getActivity(), 10));

        gvSubForum.setAdapter(new SubForumAdapter(getActivity(), subForums));
        // The click handler receives the same list the adapter shows, so positions match.
        gvSubForum.setOnItemClickListener((parent, view, position, id) -> onSubForumItemClick(subForums, parent, view, position, id));

        final View subForumView = v;
        // Once the header has a measured height, the empty view gets that much top padding so its
        // message is not hidden under the header. The listener removes itself at that point, or
        // immediately when the fragment is gone.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void removeOnGlobalLayoutListener() {
                if (subForumView != null && subForumView.getViewTreeObserver() != null) {
                    subForumView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

            @Override
            public void onGlobalLayout() {
                if (getActivity() == null || getView() == null) {
                    removeOnGlobalLayoutListener();
                } else {
                    int viewHeight = subForumView.getMeasuredHeight();
                    if (viewHeight > 0) {
                        removeOnGlobalLayoutListener();
                        if (ThreadFragment.getEmptyView(ThreadFragment.this) != null) {
                            ThreadFragment.getEmptyView(ThreadFragment.this).setPadding(0, viewHeight, 0, 0);
                        }
                    }
                }
            }
        });

        final View loFooterSubForum = v.findViewById(R.id.loFooterSubForum);
        if (loFooterSubForum != null) {
            // The footer under the grid scrolls the list to the top, flips subForumCollapsed and
            // collapses or expands the grid; the arrow icon changes 200 ms later.
            loFooterSubForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && ThreadFragment.getRvThread(ThreadFragment.this) != null) {
                        ThreadFragment.getRvThread(ThreadFragment.this).smoothScrollToPosition(0);
                        GAHelper.log_click_on_expan_sub_forum_event(getActivity());
                        ThreadFragment.setSubForumCollapsed(ThreadFragment.this, !ThreadFragment.isSubForumCollapsed(ThreadFragment.this));
                        GridViewForScrollView gvSubForum = (GridViewForScrollView) subForumView.findViewById(R.id.gvSubForum);
                        final IconView loFooterSubForumIcon = (IconView) subForumView.findViewById(R.id.loFooterSubForumIcon);

                        if (ThreadFragment.isSubForumCollapsed(ThreadFragment.this)) {
                            AnimUtil.collapse(gvSubForum);
                            // Update the icon after a short delay
                            loFooterSubForumIcon.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loFooterSubForumIcon != null) {
                                        loFooterSubForumIcon.updateIcon(getContext(), R.drawable.icon_down);
                                    }
                                }
                            }, 200);
                        } else {
                            AnimUtil.expand(gvSubForum);
                            // Update the icon after a short delay
                            loFooterSubForumIcon.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loFooterSubForumIcon != null) {
                                        loFooterSubForumIcon.updateIcon(getContext(), R.drawable.icon_up);
                                    }
                                }
                            }, 200);
                        }
                    }
                }
            });
        }
        return v;
    }

    /**
     * Stored view mode for the fid, or defaultMode when there is none.
     */
    private int getViewModeFromPref(@Nullable String fid, int defaultMode) {
        return DataStoreManager.getFidThreadListViewMode(fid, defaultMode);
    }

    /**
     * Picks the admin page: in the Discuss app always the move page; elsewhere focus or
     * marketing-push threads get the move-focus page and every other thread the remove-reason
     * page. The control panel is hidden first in every case.
     */
    private void handleAdminMoveThreadPage(@Nullable final TThread thread) {
        if (getActivity() == null || thread == null) { return; }
        boolean isFocusThread = ForumAdminUtil.isFocusThread(thread);
        boolean isMarketingPushThread = ForumAdminUtil.isMarketingPush(thread);

        if (AppUtil.isDiscussApp()){
            // hide admin control panel
            hideAdminControlPanel();
            // open admin reason page
            openMoveReasonPage(thread);
        } else if (isFocusThread || isMarketingPushThread) {
            // hide admin control panel
            hideAdminControlPanel();
            // open focus move page
            openMoveFocusPage(thread);
        } else {
            // hide admin control panel
            hideAdminControlPanel();
            // open admin reason page
            openRemoveReasonPage(thread);
        }
    }

    /**
     * related festival thread
     */
    private void handleFestivalThreadIfHave(ThreadListBaseAdapter.ThreadViewHolder viewHolder, final TFestival festival) {
        // Hidden first so a recycled holder never keeps a stale festival block. When the festival
        // has threads the block is rebuilt from scratch on every bind: a divider view, title,
        // optional more link, optional icon and a horizontal row with one cell per festival
        // thread.
        if (viewHolder.wrapperFestival != null) {
            viewHolder.wrapperFestival.setVisibility(View.GONE);
        }
        if (getActivity() == null || festival == null || ! AppUtil.isValidList(festival.getThreads())) {
            return;
        }

        if (viewHolder.wrapperFestival != null) {
            if (viewHolder.wrapperFestival != null) {
                viewHolder.wrapperFestival.setVisibility(View.VISIBLE);
            }
            // consume clicks so that they don't reach the parent
            viewHolder.wrapperFestival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // intentionally empty
                }
            });

            // Inflated against the wrapper for layout parameters but added only at the end, after
            // the old content is removed.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_festival_thread, viewHolder.wrapperFestival, false);
            if (v instanceof ViewGroup) {
                ((ViewGroup)v).addView(getDividerView(), 0);
            }
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            final ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);

            final HorizontalScrollView hvFestival = (HorizontalScrollView) v.findViewById(R.id.hvFestival);

            TextView tvMore = (TextView) v.findViewById(R.id.tvMore);

            if (tvTitle != null) {
                tvTitle.setTextSize(SettingManager.getTextSizeThreadSubject());
                tvTitle.setText(festival.getName());
            }

            // The more link is reset first and shown only when the festival has a more url; its
            // click goes through a DispatchClickListener for this festival.
            if (tvMore != null) {
                tvMore.setOnClickListener(null);
                tvMore.setVisibility(View.GONE);
                if (AppUtil.isValidStr(festival.getMoreUrl())) {
                    if (AppUtil.isValidStr(festival.getMoreTitle())) {
                        // The full-width arrow is appended only when a more title exists;
                        // otherwise the layout's own text stays.
                        tvMore.setText(TUtil.Null2Str(festival.getMoreTitle()) + "＞");
                    }
                    tvMore.setOnClickListener(new DispatchClickListener(ThreadFragment.this, festival, 11));
                    tvMore.setVisibility(View.VISIBLE);
                }
            }

            if (imgIcon != null) {
                // The icon stays hidden until a bitmap has actually been delivered.
                imgIcon.setVisibility(View.GONE);
                if (AppUtil.isValidStr(festival.getIcon())) {
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(festival.getIcon())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                            .into(new BitmapImageViewTarget(imgIcon) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    if (resource != null && imgIcon != null) {
                                        imgIcon.setImageBitmap(resource);
                                        imgIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
            }

            if (hvFestival != null) {
                // create container for festival threads
                LinearLayout llFestivalThreads = new LinearLayout(getActivity());
                // Container filling the scroller width, laid out horizontally so the cells scroll
                // sideways.
                llFestivalThreads.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llFestivalThreads.setOrientation(LinearLayout.HORIZONTAL);

                // Each cell captures its festival index; clicks pass that index, not an adapter
                // position.
                for (int i = 0; i < festival.getThreads().size(); i ++) {
                    final int festivalPos = i;
                    final TThread festivalThread = festival.getThreads().get(i);
                    View festivalThreadItem = LayoutInflater.from(getActivity()).inflate(R.layout.cell_festival_thread, hvFestival, false);
                    TextView tvFestivalThreadSubject = (TextView) festivalThreadItem.findViewById(R.id.tvSubject);
                    ImageView imgFestivalThreadCover = (ImageView) festivalThreadItem.findViewById(R.id.imgCover);
                    TextView tvViews = (TextView) festivalThreadItem.findViewById(R.id.tvViews);
                    TextView tvReplies = (TextView) festivalThreadItem.findViewById(R.id.tvReplies);
                    View imgPlayIcon = festivalThreadItem.findViewById(R.id.imgPlayIcon);
                    if (tvFestivalThreadSubject != null) {
                        tvFestivalThreadSubject.setText(festivalThread.getSubject());
                    }

                    // 180 dp square covers; the item is as wide as the cover and has 10 dp margins
                    // on every side.
                    int imgDim = DeviceUtil.dp2px(getActivity(), 180);
                    if (imgFestivalThreadCover != null) {
                        imgFestivalThreadCover.setLayoutParams(new RelativeLayout.LayoutParams(imgDim, imgDim));
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(festivalThread.getThumbCoverimage())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate()
                                .centerCrop()
                                .into(new ImageViewTarget<Bitmap>(imgFestivalThreadCover) {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        if (imgFestivalThreadCover != null && getActivity() != null) {
                                            Drawable drawable = AppUtil.getRandomPlaceholder(getActivity());
                                            if (drawable != null) {
                                                imgFestivalThreadCover.setImageDrawable(drawable);
                                            }
                                        }
                                    }

                                    @Override
                                    public void setResource(Bitmap photoResult) {
                                        imgFestivalThreadCover.setImageBitmap(photoResult);
                                    }
                                });
                    }

                    if (imgPlayIcon != null) {
                        // The play icon appears only for media type "video".
                        imgPlayIcon.setVisibility("video".equals(festivalThread.getMediaType()) ? View.VISIBLE : View.GONE);
                    }

                    if (tvViews != null) {
                        // Views and replies are shown as the strings the server sent.
                        tvViews.setText(festivalThread.getViews());
                    }

                    if (tvReplies != null) {
                        tvReplies.setText(festivalThread.getReplies());
                    }

                    int border = DeviceUtil.dp2px(getActivity(), 10);
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(imgDim, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemLayoutParams.setMargins(border, border, border, border);

                    festivalThreadItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadFragment.callHandleFestivalThreadItemClick(ThreadFragment.this, festivalThread, festivalPos);
                        }
                    });
                    llFestivalThreads.addView(festivalThreadItem, itemLayoutParams);
                }

                hvFestival.addView(llFestivalThreads);
                // Old content is removed before adding, so rebinding never stacks copies of the
                // block.
                if (viewHolder.wrapperFestival.getChildCount() > 0) {
                    viewHolder.wrapperFestival.removeAllViews();
                }
                viewHolder.wrapperFestival.addView(v);
            }
        }
    }

    /**
     * Mirrors handleThreadItemClick for a festival cell, using the fixed position 4, the same
     * number ThreadAdapter uses to place the festival block. It returns when there are more than
     * four header rows or when position 4 is the footer. Example: with 2 header rows the logged
     * position is 2. The selection then uses the festival index and the festival's own threads as
     * the bank, and both selection markers are cleared.
     */
    private void handleFestivalThreadItemClick(final TThread thread, final int festivalIndex) {
        if (thread == null || ! AppUtil.isValidStr(thread.getTid())) { return; }
        if (mHeaderViewAdpater == null || 4 < mHeaderViewAdpater.getHeaderViewCount()) {
            return;
        }

        // get real position
        int realPosition = 4 - mHeaderViewAdpater.getHeaderViewCount();
        if (4 == mHeaderViewAdpater.getItemCount() - 1) {
            // it's the footer
            return;
        }
        // Stamped with the list's session code and referrer before logging, as for a normal list
        // click.
        thread.setAB_sessionCode(getABTestSessionCode());
        thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_THREADLIST);
        TUtil.log("general", "handleFestivalThreadItemClick() :: ThreadFragment - Festival");
        if (getActivity() != null && getActivity() instanceof ContentActivity) {
            // In single-panel mode the list's reading session stops before the thread opens; in
            // two-panel mode the list stays visible.
            if (! ((ContentActivity)getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }
        generalLog_ViewThread(thread, realPosition, festivalIndex);
        // In the Uwants app a thread carrying a from-fid is given this list's forum fid; any other
        // thread has its fid cleared before it opens.
        if (AppUtil.isUwantsApp()) {
            if (AppUtil.isValidStr(thread.getFromFid())) {
                thread.setFid(getFid());
            } else {
                thread.setFid(null);
            }
        }

        if (mListThread != null && mListThread.getFestival() != null && mListThread.getFestival().getThreads() != null) {
            // The bank gets the festival's threads, matching the festival index used in the
            // selection.
            updateThreadsBank(mListThread.getFestival().getThreads());
        }

        viewThread(new ContentActivity.ThreadSelection(festivalIndex, thread));
        GAHelper.setGa_from(getString(R.string.xd_ga_threadList_festival));
        mListSelection = -1;
        mHeaderViewAdpater.setSelection(-1);
    }

    /**
     * Adapter positions include header views and a trailing footer. For example, with 2 headers,
     * position 5 maps to mThreads index 3, and a footer after the last thread is ignored.
     */
    private void handleThreadItemClick(int position) {
        // Header and footer positions are filtered out before any list access.
        if (mThreads.size() <= 0 || mThreads == null) { return; }
        if (mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) {
            return;
        }
        // get real position
        int realPosition = position - mHeaderViewAdpater.getHeaderViewCount();

        // Positions past the last thread belong to the footer.
        if (realPosition >= mThreads.size()) {
            // it's the footer
            return;
        }
        final TThread thread = mThreads.get(realPosition);
        thread.setAB_sessionCode(getABTestSessionCode());
        thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_THREADLIST);
        TUtil.log("general", "handleThreadItemClick(position: " + position + ") :: ThreadFragment");

        // A minimized thread is expanded in place on its first tap instead of being opened, and
        // only when its openable flag is "1". The change is notified at the header-adapter
        // position, not the list index.
        if ("1".equals(thread.getIsThreadMinimized())) {
            if (! "1".equals(thread.getIsOpenable())) {
                TUtil.logError("general", "handleThreadItemClick(position: " + position + ") :: ThreadFragment, minimized thread but not openable! Ignore action!");
                return;
            }

            mThreads.get(realPosition).setIsThreadMinimized("0");

            if (mHeaderViewAdpater != null) {
                mHeaderViewAdpater.notifyItemChanged(position);
            }
            TUtil.log("general", "handleThreadItemClick(position: " + position + ") :: ThreadFragment, open minimized thread now...");

            // check if it's blacklist thread
            if (TUtil.Null2Str(thread.getMinimizedMessage()).contains(getString(R.string.xd_blackList_title))) {
                // Revealing a thread whose minimized message contains the blacklist title text is
                // logged separately.
                generalLog_GenericTrackForUnhideBlacklistedThread(thread.getTid());
            }
            return;
        }

        // In single-panel mode the list's reading session stops before leaving the list.
        if (getActivity() != null && getActivity() instanceof ContentActivity) {
            if (! ((ContentActivity)getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }
        generalLog_ViewThread(thread, realPosition, -1);
        // Same fid rule as for festival threads: a from-fid thread takes this list's forum fid,
        // any other has it cleared.
        if (AppUtil.isUwantsApp()) {
            if (AppUtil.isValidStr(thread.getFromFid())) {
                thread.setFid(getFid());
            } else {
                thread.setFid(null);
            }
        }

        // The bank receives the whole list before the selection is posted. The selection is then
        // remembered in the fragment and in the header adapter, so rebuilds through
        // setupWithExistingData and saved state can restore the highlight.
        updateThreadsBank(mThreads);
        viewThread(new ContentActivity.ThreadSelection(realPosition, thread));
        GAHelper.setGa_from(getString(R.string.xd_ga_threadList));
        mListSelection = realPosition;
        mHeaderViewAdpater.setSelection(realPosition);
    }

    /**
     * Opens the admin control panel on long press, for moderators only, meaning the list's
     * ismoderator flag is "1".
     */
    private void handleThreadItemLongClick(View clickedFocusView, int position) {
        final View view = clickedFocusView;
        if (! AppUtil.isValidList(mThreads)) { return; }

        if (mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) {
            return;
        }
        // get real position
        int realPosition = position - mHeaderViewAdpater.getHeaderViewCount();

        if (realPosition >= mThreads.size()) {
            // it's the footer
            return;
        }

        // check if it's ismoderator or not
        if (mListThread == null || !"1".equals(mListThread.getIsmoderator())) {
            // not admin
            return;
        }

        // With the feature flag on, a thread whose from-fid differs from the current forum fid
        // gets no panel.
        final TThread thread = mThreads.get(realPosition);

        // For SP27, when the from FID of the selected thread is not match with the current FID, ignore the long-click.
        if (Feature.UWANTS_SP27_SELECTED_THREAD_TO_FID_4 && AppUtil.isValidStr(getFid()) && thread != null && AppUtil.isValidStr(thread.getFromFid()) && !getFid().equals(thread.getFromFid())) {
            return;
        }


        // The panel's rows are handled by createAdminControlPanelOnItemClickListener with the
        // pressed row as focus view.
        View adminControlPanelView = ForumAdminUtil.makeAdminControlPanel(getActivity(), createAdminControlPanelOnItemClickListener(thread, clickedFocusView), thread);
        // Anchored to the floating button. This first callback only deactivates the row; it is
        // replaced below when the panel is shown at once.
        mBottomSheet = BottomSheet.make(mFabNewPost, adminControlPanelView)
                .setClickThrough(false)
                .setCallback(new BottomSheet.Callback() {
                    @Override
                    public void onDismissed(BottomSheet sheet) {
                        super.onDismissed(sheet);
                        // Deactivate the view when the bottom sheet is dismissed
                        view.setActivated(false);
                    }
                });

        // When the admin session is not active, this check receives an
        // AdminPasswordVerifiedDoneActionMsg for adminThread, and the sheet kept in mBottomSheet
        // is shown later by the handler for that message.
        if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminThread"))) {
            // While the panel is open, list touches are blocked by this disabler; the dismiss
            // callback removes it and deactivates the row.
            final RecyclerViewDisabler disabler = new RecyclerViewDisabler();
            if (mBottomSheet != null) {
                mBottomSheet.setCallback(new BottomSheet.Callback() {
                    @Override
                    public void onDismissed(BottomSheet sheet) {
                        // Deactivate the view when the bottom sheet is dismissed
                        view.setActivated(false);
                        // Enable scrolling again
                        ThreadFragment.getRvThread(ThreadFragment.this).removeOnItemTouchListener(disabler);
                        super.onDismissed(sheet);
                    }
                });
                // Shown only after the callback that undoes the touch block is installed.
                mBottomSheet.show();
            }
            // Disable the recycler
            mRvThread.addOnItemTouchListener(disabler);

            // Activate the view so that it looks pressed while the panel is shown.
            view.setActivated(true);
        }
    }

    /**
     * Returns true only when a sheet was showing and got dismissed, which lets onBackPressed
     * consume the back press. The reference is cleared, so a later password-verified message finds
     * no sheet to show.
     */
    private boolean hideAdminControlPanel() {
        if (mBottomSheet != null && mBottomSheet.isShown()) {
            mBottomSheet.dismiss();
            mBottomSheet = null;
            return true;
        } else {
            return false;
        }
    }

    private void hideBottomSheetBookmarkSuggestion() {
        // Hiding through the behavior also fires its callback, which shows the floating button
        // again.
        if (mBottomSheetBehaviorBookmarkSuggestion != null) {
            mBottomSheetBehaviorBookmarkSuggestion.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Each floating-control class is hidden through its own hide method.
     */
    private void hideFloatButton() {
        if (mFabNewPost != null) {
            if (mFabNewPost instanceof NewPostFloatingActionButton) {
                ((NewPostFloatingActionButton) mFabNewPost).hide();
            }
            if (mFabNewPost instanceof CustomFloatingActionsMenu) {
                ((CustomFloatingActionsMenu) mFabNewPost).hide();
            }
        }
    }

    /**
     * Starts the first data load: rebuilds from threads already held, from the arguments or saved
     * state, or runs a fresh reload. It needs an attached view and recreates mFilterManager for
     * the current mFid on every call.
     */
    private void initDataListing() {
        if (getActivity() == null || getView() == null || ! isAdded()) { return; }
        mFilterManager = new ForumFilterManager(getActivity(), mFid);

        if (AppUtil.isValidList(mThreads)) {
            setupWithExistingData();
        } else {
            reload();
            // Only a fresh load adjusts nested scrolling between the list, the refresh layout and
            // the app bar.
            AppUtil.fixNestedScrolling(mRvThread, mRefreshLayout, mAppBarLayout);
        }
    }

    // Accessors used by this fragment's callbacks
    public static void callScrollToTopNow(ThreadFragment fragment) {
        // Smooth-scrolls to the very first adapter position.
        fragment.scrollToTopNow();
    }

    public static void callFloatingBtnSetFid(ThreadFragment fragment, String s) {
        fragment.floatingBtnSetFid(s);
    }

    public static void callOnFavoriteRequested(ThreadFragment fragment) {
        // Adds a bookmark only, never removes one.
        fragment.onFavoriteRequested();
    }

    public static void callGaScreenViewlog(ThreadFragment fragment, String s) {
        // Logs the screen view; the argument is passed to gaScreenViewlog.
        fragment.gaScreenViewlog(s);
    }

    public static void callShowSplashAdIfNeeded(ThreadFragment fragment, String previousGid, String gid) {
        // Called with the previously visited group id and the current one.
        fragment.showSplashAdIfNeeded(previousGid, gid);
    }

    public static RecyclerView.Adapter callGetDecoratedAdapter(ThreadFragment fragment, HeaderViewAdpater adpater) {
        return fragment.getDecoratedAdapter(adpater);
    }

    public static String getGidOf(ThreadFragment fragment) {
        return fragment.getGid();
    }

    public static String getTagOf(ThreadFragment fragment) {
        return fragment.TAG;
    }

    public static View getHightlightThreadTypeViewOf(ThreadFragment fragment) {
        // Builds a new highlighted-type header on every call.
        return fragment.getHightlightThreadTypeView();
    }

    public static int getViewIdOf(ThreadFragment fragment) {
        return fragment.VIEW_ID;
    }

    public static View getLoadingFooterViewOf(ThreadFragment fragment) {
        // Inflates a new footer and replaces the stored one.
        return fragment.getLoadingFooterView();
    }

    public static RecyclerView.Adapter getAdapterOf(ThreadFragment fragment) {
        return fragment.mAdapter;
    }

    public static View getSubForumViewOf(ThreadFragment fragment) {
        // Builds a new sub-forum header on every call.
        return fragment.getSubForumView();
    }

    public static BottomSheet getBottomSheetOf(ThreadFragment fragment) {
        return fragment.mBottomSheet;
    }

    public static int getViewModeFromPrefOf(ThreadFragment fragment, String s, int i) {
        // Same lookup as callGetViewModeFromPref.
        return fragment.getViewModeFromPref(s, i);
    }

    public static BottomSheetBehavior getBottomSheetBehaviorBookmarkSuggestionOf(ThreadFragment fragment) {
        return fragment.mBottomSheetBehaviorBookmarkSuggestion;
    }

    public static void callHandleAdminMoveThreadPage(ThreadFragment fragment, TThread thread) {
        fragment.handleAdminMoveThreadPage(thread);
    }

    /**
     * Runs after the bookmark toggle: updates the pull-down checkbox and logs the new state when
     * that view exists and mFid is set, posts sticky refresh messages so the forum tree and the
     * personalized home rebuild even if they register later, and hides the suggestion sheet.
     * Returns null for the Kotlin Unit return type.
     */
    private Unit onFavUpdated() {
        boolean fidBookmarked = ForumsManager.isFidBookmarked(mFid);
        if (threadPulldownView != null) {
            threadPulldownView.setFavChecked(fidBookmarked);
            if (mFid != null) {
                String gidByFid = ForumsManager.getGidByFid(mFid);
                String gidName = ForumsManager.getGidName(gidByFid);
                String fidName = ForumsManager.getFidName(mFid);
                GAHelper.log_click_on_add_remove_personal_event(getActivity(), gidByFid, gidName, mFid, fidName,
                        fidBookmarked ? "y" : "n");
            }
        }
        EventBus.getDefault().postSticky(new LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG));
        EventBus.getDefault().postSticky(new HomePersonalizeFragment.RefreshPersonalizeViewsActionMsg(TAG));
        hideBottomSheetBookmarkSuggestion();
        return null;
    }

    /**
     * Forums the user may not view get the permission dialog. Otherwise a TForum is built from the
     * sub-forum entry and the permissions ForumsManager holds for it, and posted as a
     * ForumSelection with the nav from value.
     */
    private void onSubForumItemClick(final ArrayList list, AdapterView parent, View v, int position, long id) {
        TForumFid forumFid = (TForumFid) list.get(position);
        if (!ForumsFun.allowFidView(forumFid.getFid())) {
            ForumUserRightManager.showUserRightDialog(getActivity(), forumFid.getFid(), ForumUserRightManager.PermType.VIEW, null);
        }else{
            GAHelper.setGa_from("nav");
            final TForum forum = new TForum();
            forum.setFid(forumFid.getFid());
            forum.setName(forumFid.getName());
            forum.setFname(forumFid.getName());
            forum.setDisplayMode(forumFid.getDisplayMode().getValue());
            forum.setViewPermissions(ForumsManager.getFidViewPermissions(forumFid.getFid()));
            forum.setPostPermissions(ForumsManager.getFidPostPermissions(forumFid.getFid()));
            EventBus.getDefault().post(new ContentActivity.ForumSelection(forum, null));
        }
    }

    /**
     * Opens the festival's more url through NaviManager.
     */
    private void onFestivalClick(TFestival item, View view) {
        NaviManager.handleUrl(getActivity(), item.getMoreUrl(), null, false);
    }

    /**
     * A bubble tap scrolls back to the top.
     */
    private void onOverlayBubbleClick(View view) {
        scrollToTop();
    }
    /**
     * Back navigation takes precedence when it applies; otherwise the left menu is opened and
     * logged as a button open.
     */
    private Unit onNavigationClick() {
        if (handleBackNavigationIfApplicable()) {
            return null;
        }

        EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
        GAHelper.log_leftMenuOpen_event(getActivity().getApplication(),
                getString(R.string.xd_ga_threadList), "button");

        return null;
    }

    /**
     * Forwards toolbar menu taps to the shared handler and returns null for the Unit result.
     */
    private Unit onToolbarMenuClick(Integer itemId) {
        onMenuItemClicked(itemId);

        return null;
    }

    /**
     * Same behavior as onNavigationClick, used by the toolbar set up without back navigation.
     */
    private Unit onNavigationClickAlt() {
        if (handleBackNavigationIfApplicable()) {
            return null;
        }

        EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
        GAHelper.log_leftMenuOpen_event(getActivity().getApplication(),
                getString(R.string.xd_ga_threadList), "button");

        return null;
    }

    /**
     * Same forwarding as onToolbarMenuClick, for the toolbar set up without back navigation.
     */
    private Unit onToolbarMenuClickAlt(Integer itemId) {
        onMenuItemClicked(itemId);

        return null;
    }

    /**
     * Requests a splash ad only on arrival from a different group: forumGid, the previously
     * visited group, must be non-empty, differ from gid and not be the home, bookmarked or visited
     * group ids, and the one-shot flag must be clear. Example: arriving from home is skipped. The
     * ad cool-down check is bypassed for this page, and the flag is set afterwards in every case.
     */
    private void showSplashAdIfNeeded(String forumGid, String gid) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (!AppUtil.isValidStr(forumGid) ||
                gid.equals(forumGid) ||
                forumGid.equals("home") ||
                forumGid.equals("forums_gid_bookmarked_fids") ||
                forumGid.equals("forums_gid_visited_fids") ||
                mForceDisableSplash) {
            // Ignore any forums which are bookmarked fids or visited fids
            LogStringHelpers.logJoined("Showing splashAd will be ignored! [visitedGid: ", forumGid, "]", TAG);
        }else{

            TAdParam addParam = new TAdParam();
            addParam.setPageClassName("THREAD_LIST");
            addParam.setGid(gid);
            addParam.setFid(mFid);
            addParam.setAdSlot(TAdParam.SLOT_SPLASH);

            // Targeting key-values are attached only when a page has already supplied them.
            if (mDfpKv != null) {
                addParam.setDfpKvTargeting(mDfpKv);
            }

            // force load splash ad in this page
            addParam.setShouldSkipSplashAdCoolDownCheck(true);
            addParam.setContentUrl("https://forum.example/forumdisplay.php?fid=" + mFid);
            NWAdManager.getInstance(getActivity()).showSplashAd(addParam, true);
        }

        mForceDisableSplash = true;
    }

    /**
     * Adds only: an already bookmarked forum gets a status toast, so the toggle in updateFav is
     * never reached for it.
     */
    private void onFavoriteRequested() {
        if (getContext() == null) {
            return;
        }
        if (ForumsManager.isFidBookmarked(mFid)) {
            AppUtil.showToastStatusMsg(getContext(), getContext().getString(R.string.xd_postlist_already_bookmarked), null);
        } else {
            updateFav();
        }
    }

    /**
     * Smooth scroll to position 0 through the layout manager; does nothing before the list is set
     * up.
     */
    private void scrollToTopNow() {
        if (mRvThread != null && mLayoutManager != null) {
            mLayoutManager.smoothScrollToPosition(mRvThread, null, 0);
        }
    }

    /**
     * Ends the bubble fade-out: the view is hidden and the animation flag cleared.
     */
    private void finishHideOverlayBubble() {
        if (mOverlayBubble != null) {
            mOverlayBubble.setVisibility(View.GONE);
        }
        isOverlayBubbleAnimating = false;
    }

    /**
     * Requests page mPageNum with the current filter and order. A type filter is sent as the pair
     * ("type", value); any other filter as (value, ""). The thread mode is sent only for the news
     * forum with a filter set, defaulting to "all"; otherwise null. mOrderBy must already be set,
     * which onActivityCreated ensures before the first load.
     */
    private void loadNextPage() {
        // The footer spinner shows while the request is in flight; both listeners hide it again.
        setLoadingFooterView(true);
        String filter = mFilter != null ? mFilter.getValue() : "";
        String threadMode = AppUtil.isDiscussNewsFid(mFid) && mFilter != null
                ? AppUtil.isValidStr(mFilter.getThreadMode()) ? mFilter.getThreadMode() : "all"
                : null;
        TUtil.log("loadNextPage filter value [" + filter + "] >>> data: " + GsonHelper.getGson().toJson(mFilter));

        if (mFilter != null && mFilter.isType()) {
            // The page number and size are sent as decimal strings.
            TPhoneService.newInstance(this).getThreadList(
                    mResponseListener, mErrorListener,
                    mFid,
                    new StringBuilder().append(mPageNum).toString(),
                    "",
                    new StringBuilder().append(mPageSize).toString(),
                    "type",
                    filter,
                    mOrderBy.getValue(), mAscDesc,
                    threadMode
            );
        } else {

            TPhoneService.newInstance(this).getThreadList(
                    mResponseListener, mErrorListener,
                    mFid,
                    new StringBuilder().append(mPageNum).toString(),
                    "",
                    new StringBuilder().append(mPageSize).toString(),
                    filter,
                    "",
                    mOrderBy.getValue(), mAscDesc,
                    threadMode
            );
        }
    }

    /**
     * Grid of the configured highlight colors plus one final cell that removes the highlight.
     * Example: with 8 colors getCount is 9 and cell 8 shows the no-highlight background; getItem
     * wraps with a modulo so position 8 returns colors[0] instead of overflowing, a value that is
     * never drawn. A tap cancels the sheet and passes the position and color names to
     * HighlightItemClickListener.
     */
    private View makeColorPalette(final TThread thread) {
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_sheet_color_palette, null);
        GridView gridView = (GridView) mainView.findViewById(R.id.gridView);

        final int[] colors = getResources().getIntArray(R.array.adminHighlightColors);
        final String[] colorNames = getResources().getStringArray(R.array.adminHighlightColorNames);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length + 1;
            }

            @Override
            public Integer getItem(int position) {
                return colors[position % colors.length];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // The newer cell layout is used on API levels above O.
                    int layoutId = Build.VERSION.SDK_INT > Build.VERSION_CODES.O ?
                            R.layout.cell_admin_color_palette_new : R.layout.cell_admin_color_palette;

                    convertView = LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
                    holder.btnColor = convertView.findViewById(R.id.btnColor);
                    // The holder is stored as the view tag so recycled cells skip the lookup.
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // the last cell clears the highlight
                if (position == this.getCount() - 1) {
                    holder.btnColor.setBackgroundResource(R.drawable.boardmaster_nohighlight);
                } else {
                    holder.btnColor.setBackgroundColor(this.getItem(position));
                }
                return convertView;
            }

            class ViewHolder {
                public View btnColor;
            }
        };

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBottomSheet != null) {
                    mBottomSheet.cancelBottomSheet();
                }
                new HighlightItemClickListener(ThreadFragment.this, thread, colorNames).onItemClick(parent, view, position, id);
            }
        });

        return mainView;
    }

    /**
     * Arguments are set only for a non-null selection; without one the fragment has no forum id
     * and onActivityCreated falls back to defaults.
     */
    public static ThreadFragment newInstance(ContentActivity.ForumSelection forumFid) {
        ThreadFragment f = new ThreadFragment();
        if (forumFid != null) {
            // Supply forumFid input as an argument.
            Bundle args = new Bundle();
            args.putSerializable("ARGS_EXTRA_FORUM_SELECTION", forumFid);
            f.setArguments(args);
        }
        return f;
    }

    private void onMenuItemClicked(int itemId) {
        // The more action toggles the pull-down menu.
        if (itemId == R.id.action_more) {
            // The menu is built on the first tap after each resume; before that the stored filter
            // and order options are refreshed through mFilterManager, with true for the filter and
            // false for the order.
            if (mPullDownMenu == null) {
                if (mFilterManager != null && mFilter != null) {
                    mFilter = mFilterManager.getUpdatedFilterOption(mFilter, true);
                }

                if (mFilterManager != null && mOrderBy != null) {
                    mOrderBy = mFilterManager.getUpdatedFilterOption(mOrderBy, false);
                }

                threadPulldownView = new ThreadPulldownView(getActivity(), this, this);
                mPullDownMenu = new PullDownMenuHelper(getView(), threadPulldownView, getActivity());
            }

            // A second tap closes the menu and cancels the pending menu tutorial; otherwise the
            // menu opens, the bookmark button is refreshed and the menu tutorial is scheduled 500
            // ms later. In the Discuss app the floating button is shown or hidden opposite to the
            // menu.
            if (mPullDownMenu.wrapperPullMenu.getVisibility() == View.VISIBLE) {
                if (getView() != null) {
                    getView().removeCallbacks(mStartTutorialForDropDownMenuRunnable);
                }
                if (mPullDownMenu != null && mPullDownMenu.isShowing()) {
                    mPullDownMenu.dismiss();
                }
                if (AppUtil.isDiscussApp()) {
                    showFloatButton();
                }
            } else {
                GAHelper.log_click_on_control_panel(getActivity(), mFid, ForumsManager.getFidName(mFid));
                mPullDownMenu.show();
                threadPulldownView.updateFidBookmarkBtn();
                if (AppUtil.isDiscussApp()) {
                    hideFloatButton();
                }

                if (getView() != null) {
                    getView().postDelayed(mStartTutorialForDropDownMenuRunnable, 500);
                }
            }
        } else if (itemId == R.id.action_app_menu) {
            // The right menu opens only in an activity that implements DrawerLayoutManager; a menu
            // update message is posted first so the menu is current.
            if (getActivity() == null || !(getActivity() instanceof DrawerLayoutManager)) {
                return;
            }

            GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_threadList));
            EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
            ((DrawerLayoutManager) getActivity()).toggleRightMenu();
        } else if (itemId == R.id.action_share) {
            displayShareOptions();
            GAHelper.log_click_on_share_fid_btn_event(getActivity());

            // The share-count request is sent for the forum; its response is ignored and errors
            // appear as a toast.
            TPhoneService.newInstance(ThreadFragment.this).calculate_share(new Response.Listener<TShareAddedWrapper>() {
                @Override
                public void onResponse(TShareAddedWrapper response) {
                }
            }, new ToastErrorListener(getActivity()),
                    "forum", "", mFid);
        } else if (itemId == R.id.action_search) {
            // Search is scoped to this forum through the fid and the fidsearch source.
            generalLog_GenericTrackForSearchInFidEntry();
            NaviManager.viewSearch(getActivity(), null, null, null, null, mFid, "fidsearch");
        }
    }

    /**
     * All five open-page methods share one shape: after 250 ms on the view's queue, start an admin
     * activity with the fid, thread, admin info and the thread-list label as ARGS_FROM. That label
     * is what onEventMainThread(AdminReasonDoneActionMsg) compares to recognize results meant for
     * this list.
     */
    private void openBumpReasonPage(final TThread thread) {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && thread != null) {
                        Intent intent = new Intent(getActivity(), AdminBumpThreadReasonActivity.class);
                        intent.putExtra("ARGS_FID", getFidOf(ThreadFragment.this));
                        intent.putExtra("ARGS_THREAD", thread);
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_threadList));
                        startActivity(intent);
                    }
                }
            }, 250);
        }
    }

    /**
     * Same delayed pattern, opening the close or lock reason page.
     */
    private void openCloseThreadPage(final TThread thread) {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && thread != null) {
                        Intent intent = new Intent(getActivity(), AdminCloseThreadReasonActivity.class);
                        intent.putExtra("ARGS_FID", getFidOf(ThreadFragment.this));
                        intent.putExtra("ARGS_THREAD", thread);
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_threadList));
                        startActivity(intent);
                    }
                }
            }, 250);
        }
    }

    /**
     * Same delayed pattern, opening the move-focus page.
     */
    private void openMoveFocusPage(final TThread thread) {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && thread != null) {
                        Intent intent = new Intent(getActivity(), AdminMoveFocusThreadActivity.class);
                        intent.putExtra("ARGS_FID", getFidOf(ThreadFragment.this));
                        intent.putExtra("ARGS_THREAD", thread);
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_threadList));
                        startActivity(intent);
                    }
                }
            }, 250);
        }
    }

    /**
     * Same delayed pattern, opening the move page.
     */
    private void openMoveReasonPage(final TThread thread) {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && thread != null) {
                        Intent intent = new Intent(getActivity(), AdminMoveThreadActivity.class);
                        intent.putExtra("ARGS_FID", getFidOf(ThreadFragment.this));
                        intent.putExtra("ARGS_THREAD", thread);
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_threadList));
                        startActivity(intent);
                    }
                }
            }, 250);
        }
    }

    /**
     * Same delayed pattern, opening the remove-reason page.
     */
    private void openRemoveReasonPage(final TThread thread) {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && thread != null) {
                        Intent intent = new Intent(getActivity(), AdminRmThreadReasonActivity.class);
                        intent.putExtra("ARGS_FID", getFidOf(ThreadFragment.this));
                        intent.putExtra("ARGS_THREAD", thread);
                        intent.putExtra("ARGS_ADMIN", MyInfoManager.getAdmin());
                        intent.putExtra("ARGS_FROM", getString(R.string.xd_ga_threadList));
                        startActivity(intent);
                    }
                }
            }, 250);
        }
    }

    /**
     * Turns the server's minimize flag into the client-side minimized state; handleThreadItemClick
     * later sets it to "0" when the user expands the row. Threads without the flag keep whatever
     * state they had.
     */
    private void presetThreadMinimizedState(ArrayList<TThread> threadList) {
        if (!AppUtil.isValidList(threadList)) {
            return;
        }
        int threadListCount = threadList.size();
        for (int i = 0; i < threadListCount; i++) {
            TThread thread = threadList.get(i);
            if ("1".equals(thread.getIsMinimize())) {
                thread.setIsThreadMinimized("1");
                TUtil.logError(TAG, "    >>> presetThreadMinimizedState #" + thread.getNum() +
                        " [" + thread.getSubject() + "] set as minimized");
            }
        }
    }

    /**
     * Only a CustomFloatingActionsMenu is reinitialized; a plain button is left as is.
     */
    private void refreshFloatingMenu() {
        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu) {
            ((CustomFloatingActionsMenu) mFabNewPost).init();
        }
    }

    /**
     * Title priority, last write wins: the ForumsManager name for mFid, then the custom title if
     * any; without a custom title the selection's forum name, replaced by the argument when that
     * name starts with "FID-"; otherwise the argument. Example: selection name "FID-123" and
     * argument "Games" give "Games".
     */
    private void setToolbarTitle(String strFindedTid) {
        if (getActivity() == null) {
            return;
        }

        if (mToolbar == null) {
            return;
        }

        // Cleared first so a stale title never remains when none of the sources apply.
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
     * Fid reported by the latest navigation, which may differ from mFid; empty before the first
     * page.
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
     * Empty string when no order option is set.
     */
    public String getOrderByDisplayName() {
        TForumFilterOption mOrderBy = this.mOrderBy;
        return mOrderBy != null ? mOrderBy.getDisplayName() : "";
    }

    @Override
    public void doReload() {
        reload();
    }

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
     * Resets to page 1 and requests it. The list is cleared and both adapters notified while still
     * attached, then both are dropped so the next response rebuilds them with fresh headers.
     * Paging is disabled until page 1 arrives so the scroll listener cannot request page 2 early,
     * and a new session code is generated before the request so the logs of this load share it.
     */
    private synchronized void reload() {
        if (getActivity() == null || getView() == null || !isAdded()) {
            return;
        }

        // pre-display loading style
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            // The centered progress view shows only when the load was not started by the refresh
            // gesture, which shows its own spinner.
            setProgressView(true);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        // init list and adapter (pre-request setting)
        if (mThreads == null) {
            // The list object is reused when it exists.
            mThreads = new ArrayList<TThread>();
        } else {
            mThreads.clear();
        }
        mPageNum = 1;
        // Cleared so a later rebuild from existing data does not treat the new list as finished.
        mIsEndOfList = false;

        if (mThreadAdapter != null) {
            mThreadAdapter.notifyDataSetChanged();
        }

        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }

        // Dropping the adapters is what makes mResponseListener take its first-page build path.
        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        // The divider is reinstalled for the current view mode, since an empty first page removes
        // it.
        setDividerByViewMode();

        if (mRvThread != null) {
            // Stale rows are removed from the list before the new adapter arrives.
            mRvThread.removeAllViews();
            mRvThread.enablePaging(false);
            mRvThread.completeLoadingPage();
        }
        setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
        loadNextPage();
    }

    /**
     * Works only with Feature.ENABLE_LOG_HOME_GO_TO_TOP on. Taps go through onOverlayBubbleSetup,
     * which scrolls to the top; the scroll listener is added even when the bubble view is absent
     * and then returns early.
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

            mOverlayBubble.setOnClickListener(view -> onOverlayBubbleSetup(this, view));

            // The bubble is kept clear of the bottom system inset.
            AppFragment.applyInsetsBottom(mOverlayBubble, true, true);
        }

        mRvThread.addOnScrollListener(createOverlayBubbleOnScrollListener());
    }

    /**
     * Two configurations. With back navigation enabled, the side-menu icon and the full thread
     * menu are used; otherwise, inside SimpleContentActivity the icon is a back arrow and the menu
     * omits the profile entry, and elsewhere the side-menu icon and full menu are used.
     */
    private void setupToolbar() {
        mToolbar = (AppToolbar) getView().findViewById(soldelia.forum.app.R.id.app_toolbar);

        if (getActivity() == null || mToolbar == null) {
            return;
        }

        // Starts from the stored names; mResponseListener sets the server's forum name later.
        setToolbarTitle(null);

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
     * Rebuilds the adapters around threads already in memory without a network call. With a forum
     * id the headers, footer and paging are restored; without one, meaning a cached list from the
     * arguments, paging and pull-to-refresh are turned off and the list stays fixed.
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

        // When the end had already been reached, the indicators are cleared and paging stays off
        // even with a forum id.
        if (mIsEndOfList) {
            mRefreshLayout.setRefreshing(false);
            mRvThread.completeLoadingPage();
            mRvThread.enablePaging(false);
            setLoadingFooterView(false);
            setProgressView(false);
        }

        // The selection and view mode are applied before the adapter is set, so the first layout
        // already shows them.
        mThreadAdapter.setSelection(mListSelection);
        mThreadAdapter.setViewMode(mViewMode);
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvThread.setAdapter(mAdapter);

        // Scrolls to the position restored from the arguments or saved state.
        scrollToPosition(mSavedPos, 0);

        if (mImmediateViewThread) {
            mImmediateViewThread = false;
        }
    }

    /**
     * Scrolls so that newPosition sits offset pixels below the top of the list.
     */
    private void scrollToPosition(int newPosition, int offset) {
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(newPosition, offset);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).scrollToPositionWithOffset(newPosition, offset);
        }
    }

    /**
     * The previous decoration is removed before the new one is added so dividers never double up;
     * returns early before the list exists.
     */
    private void setDividerByViewMode() {
        if (mRvThread == null) {
            return;
        }

        if (mDivider != null) {
            mRvThread.removeItemDecoration(mDivider);
        }

        if (mViewMode == TEXT_MODE) {
            mDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST,
                    getResources().getDrawable(soldelia.forum.app.R.drawable.divider_thread_list));
        } else {
            mDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST,
                    getResources().getDrawable(soldelia.forum.app.R.drawable.divider_thread_list_gallery));
        }
        mRvThread.addItemDecoration(mDivider);
    }

    /**
     * The click mode comes from an A/B setting; taps go to handleThreadItemClick and long presses
     * to handleThreadItemLongClick, both with header-inclusive adapter positions.
     */
    private void updateRecyclerListener() {
        if (getActivity() == null || mRvThread == null) {
            return;
        }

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

    /**
     * Refreshes one thread's highlight by re-requesting only the page that holds it and copying
     * the color code and weight from the thread with the same tid; the whole adapter is then
     * notified. Page from the 1-based index at 30 per page: index 29 gives 30 % 30 = 0, so 30 / 30
     * = page 1; index 30 gives 31 % 30 = 1, so 31 / 30 + 1 = page 2.
     */
    public void getColorCodeAndRefresh(final TThread thread) {

        if (thread == null)
            return;

        // the page on which the thread appears, 30 threads per page
        int appearPageNum = (mThreads.indexOf(thread) + 1) % 30 > 0 ? (mThreads.indexOf(thread)
                        + 1) / 30 + 1
                                                                     : (mThreads.indexOf(thread) + 1) / 30;

        String concatThreadMode = null;
        // The thread mode follows the same rule as loadNextPage: only for the news forum,
        // defaulting to "all".
        if (AppUtil.isDiscussNewsFid(mFid)) {

            String threadMode = "all";

            if (AppUtil.isValidStr(mFilter.getThreadMode()))
                threadMode = mFilter.getThreadMode();

            concatThreadMode = threadMode;
        }

        TPhoneService.newInstance(this).getThreadList(
                new Response.Listener<TThreadWrapper>() {
                    @Override
                    public void onResponse(TThreadWrapper response) {
                        if (response == null) {
                            return;
                        }
                        // Stops at the first thread with a matching tid; later duplicates are not
                        // updated.
                        for (int i = 0; i < response.getThreadList().getThreads().size(); i++) {
                            if (thread.getTid().equals(
                                    response.getThreadList().getThreads().get(i).getTid())) {
                                mThreads
                                        .get(mThreads.indexOf(thread))
                                        .getHighlight().setColor_code(
                                                response.getThreadList().getThreads().get(i)
                                                        .getHighlight()
                                                        .getColor_code());
                                mThreads
                                        .get(mThreads.indexOf(thread))
                                        .getHighlight().setWeight(
                                        response.getThreadList().getThreads().get(i)
                                                .getHighlight().getWeight());
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, new ToastErrorListener(getActivity()), mFid, Integer.toString(appearPageNum),
                "", Integer.toString(mPageSize),
                mFilter.isType() ? "type" : mFilter.getValue(), mFilter.isType() ? mFilter.getValue() : "",
                mOrderBy.getValue(), mAscDesc, concatThreadMode);
    }

    /**
     * Shows the bubble while scrolling upward once the content position is at least 20 and beyond
     * maxVisibleListContentPos; any other scroll hides it. Example: position 25 with a maximum of
     * 10 shows it while scrolling up and hides it on the next downward scroll. Visibility is set
     * directly here, without the fade animations.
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
     * Wires the suggestion sheet: its button logs y and adds the bookmark. The sheet is hidden on
     * the next frame, then 500 ms later made visible and collapsed, so it appears after the list
     * is laid out.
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

        // Hidden on the next frame, once the behavior is attached to a laid-out view.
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

                        // Whenever the sheet is not hidden the floating button is hidden; when it
                        // becomes hidden the button returns, and n is logged if the forum is still
                        // not bookmarked.
                        mBottomSheetBehaviorBookmarkSuggestion.setBottomSheetCallback(new
                                BottomSheetBehavior.BottomSheetCallback() {
                                    @Override
                                    public void onStateChanged(@NonNull View bottomSheet, int
                                            newState) {
                                        if (getActivity() == null) {
                                            return;
                                        }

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

    /**
     * Gives a CustomFloatingActionsMenu the dim layer it shows behind its expanded actions.
     */
    private void setFloatingDimBackground() {
        mDimLayer = getView().findViewById(soldelia.forum.app.R.id.dimLayer);

        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu && mDimLayer
                != null) {
            ((CustomFloatingActionsMenu) mFabNewPost).setFloatingDimLayer(mDimLayer);
        }
    }

    /**
     * Runs after the first page. The flag is set before RecommendBookmarkManager is asked, so the
     * check happens once per fragment state even when no suggestion is shown.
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
     * Needs a logged-in user: isValidUserForAction gets an intent carrying a LoginDoneMsg for the
     * fav action, and when it fails the pull-down checkbox is unchecked; the
     * onEventMainThread(LoginDoneMsg) handler picks up the fav action after login.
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

        // With the suggestion sheet visible, its star spins for 200 ms and the toggle runs when
        // the spin ends; the sheet is disabled meanwhile and re-enabled just before the toggle.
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
            // Without a visible suggestion sheet the toggle runs at once.
            fireUpdatFav();
        }
    }

    private void viewThread(ContentActivity.ThreadSelection threadSelection) {
        // Any subscriber to ThreadSelection receives the selection; nothing here checks that one
        // exists.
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
        // Computed from the list's current layout on each call; returns whatever AppUtil reports
        // for the list.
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
    public static class FabNewPostEvent {
        /**
         * EventBus message handled by onEventMainThread(FabNewPostEvent): true shows the floating
         * button and false hides it.
         */
        public boolean open;
        public FabNewPostEvent(boolean open) {
            this.open = open;
        }
    }

    @Override
    public String getScreenName() {
        // Screen name is the localized thread-list label, the same string used as ARGS_FROM for
        // admin pages.
        return getString(R.string.xd_ga_threadList);
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        // Extends the base list with overlays that may sit above ads: the dim layer, the pull-down
        // wrapper, the progress container, the empty view, the suggestion sheet and the bubble.
        // Entries are null where a view is absent.
        super.getVponCoveredViews();
        mVponCoveredViews.add(getView().findViewById(R.id.dim_layer));
        mVponCoveredViews.add(getView().findViewById(R.id.wrapperPullDown));
        mVponCoveredViews.add(getView().findViewById(R.id.progressViewContainer));
        mVponCoveredViews.add(mEmptyView);
        mVponCoveredViews.add(mBottomSheetBookmarkSuggestion);
        mVponCoveredViews.add(mOverlayBubble);

        return mVponCoveredViews;
    }

    /**
     * Fades the bubble out over 100 ms; the runnable posted for the same delay hides it and clears
     * the flag, and the flag keeps a second call from restarting the fade.
     */
    public void hideOverlayBubble() {
        if (isOverlayBubbleAnimating) {
            return;
        }
        if (mOverlayBubble != null && mOverlayBubble.getVisibility() != View.GONE && getActivity() != null) {
            isOverlayBubbleAnimating = true;
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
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

        // Created once here; the view-mode code keeps this layout manager and only swaps the
        // adapter.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvThread.setLayoutManager(mLayoutManager);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadFragment.callReload(ThreadFragment.this);
            }
        });
        // Paging stays off until the first page arrives and the response listener turns it on.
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
                // A gallery display mode selects GALLERY_MODE; any other value, including none,
                // selects TEXT_MODE.
                mFid = mForumSelection.forum.getFid();
                mViewMode = "gallery".equals(mForumSelection.forum.getDisplayMode()) ? GALLERY_MODE : TEXT_MODE;
                mFilter = mForumSelection.forum.getForumFilterOption() != null ? mForumSelection.forum.getForumFilterOption() : null;
                mOrderBy = mForumSelection.forum.getForumOrderByOption() != null ? mForumSelection.forum.getForumOrderByOption() : null;
                mAscDesc = mForumSelection.forum.getAscDesc() != null ? mForumSelection.forum.getAscDesc() : "";
            }
            // A cached thread list in the arguments turns the fragment into a fixed list: mFid is
            // cleared, which disables paging and refresh in setupWithExistingData.
            // mImmediateViewThread is true only when a list position was given, and the saved
            // position then defaults to 0.
            List<TThread> cachedThreadList = (List<TThread>) getArguments().getSerializable("ARGS_EXTRA_THREAD_LIST");
            if (cachedThreadList != null) {
                mThreads = new ArrayList<>(cachedThreadList);

                mImmediateViewThread = getArguments().getInt("ARGS_EXTRA_THREAD_LIST_POS", -1) != -1;
                mSavedPos = getArguments().getInt("ARGS_EXTRA_THREAD_LIST_POS", 0);

                mFid = null;
            }
            mCustomTitle = getArguments().getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
        }
        // The stored preference for the fid overrides the forum's display mode, which serves only
        // as its default.
        mViewMode = getViewModeFromPref(mFid, mViewMode);
        initBundleViewModel(this);
        // Saved state comes from the view model, under the keys written by onSaveInstanceState,
        // and overrides what the arguments set.
        final Bundle savedInstanceState2 = getSavedBundleFromViewModel();

        restoreStates(savedInstanceState2);
        floatingBtnSetFid(mFid);
        setupToolbar();
        setDividerByViewMode();

        // news only
        if (mFilter == null)
        {
            // Without a saved filter, the news forum takes its thread mode from the stored neutral
            // or white-list setting once that setting has been initialized; otherwise the forum
            // details are fetched and the data load waits for them.
            if (AppUtil.isDiscussNewsFid(mFid))
            {
                if (ForumFilterManager.isFilterNeutralWhiteListModeSettingInitialized(getActivity(), mFid))
                {
                    // The -1 passed here is the value used when no entry exists.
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
                    // Prevents the immediate load below; the callback sets the filter first and
                    // then starts the load itself.
                    isInitDataApiCallNeeded = false;
                    ForumDetailsManager.newInstance(getContext(), mFid, new ForumDetailsManager.Callbacks() {
                        @Override
                        public void onInitDone(boolean successful, TForum forum, VolleyError error) {
                            // The details may arrive after the fragment is detached; nothing is
                            // loaded then.
                            if (ThreadFragment.this.getContext() == null || !ThreadFragment.this.isAdded()) {
                                return;
                            }

                            String userDefaultThreadModeAll = null;
                            if (successful && forum != null && forum.getUserDefaultThreadModeAll() != null)
                            {
                                userDefaultThreadModeAll = forum.getUserDefaultThreadModeAll();
                            }

                            // "1" means the user's default is all threads with no thread mode; any
                            // other value, including a failed fetch, selects the neutral mode.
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
                // Other forums start with an unfiltered option; only the Uwants app gives it the
                // filter button title as display name.
                mFilter = new TForumFilterOption(AppUtil.isUwantsApp() ? getString(R.string.xd_threadList_filterButtonTitle) : "", "", false);
            }
        }
        if (mOrderBy == null)
        {
            // Ensures loadNextPage always has an order option.
            mOrderBy = new TForumFilterOption(getString(R.string.xd_threadList_sortButtonTitle), "", false);
        }
        if (isInitDataApiCallNeeded)
        {
            initDataListing();
        }
        // Group of the current forum, or an empty string.
        String gid = TUtil.Null2Str(ForumsManager.getGidByFid(mFid));

        // Read before setVisitedGid below overwrites it, so the delayed runnable receives both the
        // previous and the current group id.
        String previousGid = NWAdManager.getInstance(getActivity()).getVisitedGid();
        getView().postDelayed(new ViewDispatchRunnable(this, 3, previousGid, gid), 500);

        mBottomSheetBookmarkSuggestion = getView().findViewById(R.id.bottom_sheet_bookmark_suggestion);
        // Kept hidden until a suggestion is actually set up.
        if (mBottomSheetBookmarkSuggestion != null) mBottomSheetBookmarkSuggestion.setVisibility(View.GONE);

        NWAdManager.getInstance(getActivity()).setVisitedGid(gid);
        if (getView() != null) {
            getView().postDelayed(mStartTutorialForThreadListRunnable, 100);
        }

        // Logs the tracking pixel for the group and forum on every setup.
        new DfpTrackingPixel().log(getActivity().getApplicationContext(), gid, mFid);

        // The floating button is kept clear of the bottom inset.
        AppFragment.applyInsetsBottom(mFabNewPost, true, AppUtil.isDiscussApp());
    }

    @Override
    public boolean onBackPressed() {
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
        // Marks a freshly created view; onStop clears the flag.
        isFragFirstCreated = true;
        return inflater.inflate(R.layout.fragment_thread, container, false);
    }

    @Override
    public void onDestroy() {
        // Resets the home screen's from value, unregisters from the text-size bus registered in
        // onStart, and clears this instance's forum display entry under VIEW_ID.
        HomepageFragment.setGa_from("nav");
        SettingManager.getTextSizeChangedEventBus().unregister(this);

        if (ForumsManager.getInstance() != null) {
            ForumsManager.getInstance().clearForumDisplayFid(VIEW_ID);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().removeCallbacks(mStartTutorialForThreadListRunnable);
            getView().removeCallbacks(mCheckIfTutorialForThreadListDoneRunnable);
            getView().removeCallbacks(mStartTutorialForDropDownMenuRunnable);
        }

        if (mThreadAdapter != null) {
            mThreadAdapter.clearAdViewCache();
        }

        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        if (mRvThread != null) {
            ItemClickSupport.removeFrom(mRvThread);
            mRvThread.clearOnScrollListeners();
            mRvThread.setAdapter(null);
            mRvThread = null;
        }
        super.onDestroyView();

        // A suggestion sheet still showing when the view goes away is logged as declined.
        if (mBottomSheetBehaviorBookmarkSuggestion != null && mBottomSheetBehaviorBookmarkSuggestion.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            // Personalize Recommendation Control - Click on recommend Fid
            String belowRecommend = "n";
            GAHelper.log_click_on_recommend_fid(getActivity(), mFid, ForumsManager.getFidName(mFid), belowRecommend);
        }
    }

    public void onEventMainThread(FabNewPostEvent event) {
        // Main-thread handler for FabNewPostEvent.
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
                ThreadFragment.dismissPullDownMenu(ThreadFragment.this);
            }
        }, mOrderBy);
    }

    @Override
    public void onPause() {
        super.onPause();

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
        mPullDownMenu = null;
        threadPulldownView = null;
        // The breadcrumb carries the fid and the group the forum was opened from; it is posted
        // only while the menu drawer is closed.
        String fromMenuGid = (mForumSelection != null && mForumSelection.forum != null)? mForumSelection.forum.getFromMenuGid() : null;
        TUtil.log(TAG, ">>> fromMenuGid: " + fromMenuGid);

        if (getActivity() instanceof ContentActivity)
        {
            if (!((ContentActivity) getActivity()).isMenuOpened())
            {
                EventBus.getDefault().post(new LeftForumTreeFragment.previousBreadCrumb(mFid, fromMenuGid));
            }
        }

        TUtil.log("general", "onResume() :: ThreadFragment");
        // The reading session restarts on every resume, paired with the stop in onPause.
        generalLog_ReadStart();

        // Reinit fab menu
        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu)
        {
            ((CustomFloatingActionsMenu) mFabNewPost).close(false);
        }

        // The forum is recorded as visited again, under this instance's VIEW_ID, once a page has
        // supplied mFidForSaveMode.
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

        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putSerializable("SAVED_THREAD_LIST", mThreads);
        savedInstanceState.putInt("SAVED_THREAD_LIST_POS", mSavedPos);
        savedInstanceState.putSerializable("SAVED_FORUM_SELECTION", mForumSelection);
        savedInstanceState.putInt("SAVED_VIEW_MODE", mViewMode);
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
        EventBus.getDefault().registerSticky(this);

        // The text-size bus is registered once and only released in onDestroy.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
        {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        isFragFirstCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mPullDownMenu != null) {
            if (mPullDownMenu.isShowing()) {
                mPullDownMenu.dismiss();
            }
        }
        mPullDownMenu = null;
        threadPulldownView = null;
    }

    /**
     * Applies or clears the menu layer's touch handler, and returns whether a menu object exists,
     * not whether it is showing.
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

    /**
     * EventBus message asking this list to log its screen view.
     */
    public static class ThreadFragmentLogGaScreenView {
        String from;

        public ThreadFragmentLogGaScreenView(String from) {
            this.from = from;
        }
    }

    /**
     * EventBus message carrying the tid whose highlight should be reloaded.
     */
    public static class RefreshColorNow {
        String tid;

        public RefreshColorNow(String tid) {
            this.tid = tid;
        }
    }

    /**
     * EventBus message switching the news forum between neutral and all threads.
     */
    public static class FilterSwitchThreadModeEvent {
        public String mode;
        public String from;
        public FilterSwitchThreadModeEvent(String mode, String from) {
            this.mode = mode;
            this.from = from;
        }
    }

    /**
     * Applies only keys that are present, so an absent entry leaves the value from the arguments.
     * A saved forum selection resets mFid and the view mode, and SAVED_VIEW_MODE, read afterwards,
     * overrides that mode.
     */
    public void restoreStates(Bundle outState){
        if (outState != null) {
            if (outState.containsKey("SAVED_THREAD_LIST")) {
                mThreads = (ArrayList<TThread>) outState.getSerializable("SAVED_THREAD_LIST");
            }
            if (outState.containsKey("SAVED_THREAD_LIST_POS")) {
                mSavedPos = outState.getInt("SAVED_THREAD_LIST_POS", 0);
            }
            if (outState.containsKey("SAVED_IMMEDIATE_VIEW_THREAD")) {
                mImmediateViewThread = outState.getBoolean("SAVED_IMMEDIATE_VIEW_THREAD", false);
            }
            if (outState.containsKey("ARGS_EXTRA_CUSTOM_THREAD_TITLE")) {
                mCustomTitle = outState.getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
            }
            if (outState.containsKey("SAVED_FORUM_SELECTION")) {
                ContentActivity.ForumSelection forumSelectionSaved = (ContentActivity.ForumSelection)outState.getSerializable("SAVED_FORUM_SELECTION");
                if (forumSelectionSaved != null) {
                    mForumSelection = forumSelectionSaved;
                    if (mForumSelection.forum != null) {
                        mFid = mForumSelection.forum.getFid();
                        mViewMode = ("gallery".equals(mForumSelection.forum.getDisplayMode()) ) ? 1 : 0;
                    }
                }
            }
            if (outState.containsKey("SAVED_VIEW_MODE")) {
                mViewMode = outState.getInt("SAVED_VIEW_MODE", 0);
            }
            if (outState.containsKey("SAVED_FORUM_NAVIGATION")) {
                TNavigation navigation = (TNavigation)outState.getSerializable("SAVED_FORUM_NAVIGATION");
                if (navigation != null)
                    mNavigation = navigation;
            }
            if (outState.containsKey("SAVED_LIST_SELECTION")) {
                mListSelection = outState.getInt("SAVED_LIST_SELECTION");
            }
            if (outState.containsKey("SAVED_FORCE_DISABLE_SPLASH")) {
                mForceDisableSplash = outState.getBoolean("SAVED_FORCE_DISABLE_SPLASH", false);
            }
            if (outState.containsKey("SAVED_FILTER")) {
                mFilter = (TForumFilterOption) outState.getSerializable("SAVED_FILTER");
            }
            if (outState.containsKey("SAVED_ORDERBY")) {
                mOrderBy = (TForumFilterOption) outState.getSerializable("SAVED_ORDERBY");
            }
            if (outState.containsKey("SAVED_ISEND")) {
                mIsEndOfList = outState.getBoolean("SAVED_ISEND");
            }
            if (outState.containsKey("SAVED_LIST_THREAD")) {
                mListThread = (TThreadList) outState.getSerializable("SAVED_LIST_THREAD");
            }
            if (outState.containsKey("SAVED_PAGE_NUM")) {
                mPageNum = outState.getInt("SAVED_PAGE_NUM");
            }
            if (outState.containsKey("SAVED_HAS_RECOMMEND_BOOKMARK_ADDED")) {
                hasRecommendBookmarkAdded = outState.getBoolean("SAVED_HAS_RECOMMEND_BOOKMARK_ADDED", false);
            }
            if (outState.containsKey("SAVED_ACTUAL_FID")) {
                mFidForSaveMode = outState.getString("SAVED_ACTUAL_FID");
            }
            if (outState.containsKey("SAVED_ASCDESC")) {
                mAscDesc = outState.getString("SAVED_ASCDESC");
            }
            if (outState.containsKey("SAVED_AB_SESSION_CODE")) {
                // Routed through the setter like a newly generated code.
                setABTestSessionCode(outState.getString("SAVED_AB_SESSION_CODE"));
            }
            if (outState.containsKey("SAVED_THREAD_LIST_PIN_TOP")) {
                mStickyThreadList = (ArrayList<TThread>) outState.getSerializable("SAVED_THREAD_LIST_PIN_TOP");
            }
            if (outState.containsKey("SAVED_THREAD_TOTAL_PIN_TOP")) {
                mStickyThreadTotal = outState.getInt("SAVED_THREAD_TOTAL_PIN_TOP", 0);
            }
            if (outState.containsKey("SAVED_DFP_KV")) {
                mDfpKv = (ArrayList<TDfpKv>) outState.getSerializable("SAVED_DFP_KV");
            }

        }
    }

    public void scrollToTop () {
        // Jumps to position 1 at once, then posts a runnable that runs 100 ms later; nothing
        // happens before the adapters exist.
        if (mRvThread != null && mHeaderViewAdpater != null && mLayoutManager != null) {
            int wrapperHeaderSize = 1;
            scrollToPosition(wrapperHeaderSize, 0);

            mRvThread.postDelayed(new ThreadFragmentRunnable(this, 1), 100);
            TUtil.log(TAG, "scrollToTop() scroll to pos: " + (0));
        }
    }

    public void setABTestSessionCode(String code) {
        mABTestSessionCode = code;
    }

    public void setLoadingFooterView (boolean toShow) {
        // Does nothing until a footer has been inflated.
        if (mLoadingFooterView  != null) {
            mLoadingFooterView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressView (boolean toShow) {
        if (mProgressView  != null) {
            mProgressView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showFloatButton() {
        // Each floating-control class is shown through its own show method.
        if (mFabNewPost != null) {
            if (mFabNewPost instanceof NewPostFloatingActionButton)
                ((NewPostFloatingActionButton)mFabNewPost).show();
            if (mFabNewPost instanceof CustomFloatingActionsMenu)
                ((CustomFloatingActionsMenu)mFabNewPost).show();
        }
    }

    public void showOverlayBubble () {
        // Fades the bubble in over 200 ms, only when it is not already visible.
        if (mOverlayBubble != null && mOverlayBubble.getVisibility() != View.VISIBLE && getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            anim.setDuration(200);
            mOverlayBubble.startAnimation(anim);
            mOverlayBubble.setVisibility(View.VISIBLE);
        }
    }

    public void showTutorialForPullDownMenu () {
        // Runs only while the menu is visible and the ThreadListMenu case is not finished. It
        // spots the gallery, text, bookmark and rules controls that exist, with left-aligned text
        // for gallery and bookmark in tablet landscape, and shows the case only when at least one
        // spot was found.
        if (getActivity() == null || getView() == null || getActivity().isFinishing() || TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "ThreadListMenu")) {
            return;
        }
        if (mPullDownMenu == null || mPullDownMenu.wrapperPullMenu == null) {
            return;
        }
        if (mPullDownMenu.wrapperPullMenu.getVisibility() != View.VISIBLE) {
            return;
        }

        ArrayList<TTutorialSpotItem> tutorialSpotItems = new ArrayList<TTutorialSpotItem>();

        View gallery = mPullDownMenu.wrapperPullMenu.findViewById(R.id.cbGalleryMode);
        if (gallery != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(gallery, getString(R.string.xd_tutorial_threadList_menuViewModeGallery));
            spotItem.setShapePadding(20);
            if (TutorialShowcaseManager.isTabletLandscape(getActivity().getApplicationContext()))
                spotItem.setDescriptionTextGravity(Gravity.LEFT);
            tutorialSpotItems.add(spotItem);
        }

        View text = mPullDownMenu.wrapperPullMenu.findViewById(R.id.cbTextMode);
        if (text != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(text, getString(R.string.xd_tutorial_threadList_menuViewModeText));
            spotItem.setShapePadding(20);

            tutorialSpotItems.add(spotItem);
        }

        // 我的最愛
        View myfav = mPullDownMenu.wrapperPullMenu.findViewById(R.id.cbFav);
        if (myfav != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(myfav, getString(R.string.xd_tutorial_threadList_menuPersonal));
            spotItem.setShapePadding(5);

            if (TutorialShowcaseManager.isTabletLandscape(getActivity().getApplicationContext()))
                spotItem.setDescriptionTextGravity(Gravity.LEFT);
            tutorialSpotItems.add(spotItem);
        }

        // 討論區站規
        View rules = mPullDownMenu.wrapperPullMenu.findViewById(R.id.imgRules);
        if (rules != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(rules, getString(R.string.xd_tutorial_threadList_menuRules));
            spotItem.setShapePadding(5);

            tutorialSpotItems.add(spotItem);
        }

        if (tutorialSpotItems.size() > 0) {
            TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(getActivity(), "ThreadListMenu", tutorialSpotItems);
        }
    }

    public void showTutorialForThreadList () {
        // Spots the toolbar's more action for the ThreadList case; once shown, a check runs every
        // second until the showcase closes.
        if (getActivity() == null || getView() == null || getActivity().isFinishing() || TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "ThreadList")) {
            return;
        }
        if (mToolbar == null) {
            return;
        }

        ArrayList<TTutorialSpotItem> tutorialSpotItems = new ArrayList<TTutorialSpotItem>();
        MenuItem item = mToolbar.getToolbarMenu().findItem(R.id.action_more);
        if (item != null) {
            View moreview = mToolbar.getToolbar().findViewById(item.getItemId());
            if (moreview != null) {
                TTutorialSpotItem spotItem = new TTutorialSpotItem(moreview, getString(R.string.xd_tutorial_threadList_more));
                spotItem.setShapePadding(10);

                tutorialSpotItems.add(spotItem);
            }
        }

        if (tutorialSpotItems.size() > 0) {
            TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(getActivity(), "ThreadList", tutorialSpotItems);
            if (getView() != null) {
                TUtil.log(TAG, "showcase mCheckIfTutorialForThreadListDoneRunnable pending");
                getView().postDelayed(mCheckIfTutorialForThreadListDoneRunnable, 500);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(ContentActivity.ViewModeMsg msg) {
        if (msg != null) {
            changeViewMode(msg.viewMode);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ThreadFragmentLogGaScreenView msg) {
        // Logs the screen view when asked through EventBus.
        if (msg != null) {
            gaScreenViewlog(msg.from);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminPasswordVerifiedDoneActionMsg) action: " + msg.action);
        ForumAdminUtil.updateAdminSession();

        if ("adminThread".equals(msg.action) && mBottomSheet != null) {
            EventBus.getDefault().removeStickyEvent(msg);
            mBottomSheet.show();
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(RefreshColorNow msg) { //based on TThread.getTid() to find that tThread and notify the change
        TThread tThread = null;
        if (mThreads != null && !mThreads.isEmpty() && msg != null) for (int i = 0; i < mThreads.size(); i++) {
            if (mThreads.get(i).getTid().equals(msg.tid)) {
                tThread = mThreads.get(i);
                break;
            }
        }
        getColorCodeAndRefresh(tThread);
    }

    public void onEventMainThread(EventBusMsg.AdminReasonDoneActionMsg msg) {
        // Only messages whose from value equals the thread-list label, the ARGS_FROM set by the
        // open-page methods, are consumed; both known actions only log.
        TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) action: " + msg.action + ", from: " + msg.from);
        if (msg.from != null && msg.from.equals(getString(R.string.xd_ga_threadList))) {
            EventBus.getDefault().removeStickyEvent(msg);

            if ("adminRemoveThread".equals(msg.action)) {
                TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_REMOVE_THREAD, removed sticky event.");
            }
            else if ("adminBumpThread".equals(msg.action)) {
                TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_BUMP_THREAD, removed sticky event.");
            }
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        // Resumes the action that needed a login, removing each consumed message from the sticky
        // store: the fav action schedules a ThreadFragmentRunnable on the pull-down view after
        // 1000 ms, the new-thread action opens the post form or clicks the button after 500 ms,
        // and the camera action opens the camera of the actions menu after 500 ms.
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        if (msg != null) {
            if (msg.action.equals(getString(R.string.xd_ga_fav))) {
                EventBus.getDefault().removeStickyEvent(msg);
                if (threadPulldownView != null)
                    threadPulldownView.postDelayed(new ThreadFragmentRunnable(this, 0), 1000);
            }
            else if (msg.action.equals(getString(R.string.xd_ga_newThreadForm))) {
                EventBus.getDefault().removeStickyEvent(msg);
                if (mFabNewPost != null) {
                    mFabNewPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null && getFabNewPost(ThreadFragment.this) != null) {
                                if (getFabNewPost(ThreadFragment.this) instanceof CustomFloatingActionsMenu)
                                    ((CustomFloatingActionsMenu) getFabNewPost(ThreadFragment.this)).action_createPost();
                                else
                                    getFabNewPost(ThreadFragment.this).performClick();
                            }
                        }
                    }, 500);
                }
            }
            else if (msg.action.equals(getString(R.string.xd_ga_viewCamera))) {
                EventBus.getDefault().removeStickyEvent(msg);
                if (mFabNewPost != null) {
                    mFabNewPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null && getFabNewPost(ThreadFragment.this) != null
                                    && getFabNewPost(ThreadFragment.this) instanceof CustomFloatingActionsMenu) {
                                ((CustomFloatingActionsMenu) getFabNewPost(ThreadFragment.this)).action_openCamera();
                            }
                        }
                    }, 500);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(MyInfoManager.UpdateBannedUserUI msg) {
        TUtil.log(TAG, "onEventMainThread(UpdateBannedUserUI) ");
        // The sticky message is removed only when this fragment is on top; the floating menu is
        // reinitialized in every case.
        if(msg != null && ContentActivity.isFragmentOnTop(getActivity().getSupportFragmentManager(), this.getClass().getSimpleName())) {
            EventBus.getDefault().removeStickyEvent(msg);
        }
        refreshFloatingMenu();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(FilterSwitchThreadModeEvent msg) {
        TUtil.log(TAG, "onEventMainThread(FilterSwitchThreadModeEvent) mode: " + msg.mode + ", from: " + msg.from);
        if (isAdded() && mFid != null && AppUtil.isDiscussNewsFid(mFid)) {
            EventBus.getDefault().removeStickyEvent(msg);
            if ("neutral".equals(msg.mode)) {
                mFilter = new TForumFilterOption(getString(R.string.xd_threadList_filter_neutral), "", false);
                mFilter.setThreadMode("neutral");
            }
            else {
                mFilter = new TForumFilterOption("", "", false);
                mFilter.setThreadMode(null);
            }
        }

        TUtil.log(TAG, "onEventMainThread(FilterSwitchThreadModeEvent) AFTER mFilter: " + (GsonHelper.getGson().toJson(mFilter)));
        reload();
    }

    public void onEventMainThread(UpdateAdVisibilityActionMsg msg) {
        // Updates only the rows currently attached; rows bound later go through showAd. Ad
        // containers are hidden for subscribed users and shown otherwise.
        EventBus.getDefault().removeStickyEvent(msg);
        if(mRvThread == null) {
            return;
        }

        int visibility;

        MyInfoManager manager = MyInfoManager.getInstance(getContext());
        boolean isIapSubscribed = manager.isIapSubscribed();
        for(int i = 0; i < mRvThread.getChildCount(); i++) {
            View itemView = mRvThread.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRvThread.findContainingViewHolder(itemView);
            TUtil.log(TAG, "onEventMainThread UpdateAdVisibilityActionMsg thread viewHolder " + viewHolder.toString());

            if(viewHolder instanceof ThreadListBaseAdapter.ThreadViewHolder) {
                ThreadListBaseAdapter.ThreadViewHolder threadVH = (ThreadListBaseAdapter.ThreadViewHolder) viewHolder;

                if(threadVH.wrapperAdContainer != null) {
                    visibility = isIapSubscribed ? View.GONE : View.VISIBLE;
                    TUtil.log(TAG, "onEventMainThread UpdateAdVisibilityActionMsg thread visibility " + (isIapSubscribed ? "View.GONE " : "View.VISIBLE"));
                    threadVH.wrapperAdContainer.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Returns its argument unchanged, so mAdapter is the header adapter itself.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> getDecoratedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        return adapter;
    }

    /**
     * Adapter wrapped by HeaderViewAdpater; positions here are indices into mThreads. Besides the
     * base binding, each row gets an ad slot, position 0 hosts the pinned-thread section, position
     * 4 the festival block, and rows that are not minimized get type labels and a formatted
     * subject.
     */
    public class ThreadAdapter extends ThreadListBaseAdapter {
        /**
         * Up to 10 ad views are cached; each evicted or cleared entry is recycled through
         * NWAdManager.
         */
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        private final LruCache<Integer, LinearLayout> adViewCache =
                new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
                    @Override
                    public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                        if (oldValue != null) {
                            NWAdManager.recycleAdView(oldValue);
                            super.entryRemoved(evicted, key, oldValue, newValue);
                            LogHelper.log("Post List Ad LRU entryRemoved #", key, "TAd");
                        }
                    }
                };

        public ThreadAdapter(Context context, List<? extends TThread> threads) {
            // The session code and navigation passed here are those current when the adapter is
            // built, right after the reload that generated the code.
            super(context, threads, Screen.THREAD_LIST, ThreadFragment.this.getABTestSessionCode(), getNavigation(ThreadFragment.this));
            setViewMode(ThreadFragment.this.mViewMode);
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        /**
         * Clears the container first so a recycled row never shows the previous ad, then fills a
         * TAdParam with the view mode, position and the group, parent and forum ids from
         * navigation, each an empty string when absent. Neighboring urls and overlay views are
         * added only when the manager will show an ad at this position, and the cache lets ad
         * views be reused.
         */
        private void showAd(int position, ViewGroup wrapperAdContainer, ThreadViewHolder holder) {
            if (ThreadFragment.this.getActivity() == null || ThreadFragment.this.getView() == null) return;

            if (wrapperAdContainer != null) {
                wrapperAdContainer.removeAllViews();
                wrapperAdContainer.setVisibility(View.GONE);
            }

            String gid = "";
            String fup = "";
            String fid = "";
            if (getNavigation(ThreadFragment.this) != null) {
                gid = (getNavigation(ThreadFragment.this).getGroup() != null) ? TUtil.Null2Str(getNavigation(ThreadFragment.this).getGroup().getGid()) : "";
                fup = (getNavigation(ThreadFragment.this).getFup()) != null ? TUtil.Null2Str(getNavigation(ThreadFragment.this).getFup().getFid()) : "";
                fid = (getNavigation(ThreadFragment.this).getForum() != null) ? TUtil.Null2Str(getNavigation(ThreadFragment.this).getForum().getFid()) : "";
            }
            final TAdParam param = new TAdParam();
            param.setAdContainer(wrapperAdContainer);
            param.setPageClassName("THREAD_LIST");
            param.setViewMode(ThreadFragment.this.mViewMode);
            param.setPosition(position);
            param.setGid(gid);
            param.setFid(fid);
            param.setFup(fup);
            param.setContentUrl("https://www.forum.example/forumdisplay.php?fid=" + fid);

            if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(param)) {
                param.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
                ArrayList<View> vponCoveredViews = new ArrayList<>(0);
                // Overlay views of the fragment first, then the row's own containers that can
                // cover the ad.
                if (getVponCoveredViews() != null) vponCoveredViews.addAll(getVponCoveredViews());
                if (holder != null) {
                    vponCoveredViews.add(holder.wrapperStickyThread);
                    vponCoveredViews.add(holder.majorContainer);
                    vponCoveredViews.add(holder.root);
                    vponCoveredViews.add(holder.wrapperFestival);
                }
                param.setVponCoveredViews(vponCoveredViews);
            }

            if (getDfpKvOf(ThreadFragment.this) != null) {
                param.setDfpKvTargeting(getDfpKvOf(ThreadFragment.this));
            }

            NWAdManager.getInstance(getActivity()).showAd(param, adViewCache);
        }

        private void showThreadTypeLabel(ThreadViewHolder holder, int position) {
            // With multiple thread types enabled, the tag row is rebuilt from the type list,
            // falling back to the single type, and shown only when a tag was added.
            if (Feature.ENABLE_MULTIPLE_THREAD_TYPE && holder.wrapperThreadTypeTag != null) {
                holder.wrapperThreadTypeTag.setVisibility(View.GONE);
                holder.wrapperThreadTypeTag.removeAllViews();
                if (mThreads != null && mThreads.get(position) != null) {
                    TThread thread = mThreads.get(position);
                    if (thread.getTypes() != null && thread.getTypes().size() > 0) {
                        int size = thread.getTypes().size();
                        for (int tIndex = 0; tIndex < size; tIndex++) {
                            View tagView = createThreadTypeTag(thread.getTypes().get(tIndex));
                            if (tagView != null) {
                                holder.wrapperThreadTypeTag.addView(tagView);
                            }
                        }
                        if (holder.wrapperThreadTypeTag.getChildCount() > 0) {
                            holder.wrapperThreadTypeTag.setVisibility(View.VISIBLE);
                        }
                    } else if (thread.getType() != null) {
                        View tagView = createThreadTypeTag(thread.getType());
                        if (tagView != null) {
                            holder.wrapperThreadTypeTag.addView(tagView);
                            holder.wrapperThreadTypeTag.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (holder.tvThreadType != null) {
                // Otherwise the single label shows when the type has text. Without text its
                // wrapper becomes INVISIBLE, which keeps its space, and the label is GONE only in
                // gallery mode with a visible preview message.
                if (mThreads != null && mThreads.get(position) != null && mThreads.get(position).getType() != null &&
                        !TextUtils.isEmpty(mThreads.get(position).getType().getValue())) {
                    final View threadTypeWrapper = holder.threadTypeWrapper;
                    if (threadTypeWrapper != null) {
                        threadTypeWrapper.setVisibility(View.VISIBLE);
                    }
                    holder.tvThreadType.setVisibility(View.VISIBLE);
                    holder.tvThreadType.setText(TUtil.Null2Str(mThreads.get(position).getType().getValue()));
                } else if (holder.tvThreadType != null) {
                    final View threadTypeWrapper = holder.threadTypeWrapper;
                    if (threadTypeWrapper != null) {
                        threadTypeWrapper.setVisibility(View.INVISIBLE);
                    }
                    // view mode 1 with a visible message preview: hide the type label entirely
                    if (ThreadFragment.this.mViewMode == GALLERY_MODE && holder.tvPreMessage != null &&
                            holder.tvPreMessage.getVisibility() == View.VISIBLE) {
                        holder.tvThreadType.setVisibility(View.GONE);
                    } else {
                        holder.tvThreadType.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * create a thread type label row
         * @param type          thread-type object
         * @return              view label row
         */
        public View createThreadTypeTag(TTypes type) {
            // Returns null for an absent or empty type, and callers skip null tags.
            if (getActivity() == null || type == null || !AppUtil.isValidStr(type.getValue())) return null;

            View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_type_tag, null);
            final TextView tvTag = tagView.findViewById(R.id.tvTag);
            tvTag.setText(TUtil.Null2Str(type.getValue()));
            return tagView;
        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Every bind refreshes the ad slot.
            showAd(position, holder.wrapperAdContainer, holder);

            if (holder.wrapperStickyThread != null) {
                // Only the first row shows the pinned section; every other row hides its wrapper.
                if (position == 0) {
                    setUpStickyThreadSection(holder.wrapperStickyThread);
                    holder.wrapperStickyThread.setVisibility(View.VISIBLE);
                } else {
                    holder.wrapperStickyThread.setVisibility(View.GONE);
                }
            }

            // The festival block is tied to list position 4; all other rows hide the wrapper.
            if (getListThread(ThreadFragment.this) != null && position == 4) {
                callHandleFestivalThreadIfHave(ThreadFragment.this, holder, getListThread(ThreadFragment.this).getFestival());
            } else {
                if (holder.wrapperFestival != null) {
                    holder.wrapperFestival.setVisibility(View.GONE);
                }
            }

            TThread thread = mThreads.get(position);
            // Minimized rows skip the type labels and subject set here.
            if (thread != null && !"1".equals(thread.getIsThreadMinimized())) {
                showThreadTypeLabel(holder, position);

                if (holder.tvSubject != null) {
                    holder.tvSubject.setText(PostListUtil.getDisplaySubject(thread, null));
                }
            }
        }

        /**
         * One PinTopView is shared. When the holder lacks it, an existing one with threads is
         * detached by clearing its old parent and added here, while an existing empty one is not
         * added. The divider is updated in every case except that empty one.
         */
        private void setUpStickyThreadSection(ViewGroup parent) {
            if (parent.findViewById(R.id.rootStickyThread) == null) {
                if (getPinTopView(ThreadFragment.this) == null) {
                    setPinTopView(ThreadFragment.this, new PinTopView(getActivity()));
                } else {
                    boolean isStickyThreadListEmpty = getPinTopView(ThreadFragment.this).isStickyThreadListEmpty();
                    if (!isStickyThreadListEmpty) {
                        ((ViewGroup) getPinTopView(ThreadFragment.this).getParent()).removeAllViews();
                    } else {
                        return;
                    }
                }
                parent.addView(getPinTopView(ThreadFragment.this));
            }

            getPinTopView(ThreadFragment.this).updateDivView();
        }
    }

    /**
     * Section of pinned threads shown above the first row. It is built once from mListThread on
     * creation, and with no pinned threads it stays an empty layout. Tapping the title bar
     * collapses or expands the cells and swaps the arrow 200 ms later.
     */
    public class PinTopView extends LinearLayout {
        private final int MAX_SHOW_THREAD_TOTAL = 5;
        private final int[] ARR_BG_RES_ID = {
                R.drawable.pintotop_bg_01,
                R.drawable.pintotop_bg_02,
                R.drawable.pintotop_bg_03,
                R.drawable.pintotop_bg_04,
                R.drawable.pintotop_bg_05,
        };
        private boolean isCollapsed = false;

        public PinTopView(final Context context) {
            super(context);

            // Built before any page has loaded, it stays empty.
            if (getActivity() == null || getListThread(ThreadFragment.this) == null) return;

            extractPinTopThreadInfo();

            if (getStickyThreadList(ThreadFragment.this) == null || getStickyThreadList(ThreadFragment.this).size() == 0)
                return;

            final ViewGroup root = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.container_sticky_thread, null);
            final ViewGroup lvStickyThread = root.findViewById(R.id.lvStickyThread);
            final View scrollview_StickyThread = root.findViewById(R.id.scrollview_StickyThread);
            for (int i = 0; i < getStickyThreadList(ThreadFragment.this).size(); i++) {
                final TThread stickyThreadInfo = getStickyThreadList(ThreadFragment.this).get(i);
                final View cellView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_threadlist_sticky_thead, null);
                final View cellWrapper = cellView.findViewById(R.id.cellWrapper);
                // Backgrounds cycle by index: index 6 uses entry 6 % 5 = 1.
                cellWrapper.setBackgroundResource(ARR_BG_RES_ID[i % ARR_BG_RES_ID.length]);
                final TextView tvSubject = cellView.findViewById(R.id.tvSubject);
                tvSubject.setText(stickyThreadInfo.getSubject());

                final IconView imgDate = cellView.findViewById(R.id.imgDate);
                final TextView tvDate = cellView.findViewById(R.id.tvDate);
                // The date icon and text are hidden when the last-post string is empty.
                if (AppUtil.isValidStr(stickyThreadInfo.getLastpostStr())) {
                    imgDate.setVisibility(View.VISIBLE);
                    tvDate.setText(stickyThreadInfo.getLastpostStr());
                } else {
                    imgDate.setVisibility(View.GONE);
                    tvDate.setVisibility(View.GONE);
                }

                cellView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null) return;

                        if (stickyThreadInfo != null) {
                            final String tid = stickyThreadInfo.getTid();
                            final String subject = stickyThreadInfo.getSubject();
                            // The sticky thread takes this forum's fid before it is logged and
                            // opened.
                            stickyThreadInfo.setFid(getFidOf(ThreadFragment.this));
                            // GA - log for clicking sticky items into the sticky thread list
                            ga_logging(getFidOf(getOuterFragment()), tid, subject, false, false, false);
                            NaviManager.viewStickyThreadsItem(getActivity(), stickyThreadInfo);
                        }
                    }
                });
                lvStickyThread.addView(cellView);

                // A padding view follows the last cell so it does not end flush with the scroller
                // edge.
                if (i == getStickyThreadList(ThreadFragment.this).size() - 1) { // add a padding view in the bottom
                    final View paddingView = new View(getActivity());
                    final int padding = DeviceUtil.getDimenResPx(getActivity(), R.dimen.thread_pin_top_cell_spacing);
                    paddingView.setLayoutParams(new ViewGroup.LayoutParams(padding, 1));
                    lvStickyThread.addView(paddingView);
                }
            }

            /*
	 		 * Sticky sticky thread section - event handling
	 		 */
            root.findViewById(R.id.llStickyThreadTitleBar).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null || scrollview_StickyThread == null)
                        return;

                    // collapse or expand
                    isCollapsed = !isCollapsed;

                    // ga_logging
                    ga_logging(getFidOf(getOuterFragment()), "", "", false, true, isCollapsed);

                    final IconView imgTitle = root.findViewById(R.id.imgTitle);
                    if (isCollapsed) {
                        AnimUtil.collapse(lvStickyThread);
                        imgTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imgTitle != null) {
                                    imgTitle.updateIcon(context, R.drawable.icon_down);
                                }
                            }
                        }, 200L);
                    } else {
                        AnimUtil.expand(lvStickyThread);
                        imgTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imgTitle != null) {
                                    imgTitle.updateIcon(context, R.drawable.icon_up);
                                }
                            }
                        }, 200L);
                    }
                }
            });
            updateDivView();
            addView(root);

            // The section itself takes no clicks; only its cells and title bar do.
            setClickable(false);
        }

        /**
         * Fills the sticky list only while it is null: from the list's pin-top threads with the
         * total parsed from the pin-top total, using the list size as the parse default, or with
         * an empty list and 0 when there are none.
         */
        private void extractPinTopThreadInfo() {
            if (getListThread(ThreadFragment.this) == null) return;

            if (getStickyThreadList(ThreadFragment.this) == null && getListThread(ThreadFragment.this).getPinTopThread() != null) {
                setStickyThreadList(ThreadFragment.this, getListThread(ThreadFragment.this).getPinTopThread());
                setStickyThreadTotal(ThreadFragment.this, NumberUtil.parseInt(getListThread(ThreadFragment.this).getPinTopTotal(), getStickyThreadList(ThreadFragment.this).size()));
            } else if (getStickyThreadList(ThreadFragment.this) == null && getListThread(ThreadFragment.this).getPinTopThread() == null) {
                setStickyThreadList(ThreadFragment.this, new ArrayList<TThread>());
                setStickyThreadTotal(ThreadFragment.this, 0);
            }
        }

        /**
         * Logging the GA event
         *
         * @param fid               forum id
         * @param tid               thread id of the clicked sticky item
         * @param subject           subject of the clicked sticky item
         * @param is_on_view_click  whether the "more" entry was clicked
         * @param isShowingSection  whether the section title bar was clicked
         * @param collapsed         whether the section is collapsed now
         */
        private void ga_logging(String fid, String tid, String subject, boolean is_on_view_click, boolean isShowingSection, boolean collapsed) {
            final String fname = ForumsManager.getFidName(fid);
            final String gid = ForumsManager.getGidByFid(fid);
            final String gname = ForumsManager.getGidName(ForumsManager.getGidByFid(fid));
            // Section toggles log n when now collapsed and y when expanded; item taps log more or
            // the tid joined to "tid".
            if (isShowingSection) {
                GAHelper.log_click_on_open_sticky_thread_section(getActivity(), collapsed ? "n" : "y", gid, gname, fid, fname);
            } else {
                GAHelper.log_click_on_sticky_thread_item(getActivity(), is_on_view_click ? "more" : StringHelper.concat("tid", tid), gid, gname, fid, fname, tid, subject);
            }
        }

        public boolean isStickyThreadListEmpty() {
            // Extracts first, so the answer reflects the current list data.
            extractPinTopThreadInfo();
            return getStickyThreadList(ThreadFragment.this) == null || getStickyThreadList(ThreadFragment.this).isEmpty();
        }

        public void updateDivView() {
            // The divider is styled for the current view mode.
            AppUtil.makeDivByViewMode(findViewById(R.id.divView), mViewMode);
        }

        final ThreadFragment getOuterFragment() {
            return ThreadFragment.this;
        }
    }

    /**
     * Draws the drawable below each child (or to its right) and reserves its size in the item
     * offsets, with no offset for the last item or when the adapter has fewer than two items.
     * Example: 5 items give totalCount 4, so position 4 gets none.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

        protected Drawable mDivider;
        protected int mOrientation;

        public DividerItemDecoration(Context context, int orientation, Drawable divider) {
            mDivider = divider;
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only the two LinearLayoutManager orientations are accepted.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        public void drawVertical(Canvas c, RecyclerView parent) {
            if (mDivider == null) return;
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The divider starts right under the child, after its bottom margin, and spans the
                // list width inside its padding.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {
            if (mDivider == null) return;
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
            // Counts all adapter rows, including header and footer rows.
            final int totalCount = parent.getAdapter().getItemCount() - 1;
            if (totalCount < 1 || itemPosition == totalCount) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Grid adapter of sub-forum names; the count is 0 for a null list, and each call of getView
     * inflates a new cell.
     */
    public class SubForumAdapter extends BaseAdapter {
        private final ArrayList<TForumFid> subforumArr;
        private final Context ctx;

        public SubForumAdapter(final Context ctx, final ArrayList<TForumFid> inforums) {
            this.ctx = ctx;
            this.subforumArr = inforums;
        }

        @Override
        public int getCount() {
            return (subforumArr == null) ? 0 : subforumArr.size();
        }

        @Override
        public TForumFid getItem(int pos) {
            return subforumArr.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup container) {
            final View view = LayoutInflater.from(ctx).inflate(R.layout.cell_thread_sub_forum, container, false);
            final TextView tvName = view.findViewById(R.id.tvSubForumName);
            tvName.setText(TUtil.Null2Str(getItem(pos).getName()));

            return view;
        }
    }
    /*
     * Accessors and entry points for the listener and runnable classes (ThreadFragmentRunnable,
     * ThreadFragmentSupplier, ThreadFragmentFunction, ViewDispatchRunnable,
     * HighlightItemClickListener) and for this class's own anonymous listeners. Each one reads a
     * member or calls a method of the given fragment, so a null fragment throws
     * NullPointerException.
     */

    public static String callGetGid(ThreadFragment fragment) {
        // Group id of the latest navigation, used to fill threads without one.
        return fragment.getGid();
    }

    public static View callGetHightlightThreadTypeView(ThreadFragment fragment) {
        // Null in the Discuss app; otherwise a header that fills in later.
        return fragment.getHightlightThreadTypeView();
    }

    public static View callGetLoadingFooterView(ThreadFragment fragment) {
        return fragment.getLoadingFooterView();
    }

    public static View callGetSubForumView(ThreadFragment fragment) {
        return fragment.getSubForumView();
    }

    public static void callHideAdminControlPanel(ThreadFragment fragment) {
        // The result of the panel hide is discarded here.
        fragment.hideAdminControlPanel();
    }

    public static void callHideFloatButton(ThreadFragment fragment) {
        fragment.hideFloatButton();
    }

    public static void callHandleFestivalThreadItemClick(ThreadFragment fragment, TThread thread, int position) {
        // Festival cell tap with its festival index.
        fragment.handleFestivalThreadItemClick(thread, position);
    }

    public static void callInitDataListing(ThreadFragment fragment) {
        // Used by the news-forum details callback to start the delayed load.
        fragment.initDataListing();
    }

    public static void callLoadNextPage(ThreadFragment fragment) {
        // Called by the paging listener when the list nears its end.
        fragment.loadNextPage();
    }

    /**
     * Runs once the overlay bubble's fade-out has finished.
     */
    public static void finishHideOverlayBubbleFor(ThreadFragment fragment) {
        // The bubble becomes GONE and the animation flag is cleared.
        fragment.finishHideOverlayBubble();
    }

    public static void dismissPullDownMenu(ThreadFragment fragment) {
        // Also shows the floating button when it exists.
        fragment.closePullDownMenu();
    }

    public static RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter(ThreadFragment fragment) {
        return fragment.mAdapter;
    }

    public static BottomSheet getBottomSheet(ThreadFragment fragment) {
        return fragment.mBottomSheet;
    }

    /**
     * The admin bottom sheets are anchored to the floating new-post button, as in the admin
     * control panel.
     */
    public static View getBottomSheetParent(ThreadFragment fragment) {
        return fragment.mFabNewPost;
    }

    public static DividerItemDecoration getDivider(ThreadFragment fragment) {
        return fragment.mDivider;
    }

    public static TextView getEmptyView(ThreadFragment fragment) {
        return fragment.mEmptyView;
    }

    public static View getFabNewPost(ThreadFragment fragment) {
        return fragment.mFabNewPost;
    }

    public static String getFidForSaveModeOf(ThreadFragment fragment) {
        return fragment.mFidForSaveMode;
    }

    public static String getFidOf(ThreadFragment fragment) {
        return fragment.mFid;
    }

    public static TForumFilterOption getFilterOf(ThreadFragment fragment) {
        return fragment.mFilter;
    }

    public static String getLogTag(ThreadFragment fragment) {
        return fragment.TAG;
    }

    public static ArrayList<TDfpKv> getDfpKvOf(ThreadFragment fragment) {
        return fragment.mDfpKv;
    }

    /**
     * Visited forums are recorded per fragment instance, under its VIEW_ID.
     */
    public static int getVisitedFidsKeyOf(ThreadFragment fragment) {
        // Same value as VIEW_ID, used by the response listener when recording the first page.
        return fragment.VIEW_ID;
    }

    public static View makeColorPaletteFor(ThreadFragment fragment, TThread thread) {
        return fragment.makeColorPalette(thread);
    }

    public static void openBumpReasonPageFor(ThreadFragment fragment, TThread thread) {
        fragment.openBumpReasonPage(thread);
    }

    public static void openCloseThreadPageFor(ThreadFragment fragment, TThread thread) {
        fragment.openCloseThreadPage(thread);
    }

    public static void reloadFor(ThreadFragment fragment) {
        // Used by the highlighted-type chips after changing the filter.
        fragment.reload();
    }

    public static void scrollToPositionFor(ThreadFragment fragment, int position, int offset) {
        // Used by the sub-forum footer animation.
        fragment.scrollToPosition(position, offset);
    }

    /**
     * Navigation button when back navigation is on (see setupToolbar).
     */
    public static Unit runToolbarAction(ThreadFragment fragment) {
        return fragment.onNavigationClick();
    }

    /**
     * Menu items of the toolbar set up without back navigation.
     */
    public static Unit runToolbarItemAction(ThreadFragment fragment, Integer itemId) {
        return fragment.onToolbarMenuClickAlt(itemId);
    }

    /**
     * Navigation button when back navigation is off (see setupToolbar).
     */
    private Unit runToolbarAction() {
        return onNavigationClickAlt();
    }

    /**
     * Menu items of the toolbar set up with back navigation.
     */
    private Unit runToolbarMenuSelected(Integer itemId) {
        return onToolbarMenuClick(itemId);
    }

    /**
     * Called by ForumsManager once the bookmark toggle of this forum has finished.
     */
    private Unit runFavoriteUpdated() {
        // Returns the Unit of onFavUpdated.
        return onFavUpdated();
    }

    private void runOverlayBubbleHidden() {
        finishHideOverlayBubble();
    }

    /**
     * A tap on the overlay bubble.
     */
    private void runOverlayBubbleSetup(View anchorView) {
        // The anchor view is passed on but only the scroll to the top follows.
        onOverlayBubbleClick(anchorView);
    }
    public static int callGetViewModeFromPref(ThreadFragment fragment, String fid, int defaultMode) {
        // Used by mResponseListener when the server reports a different forum fid.
        return fragment.getViewModeFromPref(fid, defaultMode);
    }

    public static void setDfpKvFor(ThreadFragment fragment, ArrayList<TDfpKv> dfpKv) {
        // Typed setter used by mResponseListener for each non-empty page.
        fragment.mDfpKv = dfpKv;
    }

    public static void callHandleFestivalThreadIfHave(ThreadFragment fragment, ThreadListBaseAdapter.ThreadViewHolder holder, TFestival festival) {
        // Called from ThreadAdapter for the row at position 4.
        fragment.handleFestivalThreadIfHave(holder, festival);
    }

    private void runFestivalThreadClick(TFestival festival, View view) {
        // Forwards to onFestivalClick.
        onFestivalClick(festival, view);
    }
    public static TForumFilterOption getFilter(ThreadFragment fragment) {
        // Same value as getFilterOf; used by the news-forum details callback and the filter
        // dialog.
        return fragment.mFilter;
    }
}
