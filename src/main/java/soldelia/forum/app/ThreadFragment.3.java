package soldelia.forum.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TFestival;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.GridViewForScrollView;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.NewPostFloatingActionButton;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerViewDisabler;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.ui.util.AnimUtil;

/**
 * Thread Fragment
 */
public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {

    private ForumFilterManager mFilterManager;
    private ArrayList<TThread> mThreads;
    private TThreadList mListThread;

    private View mFabNewPost;
    private HeaderViewAdpater mHeaderViewAdpater;
    private PagingRecyclerView mRvThread;

    private String mFid;

    private SwipeRefreshLayout mRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private View mLoadingFooterView;
    private BottomSheet mBottomSheet;
    private BottomSheetBehavior mBottomSheetBehaviorBookmarkSuggestion;
    private int mListSelection;

    /**
     * Inflates the loading footer view of the thread list.
     */
    private View getLoadingFooterView() {
        mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_loading_footer, mRvThread, false);
        return mLoadingFooterView;
    }

    /**
     * Builds the sub-forum header view of the thread list.
     */
    private View getSubForumView() {
        // An empty sub-forum list becomes null, so the single validity check below covers both
        // null and empty. In that case the section is hidden and no grid, layout listener or click
        // handler is set up.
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
        // Padding and spacing are given in dp and converted by screen density; at density 2.0, 20
        // dp becomes 40 px.
        gvSubForum.setPadding(TUtil.convertDipToPx(getActivity(), 20), TUtil.convertDipToPx(getActivity(), 10), TUtil.convertDipToPx(getActivity(), 20), TUtil.convertDipToPx(getActivity(), 10));
        gvSubForum.setHorizontalSpacing(TUtil.convertDipToPx(getActivity(), 20));
        gvSubForum.setVerticalSpacing(TUtil.convertDipToPx(getActivity(), 10));

        gvSubForum.setAdapter(new SubForumAdapter(getActivity(), subForums));
        gvSubForum.setOnItemClickListener((parent, view, position, id) -> onSubForumItemClick(subForums, parent, view, position, id));

        final View subForumView = v;
        // The sub-forum height is known only after layout. This listener stays registered until it
        // sees a positive measured height, then pads the empty view's top by that height so the
        // empty view shows below the sub-forum header.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void removeOnGlobalLayoutListener() {
                if (subForumView != null && subForumView.getViewTreeObserver() != null) {
                    subForumView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

            @Override
            public void onGlobalLayout() {
                // Once the fragment has lost its activity or view, the listener removes itself
                // instead of touching the empty view.
                if (getActivity() == null || getView() == null) {
                    removeOnGlobalLayoutListener();
                } else {
                    int viewHeight = subForumView.getMeasuredHeight();
                    // A zero height means no layout pass has sized the header yet, so the listener
                    // is kept for the next pass.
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
            loFooterSubForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list scrolls back to the top first so the header holding the grid is on
                    // screen while it animates.
                    if (getActivity() != null && ThreadFragment.getRvThread2(ThreadFragment.this) != null) {
                        ThreadFragment.getRvThread2(ThreadFragment.this).smoothScrollToPosition(0);
                        GAHelper.log_click_on_expan_sub_forum_event(getActivity());
                        // The collapsed flag is toggled before the branch below, so the branch
                        // reads the new state. Collapsed shows the down icon and expanded shows
                        // the up icon.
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
     * This returns the view mode saved for this forum, or defaultMode when none is stored.
     */
    private int getViewModeFromPref(@Nullable String fid, int defaultMode) {
        return DataStoreManager.getFidThreadListViewMode(fid, defaultMode);
    }

    /**
     * The admin panel is always hidden before a page opens. The discuss app always goes to the
     * move-reason page. Otherwise, focus or marketing-push threads go to the focus move page and
     * all other threads go to the remove-reason page.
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
        // The festival block is hidden first so a recycled holder never keeps a previous thread's
        // block when this one has no festival threads.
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

            // The block is inflated without attaching and is added to the wrapper only at the end.
            // The divider goes in at index 0 so it sits above the title.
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

            // The listener and visibility are reset first so a recycled view never keeps an
            // earlier festival's link. The link shows only with a valid more URL, and the arrow
            // suffix is appended only when a more title is present.
            if (tvMore != null) {
                tvMore.setOnClickListener(null);
                tvMore.setVisibility(View.GONE);
                if (AppUtil.isValidStr(festival.getMoreUrl())) {
                    if (AppUtil.isValidStr(festival.getMoreTitle())) {
                        tvMore.setText(TUtil.Null2Str(festival.getMoreTitle()) + "＞");
                    }
                    tvMore.setOnClickListener(new DispatchClickListener(ThreadFragment.this, festival, 11));
                    tvMore.setVisibility(View.VISIBLE);
                }
            }

            // The icon stays hidden until a non-null bitmap arrives, so a missing URL or a failed
            // load leaves no empty icon.
            if (imgIcon != null) {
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
                llFestivalThreads.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llFestivalThreads.setOrientation(LinearLayout.HORIZONTAL);

                // One cell is created per festival thread. Each cell is 180 dp wide with a 10 dp
                // margin on every side, so it takes 200 dp across; three threads need 600 dp,
                // scrolled inside the HorizontalScrollView.
                for (int i = 0; i < festival.getThreads().size(); i ++) {
                    // The index is captured per iteration so each cell reports its own position in
                    // the festival row.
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

                    int imgDim = (int) DeviceUtil.dp2px(getActivity(), 180);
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
                        // The play icon appears only for a media type of exactly "video".
                        imgPlayIcon.setVisibility("video".equals(festivalThread.getMediaType()) ? View.VISIBLE : View.GONE);
                    }

                    if (tvViews != null) {
                        tvViews.setText(festivalThread.getViews());
                    }

                    if (tvReplies != null) {
                        tvReplies.setText(festivalThread.getReplies());
                    }

                    int border = (int) DeviceUtil.dp2px(getActivity(), 10);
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
                // Old children are removed so the wrapper holds only this festival's block.
                if (viewHolder.wrapperFestival.getChildCount() > 0) {
                    viewHolder.wrapperFestival.removeAllViews();
                }
                viewHolder.wrapperFestival.addView(v);
            }
        }
    }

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
        // The thread is tagged with the A/B session code and the thread-list referrer before the
        // view is logged.
        thread.setAB_sessionCode(getABTestSessionCode());
        thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_THREADLIST);
        TUtil.log("general", "handleFestivalThreadItemClick() :: ThreadFragment - Festival");
        // A read stop is logged only when the activity is not in two-panel mode.
        if (getActivity() != null && getActivity() instanceof ContentActivity) {
            if (! ((ContentActivity)getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }
        generalLog_ViewThread(thread, realPosition, festivalIndex);
        // In the Uwants app, a thread carrying a from-fid is given the current forum's fid;
        // otherwise its fid is cleared.
        if (AppUtil.isUwantsApp()) {
            if (AppUtil.isValidStr(thread.getFromFid())) {
                thread.setFid(getFid());
            } else {
                thread.setFid(null);
            }
        }

        // For a festival click, the thread bank is filled with the festival threads rather than
        // mThreads before the thread is opened.
        if (mListThread != null && mListThread.getFestival() != null && mListThread.getFestival().getThreads() != null) {
            updateThreadsBank(mListThread.getFestival().getThreads());
        }

        viewThread(new ContentActivity.ThreadSelection(realPosition, thread));
        GAHelper.setGa_from(getString(R.string.xd_ga_threadList_festival));
        mListSelection = realPosition;
        mHeaderViewAdpater.setSelection(realPosition);
    }

    /**
     * Adapter positions include header views and a trailing footer. For example, with 2 headers,
     * position 5 maps to mThreads index 3, and the last adapter item is ignored.
     */
    private void handleThreadItemClick(int position) {
        if (mThreads.size() <= 0 || mThreads == null) { return; }
        if (mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) {
            return;
        }
        // get real position
        int realPosition = position - mHeaderViewAdpater.getHeaderViewCount();

        if (position == mHeaderViewAdpater.getItemCount() - 1) {
            // it's the footer
            return;
        }
        final TThread thread = mThreads.get(realPosition);
        thread.setAB_sessionCode(getABTestSessionCode());
        thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_THREADLIST);
        TUtil.log("general", "handleThreadItemClick(position: " + position + ") :: ThreadFragment");

        // A tap on a minimized thread only expands it in place: the flag is set to "0", the row is
        // rebound, and the thread is not opened. A minimized thread that is not openable ignores
        // the tap entirely.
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
                // Blacklisted threads are recognised by the localized blacklist title appearing
                // inside the minimized message text.
                generalLog_GenericTrackForUnhideBlacklistedThread(thread.getTid());
            }
            return;
        }

        if (getActivity() != null && getActivity() instanceof ContentActivity) {
            if (! ((ContentActivity)getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }
        generalLog_ViewThread(thread, realPosition, -1);
        if (AppUtil.isUwantsApp()) {
            if (AppUtil.isValidStr(thread.getFromFid())) {
                thread.setFid(getFid());
            } else {
                thread.setFid(null);
            }
        }

        // The bank is refreshed with the current list before the thread is opened.
        updateThreadsBank(mThreads);
        viewThread(new ContentActivity.ThreadSelection(realPosition, thread));
        GAHelper.setGa_from(getString(R.string.xd_ga_threadList));
        // The stored selection and the adapter highlight both use the list index, not the adapter
        // position.
        mListSelection = realPosition;
        mHeaderViewAdpater.setSelection(realPosition);
    }

    private void handleThreadItemLongClick(View clickedFocusView, int position) {
        final View view = clickedFocusView;
        if (! AppUtil.isValidList(mThreads)) { return; }

        if (mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) {
            return;
        }
        // get real position
        int realPosition = position - mHeaderViewAdpater.getHeaderViewCount();

        if (position == mHeaderViewAdpater.getItemCount() - 1) {
            // it's the footer
            return;
        }

        // check if it's ismoderator or not
        if (!"1".equals(mListThread.getIsmoderator())) {
            // not admin
            return;
        }

        final TThread thread = mThreads.get(realPosition);

        // For SP27, when the from FID of the selected thread is not match with the current FID, ignore the long-click.
        if (Feature.UWANTS_SP27_SELECTED_THREAD_TO_FID_4 && AppUtil.isValidStr(getFid()) && thread != null && AppUtil.isValidStr(thread.getFromFid()) && !getFid().equals(thread.getFromFid())) {
            return;
        }


        // The sheet is anchored to mFabNewPost. Its first callback only deactivates the pressed
        // row.
        View adminControlPanelView = ForumAdminUtil.makeAdminControlPanel(getActivity(), createAdminControlPanelOnItemClickListener(thread, clickedFocusView), thread);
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

        // While the sheet is shown, the disabler blocks touches on the list. The callback
        // replacing the earlier one removes the disabler on dismiss, so the sheet must be shown
        // only after this callback is set. When no admin session is active, the sheet is built but
        // never shown.
        if (ForumAdminUtil.checkIfAdminSessionActive(getActivity(), new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminThread"))) {
            final RecyclerViewDisabler disabler = new RecyclerViewDisabler();
            if (mBottomSheet != null) {
                mBottomSheet.setCallback(new BottomSheet.Callback() {
                    @Override
                    public void onDismissed(BottomSheet sheet) {
                        // Deactivate the view when the bottom sheet is dismissed
                        view.setActivated(false);
                        // Enable scrolling again
                        ThreadFragment.getRvThread2(ThreadFragment.this).removeOnItemTouchListener(disabler);
                        super.onDismissed(sheet);
                    }
                });
                mBottomSheet.show();
            }
            // Disable the recycler
            mRvThread.addOnItemTouchListener(disabler);

            // Activate the view so that it looks pressed while the panel is shown.
            view.setActivated(true);
        }
    }

    /**
     * Returns true only when a visible sheet was dismissed. The reference is dropped afterwards,
     * so a later call returns false until a new sheet is made.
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
        if (mBottomSheetBehaviorBookmarkSuggestion != null) {
            mBottomSheetBehaviorBookmarkSuggestion.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * The button may be either FAB type; any other view type is left unchanged.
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
     * This needs an attached activity and a view. The filter manager is rebuilt for mFid on every
     * call. Existing threads are reused as they are; otherwise the list reloads, and the
     * nested-scrolling fix is applied only on that path.
     */
    private void initDataListing() {
        if (getActivity() == null || getView() == null || ! isAdded()) { return; }
        mFilterManager = new ForumFilterManager(getActivity(), mFid);

        if (AppUtil.isValidList(mThreads)) {
            setupWithExistingData();
        } else {
            reload();
            AppUtil.fixNestedScrolling(mRvThread, mRefreshLayout, mAppBarLayout);
        }
    }

}
