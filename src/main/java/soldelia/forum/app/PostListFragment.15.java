package soldelia.forum.app;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.greenrobot.event.EventBus;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import java.util.ArrayList;
import java.util.List;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TPost;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.CommonHelpers;
import unnamed.PostListRunnable2;
import unnamed.RunnableDispatcher;

public class PostListFragment extends PostListBaseFragment {

    public static class RefreshPostListInOnePage {
        public String from;
        public RefreshPostListInOnePage(String from) {
            this.from = from;
        }
    }

    public static class RefreshBookmark {
        boolean isBookmarked;
        public RefreshBookmark(boolean isBookmarked) {
            this.isBookmarked = isBookmarked;
        }
    }

    public static class ReloadQuickReplyEvent {}

    private static final String TAG;

    private PostPageControlView mLoPageControl;
    private ViewGroup mOverlaySubject;

    /**
     * Returns true only when the control was shown and this call hides it; false when it is absent
     * or already hidden.
     */
    private boolean hidePageControl(boolean isHideKeyboard, boolean isAniamted) {
        if (mLoPageControl == null) return false;
        if (mLoPageControl.isShown()) {
            if (isHideKeyboard) {
                TUtil.hideKeyboard(getActivity()); // hide keyboard
            }

            final int centerX = 0;
            // The reveal is centred at the left edge, halfway down the control: bottom 900 and
            // height 100 give centerY 850.
            final int centerY = mLoPageControl.getBottom() -  (mLoPageControl.getHeight() / 2);

            if (isAniamted) {
                // The radius runs from the full width down to 0, so the control collapses toward
                // its left edge.
                SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mLoPageControl, centerX, centerY, mLoPageControl.getWidth(), 0);
                animator.addListener(new SupportAnimator.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd() {
                        super.onAnimationEnd();
                        // The control is looked up again when the 250 ms animation ends and left
                        // alone if it is gone by then.
                        if (getLoPageControl(PostListFragment.this) == null) return;
                        getLoPageControl(PostListFragment.this).setVisibility(View.GONE);
                    }
                });

                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(250);
                animator.start();
            } else {
                mLoPageControl.setVisibility(View.GONE);
            }
            return true; // page control was hidden
        } else {
            return false; // page control is not shown
        }
    }

    private void setBtnFavoriteSelected(boolean isBookmarked, boolean addOne) {
        if (mToolbar == null||mToolbar.getToolbarMenu() == null) return;

        if (getThreadInfo() != null) {
            // Bookmark state is stored on the thread as "1" or "0".
            getThreadInfo().setIsBookmarked(((isBookmarked) ? "1":"0"));
            if (AppUtil.isDiscussApp()) {
                updateUI_btnBookmark_discuss(isBookmarked);
            } else {
                updateUI_btnBookmark_uwants(isBookmarked);
            }

            if (Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX) {
                // The displayed count is derived from the stored count: "5" becomes "6" when
                // bookmarking and "4" when unbookmarking. A stored 0 unbookmarked gives "-1",
                // which hides the count row because it is not above 0.
                int iBookmarks = NumberUtil.parseInt(getThreadInfo().getNumOfBookmarks());
                String sNumofBookmarks = "";
                if (isBookmarked) {
                    sNumofBookmarks = "" + (iBookmarks + 1);
                } else {
                    sNumofBookmarks = "" + (iBookmarks - 1);
                }

                if (mOverlaySubject != null) {
                    ImageView imgHeaderBookmark = (ImageView) mOverlaySubject.findViewById(R.id.imgHeaderBookmark);
                    if (imgHeaderBookmark != null) {
                        if (isBookmarked) {
                            isBtnFavoriteSelected = true;
                            imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_on);
                        } else {
                            isBtnFavoriteSelected = false;
                            imgHeaderBookmark.setImageResource(R.drawable.header_bookmark_off);
                        }
                    }

                    // Only with addOne are the count row and the stored count updated; otherwise
                    // only the header icon changes.
                    if (addOne) {
                        LinearLayout lyBookmarks = (LinearLayout) mOverlaySubject.findViewById(R.id.lyBookmarks);
                        TextView tvBookmarks = (TextView) mOverlaySubject.findViewById(R.id.tvBookmarks);

                        if (lyBookmarks != null) {
                            lyBookmarks.setVisibility((NumberUtil.parseInt(sNumofBookmarks) > 0) ? View.VISIBLE : View.GONE);
                        }

                        if (tvBookmarks != null) {
                            tvBookmarks.setText(sNumofBookmarks);
                            // The stored count changes only when the count text view exists, so it
                            // matches what is displayed.
                            getThreadInfo().setNumOfBookmarks(sNumofBookmarks);
                        }

                        decoSubjectHeader();
                    }
                }
            }
        }
    }

    private void setQuickReplyView(boolean isShow, boolean is1st) {
        TUtil.log(TAG, "setQuickReplyView show: " + isShow + ", isInit: " + is1st);

        if (getActivity() == null) return;
        if (mFooterQuickReply == null) return;

        if (getNavigation() != null) {
            mFooterQuickReply.setGa_fid(getNavigation().getForum().getFid());
        }

        if (isShow) {
            if (mFooterQuickReply != null) {
                if (mFooterQuickReply.getVisibility() != View.VISIBLE) mFooterQuickReply.setVisibility(View.VISIBLE);
            }
            // On the first call the footer is shown without raising the keyboard; later calls open
            // it 200 ms after the footer becomes visible.
            if (!is1st) mFooterQuickReply.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFooterQuickReply != null)
                        mFooterQuickReply.showKeyBoard();
                }
            }, 200);
        } else {
            hideQuickReplyAndKeyboard();
        }
    }

    private void updateMenuCreatePostIcon(TMember user) {
        if (mToolbar != null) {
            MenuItem item = mToolbar.getToolbarMenu().findItem(R.id.action_create_post);
            if (item != null) {
                // The blocked icon is shown when the current user is banned in this thread's
                // forum.
                item.setIcon((MyInfoManager.getInstance(getContext()).isUserBanned(getFid())) ? R.drawable.header_createpost_blocked : R.drawable.header_createpost);
            }
        }
    }

    private String mRefererFid;
    private String mRefererSrchtxt;
    private String mRefererFrom;

    private String phoneServiceTag;

    /**
     * -1 means no footer ad position is recorded; every page refresh resets it.
     */
    private int mLastFooterAdPos = -1;

    /**
     * 1-based floor to scroll to after loading; -1 means none.
     */
    private int mSelectedFloor = -1;

    private boolean isUsingQuotedPostJump = false;

    private boolean isBtnFavoriteSelected;
    private boolean isFirstDataApiCall = true;

    LinearLayoutManager mLayoutManager;
    HeaderPostListAdapter mHeaderViewAdpater;

    private int initExtendedReadingSuggestionStartIndex;
    private static String utm_param;

    AppToolbar mToolbar;

    private int lastScrolledY;

    /**
     * Scrolls only when the selected floor lies within 1..item count. The floor is 1-based and the
     * position 0-based: floor 3 gives position 2.
     */
    public void checkIfScrollToSelectedFloor(String pid) {
        final int pos = mSelectedFloor - 1;
        final int floor = mSelectedFloor;
        
        TUtil.log(TAG, "checkIfScrollToSelectedFloor(pid: " + pid + ") scroll to floor: " + floor + " (pos: " + pos + ")(lastScrolledY: "+ lastScrolledY +")");

        if (mListAdapter != null && mLayoutManager != null && getActivity() != null) {
            final int iTotalCount = mListAdapter.getItemCount();
            if (mSelectedFloor > 0 && iTotalCount > 0 && mSelectedFloor <= iTotalCount) {
                // A non-zero saved scroll offset with no target pid shows a wait dialog and
                // schedules an extra runnable; otherwise the saved offset is discarded.
                if (lastScrolledY != 0 && pid == null) {
                    if (getActivity() != null) {
                        AppUtil.showWaitDialog(getActivity(), R.style.FullScreenTransparentWithoutDimDialog);
                    }

                    new Handler().postDelayed(new PostListRunnable2(this, pos, 0), 500);
                } else {
                    lastScrolledY = 0;
                }
                new Handler().postDelayed(new RunnableDispatcher(this, pos, pid, 6), 500);
                // Reset after scheduling so the jump happens once, not on every later load.
                mSelectedFloor = -1;
            }
        }

        // Uses pos captured before the reset above. With no floor selected, pos is -2 and the
        // start index becomes 0.
        if (initExtendedReadingSuggestionStartIndex < 0) initExtendedReadingSuggestionStartIndex = Math.max(pos, 0);
    }

    /**
     * Returns without a request when the page is negative and no pid is given. A pid-based load
     * passes page 0, which is sent as an empty page number and is never added to retrievingPages,
     * so such loads are not deduplicated.
     */
    public void loadDataByPage(int pageNum, String pid, String postNum) {
        if (pageNum <0 && pid == null) return;

        // Skips a page that is already loaded or still in flight. Only a fully loaded page stops
        // the refresh indicator; an in-flight page leaves it running until its own response
        // arrives.
        if (!retrievedPages.contains(pageNum) && !retrievingPages.contains(pageNum)) {
            TUtil.log(TAG, "loadDataByPage(" + pageNum + ") pid: " + pid + ", isFirstDataApiCall: " + isFirstDataApiCall);

            if (pageNum > 0) retrievingPages.add(pageNum);
            String sPn = (pageNum > 0) ? String.valueOf(pageNum) : "";
            String debug = "utm param ";
            debug += utm_param;
            TUtil.log(TAG, debug);
            TPhoneService service = TPhoneService.newInstance(phoneServiceTag);
            service.getPostList(getApiGetPostListResponseListener(pid, postNum), 
                    getApiGetPostListErrorListener(pageNum),
                    getTid(), 
                    sPn, "", String.valueOf(NUM_POSTS_PER_PAGE),                     
                    mFilterUserId, pid, utm_param, 
                    mRefererFrom, mRefererFid, mRefererSrchtxt, isFirstDataApiCall);
        } else {
            if (retrievedPages.contains(pageNum)) { // Done retrieve...
                setRefreshing(false);
            }
        }
    }

    public void refreshPostListByPage(int page, int postPosition, String postNum) {
        if (page > 0) {
            cancelScheduleToUpdatePostPopularView();

            mLastFooterAdPos = -1;

            // Page 1 at position 1 is a full reset: the total and the adapter are cleared and the
            // whole list is reloaded instead of a single page.
            if (page == 1 && postPosition == 1) { // Special handling for page 1
                setTotalPosts(0);
                if (mListAdapter != null) {
                    mListAdapter.clear();
                    if (mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();
                }
                refreshPostList();
            } else {
                // A position of 0 or below means no floor to scroll to after the load.
                if (postPosition <= 0) {
                    mSelectedFloor = -1;
                } else {
                    mSelectedFloor = postPosition;
                }

                // The page must be dropped from retrievedPages first, or loadDataByPage would
                // treat it as done and only stop the refresh indicator.
                retrievedPages.remove(page);
                loadDataByPage(page, null, postNum);
            }
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        if (getActivity() == null || msg == null) return;

        String sFrom = TUtil.Null2Str(msg.action);

        // Login messages from these sources are consumed here; login messages from other sources
        // stay sticky.
        if (sFrom.equals("bookmark") || sFrom.equals("post_reply") || sFrom.equals("quick_reply_send") ||
                sFrom.equals("quick_reply") || sFrom.equals("join_vote") || sFrom.equals(getString(R.string.xd_ga_quotePostForm)) || sFrom.equals(getString(R.string.xd_ga_quickReply)) || sFrom.endsWith(" - report") || sFrom.contains(getString(R.string.xd_ga_postList)) ||
                sFrom.contains("follow_user_profile_postlist") || sFrom.contains("post_reaction") || sFrom.contains("bookmark_post") || sFrom.contains("violation_post") || sFrom.contains("newThread_postList")) {

            EventBus.getDefault().removeStickyEvent(msg);
        }

        int page = -1;

        if (lvPost != null) {
            int iCurrentPartStart = getRecyclerViewHelper().findFirstVisibleItemPosition();
            page = PostListUtil.getTargetPageByPosition(iCurrentPartStart);
        }
        // Falls back to page 1 when the list is not present or the first visible position maps to
        // no page.
        if (page <= 0) page = 1;
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) from: " + sFrom + ", refreshPostListByPage(" + page + ")");

        refreshPostListByPage(page, -1); // Reload the currently visible page
        // Queued after the reload is started so the pending action runs against the refreshed
        // page.
        addPendingAction(msg);
    }

    public void onEventMainThread(ContentActivity.FavoriteChangeMsg msg) {
        if (msg == null) return;
        if (getTid() != null && getTid().equals(msg.tid)) {
            setBtnFavoriteSelected(msg.isFavorite);
        }
    }

    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg == null) return;
        if (msg.getTextSizeType() == TextSizeType.PostContent) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(RefreshByPidMsg msg) {
        TUtil.log(TAG, "onEventMainThread(RefreshByPidMsg) msg: " + GsonHelper.getGson().toJson(msg));

        // Removed before the readiness checks so the message is not delivered again when the
        // fragment cannot handle it.
        EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null || getActivity().getSupportFragmentManager() == null || getView() == null || msg == null || msg.pid == null) 
            return;

        if (msg.isFromImageViewer && mThreadInfo != null) {
            GAHelper.log_click_on_land_to_post_event(getActivity(), "Content", "Image Viewer", mThreadInfo.getTid(), msg.pid);
        }

        try {
            // If PostListFragment loaded into post_container, we no need to replace the fragment..
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment fragmentPostList = manager.findFragmentById(R.id.post_container);
            if (fragmentPostList != null && (!(fragmentPostList instanceof PostListFragment)))
                manager.beginTransaction().remove(fragmentPostList).commit();

            // Set before the delayed load, so it is already true when the pid-based response comes
            // back.
            isUsingQuotedPostJump = true;
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getView() == null) return;
                    // Page 0 with a pid loads the page containing that post rather than a numbered
                    // page.
                    loadDataByPage(0, msg.pid, null);
                }
            }, 200);
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    public void onEventMainThread(BookmarkPostdMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;
        TPost p = PostListUtil.getPostByPosition(msg.position, mTotalPosts, mDataset);
        p.setIsBookmarked((msg.isBookmarked) ? "1":"0");

        mHeaderViewAdpater.notifyDataSetChanged();
    }

    public void onEventMainThread(HiddenReplyPostdMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;

        EventBus.getDefault().post(new RefreshPostListInOnePage("HiddenReplyPostdMsg"));
    }

    public void onEventMainThread(PostListBaseFragment.RefreshBookmarkPostStatus msg) {
        // Removes any sticky event of this class, not only this instance.
        EventBus.getDefault().removeStickyEvent(PostListBaseFragment.RefreshBookmarkPostStatus.class);

        if (msg == null || msg.post == null) return;

        for (int i = 0; i < msg.post.size(); i++) {
            // Entries without a tid or pid are skipped, and only posts of this thread are
            // refreshed.
            if (msg.post.get(i) == null || msg.post.get(i).getTid() == null || msg.post.get(i).getPid() == null) continue;
            if (msg.post.get(i).getTid().equals(getTid())) {
                refreshBookmarkPostStatus_ifPidExistInPost(msg.post.get(i).getPid());
            }
        }

        mHeaderViewAdpater.notifyDataSetChanged();
    }

    public void onEventMainThread(PostListBaseFragment.RefreshWaterPostFilterStatus msg) {
        EventBus.getDefault().removeStickyEvent(PostListBaseFragment.RefreshWaterPostFilterStatus.class);

        if (msg == null) return;

        updateWaterPostFilterStatus(msg.enabled);
    }

    public void onEventMainThread(RefreshBookmark msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;

        // Turn subscribe author off
        mThreadInfo.setIsSubscribeAuthorOnly((msg.isBookmarked) ? "0":"0");
        setBtnFavoriteSelected(msg.isBookmarked);
    }

    public void onEventMainThread(ReloadQuickReplyEvent msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (mFooterQuickReply != null)
            mFooterQuickReply.reload();
    }

    public void onEventMainThread(AddRemoveAdminSelectedPostActionMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null || msg.post == null) return;

        // The break is required: removing from the list and then continuing the for-each would
        // throw ConcurrentModificationException. Removing before adding keeps each pid in the list
        // at most once.
        for (TPost post: mAdminPostSelectedList) {
            if (post != null && (msg.post.getPid().equals(post.getPid()))) {
                mAdminPostSelectedList.remove(post);
                break;
            }
        }
        // On add, the message's post instance replaces any earlier entry with the same pid.
        if (msg.isAdded) mAdminPostSelectedList.add(msg.post);

        updateToolbarMenuIcon();

        setTitle(CommonHelpers.concat3(getString(R.string.xd_postList_ban_post), " ", getString(R.string.xd_admin_num_selected_item, (mAdminPostSelectedList.size() + ""))));

        if (mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();

        TUtil.log(TAG, "onEventMainThread(AddRemoveAdminSelectedPostActionMsg) " + ((msg.isAdded) ? "added":"removed") + " selected post for Admin function use! Post #" + msg.post.getNumber());

        List<String> debug = new ArrayList<>();
        for (TPost post: mAdminPostSelectedList) {
            debug.add(post.getPid());
        }

        TUtil.logError(TAG, String.format("AddRemoveAdminSelectedPostActionMsg >>> size: %s, pid: %s", mAdminPostSelectedList.size(), debug));
    }

    public void onEventMainThread(EnableAdminSelectionViewModeActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(EnableAdminSelectionViewModeActionMsg)");

        EventBus.getDefault().removeStickyEvent(msg);

        if (msg == null) return;

        final boolean isEnabled = msg.enable;
        String sTitle = "";

        if (isEnabled) {
            // View mode 1 is the admin selection mode and 0 the normal mode.
            setViewMode(1);

            sTitle = CommonHelpers.concat3(getString(R.string.xd_postList_ban_post), " ", getString(R.string.xd_admin_num_selected_item, (mAdminPostSelectedList.size() + "")));
        } else {
            setViewMode(0);

            if (getNavigation() != null && getNavigation().getForum() != null)
                sTitle = TUtil.Null2Str(getNavigation().getForum().getName());

            // Leaving selection mode clears the selection, so the next session starts with a count
            // of 0.
            mAdminPostSelectedList.clear();
        }

        AppUtil.setToolbarAndStatusBarBgColor(getActivity(), mToolbar, isEnabled);

        setTitle(sTitle);

        updateToolbarMenuIcon();

        if (mHeaderViewAdpater != null)
            mHeaderViewAdpater.notifyDataSetChanged();

        decoSubjectHeader();

        // The dim-layer message is posted only in two-pane layout, 300 ms after the header is
        // redecorated.
        if (isTwoPane() && getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ContentActivity.AdminDimLayerActionMsg(isEnabled));
                }
            }, 300);
        }
    }

    public void onEventMainThread(EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminPasswordVerifiedDoneActionMsg) action: " + msg.action);

        final String action = TUtil.Null2Str(msg.action);
        // These six control-panel actions leave the sticky message in place; every other action is
        // consumed here.
        if (!(action.equals("Action_Control_Panel_Admin_Highlight") || action.equals("Action_Control_Panel_Admin_MoveAway") || action.equals("Action_Control_Panel_Admin_Remove") || action.equals("Action_Control_Panel_Admin_MoveThread") || action.equals("Action_Control_Panel_Admin_Bump") || action.equals("Action_Control_Panel_Admin_Close") ))
            EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null) return;

        // The admin session is refreshed before dispatch, even when the action matches none of the
        // branches below.
        ForumAdminUtil.updateAdminSession();

        if ("adminBanPost".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                startAdminSelectionMode((TPost) msg.data);
            }
        } else if ("adminThread".equals(msg.action)) {
            if (getView() != null) getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdminControl(PostListFragment.this);
                }
            }, 2000);
        } else if ("adminBanMember".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                startAdminBanMember((TPost) msg.data);
            }
        } else if ("adminRatePost".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                startAdminRatePost((TPost) msg.data);
            }
        } else if ("adminHideReply".equals(msg.action)) {
            if (msg.data != null && msg.data instanceof TPost) {
                TPost p = (TPost) msg.data;
                // The hide action uses the position stored on the post itself.
                startAdminHideReply(p, p.getPosition());
            }
        } else if ("adminCloseThread".equals(msg.action)) {
            if (getView() != null) getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerOpenCloseThreadPage(PostListFragment.this);
                }
            }, 2000);
        }
    }

}
