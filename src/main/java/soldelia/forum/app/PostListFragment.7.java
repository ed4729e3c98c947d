package soldelia.forum.app;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPollWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.interfaces.MenuManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.BubbleTextGetter;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.behavior.NeoBottomSheetBehavior;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;

import unnamed.PostListRunnable2;
import unnamed.PostListRunnable3;

/**
 * A fragment representing a list of Items.
 */
public class PostListFragment extends PostListBaseFragment {

    public static final String ACTION_TAG_VIOLATION_POST;
    private static final String TAG;

    // UTM parameter
    private static String utm_param = null;

    // BottomSheet - Extended Reading (Recommend other threads)
    private NeoBottomSheetBehavior mBottomSheetBehaviorExtendedReadingSuggestion;
    private TThread mBottomSheetERSTargetThread;
    private View mBottomSheetExtendedReadingSuggestion;
    private boolean isBottomSheetERSTargetThreadWithCover;
    private boolean hasExtendedReadingSuggestionViewShown;
    private ExtendedReadingSuggestionView mExtendedReadingSuggestionView;
    private ArrayList<TThread> mExtendedReadingList;

    NeoEditText_SimpleWebView mEtInputReply;
    private View mProgressView;

    private int mSelectedFloor = -1;
    private boolean isFirstDataApiCall = true;
    private boolean isFirstDataApiCalled = true;

    private ArrayList<String> mPostPopularIntervals;
    private long mTimePostListApiFinish;

    private String mRefererFrom;
    private String mRefererFid;
    private String mRefererSrchtxt;
    protected ArrayList<String> mThreadHashTags;


    HeaderPostListAdapter mHeaderViewAdpater;
    LinearLayoutManager mLayoutManager;



    public class HeaderPostListAdapter extends HeaderViewAdpater implements BubbleTextGetter {

        public HeaderPostListAdapter(RecyclerView.Adapter relayoutAdapter) {
            super(relayoutAdapter);
        }


        /**
         * Posts go into the wrapped mListAdapter, then this header adapter is notified; nothing
         * happens while mListAdapter is null.
         */
        public void add(int totalPosts, int page, ArrayList<TPost> content) {
            PostListAdapter wrapAdapter = mListAdapter;
            if (wrapAdapter != null) {
                wrapAdapter.add(totalPosts, page, content);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            PostListAdapter wrapAdapter = mListAdapter;
            if (wrapAdapter != null) {
                wrapAdapter.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public String getTextToShowInBubble(int pos) {
            // Clamped to the total so rows past the last post still show a valid floor number;
            // with 50 posts, position 0 shows "1" and position 60 shows "50".
            return String.valueOf(Math.min(pos + 1, PostListFragment.this.getTotalPosts()));
        }

    }

    /**
     * Offset 0 puts the selected floor at the top of the list.
     */
    private void scrollToSelectedFloor(final int itemPos, String jumpToPid) {
        mLayoutManager.scrollToPositionWithOffset(itemPos, 0);

        // The delayed follow-up is posted only when a target pid was given, 500 ms after the
        // scroll is requested.
        if(jumpToPid == null) return;
        new Handler().postDelayed(new PostListRunnable2(this, itemPos, 3), 500);
    }



    public static class ExtendedReadingLinkClickedActionMsg {
        public ArrayList<TThread> dataset;
        public int itemPos;
        public String from;

        public ExtendedReadingLinkClickedActionMsg(String from, int position, ArrayList<TThread> threads) {
            this.from = from;
            this.itemPos = position;
            this.dataset = threads;
        }

    }



    /**
     * Nothing happens unless the fragment is attached and the thread has a valid first pid, since
     * the admin record is opened for that pid.
     */
    private void onAdminControlClick(boolean useGAEventLog, boolean unknownVerify, final View controlView) {
        Activity act = getActivity();
        if (act != null) {
            if(getThreadInfo() != null && AppUtil.isValidStr(getThreadInfo().getFirstPid())) {
                if (useGAEventLog)
                    ABTestManager.addGeneralLog_ViewthreadMenu(getContext(), "viewthread_admin_log", getFid(), getTid(), isAuthorOfThisThread());
                NaviManager.viewAdminControlRecord(act, getTid(), getThreadInfo().getFirstPid(), false, unknownVerify);
            }
        }
    }


    private void onStickySubjectItemClick(View v) {
        switch (v.getId()) {
            case R.id.imgHeaderBookmark:
                toggleBtnFavorite();
                break;


            case R.id.imgHeaderShare:
                View parentContainerView =  (View) v.getParent();
                if (parentContainerView != null) {
                    parentContainerView.findViewById(R.id.tvShares);
                }
                clickOnShareBtn();
                break;
        }
    }

    private void onBottomSheetERSCollapsedClick(View view) {
        if (view != null && view.getContext() != null) {
            // With no target thread or an empty list there is nothing to open, so the sheet is
            // also left in place.
            if (mBottomSheetERSTargetThread == null || mExtendedReadingList == null || mExtendedReadingList.isEmpty()) {
                return;
            }
            // This measurement must match the one logged when the sheet is shown, so a click and
            // its impression share one value.
            final String measurement = (isBottomSheetERSTargetThreadWithCover) ? AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE_IMAGE : AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE;
            // indexOf gives -1 when the target thread is not in the list, and that index is passed
            // on unchanged.
            final int targetIndex = mExtendedReadingList.indexOf(mBottomSheetERSTargetThread);
            handleClicksOnExtendedReading(targetIndex, mExtendedReadingList, measurement);
            scheduleToDismissExtendedReadingSuggestionViews(true);
        }
    }

    private void onBottomSheetERSDismissRunnable() {
        hideBottomSheetExtendedReadingSuggestion();
        TUtil.log(TAG, "mBottomSheetExtendedReadingSuggestionViewRunnable, popup dismiss!");
    }

    private void onHideBottomSheetERS() {
        NeoBottomSheetBehavior behavior = mBottomSheetBehaviorExtendedReadingSuggestion;
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void onBottomSheetERSAnimateUpRunnable() {
        animateViewUpForBottomSheetExtendedReadingSuggestionHandler();
    }

    private void onBottomSheetERSCloseClick(View view) {
        generalLog_GenericTrackkForERSClose();
        scheduleToDismissExtendedReadingSuggestionViews(true);
    }

    // Shows the bottom sheet collapsed and listens to its state changes
    private void showBottomSheetERS() {
        if (getView() == null) {
            return;
        }
        if (mBottomSheetExtendedReadingSuggestion != null && mBottomSheetBehaviorExtendedReadingSuggestion != null) {
            mBottomSheetExtendedReadingSuggestion.setVisibility(View.VISIBLE);
            // The old callback is removed and the new one is attached only after the collapse
            // request, so a collapse applied at once is not passed to
            // onBottomSheetERSStateCollapsed.
            mBottomSheetBehaviorExtendedReadingSuggestion.setBottomSheetCallback(null);
            mBottomSheetBehaviorExtendedReadingSuggestion.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mBottomSheetExtendedReadingSuggestion.postDelayed(new PostListRunnable3(this, 8), 100L);
            mBottomSheetBehaviorExtendedReadingSuggestion.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // State changes can still arrive after the fragment is detached; they are
                    // ignored then.
                    if (getActivity() == null) {
                        return;
                    }
                    // Dragging, half-expanded and expanded all count as opening. Settling is in
                    // neither group and is ignored.
                    if (newState != BottomSheetBehavior.STATE_DRAGGING
                            && newState != BottomSheetBehavior.STATE_HALF_EXPANDED
                            && newState != BottomSheetBehavior.STATE_EXPANDED) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            PostListFragment.onBottomSheetERSStateCollapsed(PostListFragment.this);
                        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // On hidden, both handlers run, in this order.
                            PostListFragment.onBottomSheetERSStateHidden(PostListFragment.this);
                            PostListFragment.afterBottomSheetERSStateHidden(PostListFragment.this);
                        }
                    } else {
                        PostListFragment.onBottomSheetERSStateOpening(PostListFragment.this);
                        // The full-view log is written only once the sheet is fully expanded, not
                        // while it is dragged or half open.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            PostListFragment.onBottomSheetERSStateExpanded(PostListFragment.this);
                            PostListFragment.logBottomSheetERSState(PostListFragment.this, AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL);
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });
            generalLog_ExtendedThreadList(isBottomSheetERSTargetThreadWithCover
                    ? AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE_IMAGE
                    : AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE);
        }
    }

    private void onBottomSheetERSToggleClick(View view) {
        if (mBottomSheetBehaviorExtendedReadingSuggestion == null)
            return;
        // Any state other than collapsed, including hidden and expanded, goes back to collapsed;
        // only a collapsed sheet expands.
        if (mBottomSheetBehaviorExtendedReadingSuggestion.getState() != BottomSheetBehavior.STATE_COLLAPSED)
            mBottomSheetBehaviorExtendedReadingSuggestion.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else
            mBottomSheetBehaviorExtendedReadingSuggestion.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void onBottomSheetERSExpandedItemClick(View v, int position, ArrayList<TThread> dataset) {
        TUtil.log(TAG, "onItemClick position: " + position + ", dataset size: " + (dataset != null ? dataset.size() : null));
        // The sender is tagged with this instance's hash code so receivers can tell which fragment
        // posted the click.
        EventBus.getDefault().post(new ExtendedReadingLinkClickedActionMsg(TAG + "||" + hashCode(), position, dataset));
    }

    private void onFooterExtendedReadingItemClick(View v, int position, ArrayList<TThread> dataset) {
        TUtil.log(TAG, "mExtendedReadingOnItemClickListener onItemClick position: " + position + ", dataset size: " + (dataset != null ? dataset.size() : null));
        handleClicksOnExtendedReading(position, dataset, null);
    }

    private void onFooterERSDismissRunnable() {
        // Requires mExtendedReadingSuggestionView to be set. Dismissal also records the last-shown
        // time used for later display checks.
        mExtendedReadingSuggestionView.hide();
        hasExtendedReadingSuggestionViewShown = false;
        updateERSLastShownTime();
        TUtil.log(TAG, "mExtendedReadingSuggestionViewRunnable, popup dismiss!");
    }

    private void runPrepareExitSplashAd() {
        prepareExitSplashAd();
    }

    private void onGotoPageCheckERS() {
        checkIfExtendedReadingSuggestionViewShouldShow();
    }

    private Unit onToolbarMenuItemClick(Integer itemId) {
        if (itemId == R.id.action_favorite) { // Favorite Button
            toggleBtnFavorite();
        } else if (itemId == R.id.action_more) { // Sharing
            clickOnShareBtn();
        } else if (itemId == R.id.action_app_menu) {
            if (getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_postList));
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager) getActivity()).toggleRightMenu();
            }
        } else if (itemId == R.id.action_admin_confirm) { // Confirm Button for admins
            // The ban reason page opens only when at least one post is selected; otherwise only an
            // error is logged.
            if (mAdminPostSelectedList != null && mAdminPostSelectedList.size() > 0) {
                openAdminBanPostReasonPage();
            } else {
                TUtil.logError(TAG, "action_admin_confirm, no post is selected");
            }
        } else if (itemId == R.id.action_create_post) {
            toolbarMenuItemNewThreadClick();
        } else if (itemId == R.id.action_control_panel) {
            showSearchThreadPanel(null);
            logGA_control_panel();
        }
        return null;
    }

    private kotlin.Unit onToolbarNavigationClick() {
        // Order of precedence: leave admin selection, then expand the pane in two-pane mode, then
        // any back handling, and only then the menu.
        if (isAdminSelectionMode()) {
            EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false));
        } else if (isTwoPane()) {
            EventBus.getDefault().post(new ContentActivity.PostContainerExpandActionMsg(null));
        } else {
            if (handleBackNavigationIfApplicable()) {
                return null;
            }
            if (getActivity() != null && getActivity() instanceof MenuManager) {
                ((MenuManager) getActivity()).toggleMenu();
                GAHelper.log_leftMenuOpen_event(getActivity().getApplication(),
                        getString(R.string.xd_ga_postList), "button");
            }
        }
        return null;
    }

    private void onSubjectFavoriteClick(View view) {
        toggleBtnFavorite();
    }

    private void onSubjectShareClick(View view) {
        clickOnShareBtn();
    }

    private void onSubjectViewerClick(View view) {
        gotoImageViewer(getResources().getString(R.string.xd_ga_postList));
    }

    private void onReadingProgressDefault(int page) {
        TUtil.log(TAG, "getReadingProgress_beforeGetPostList run default action! ");
        // default behavior:
        loadDataByPage((page > 0) ? page : 1);
    }

    private void onSyncViewThreadProgress(int blockId) {
        TUtil.logError(TAG, "scheduleToSyncViewThreadProgress for TID:[" + getTid() + "]@#" + blockId + " fire now!");
        // Any exception from the server sync is caught and printed, so a failed sync never
        // propagates out of the scheduled call.
        try {
            storeViewThreadProgress_to_server(blockId);
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    private void onSubmitVoteChoicesResponse(TPollWrapper wrapper) {
        // The progress view is hidden before the null checks, so it clears even on an empty
        // response or a detached fragment.
        mProgressView.setVisibility(View.GONE);
        if (wrapper != null && getActivity() != null) {
            TStatus status = wrapper.getStatus();
            TPoll poll = wrapper.getPoll();
            // The stored poll is replaced only when the response carries one.
            if (poll != null) {
                mThreadInfo.setPoll(poll);
            }
            new AlertDialog.Builder(getActivity()).setMessage(status.getMessage())
                    .setPositiveButton(R.string.xd_general_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is refreshed and the first item redrawn only after the user
                            // confirms the dialog.
                            refreshPostList();
                            RecyclerView.Adapter adapter = mListAdapter;
                            if (adapter != null) {
                                adapter.notifyItemChanged(0);
                            }
                        }
                    }).show();
            FaLegacyHelper.logPostVote(getActivity());
        }
    }

    private void onSubmitVoteChoicesError(VolleyError error) {
        mProgressView.setVisibility(View.GONE);
        new AlertDialog.Builder(getActivity()).setMessage(VolleyErrorHelper.getMessage(error, getActivity()))
                .setPositiveButton(R.string.xd_general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecyclerView.Adapter adapter = mListAdapter;
                        if (adapter != null) {
                            adapter.notifyItemChanged(0);
                        }
                    }
                }).show();
    }


    private void handlePostListResponse(final String headPid, final String targetPid, final TPostListWrapper wrapper) {
        // The finish time is recorded before the attachment check, so it is set even when the
        // response is dropped.
        mTimePostListApiFinish = System.currentTimeMillis();
        Activity act = getActivity();
        if (act == null)
            return;
        // Stays -1 when the response has no thread; the page bookkeeping further down is then
        // skipped.
        int currentPage = -1;

        TThread thread = null;
        if (wrapper != null && (thread = wrapper.getThread()) != null) {

            currentPage = NumberUtil.parseInt(thread.getPage());

            // A response without intervals keeps the ones already held, copied into a new list so
            // the two lists can change independently.
            if (thread.getPostPopularIntervals() == null && mPostPopularIntervals != null) {
                ArrayList<String> deepCloneList = new ArrayList<>(mPostPopularIntervals);
                thread.setPostPopularIntervals(deepCloneList);
            }
            TUtil.log(TAG, "getApiGetPostListResponseListener() [tid: " + thread.getTid() + "] is this thread archived? [" + thread.getArchived() + "]");
            // Hashtags are replaced only by a non-empty list; otherwise the previous ones stay.
            if (AppUtil.isValidList(thread.getHashTags())) {
                mThreadHashTags = thread.getHashTags();
            }
            setThreadInfo(thread);

            if (true) decoSubjectHeader();
            setNavigation(thread.getNavigation());


            // On the first response the referer fields are cleared and the forum is recorded as
            // visited for this instance.
            if (isFirstDataApiCall) {
                mRefererFrom = null;
                mRefererFid = null;
                mRefererSrchtxt = null;
                if (getActivity() != null && ForumsManager.Companion.getInstance() != null) {
                    ForumsManager.Companion.getInstance().addVisitedFids(hashCode(), getFid());
                }

                if (getThreadInfo() != null) {
                    // Logged only when the thread reports at least one water post.
                    if (NumberUtil.parseInt(getThreadInfo().getWaterPostTotal()) > 0)
                        generalLog_WaterPostTotal();
                }
            }
            else {
                isFirstDataApiCalled = false;
            }

            updateGoogleAdExcluded(currentPage, getThreadInfo());
            initPrepareExitSplashAd();

            initDmpExtrasForGTM();


            // init editText and quick reply textView hint
            if (mFooterQuickReply != null && getNavigation() != null) {
                mFooterQuickReply.setGa_fid(getNavigation().getForum().getFid());
                mFooterQuickReply.setTid(getTid());
            }
            // The draft is loaded only into an empty input so text already typed is not
            // overwritten.
            if (mFooterQuickReply != null && mEtInputReply != null && mEtInputReply.getText().length() == 0)
                mFooterQuickReply.loadPostDraft(false);
            if (mEtInputReply != null && !AppUtil.isValidStr(mEtInputReply.getText().toString()))
                mEtInputReply.clearFocus();
            // Only the string "1" means bookmarked; any other value, including null, shows it as
            // not bookmarked.
            setBtnFavoriteSelected("1".equals(thread.getIsBookmarked()), false);

            boolean hasFilterAuthor = AppUtil.isValidStr(mFilterUserId);

            int threadTotal = NumberUtil.parseInt(thread.getTotal());
            // A total of 0 or less leaves the previous total in place.
            if (threadTotal > 0) setTotalPosts(threadTotal);

            if (!isAdminSelectionMode() && getNavigation() != null) {
                TForum tmpForum = getNavigation().getForum();
                if (tmpForum != null)
                    setTitle(TUtil.Null2Str(tmpForum.getName()));
            }

            refreshSpecificFloor(headPid);

            ArrayList<TPost> tmpPostList = wrapper.getPost();
            // Minimized state is set before the posts reach the adapter, so rows bind with it.
            presetPostMinimizedState(tmpPostList);
            // The adapter gets thread, navigation and ad data before posts are added, so new rows
            // bind with current values.
            if (mListAdapter != null) {
                mListAdapter.setTid(getTid());

                // Navigation
                mListAdapter.setNavigation(getNavigation());
                mListAdapter.setThreadInfo(getThreadInfo());
                mListAdapter.setFilterAuthorId(mFilterUserId);
                mListAdapter.setGoogleAdBlockMap(mGoogleAdBlockMap);
                mListAdapter.setVponCoveredViews(getVponCoveredViews());
            }
            if (AppUtil.isValidList(tmpPostList)) {
                if (mHeaderViewAdpater != null)
                    mHeaderViewAdpater.add(getTotalPosts(), currentPage, tmpPostList);
            } else {
                TUtil.logError(TAG, "loadDataByPage(" + currentPage + ") getPostList EMPTY!!!");
            }


            final ArrayList<TImage> imageList = wrapper.getImage();
            if (AppUtil.isValidList(imageList))
                mPostListImageMap.put(currentPage, imageList);
            else
                TUtil.logError(TAG, "loadDataByPage(" + currentPage + ") getImage list EMPTY!!!");

            // show ad at the end of thread
            showFooterAd();

            // set hashtags into footer view
            updateListFooterViewThreadHashTags();


            // mark select to that post
            final int pidFloorNumber = PostListUtil.getFloorByPidAndList(targetPid, tmpPostList);
            // The selected floor changes only when the target pid is found on this page; otherwise
            // the earlier selection stays.
            if (pidFloorNumber > 0) {
                mSelectedFloor = pidFloorNumber;
                TUtil.log(TAG, "loadDataByPage() pid[" + targetPid + "] -> floor: " + pidFloorNumber);
            }
            updateLastVisitedSession();

            // update sticky header subject info
            updateStickySubjectHeaderAfterApiCalled();

            checkIfScrollToSelectedFloor(targetPid);

            // update popularPushView only when not filtered by a specific author
            if (!hasFilterAuthor) {
                updatePopularPushView(thread);
            }

            updateTotalRepliesByTidIfNeeded();

            updateViewThread_To_HomeLatestThreads(thread);


            logGAScreenAndSubmit(false, false, false, null, false);

            // Google Analytics
            if (!TextUtils.isEmpty(utm_param)) {
                GAHelper.log_utm(getActivity(), "Post List", utm_param);
            }


            logTrackingPixel(thread);
            FaLegacyHelper.logContentView(getActivity(),
                    thread.getSubject(),
                    "thread", thread.getTid());



            ABTestManager.logAudienceTrackViewthread(getContext(), thread);


            // Fetch extend topics if none are loaded yet
            if (mExtendedReadingList != null && mExtendedReadingList.size() == 0) {
                fireApi_getExtendTopics();
            }


            openQuotedListIfNeeded();

            updateMenuCreatePostIcon();

            // Stays true while no posts have loaded, so the next response repeats the first-call
            // setup.
            isFirstDataApiCall = mDataset.size() == 0;
        }

        // A page moves from retrieving to retrieved only when its number is known; with no thread
        // it remains in retrieving.
        if (currentPage > 0) {
            retrievingPages.remove(currentPage);
            retrievedPages.add(currentPage);
        }

        // Everything from here runs even when the response had no thread, so refreshing always
        // stops.
        setRefreshing(false);

        // Preload List if needed

        preloadDataForNextPageIfNeeded(currentPage);
        refreshPageControl();

        processPendingActionIfAny();

        handleThreadClosedIfNeeded();
        handleThreadForBuySaleIfNeeded();

        // The delay count is reset before scheduling so the next popular update starts from the
        // initial delay.
        resetNextUpdatePostPopularDelayTimeCount();
        scheduleToUpdatePostPopularView();


        checkIfReplyAllowed();

        TUtil.log(TAG, "checkpoint 6");
        // This may be thread info from an earlier response when this one had no thread.
        final TThread tmpThreadInfo = getThreadInfo();
        if (tmpThreadInfo != null) {
            WarnGamblingModalActivity.Companion.handleWarnGamblingModal(getContext(), new com.facebook.f(1), tmpThreadInfo.getForum(), tmpThreadInfo);
        }
    }

}
