package soldelia.forum.app;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TFestival;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.TTypes;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.NewPostFloatingActionButton;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;
import unnamed.ThreadFragmentSupplier;

public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {
    private String mFid;
    /**
     * Key under which this forum's view mode is saved, separate from mFid.
     */
    private String mFidForSaveMode;
    private boolean subForumCollapsed = false;
    private boolean mIsEndOfList = false;
    /**
     * 0 is the list layout. Mode 1 is logged as "g" and uses the gallery divider.
     */
    public int mViewMode;
    private int mStickyThreadTotal;
    private int mPageNum;

    private ArrayList<TThread> mThreads;
    private TThreadList mListThread;
    private ArrayList<TThread> mStickyThreadList;
    private ArrayList<TDfpKv> mDfpKv;
    private AppToolbar mToolbar;
    private PullDownMenuHelper mPullDownMenu;
    private TForumFilterOption mOrderBy;
    private TForumFilterOption mFilter;
    private TNavigation mNavigation;
    private HeaderViewAdpater mHeaderViewAdpater;
    private ThreadAdapter mThreadAdapter;
    private BottomSheet mBottomSheet;

    private PagingRecyclerView mRvThread;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private PinTopView mPinTopView;
    private View mFabNewPost;
    private DividerItemDecoration mDivider;

    /**
     * Highest visible content position. The display log checks it against the bounds of mThreads
     * before using it.
     */
    private int maxVisibleListContentPos;

    // Static accessors used by the fragment's inner and anonymous classes.
    public static void setBottomSheet(ThreadFragment fragment, BottomSheet mBottomSheet) {
        fragment.mBottomSheet = mBottomSheet;
    }

    public static void setDfpKv(ThreadFragment fragment, ArrayList mDfpKv) {
        fragment.mDfpKv = mDfpKv;
    }

    public static void setFidForSaveMode(ThreadFragment fragment, String mFidForSaveMode) {
        fragment.mFidForSaveMode = mFidForSaveMode;
    }

    public static void setFilter(ThreadFragment fragment, TForumFilterOption mFilter) {
        fragment.mFilter = mFilter;
    }

    public static void setHeaderViewAdpater(ThreadFragment fragment, HeaderViewAdpater mHeaderViewAdpater) {
        fragment.mHeaderViewAdpater = mHeaderViewAdpater;
    }

    /**
     * This only ever sets the flag to true; nothing here clears it.
     */
    public static void markEndOfList(ThreadFragment fragment) {
        fragment.mIsEndOfList = true;
    }

    public static void setListThread(ThreadFragment fragment, TThreadList mListThread) {
        fragment.mListThread = mListThread;
    }

    public static void setNavigation(ThreadFragment fragment, TNavigation mNavigation) {
        fragment.mNavigation = mNavigation;
    }

    public static void setOrderBy(ThreadFragment fragment, TForumFilterOption mOrderBy) {
        fragment.mOrderBy = mOrderBy;
    }

    public static void setPageNum(ThreadFragment fragment, int mPageNum) {
        fragment.mPageNum = mPageNum;
    }

    public static void setPinTopView(ThreadFragment fragment, PinTopView mPinTopView) {
        fragment.mPinTopView = mPinTopView;
    }

    private void animateSubForumFooter(@NonNull final View loFooterSubForum, final int finalScrollToPos, final int finalDefaultScrollOffset) {
        if (getActivity() != null && loFooterSubForum != null) {
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                    R.anim.appear_from_middle);
            // fillAfter keeps the final animation frame after the animation ends.
            myFadeInAnimation.setFillAfter(true);
            myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (getActivity() == null) { return; }
                    // The footer is made invisible when the animation starts and visible again
                    // when it ends.
                    if(loFooterSubForum != null) { loFooterSubForum.setVisibility(View.INVISIBLE); }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(getActivity() != null) {
                        if(loFooterSubForum != null) { loFooterSubForum.setVisibility(View.VISIBLE); }
                    }
                    // Scrolling runs after the animation ends even when the activity is gone, so
                    // scrollToPositionFor must cope with a detached fragment.
                    scrollToPositionFor(ThreadFragment.this, finalScrollToPos, finalDefaultScrollOffset);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            loFooterSubForum.startAnimation(myFadeInAnimation);
        }
    }

    public static void onFestivalThreadClick(ThreadFragment fragment, TFestival festival, View view) {
        fragment.runFestivalThreadClick(festival, view);
    }

    public static void setStickyThreadList(ThreadFragment fragment, ArrayList mStickyThreadList) {
        fragment.mStickyThreadList = mStickyThreadList;
    }

    public static void onOverlayBubbleHidden(ThreadFragment fragment) {
        fragment.runOverlayBubbleHidden();
    }

    public static void setStickyThreadTotal(ThreadFragment fragment, int mStickyThreadTotal) {
        fragment.mStickyThreadTotal = mStickyThreadTotal;
    }

    private void changeViewMode(int mViewMode) {
        this.mViewMode = mViewMode;
        // The stored mapping is cast to HashMap, so the data store must hand back a HashMap here
        // or this throws ClassCastException. The mode is written back at once, so it outlives the
        // fragment.
        HashMap<String, Number> viewModeMapping = (HashMap<String, Number>) DataStoreManager.getThreadListViewMode();
        // The mode is keyed by mFidForSaveMode, not mFid, so every forum that shares that key
        // shares one saved view mode.
        viewModeMapping.put(mFidForSaveMode, this.mViewMode);
        DataStoreManager.setThreadListViewMode(viewModeMapping);

        // A divider is only attached when there are threads to separate. With an empty list any
        // existing divider is removed instead.
        if(mThreads != null && mThreads.size() > 0) {
            setDividerByViewMode();
        } else {
            if(mDivider != null) {
                mRvThread.removeItemDecoration(mDivider);
            }
        }

        if(mThreadAdapter != null) {
            // Ad views cached for the old layout are dropped so they are not reused in the new
            // mode.
            mThreadAdapter.clearAdViewCache();
        }

        // The first visible position is read before the adapter is replaced, because setAdapter
        // drops the current scroll state. It is restored below so the user stays on the same row.
        int lastFirstVisiblePosition = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            lastFirstVisiblePosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastFirstVisiblePosition = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }

        mThreadAdapter.setViewMode(this.mViewMode);
        // A new decorated adapter is built around the header adapter so headers and footers follow
        // the new view mode.
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvThread.setAdapter(mAdapter);
        mLayoutManager.scrollToPosition(lastFirstVisiblePosition);
    }

    private void closePullDownMenu() {
        if(mPullDownMenu == null) { return; }
        if(mPullDownMenu.isShowing()) {
            mPullDownMenu.dismiss();
        }
        // The floating button is shown again only when both the pulldown menu and the button
        // exist.
        if(mFabNewPost == null) { return; }
        showFloatButton();
    }

    private AdapterView.OnItemClickListener createAdminControlPanelOnItemClickListener(final TThread thread, final View focusView) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tie = view.findViewById(R.id.text);
                if(tie == null) { return; }
                TUtil.log(getLogTag(ThreadFragment.this) ,"createAdminControlPanelOnItemClickListener onItemClick #" + position + " [" + tie.getText().toString() + "]");

                Context context = parent.getContext();
                if(context == null) { return; }

                String selectedString = TUtil.Null2Str(tie.getText().toString());
                // Actions are chosen by comparing the tapped cell's text with localized strings. A
                // label that matches none of them does nothing.
                if(selectedString.equals(context.getString(R.string.xd_admin_function_button_highlight))) {
                    // The highlight palette opens in a bottom sheet that blocks touches behind it.
                    // The focused row stays activated only while the sheet is on screen.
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
                    // Bump and close, lock or unlock hide the admin panel before opening their
                    // page. Move and recycle both open the move page without hiding it.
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

    private void displayShareOptions() {
        if (getActivity() == null) { return; }
        // Sharing needs the activity, fid and navigation. Navigation must also carry a forum,
        // whose name is used here.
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
        return fragment.runToolbarAction();
    }

    public static void setMaxVisibleListContentPos(ThreadFragment fragment, int maxVisibleListContentPos) {
        fragment.maxVisibleListContentPos = maxVisibleListContentPos;
    }

    public static Unit onToolbarMenuSelected(ThreadFragment fragment, Integer integer) {
        return fragment.runToolbarMenuSelected(integer);
    }

    public static void setSubForumCollapsed(ThreadFragment fragment, boolean subForumCollapsed) {
        fragment.subForumCollapsed = subForumCollapsed;
    }

    private void fireUpdatFav() {
        ForumsManager forumsManager = ForumsManager.getInstance();
        forumsManager.toggleBookmarkFid(mFid, new ThreadFragmentSupplier(this, 0));
    }

    private void fixToolbarMenuIconsIfApplicable() {
        if(mToolbar == null) { return;}
        Menu menu = mToolbar.getToolbarMenu();
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            Drawable menuItemIcon = item.getIcon();
            if (menuItemIcon != null) {
                // mutate() keeps this white tint from spreading to other users of the same
                // drawable, since Android drawables from one resource share state.
                menuItemIcon.mutate();
                menuItemIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void floatingBtnSetFid(String fid) {
        // The fid is pushed to whichever of the two floating button types is attached. Any other
        // view is left untouched.
        if(mFabNewPost instanceof NewPostFloatingActionButton) {
            ((NewPostFloatingActionButton) mFabNewPost).setFid(fid);
        }
        if(mFabNewPost instanceof CustomFloatingActionsMenu) {
            ((CustomFloatingActionsMenu)mFabNewPost).setFid(fid);
        }
    }

    public static Unit onFavoriteUpdated(ThreadFragment fragment) {
        return fragment.runFavoriteUpdated();
    }

    public static void animateSubForumFooterWithOffset(ThreadFragment fragment, View loFooterSubForum, int scrollOffset) {
        // The scroll target is always position 1; only the offset varies.
        fragment.animateSubForumFooter(loFooterSubForum, 1, scrollOffset);
    }

    private void gaScreenViewlog(String from) {
        // An unknown group gives an empty gid. The sub-forum flag is logged as "y" or "n".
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

    private void generalLog_DisplayThread() {
        if(getActivity() == null || getActivity().getApplicationContext() == null) { return; }
        if(getView() == null) { return; }

        String sessionCode = getABTestSessionCode();
        List list = mThreads;
        final int maxVisibleListContentPos = getMaxVisibleListContentPos();
        // This is only logged when a session code exists and the highest visible position lies
        // inside the list, 0 <= pos < mThreads.size(). Otherwise it only writes an error log.
        if(sessionCode == null || list == null || maxVisibleListContentPos < 0 || maxVisibleListContentPos >= list.size()
                || mThreadAdapter == null){
            TUtil.logError("general", "generalLog_DisplayThread EMPTY LIST! Ignore actions!");
            return;
        }

        // The adapter is assumed to be a ThreadListBaseAdapter. View mode 1 is reported as "g" and
        // any other mode as "t".
        final ThreadListBaseAdapter adapter = (ThreadListBaseAdapter) mThreadAdapter;
        String trDes2 = adapter.getViewMode() == 1 ? "g" : "t";

        Bundle param = new Bundle();
        param.putString("tr_gid", getGid());
        param.putString("tr_fid", getFid());
        param.putString("tr_h", TUtil.Null2Str(sessionCode));
        param.putString("tr_des", "");
        param.putString("tr_des2", trDes2);
        ABTestManager.getInstance(getActivity()).generalLog_DisplayThreadList(param);
    }

    private void generalLog_GenericTrackForSearchInFidEntry() {
        if(getContext() == null) { return; }
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_DES, "search_in_fid_entry_click");
        // tr_data is only added when the fid is a valid string.
        if(AppUtil.isValidStr(mFid)) {
            param.putString("tr_data", TUtil.Null2Str(mFid));
        }
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(param);
    }

    private void generalLog_GenericTrackForUnhideBlacklistedThread(String tid) {
        if(getContext() == null) { return; }
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_DES, "blk_visible");
        // The fid and tid are converted with Null2Str before logging.
        param.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(getMFid()));
        param.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(param);
    }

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
     * This is synchronized, so two thread clicks cannot interleave their log bundles. The list
     * display is logged before the thread view for every click.
     */
    private synchronized void generalLog_ViewThread(TThread thread, int threadPosition, int festivalPosition) {
        if(getActivity() == null || getActivity().getApplicationContext() == null) { return; }
        if(getView() == null) { return; }
        if(thread == null || thread.getTid() == null) { return; }
        if(mThreadAdapter == null) { return; }

        generalLog_DisplayThread();

        String sessionCode = TUtil.Null2Str(thread.getAB_sessionCode());
        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(thread.getGid()));
        param.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
        param.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
        param.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_THREADLIST);
        param.putString(AB_GeneralLog.PARAM_TR_CP, AB_GeneralLog.getClickPos(threadPosition));
        String extra = null;
        if (AppUtil.isValidStr(sessionCode)) {
            // Each part of tr_des is added only when it applies: the session part when a session
            // code exists, then the image part, then the festival part.
            extra = String.format(AB_GeneralLog.VALUE_TR_DES_HP, sessionCode);
        }
        if (AppUtil.isUwantsApp()) {
            ThreadListBaseAdapter adapter = (ThreadListBaseAdapter) mThreadAdapter;
            if(adapter.getViewMode() == 1 && thread.getImageAB() != null) {
                extra = String.format("%1$s%2$s", extra, String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB()));
            }
        }
        // Festival positions are logged one-based, and joined to any earlier part with "|". For
        // example, festivalPosition 0 is formatted with 1, giving "<session part>|<festival part>"
        // when a session code is present.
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

    private View getDividerView() {
        View view = new View(getActivity());
        // View mode 0 gets a fixed 3 px list divider. Any other mode uses the gallery divider at
        // the dimension resource's height.
        int height = mViewMode == 0
                ? 3
                : getResources().getDimensionPixelSize(R.dimen.home_cell_divider);
        int resid = mViewMode == 0
                ? R.drawable.divider_thread_list
                : R.drawable.divider_thread_list_gallery;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackground(getResources().getDrawable(resid));
        return view;
    }

    private String getGid() {
        // Returns "" when navigation or its group is missing, so log bundles never carry a null
        // gid.
        return mNavigation != null && mNavigation.getGroup() != null
                ? TUtil.Null2Str(mNavigation.getGroup().getGid()) : "";
    }

    private View getHightlightThreadTypeView() {
        // Returns null with no activity, and for the Discuss app, so callers must allow a missing
        // header view.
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

        // The scroll view is returned at once and filled later in this callback. Callers get an
        // empty container until the forum details arrive.
        ForumDetailsManager.newInstance(getActivity(), mFid, new ForumDetailsManager.Callbacks() {
            @Override
            public void onInitDone(boolean isSuccessful, TForum forum, VolleyError volleyError) {
                if(isSuccessful) {
                    // The row is hidden when loading fails, the activity is gone, or the forum has
                    // no thread types, so no empty strip is left showing.
                    if(getActivity() == null || forum == null || forum.getThreadType() == null || forum.getThreadType().getTypes() == null) {
                        horiScrollView.setVisibility(View.GONE);
                        return;
                    }
                    horiScrollView.setVisibility(View.VISIBLE);

                    for(int i=0; i<forum.getThreadType().getTypes().size(); i++) {
                        final TTypes type = (TTypes) forum.getThreadType().getTypes().get(i);
                        // Only types whose highlight flag is exactly "1" become tappable chips.
                        // Other types are skipped.
                        if("1".equals(type.getHighlight())) {
                            View reusableView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_threadlist_thread_type, horiScrollView, false);
                            TextView tvName = reusableView.findViewById(R.id.tvName);
                            tvName.setText(type.getValue());
                            reusableView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping a chip replaces the current filter with that type,
                                    // updates the pulldown label if the pulldown exists, and then
                                    // reloads the list.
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
                    // The row is added to the scroll view once, after every chip has been added.
                    horiScrollView.addView(linearLayout);
                } else {
                    horiScrollView.setVisibility(View.GONE);
                }
            }
        });

        return horiScrollView;
    }
}
