package soldelia.forum.app;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.ui.BubbleTextGetter;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PostPageControlView;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VideoHelper;
import soldelia.forum.util.setting.SettingManager;

public class PostListFragment extends PostListBaseFragment {

    private static final String    TAG;

    private PostPageControlView mLoPageControl;

    private TextView mTvFabCurrentPage;
    HeaderPostListAdapter mHeaderViewAdpater;

    private String video_url;

    boolean isGetReadingProgress_beforeGetPostList_InProgress;


    /**
     * Event Bus
     */
    public void onEventMainThread(final EventBusMsg.AdminReasonDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) action: " + msg.action + ", from: " + msg.from);

        // The sticky event is removed before the activity check, so it is discarded even when the
        // fragment is detached and is not delivered again later.
        EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null) {
            return;
        }

        if ("adminBanPost".equals(msg.action) ||
                "adminRatePost".equals(msg.action) ||
                "adminBanMember".equals(msg.action) ||
                "adminCloseThread".equals(msg.action)) {

            // The admin session is refreshed and selection mode is switched off before the list
            // reloads.
            ForumAdminUtil.updateAdminSession();
            EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(false));

            // Closing a thread clears the flag so the closed-thread alert can be shown again.
            if ("adminCloseThread".equals(msg.action)) {
                isThreadClosedAlertShown = false;
            }

            if (lvPost != null) {
                // The 500 ms delay lets the admin action settle first. The view and list are
                // checked again inside the runnable because the fragment may lose its view in the
                // meantime.
                lvPost.postDelayed(new Runnable() {
                    public void run() {
                        if (getView() != null && lvPost != null) {
                            // The page comes from the first visible item and falls back to -1 when
                            // there is no list. Any value of 0 or below becomes page 1, so -1
                            // refreshes page 1.
                            final int page = lvPost != null ? PostListUtil.getTargetPageByPosition(getRecyclerViewPositionHelper(PostListFragment.this).findFirstVisibleItemPosition()) : -1;
                            final int targetPage = page <= 0 ? 1 : page;
                            TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) refreshPostListByPage(" + targetPage + ")");
                            // The retrieved and retrieving page sets are emptied before the
                            // refresh, so the reload starts with no page marked as loaded or
                            // loading.
                            retrievedPages.clear();
                            retrievingPages.clear();
                            mHeaderViewAdpater.clear();
                            setVoteView(PostListFragment.this, null);
                            refreshPostListByPage(targetPage, -1);
                        }
                    }
                }, 500);
            }
        }
        else if ("adminRemoveThread".equals(msg.action) ||
                "adminMoveFocsuThread".equals(msg.action)) {
            // Removing or moving the thread closes this post content after 500 ms, if the fragment
            // still has an activity and a view by then.
            if (getView() != null) {
                getView().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null && getView() != null) {
                            EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(null));
                            TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_REMOVE_THREAD,"
                                    + " Runnable sends event to remove post content!");
                        }
                    }
                }, 500);
            }
        }
    }

    public void onEventMainThread(PostPageControlView.PostPageControlMsg msg){
        if (msg != null) {
            switch (msg.type) {
                case 3:
                    gotoPage(getCurrentPage()+1);
                    break;

                case 2:
                    gotoPage(getCurrentPage()-1);
                    break;

                case 0:
                    // Scrolls to the top only when the first visible item is past position 0.
                    if (getRecyclerViewHelper().findFirstVisibleItemPosition() > 0) {
                        scrollToTop();
                    }
                    break;

                case 1:
                    scrollToBottom();
                    break;

                case 5:
                    gotoPage(msg.page);
                    break;

                case 4:
                    hidePageControl();
                    break;
            }

            // getCurrentPage() is zero-based, and the label shows it plus one, so page index 0
            // reads "1".
            mLoPageControl.setup(getCurrentPage(), -1);
            mTvFabCurrentPage.setText("" + (getCurrentPage() + 1));
        }
    }


    public void onEventMainThread(AdminBanMemberActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminBanMemberActionMsg)");

        if (msg != null && msg.post != null) {
            openBanMemberReasonPage(msg.post);
        }
    }


    public void onEventMainThread(AdminRatePostActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminRatePostActionMsg)");

        if (msg != null && msg.post != null) {
            openRatePostReasonPage(msg.post);
        }
    }


    public void onEventMainThread(AdminHideReplyActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminHideReplyActionMsg)");

        if (msg != null && msg.post != null) {
            hideReply(msg.post, msg.position);
        }
    }

    public static class RefreshFollowBtn {

        private final boolean isFollowed;

        public RefreshFollowBtn(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }
    }

    public void onEventMainThread(final RefreshFollowBtn msg) {
        // Removing by class drops any pending sticky RefreshFollowBtn, not just this instance.
        EventBus.getDefault().removeStickyEvent(RefreshFollowBtn.class);

        TUtil.log(TAG, "onEventMainThread(RefreshFollowBtn) msg.isFollowed "+msg.isFollowed);
        // The follow flag is set on the author of the post at position 0, stored as "1" or "0".
        PostListUtil.getPostByPosition(0, mTotalPosts, mDataset).getAuthor().setHasFollow(msg.isFollowed ? "1" : "0");
        mHeaderViewAdpater.notifyDataSetChanged();
    }

    public static class PostListHeaderVideo {
        String url;
        boolean isFrom_postlist;

        public PostListHeaderVideo(String url) {
            this.url = url;
        }

        public PostListHeaderVideo(String url, boolean isFrom_postlist) {
            this.url = url;
            this.isFrom_postlist = isFrom_postlist;
        }
    }

    public void onEventMainThread(final PostListHeaderVideo msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        if (msg != null && msg.url != null) {
            TUtil.log(TAG,"onEventMainThread msg.url = " + msg.url);

            video_url = msg.url;
            // The URL is always stored, but the video view is set up only when the message comes
            // from the post list.
            if (msg.isFrom_postlist) {

                VideoHelper.getInstance().setupVideoView(getActivity(), getView(), msg.url);
            }
        }

    }

    public static class RefreshPostListAfterBlockUserAction {

        final private String from;
        public RefreshPostListAfterBlockUserAction(String from) {
            this.from = from;
        }
    }

    public static class RefreshBookmark {
        boolean isBookmarked;
        public RefreshBookmark(boolean isBookmarked){
            this.isBookmarked = isBookmarked;
        }
    }

    public void onEventMainThread(final RefreshPostListAfterBlockUserAction msg) {
        // Returns before removing the sticky event, so a message that arrives while detached stays
        // sticky until it is handled.
        if (getActivity() == null || msg == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(msg);
        final int page = lvPost != null ? PostListUtil.getTargetPageByPosition(getRecyclerViewHelper().findFirstVisibleItemPosition()) : -1;
        final int targetPage = page <= 0 ? 1 : page;

        TUtil.log(TAG, "onEventMainThread(RefreshPostListAfterBlockUserAction) from: " + msg.from
                + ", refreshPostListByPage(" + targetPage + ")");
        retrievedPages.clear();
        retrievingPages.clear();
        refreshPostListByPage(targetPage, -1);
    }

    public static class RefreshPostListInOnePage {

        public String from;
        public RefreshPostListInOnePage(String from) {
            this.from = from;
        }
    }

    public void onEventMainThread(final RefreshPostListInOnePage msg) {
        TUtil.log(TAG, "onEventMainThread(RefreshPostListInOnePage) from: " + msg.from);

        if (getActivity() == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(msg);
        // While the reading-progress fetch that runs before the post list is in progress, refresh
        // requests are dropped to avoid duplicated API calls. Requests from "firePinPost" always
        // go through.
        if (!"firePinPost".equals(msg.from) && isGetReadingProgress_beforeGetPostList_InProgress) {
            TUtil.logError(TAG,
                    "onEventMainThread(RefreshPostListInOnePage) from: " + msg.from + ", ignore action to avoid duplicated API calling!"
            );
            return;
        }

        final int page = lvPost != null ? PostListUtil.getTargetPageByPosition(getRecyclerViewHelper().findFirstVisibleItemPosition()) : -1;
        final int targetPage = page <= 0 ? 1 : page;

        retrievedPages.clear();
        retrievingPages.clear();
        refreshPostListByPage(targetPage, -1);
    }

    public void onEventMainThread(final PostReactBaseFragment.ReplaceUserNameTagMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ReplaceUserNameTagMsg) ");
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg != null) {
            loadUserNameTagIntoViews(msg.cursorStart, msg.userTag);
        }
    }

    public static class RefreshHeaderViewMsg {
    }

    public void onEventMainThread(final RefreshHeaderViewMsg msg) {
        TUtil.logError(TAG, "onEventMainThread(RefreshHeaderViewMsg)");
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg != null) {
            fireAddShare();
        }
    }

    public static class ShowOverlaySubjectHeaderViewMsg {
    }

    public void onEventMainThread(final ShowOverlaySubjectHeaderViewMsg msg) {
        TUtil.logError(TAG, "onEventMainThread(ShowOverlaySubjectHeaderViewMsg)");
        EventBus.getDefault().removeStickyEvent(msg);
    }


    public void onEventMainThread(MyInfoManager.UpdateBannedUserUI msg) {
        TUtil.log(TAG, "onEventMainThread(UpdateBannedUserUI) ");
        if (msg != null) {
            // The sticky event is removed only for a non-null message, but the banned-user UI is
            // always updated.
            EventBus.getDefault().removeStickyEvent(msg);
        }
        updateBannedUserUI();
    }

    public static class ExtendedReadingLinkClickedActionMsg {
        public String from;
        public int itemPos;
        public ArrayList<TThread> dataset;

        public ExtendedReadingLinkClickedActionMsg(String from, int itemPos, ArrayList<TThread> dataset) {
            this.from = from;
            this.itemPos = itemPos;
            this.dataset = dataset;
        }
    }

    public void onEventMainThread(final ExtendedReadingLinkClickedActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ExtendedReadingLinkClickedActionMsg) from: " + msg.from);

        if (getActivity() == null) {
            return;
        }

        if (msg.dataset == null || msg.dataset.isEmpty()) {
            return;
        }

        // Only "from" values starting with this class's TAG are checked for ownership; they carry
        // "TAG||hashCode", and a request whose hash is missing or names another instance is
        // dropped. Values from other senders are handled by every instance.
        if (msg.from.startsWith(TAG)) {
            final String[] fromValues = msg.from.split("\\|\\|");
            if (fromValues.length < 2 || hashCode() != NumberUtil.parseInt(fromValues[1], -1)) {
                TUtil.logError(
                        TAG,
                        "onEventMainThread(ExtendedReadingLinkClickedActionMsg) from: " + msg.from
                                + ", request is not for this fragment[" + hashCode() + "], ignore action!"
                );
                return;
            }
        }

        // The sticky event is cleared only after the ownership check, so a request meant for
        // another instance of this fragment stays sticky for that instance.
        EventBus.getDefault().removeStickyEvent(ExtendedReadingLinkClickedActionMsg.class);
        handleClicksOnExtendedReading(msg.itemPos, msg.dataset, AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL);
    }


    public void onEventMainThread(HideExtendedReadingSuggestionViewsActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(HideExtendedReadingSuggestionViewsActionMsg) from: " + msg.from);
        if (getActivity() == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(HideExtendedReadingSuggestionViewsActionMsg.class);
        scheduleToDismissExtendedReadingSuggestionViews(true);
    }

    public void onEventMainThread(ShowImagesByPidMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ShowImagesByPidMsg) fromPid: " + msg.pid + ", isSettingUpdated: " + msg.isSettingUpdated);

        EventBus.getDefault().removeStickyEvent(msg);
        // With the feature off, the message is still consumed, because its sticky event was
        // already removed.
        if (Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING == false) {
            TUtil.logError(TAG, "onEventMainThread(ShowImagesByPidMsg) This feature is not supported!");
            return;
        }

        // The auto-load setting is read again only when the message says it changed. Otherwise
        // only this pid is allowed to load images.
        if (msg.isSettingUpdated) {
            isImageLoadingAllowed = SettingManager.isImgAutoLoad(getContext());
            if (mListAdapter != null) {
                mListAdapter.setImageLoadingAllowed(isImageLoadingAllowed);
            }
        }

        if (mListAdapter != null && msg.pid != null) {
            mListAdapter.addPidForImageLoadingAllowed(msg.pid);
        }

        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }
    }


    public static class UpdateThreadHighlightsMsg {
    }

    public static class ReloadQuickReplyEvent {
    }

    public void onEventMainThread(BaseFragment.UpdateAdVisibilityActionMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        if(lvPost == null) {
            return;
        }
        boolean isSubscribed = MyInfoManager.getInstance(getContext()).isIapSubscribed();

        // Only the item views currently attached to the list have their ad container shown or
        // hidden.
        for(int i = 0; i < lvPost.getChildCount(); i++) {
            View postView = lvPost.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = lvPost.findContainingViewHolder(postView);
            TUtil.log(TAG,"onEventMainThread UpdateAdVisibilityActionMsg post viewHolder " + viewHolder.toString());
            if (viewHolder instanceof PostListAdapter.ViewHolder) {
                PostListAdapter.ViewHolder viewHolder_post = (PostListAdapter.ViewHolder)viewHolder;
                if(viewHolder_post.wrapperAdContainer != null) {
                    TUtil.log(TAG,"onEventMainThread UpdateAdVisibilityActionMsg post visibility " +
                            (isSubscribed ? "View.GONE " : "View.VISIBLE"));
                    viewHolder_post.wrapperAdContainer.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public void onEventMainThread(final UpdateThreadHighlightsMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        updateThreadHighlights();
    }

    public void onEventMainThread(final PostListAdapter.UpdatePostUIMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        // A negative position means there is no post to update, so nothing happens.
        if (msg.position < 0) {
            return;
        }

        final PostListAdapter.ViewHolder viewHolder = (PostListAdapter.ViewHolder) lvPost.findViewHolderForAdapterPosition(msg.position);
        mListAdapter.updatePostUi(msg.post, viewHolder, msg.position);
        updateThreadHighlights();
    }

    public static class RemovePinPostMsg {}

    public void onEventMainThread(final RemovePinPostMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        // Calls startPinPost with the thread's current pin post, a position of -1 and true.
        startPinPost(mThreadInfo.getPinPost(), -1, true);
    }

    public static class RedirectToPostMsg {
        public RedirectToPostMsg(String pid) {
            this.pid = pid;
        }

        public String pid;
    }

    public void onEventMainThread(final RedirectToPostMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        PostListUtil.showSinglePostQuote(
                getActivity(), getTid(), getNavigation(), 
                IForumConstant.getSharePostThreadUrl(getTid(), msg.pid), new MyUrlHandlingMethodImpl()
        );
    }

    /**
     * Always 0.
     */
    private int getVisibleHeaderHeight() {
        return 0;
    }

    /**
     * Adapter
     */
    public class HeaderPostListAdapter extends HeaderViewAdpater implements BubbleTextGetter {

        public HeaderPostListAdapter(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        /**
         * The wrapper is notified after the inner adapter changes so its positions match again.
         * Nothing happens when there is no inner adapter.
         */
        public void clear() {
            if (mListAdapter != null) {
                mListAdapter.clear();
                notifyDataSetChanged();
            }
        }

        public void add(int start, int end, ArrayList<TPost> dataset) {
            if (mListAdapter != null) {
                mListAdapter.add(start, end, dataset);
                notifyDataSetChanged();
            }
        }

        /**
         * Shows a 1-based position capped at the total post count. With 40 posts, pos 49 shows
         * "40" and pos 0 shows "1".
         */
        public String getTextToShowInBubble(int pos) {
            return String.valueOf(Math.min(pos + 1, getTotalPosts()));
        }
    }

    /**
     * Fades the page-control FAB out over 300 ms. It then moves the FAB below the root view's
     * bottom edge and puts its alpha back to 1, so afterwards it is hidden by position, not by
     * transparency. The view references are cleared afterwards so the runnable stops holding them.
     */
    static public class HideFabPageControlRunnable implements Runnable {

        private View rootView;
        private View fabPageControl;

        public HideFabPageControlRunnable(View rootView, View fabPageControl) {
            this.fabPageControl = fabPageControl;
            this.rootView = rootView;
        }

        public void run() {
            // If either view is missing, both references are dropped and nothing animates.
            if (fabPageControl == null || rootView == null) {
                this.fabPageControl = null;
                this.rootView = null;
                return;
            }

            fabPageControl.animate().alpha(0)
                    .setDuration(300).setInterpolator(new AccelerateInterpolator())
                    .setListener(new UserProfileFragment.SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // If the root reference is gone when the fade ends, the FAB is left
                            // faded without being moved.
                            if (rootView == null) {
                                TUtil.log(TAG, "fabPageControl getView=null");
                                if (fabPageControl != null) {
                                    fabPageControl.clearAnimation();
                                }
                                fabPageControl = null;
                                rootView = null;
                                return;
                            }

                            if (fabPageControl != null) {
                                // Moves the FAB down by the distance from its top to the root's
                                // bottom. For example, a root bottom of 1800 and a FAB top of 1600
                                // give a translationY of 200.
                                fabPageControl.setTranslationY(rootView.getBottom() - fabPageControl.getTop());
                                fabPageControl.setAlpha(1);
                            }
                            fabPageControl.clearAnimation();
                            fabPageControl = null;
                            rootView = null;
                        }
                    }).start();
        }
    }
}
