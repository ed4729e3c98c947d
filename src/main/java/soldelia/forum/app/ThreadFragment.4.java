package soldelia.forum.app;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TFestival;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TShareAddedWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadWrapper;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.ThreadPulldownView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;
import unnamed.LogStringHelpers;

public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {

    private View mFabNewPost;

    // Accessors used by this fragment's callbacks
    public static void callScrollToTopNow(ThreadFragment fragment) {
        fragment.scrollToTopNow();
    }

    public static void callFloatingBtnSetFid(ThreadFragment fragment, String s) {
        fragment.floatingBtnSetFid(s);
    }

    public static void callOnFavoriteRequested(ThreadFragment fragment) {
        fragment.onFavoriteRequested();
    }

    public static void callGaScreenViewlog(ThreadFragment fragment, String s) {
        fragment.gaScreenViewlog(s);
    }

    public static void callShowSplashAdIfNeeded(ThreadFragment fragment, String s, String s1) {
        fragment.showSplashAdIfNeeded(s, s1);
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
        return fragment.getHightlightThreadTypeView();
    }

    public static int getViewIdOf(ThreadFragment fragment) {
        return fragment.VIEW_ID;
    }

    public static View getLoadingFooterViewOf(ThreadFragment fragment) {
        return fragment.getLoadingFooterView();
    }

    public static RecyclerView.Adapter getAdapterOf(ThreadFragment fragment) {
        return fragment.mAdapter;
    }

    public static View getSubForumViewOf(ThreadFragment fragment) {
        return fragment.getSubForumView();
    }

    public static BottomSheet getBottomSheetOf(ThreadFragment fragment) {
        return fragment.mBottomSheet;
    }

    public static int getViewModeFromPrefOf(ThreadFragment fragment, String s, int i) {
        return fragment.getViewModeFromPref(s, i);
    }

    public static BottomSheetBehavior getBottomSheetBehaviorBookmarkSuggestionOf(ThreadFragment fragment) {
        return fragment.mBottomSheetBehaviorBookmarkSuggestion;
    }

    public static void callHandleAdminMoveThreadPage(ThreadFragment fragment, TThread thread) {
        fragment.handleAdminMoveThreadPage(thread);
    }

    /**
     * This returns Unit to match a Kotlin callback; null is returned because the caller does not
     * use the value.
     */
    private Unit onFavUpdated() {
        // The bookmark state is read after the change, so the analytics flag reports the new
        // state: "y" when the fid is now bookmarked.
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
        // Sticky posts keep the latest message of each type, so the forum tree and personalize
        // screens refresh even if they subscribe after this call.
        EventBus.getDefault().postSticky(new LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG));
        EventBus.getDefault().postSticky(new HomePersonalizeFragment.RefreshPersonalizeViewsActionMsg(TAG));
        hideBottomSheetBookmarkSuggestion();
        return null;
    }

    private void onSubForumItemClick(final ArrayList list, AdapterView parent, View v, int position, long id) {
        TForumFid forumFid = (TForumFid) list.get(position);
        // Without view permission for the sub-forum, a permission dialog is shown and no
        // navigation happens.
        if (!ForumsFun.allowFidView(forumFid.getFid())) {
            ForumUserRightManager.showUserRightDialog(getActivity(), forumFid.getFid(), ForumUserRightManager.PermType.VIEW, null);
        }else{
            GAHelper.setGa_from("nav");
            final TForum forum = new TForum();
            forum.setFid(forumFid.getFid());
            forum.setName(forumFid.getName());
            // Both name fields take the sub-forum's name, because TForumFid carries only one.
            forum.setFname(forumFid.getName());
            forum.setDisplayMode(forumFid.getDisplayMode().getValue());
            forum.setViewPermissions(ForumsManager.getFidViewPermissions(forumFid.getFid()));
            forum.setPostPermissions(ForumsManager.getFidPostPermissions(forumFid.getFid()));
            EventBus.getDefault().post(new ContentActivity.ForumSelection(forum, null));
        }
    }

    private void onFestivalClick(TFestival item, View view) {
        NaviManager.handleUrl(getActivity(), item.getMoreUrl(), null, false);
    }

    private void onOverlayBubbleClick(View view) {
        scrollToTop();
    }
    private Unit onNavigationClick() {
        // Back navigation, when it applies, takes precedence over opening the left menu.
        if (handleBackNavigationIfApplicable()) {
            return null;
        }

        EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
        GAHelper.log_leftMenuOpen_event(getActivity().getApplication(),
                getString(R.string.xd_ga_threadList), "button");

        return null;
    }

    private Unit onToolbarMenuClick(Integer itemId) {
        onMenuItemClicked(itemId);

        return null;
    }

    /**
     * This behaves exactly like onNavigationClick; both exist so each toolbar can be given its own
     * callback.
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

    private Unit onToolbarMenuClickAlt(Integer itemId) {
        onMenuItemClicked(itemId);

        return null;
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private final String TAG;
    private final int VIEW_ID;

    private final int mPageSize;
    private PagingRecyclerView mRvThread;
    private int mPageNum;
    private String mFid;
    private String mAscDesc;        //ascending / descending
    private TForumFilterOption mFilter;     //filter which constrain which threads can be shown
    private ForumFilterManager mFilterManager;
    private TForumFilterOption mOrderBy;
    private PullDownMenuHelper mPullDownMenu;
    private ThreadPulldownView threadPulldownView;
    private boolean mForceDisableSplash = false;
    private ArrayList<TDfpKv> mDfpKv;

    private BottomSheetBehavior mBottomSheetBehaviorBookmarkSuggestion;

    private BottomSheet mBottomSheet;
    private View mOverlayBubble;
    private boolean isOverlayBubbleAnimating = false;

    private final Response.Listener<TThreadWrapper> mResponseListener;

    private void showSplashAdIfNeeded(String forumGid, String gid) {
        // Ad display needs an attached activity, so a detached fragment returns without setting
        // the one-shot flag.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // gid is dereferenced here, so it must not be null. forumGid is checked first, so a null
        // or invalid forumGid skips the ad without being dereferenced.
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
            addParam.setAdSlot(2);

            // DFP key-value targeting is attached only when it has been provided.
            if (mDfpKv != null) {
                addParam.setDfpKvTargeting(mDfpKv);
            }

            // force load splash ad in this page
            addParam.setShouldSkipSplashAdCoolDownCheck(true);
            // The URL is built by string concatenation, so a null mFid produces "fid=null" rather
            // than failing.
            addParam.setContentUrl("https://forum.example/forumdisplay.php?fid=" + mFid);
            NWAdManager.getInstance(getActivity()).showSplashAd(addParam, true);
        }

        // This is set on both branches, so once this method has run, later calls take the ignore
        // branch for as long as the flag stays true.
        mForceDisableSplash = true;
    }

    private final Response.ErrorListener mErrorListener;


    private void onFavoriteRequested() {
        if (getContext() == null) {
            return;
        }
        // An already bookmarked fid only produces a toast, so this path never removes a bookmark.
        if (ForumsManager.isFidBookmarked(mFid)) {
            AppUtil.showToastStatusMsg(getContext(), getContext().getString(R.string.xd_postlist_already_bookmarked), null);
        } else {
            updateFav();
        }
    }

    private void scrollToTopNow() {
        // This does nothing until both the list and its layout manager exist. The scroll is
        // animated to position 0.
        if (mRvThread != null && mLayoutManager != null) {
            mLayoutManager.smoothScrollToPosition(mRvThread, null, 0);
        }
    }


    private void finishHideOverlayBubble() {
        if (mOverlayBubble != null) {
            mOverlayBubble.setVisibility(View.GONE);
        }
        // The animating flag is cleared even when there is no bubble view, so a later animation is
        // not blocked.
        isOverlayBubbleAnimating = false;
    }

    private void loadNextPage() {
        setLoadingFooterView(true);
        // With no filter, an empty string is sent rather than null.
        String filter = mFilter != null ? mFilter.getValue() : "";
        // A thread mode is sent only for discuss-news fids that have a filter, and it falls back
        // to "all" when the filter has no valid mode. In every other case it is null.
        String threadMode = AppUtil.isDiscussNewsFid(mFid) && mFilter != null
                ? AppUtil.isValidStr(mFilter.getThreadMode()) ? mFilter.getThreadMode() : "all"
                : null;
        TUtil.log("loadNextPage filter value [" + filter + "] >>> data: " + GsonHelper.getGson().toJson(mFilter));

        // A type filter sends the literal "type" as the filter argument and moves the filter value
        // into the following argument. Any other filter goes in the filter argument with an empty
        // type argument. Both branches dereference mOrderBy, so it must be set before a page is
        // loaded.
        if (mFilter != null && mFilter.isType()) {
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

    private View makeColorPalette(final TThread thread) {
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_sheet_color_palette, null);
        GridView gridView = (GridView) mainView.findViewById(R.id.gridView);

        final int[] colors = getResources().getIntArray(R.array.adminHighlightColors);
        final String[] colorNames = getResources().getStringArray(R.array.adminHighlightColorNames);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The grid shows one cell per configured colour plus a trailing cell that clears
                // the highlight, so 5 colours give 6 cells at positions 0 to 5. The colour array
                // must not be empty, because getItem takes the position modulo its length.
                return colors.length + 1;
            }

            @Override
            public Integer getItem(int position) {
                // The modulo keeps the extra last position in range: with 5 colours, position 5
                // maps to colors[0]. getView never uses that value, because it draws the
                // no-highlight drawable for the last cell instead.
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
                    // Only releases newer than O, that is API 27 and later, get the new cell
                    // layout.
                    int layoutId = Build.VERSION.SDK_INT > Build.VERSION_CODES.O ?
                            R.layout.cell_admin_color_palette_new : R.layout.cell_admin_color_palette;

                    convertView = LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
                    holder.btnColor = convertView.findViewById(R.id.btnColor);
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
            }
        });

        return mainView;
    }


    /**
     * A null selection leaves the fragment with no arguments at all, rather than with an empty
     * bundle.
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


    final Runnable mStartTutorialForDropDownMenuRunnable;

    private void onMenuItemClicked(int itemId) {
        if (itemId == R.id.action_more) {
            // The pull-down menu is created lazily on first use. The filter and order options are
            // refreshed first so that the ThreadPulldownView is built from their updated values.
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

            // The menu toggles on the wrapper's visibility: a visible wrapper means this tap
            // closes it.
            if (mPullDownMenu.wrapperPullMenu.getVisibility() == View.VISIBLE) {
                if (getView() != null) {
                    // Drop the pending tutorial so it cannot start after the menu has been closed.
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
                    // The tutorial starts 500 ms after the menu opens. The closing branch cancels
                    // it if the menu is closed before then.
                    getView().postDelayed(mStartTutorialForDropDownMenuRunnable, 500);
                }
            }
        } else if (itemId == R.id.action_app_menu) {
            // The right menu can only be toggled through DrawerLayoutManager, so any other host
            // activity makes this a silent no-op.
            if (getActivity() == null || !(getActivity() instanceof DrawerLayoutManager)) {
                return;
            }

            GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_threadList));
            EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
            ((DrawerLayoutManager) getActivity()).toggleRightMenu();
        } else if (itemId == R.id.action_share) {
            displayShareOptions();
            GAHelper.log_click_on_share_fid_btn_event(getActivity());

            // The share count response carries nothing used here; failures are reported through a
            // toast.
            TPhoneService.newInstance(ThreadFragment.this).calculate_share(new Response.Listener<TShareAddedWrapper>() {
                @Override
                public void onResponse(TShareAddedWrapper response) {
                }
            }, new ToastErrorListener(getActivity()),
                    "forum", "", mFid);
        } else if (itemId == R.id.action_search) {
            generalLog_GenericTrackForSearchInFidEntry();
            NaviManager.viewSearch(getActivity(), null, null, null, null, mFid, "fidsearch");
        }
    }

    /**
     * The launch is deferred by 250 ms. The fragment may be detached by then, so the activity is
     * checked again inside the runnable. Without a view, nothing is scheduled.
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
     * This uses the same deferred, re-checked launch as openBumpReasonPage, opening the
     * close-thread reason screen.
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
     * This uses the same deferred, re-checked launch as openBumpReasonPage, opening the move-focus
     * screen.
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
     * This uses the same deferred, re-checked launch as openBumpReasonPage, opening the
     * move-thread screen.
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
     * This uses the same deferred, re-checked launch as openBumpReasonPage, opening the
     * remove-thread reason screen.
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
     * This copies the server's minimize flag into the local minimized state. Threads are only ever
     * set to minimized here, never cleared, and a null or empty list is ignored.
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

    private void refreshFloatingMenu() {
        // The instanceof check already rejects null. Only the custom floating menu type gets
        // re-initialised.
        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu) {
            ((CustomFloatingActionsMenu) mFabNewPost).init();
        }
    }
}
