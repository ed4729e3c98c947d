package soldelia.forum.app;
import android.content.Intent;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.List;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TPost;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.ForumLikeBarView;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.VoteView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MediaContentObserver;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PostListPopUpMenuHelper;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.PostListClickListener2;
import unnamed.TextHelpers;

/**
 * Post list screen. Wires listeners for capture detection, replies, page control, fast scrolling
 * and post actions onto the base fragment's shared state.
 */
public class PostListFragment
        extends PostListBaseFragment {

    NeoEditText_SimpleWebView mEtInputReply;
    HeaderPostListAdapter mHeaderViewAdpater;
    ViewGroup mWrapperFooter;
    /**
     * Wall-clock time the capture observer was started; 0 means it has not started.
     */
    long mContentObserverStartTimeMillis;
    private boolean isUsingPostReplyJump = false;

    private MediaContentObserver.OnScreenCapDetectedListener createOnScreenCapDetectedListener() {
        return new MediaContentObserver.OnScreenCapDetectedListener() {
            @Override
            public void onDetected(String filepath) {
                // Runs only on the main thread while both the activity and the view exist.
                // Callbacks from any other looper are logged and dropped.
                if(getActivity() == null || getView() == null
                        || (Looper.myLooper() != Looper.getMainLooper())) {
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener It is not on the main thread! Ignore action!");
                    return;
                }

                // Screen captures are ignored until 5000 ms after mContentObserverStartTimeMillis.
                // A start time of 0 or less means the observer is not ready, so every capture is
                // dropped.
                if(mContentObserverStartTimeMillis > 0) {
                    long now = System.currentTimeMillis();
                    if(now - mContentObserverStartTimeMillis < 5000L) {
                        TUtil.logError(getLogTag(), "OnScreenCapDetectedListener This listener is not ready! Ignore action!");
                        return;
                    }
                } else {
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener This listener is not ready! Ignore action!");
                    return;
                }

                if(mDataset == null || mDataset.size() == 0){
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener EMPTY DATA! Ignore action!");
                    return;
                }

                if (mFooterQuickReply != null
                        && (mFooterQuickReply.isAndroidKeyboardShowing() || mFooterQuickReply.isEmoticonKeyboardShowing())) {
                    TUtil.logError(getLogTag(), "OnScreenCapDetectedListener Keyboard is showing! Ignore action!");
                    return;
                }

                // Ignore view cap share SS
                if(getFragmentManager() != null
                        && getFragmentManager().findFragmentByTag("ScreenCapShareFragment") != null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("ScreenCapShareFragment");
                    if(fragment instanceof ScreenCapShareFragment) {
                        // A capture is skipped only while the share fragment is showing as a
                        // dialog. If it exists in embedded form, the capture is still handled.
                        if(((ScreenCapShareFragment)fragment).getShowsDialog()) {
                            return;
                        }
                    }
                }

                // Only paths that are non-empty and do not contain "uwants", "discuss" or "cache"
                // open the share view. The first two checks ignore case; the "cache" check is
                // case-sensitive.
                if(AppUtil.isValidStr(filepath)
                        && !filepath.toLowerCase().contains("uwants")
                        && !filepath.toLowerCase().contains("discuss")
                        && !filepath.contains("cache")) {
                    viewScreenCapShare();
                    PostListFragment.startScreenShotTask(PostListFragment.this);
                }
            }
        };
    }

    private View.OnClickListener createOnBtnAdminClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PostListUtil.isModerator(getThreadInfo())) {
                    // The admin panel opens only for moderators whose admin session check passes.
                    // Otherwise the verification message is queued under "adminThread".
                    boolean checkIfAdminSessionActive = ForumAdminUtil.checkIfAdminSessionActive(getActivity(),
                            new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminThread"));
                    if (checkIfAdminSessionActive) {
                        PostListFragment.showAdminControl(PostListFragment.this);
                    }
                }
            }
        };
    }

    private PostListAdapter.OnPostListAdapterEventListener createOnPostListAdapterEventListener() {
        return new PostListAdapter.OnPostListAdapterEventListener() {
            @Override
            public void onPostContentSingleTapUp() {
                PostListFragment.handlePostContentSingleTapUp(PostListFragment.this);
            }

            @Override
            public void onPostContentDoubleTap(TPost post) {
                // A double tap quotes the post, tagged with the double-click analytics label.
                PostListFragment.doActionPostQuote(PostListFragment.this, post, getString(R.string.xd_ga_post_content_double_click));
            }

            @Override
            public void onShowPopUpMenu(View clickedView, PostListAdapter.ViewHolder vh, int position, TPost tPostReducePost) {
                PostListPopUpMenuHelper.showPopUpMenu(getActivity(), vh.btnPullDownRight, position, getThreadInfo(), tPostReducePost, mFilterUserId, new OnPopupMenuItemClickListener(tPostReducePost, null, vh, position));
            }

            @Override
            public void onShowViolationButtonClick(TPost tPostReducePost, int position, boolean isSelected) {
                PostListFragment instance = PostListFragment.this;
                // The hidden flag and the local post update happen before the login check. A
                // rejected login still changes the post; it only skips the item refresh.
                tPostReducePost.setIsViolationHidden(isSelected ? "1" : "0");
                instance.updateSpecificPost(tPostReducePost, position);

                Intent intent = new Intent();
                intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg("violation_post", "violation_post", tPostReducePost, 0));
                if (!AuthenticationFun.isValidUserForAction(getActivity(), "violation_post", intent)) {
                    return;
                }
                // The refresh is bounded by mTotalPosts so an out-of-range position never reaches
                // the adapter.
                if (mHeaderViewAdpater != null && position >= 0 && position < mTotalPosts) {
                    mHeaderViewAdpater.notifyItemChanged(position);
                }
            }

            @Override
            public void onShowWaterPostButtonClick(TPost tPostReducePost, int position, boolean isSelected) {
                tPostReducePost.setIsWaterPostHidden(isSelected ? "1" : "0");
                PostListFragment.this.updateSpecificPost(tPostReducePost, position);
                if (mHeaderViewAdpater != null && position >= 0 && position < mTotalPosts) {
                    mHeaderViewAdpater.notifyItemChanged(position);
                }
            }

            @Override
            public void onPostQuoteButtonClick(TPost post) {
                PostListFragment.doActionPostQuote(PostListFragment.this, post, getString(R.string.xd_ga_post_content_quote_btn));
            }

            @Override
            public void onForumLikeBarViewPlaceHolderUpdate(ForumLikeBarView view, TPost tPost) {
                if (PostListFragment.getPendingEngageBarView(PostListFragment.this) != null
                        && PostListFragment.getPendingEngageBarViewPid(PostListFragment.this) != null) {
                    // A recycled like bar can rebind to the same pid. The pending reference is
                    // swapped to the new view so the action stored before login goes to the view
                    // now on screen.
                    if (PostListFragment.getPendingEngageBarViewPid(PostListFragment.this).equals(tPost.getPid())
                            && PostListFragment.getPendingEngageBarView(PostListFragment.this) != view) {
                        String tag = getLogTag();
                        String pendingPid = PostListFragment.getPendingEngageBarViewPid(PostListFragment.this);
                        int oldHashCode = PostListFragment.getPendingEngageBarView(PostListFragment.this).hashCode();
                        int newHashCode = view.hashCode();
                        TUtil.logError(tag, TextHelpers.builderOfWithInt("mPendingEngageBarView (pid: ", pendingPid, ") reference has been updated! [old: @", oldHashCode, " -> new: @").append(newHashCode).append("]").toString());
                        PostListFragment.setPendingEngageBarView(PostListFragment.this, view);
                    }
                }
            }

            @Override
            public void onVoteViewPlaceHolderUpdate(VoteView view) {
                PostListFragment.setVoteView(PostListFragment.this, view);
            }

            @Override
            public void onUserAvatarClick(ImageView ivAvatar, TPost post) {
                GAHelper.log_click_on_view_member_info_event(getActivity(), "Post List", getActivity().getString(R.string.xd_ga_postList));
                // fid stays empty when navigation or forum is missing; tid is converted with
                // Null2Str.
                String fid = "";
                if(mNavigation != null && mNavigation.getForum() != null) {
                    fid = TUtil.Null2Str(mNavigation.getForum().getFid());
                }
                String tid = TUtil.Null2Str(getTid());
                NaviManager.viewUserProfile(getActivity(), post.getAuthor().getUid(), post.getAuthor().getAvatarThumb(), ivAvatar, fid, tid);
            }

            @Override
            public void onShowSearchThreadPanel(TPost mTPost) {
                PostListFragment.this.showSearchThreadPanel(mTPost);
            }

            @Override
            public void onVoteChoicesSubmit(List<String> selectedIds) {
                PostListFragment.submitVoteChoices(PostListFragment.this, selectedIds);
            }

            @Override
            public void onForumLikeBarButtonClicked(ForumLikeBarView fbv, String actionType, TPost tPostReducePost) {
                String tag = getLogTag();
                String number = tPostReducePost.getNumber();
                String postReaction = GsonHelper.getGson().toJson(tPostReducePost.getPostReaction());
                LogStringHelpers.appendAndLog(TextHelpers.builderOf("ForumLikeBarView::onEngageBtnClicked [",
                        actionType, "] post #", number, ", post_reaction: "), postReaction, tag);

                boolean allowForumLike = PostListFragment.this.checkIfForumLikeAllowed("post_reaction", tPostReducePost);
                if(allowForumLike) {
                    if(fbv != null) {
                        fbv.fireForumLike(getActivity(), actionType, tPostReducePost.getPid(), mThreadInfo);
                    }
                } else {
                    // user is not logged in
                    TUtil.logError(getLogTag(), "ForumLikeBarView::onEngageBtnClicked Not yet logged on, prompt for login" + " [@" + fbv.hashCode() + "]");
                    // View, action type and pid are stored together for the post-login replay. The
                    // pid check above relies on all three staying in step.
                    PostListFragment.setPendingEngageBarView(PostListFragment.this, fbv);
                    PostListFragment.setPendingEngageBarViewActionType(PostListFragment.this, actionType);
                    PostListFragment.setPendingEngageBarViewPid(PostListFragment.this, tPostReducePost.getPid());
                }
            }

            @Override
            public void onBuySaleButtonClick(TPost post) {
                if(post != null && post.getAuthor() != null) {
                    // A post with no author sends nothing.
                    String ga_label = CommonHelpers.concat2(getString(R.string.xd_ga_postList), " - pm");
                    PostListFragment.doActionPmSend(PostListFragment.this, post, ga_label);
                }
            }

            @Override
            public void onQuoteListButtonClick(TPost tPost) {
                GAHelper.setGa_from(getResources().getString(R.string.xd_ga_postList));
                viewQuoteList(getTid(), tPost.getPid());
            }
        };
    }

    private View.OnClickListener createStickySubjectItemOnClickListener() {
        // The sticky subject click handler is built with mode 4.
        return new PostListClickListener2(this, 4);
    }

    private SwipeRefreshLayout.OnRefreshListener createOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refreshing state is set first, and the draft is saved before refreshPostList
                // runs.
                PostListFragment.applyRefreshing(PostListFragment.this, true);
                if(mFooterQuickReply != null) {
                    mFooterQuickReply.saveDraftIfPossible();
                }
                refreshPostList();
            }
        };
    }

    private GestureDetector.SimpleOnGestureListener createGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While either keyboard is showing, a fling only passes to the default handler and
                // leaves the page control alone.
                if(mFooterQuickReply.isEmoticonKeyboardShowing()
                        || mFooterQuickReply.isAndroidKeyboardShowing()) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                // Starts at 0, which is the idle position. A visible suggestion popup with a
                // measured height lifts it by that height.
                float newY = 0f; // idle position
                if(PostListFragment.isUsingUIExtendedReadingSuggestion(PostListFragment.this)
                        && PostListFragment.checkExtendedReadingSuggestionPopupEnabled(PostListFragment.this)
                        && PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this) != null
                        && PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this).getVisibility() == View.VISIBLE
                        && PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this).getMeasuredHeight() > 0
                ) {
                    newY = PostListFragment.getExtendedReadingSuggestionView(PostListFragment.this).getMeasuredHeight() * -1.0F;
                }

                // Animate the content view to a hidden position.
                if(mWrapperFooter.getTranslationY() >= mFooterQuickReply.getVisibleViewHeight()) {
                    // keep idle position
                } else {
                    newY = (mFooterQuickReply.getVisibleViewHeight())
                            + TUtil.convertDipToPx(mFooterQuickReply.getContext(), 20.0F);
                    newY = newY * -1;
                }

                // Animates only when the page layout is hidden and the button is not already at
                // the target. The 300 ms delay means the fragment view may be gone, hence the null
                // checks inside.
                if(!PostListFragment.getLoPageControl(PostListFragment.this).isShown()
                        && PostListFragment.getFabPageControl(PostListFragment.this).getTranslationY() != newY) {
                    float finalNewY = newY;
                    PostListFragment.getHandler(PostListFragment.this).postDelayed(() -> {
                        if(getView() == null
                                || PostListFragment.getFabCurrentPage(PostListFragment.this) == null
                                || PostListFragment.getFabTotalPage(PostListFragment.this) == null
                                || PostListFragment.getFabPageControl(PostListFragment.this) == null) {
                            return;
                        }

                        // currentPageOf is zero-based, so one is added for display.
                        PostListFragment.getFabCurrentPage(PostListFragment.this).setText((PostListFragment.currentPageOf(PostListFragment.this) + 1) + "");
                        // Page count is (total - 1) / NUM_POSTS_PER_PAGE + 1, so a full last page
                        // adds no extra page. If NUM_POSTS_PER_PAGE were 20, 40 posts give 39/20 +
                        // 1 = 2 and 41 give 3. With 0 posts, Java truncation gives -1/20 + 1 = 1.
                        PostListFragment.getFabTotalPage(PostListFragment.this).setText(((getTotalPosts() - 1)/ NUM_POSTS_PER_PAGE + 1) + "");
                        PostListFragment.getFabPageControl(PostListFragment.this).animate().translationY(finalNewY)
                                .setInterpolator(new AnticipateOvershootInterpolator())
                                .setDuration(250L)
                                .setListener(null)
                                .start();
                    }, 300);
                }
                // cancel runnable
                if(PostListFragment.getHideFabPageControlRunnable(PostListFragment.this) != null) {
                    // The previous hide runnable is removed before a new one is stored. This keeps
                    // only one pending, so an earlier fling cannot hide the control before the
                    // latest 3 s window ends.
                    PostListFragment.getFabPageControl(PostListFragment.this).removeCallbacks(PostListFragment.getHideFabPageControlRunnable(PostListFragment.this));
                    PostListFragment.setHideFabPageControlRunnable(PostListFragment.this, null);
                }
                // Hide the page control after 3s.
                PostListFragment.setHideFabPageControlRunnable(PostListFragment.this,
                        new HideFabPageControlRunnable(PostListFragment.this.getView(), PostListFragment.getFabPageControl(PostListFragment.this)));
                // Every fling restarts the 3000 ms countdown before the page control hides.
                PostListFragment.getFabPageControl(PostListFragment.this).postDelayed(PostListFragment.getHideFabPageControlRunnable(PostListFragment.this), 3000L);

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
    }

    private LlmFastScroller.FastScrollerListener createFastScrollerListener() {
        return new LlmFastScroller.FastScrollerListener() {
            @Override
            public void onProgressChanged(LlmFastScroller seekBar, int progress) {
                setFastScrollerTargetPosition(PostListFragment.this, progress);
            }

            @Override
            public void onStartTrackingTouch(LlmFastScroller seekBar) {
                setUsingFastScroller(PostListFragment.this, true);
            }

            @Override
            public void onStopTrackingTouch(LlmFastScroller seekBar) {
                // Scroll direction is reset to 0 before jumping to the target page.
                if (mListAdapter != null) {
                    mListAdapter.setScrollDirection(0);
                }

                int targetPosition = PostListFragment.getFastScrollerTargetPosition(PostListFragment.this);
                if (targetPosition >= 0) {
                    // Clamps the fast-scroller target to the last post index. With 10 posts, a
                    // target of 15 becomes 9. With no posts the upper bound is 1, not 0.
                    int totalPost = getTotalPosts() > 0 ? getTotalPosts() - 1 : 1;
                    targetPosition = Math.min(targetPosition, totalPost);

                    int targetPage = PostListUtil.getTargetPageByPosition(targetPosition);
                    loadDataByPage(targetPage);
                    PostListFragment.triggerCheckExtendedReadingSuggestion(PostListFragment.this);
                    // -1 marks "no pending target". A release without a recorded position skips
                    // the page load but still logs and clears the tracking flag.
                    setFastScrollerTargetPosition(PostListFragment.this, -1);
                }
                GAHelper.log_click_on_postlist_scrollbar_event(getActivity());
                setUsingFastScroller(PostListFragment.this, false);
            }
        };
    }

    private View.OnClickListener createBtnReplyNewOnClickListener() {
        return new View.OnClickListener() {
            private long lastClickBtnReplyNew = 0;
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Clicks within 3 s of the last accepted one are dropped. The timestamp is set
                // before the activity and permission checks, so a rejected click still starts the
                // window. Each listener instance keeps its own timestamp.
                if(currentTimeMillis - lastClickBtnReplyNew < 3*1000) {
                    TUtil.logError(getLogTag(), "mBtnReplyNewOnClickListener onClick blocked!");
                    return;
                }
                lastClickBtnReplyNew = currentTimeMillis;

                if(getActivity() == null) return;
                if(!checkIfPostReplyAllowed("post_reply", null, "post_reply")) {
                    return;
                }

                String draftMessage = "";
                // The draft is read only when both the input and the footer exist; otherwise an
                // empty draft is passed on.
                if(mEtInputReply != null && mFooterQuickReply != null) {
                    draftMessage = mFooterQuickReply.getDraftMessage();
                    mEtInputReply.clearFocus();
                }

                // A pending quote opens the quote screen and otherwise a plain reply opens, both
                // carrying the draft. The quote is closed only after navigation starts.
                if(mFooterQuickReply.getQuotePost() == null) {
                    gotoPostReply(draftMessage);
                } else {
                    gotoPostQuote(mFooterQuickReply.getQuotePost(), draftMessage, null);
                }
                mFooterQuickReply.closeQuote();
                mFooterQuickReply.clearGifSearchBoxFocus();

            }
        };
    }

    private View.OnClickListener createBtnReplySendOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() == null) return;
                // In the Uwants app a blank input returns before any analytics logging. Other apps
                // fall through to the draft check below.
                if (AppUtil.isUwantsApp()) {
                    if(mEtInputReply != null) {
                        if(mEtInputReply.getText().toString().trim().length() <= 0) {
                            return;
                        }
                    }
                }
                logGAScreenAndSubmit(true, true, false, null, false);

                boolean checkIfPostReplyAllowed = checkIfPostReplyAllowed(
                        "quick_reply_send",
                        null,
                        "quick_reply_send"
                );
                if(checkIfPostReplyAllowed){
                    // Submits only a draft that is non-blank after trimming. In the Discuss app a
                    // blank draft shows a prompt; in other apps it does nothing.
                    if (mFooterQuickReply != null && mFooterQuickReply.getDraftMessage().trim().length() > 0) {
                        PostListFragment.this.fireSubmitQuickReply();
                    } else if (AppUtil.isDiscussApp()) {
                        AppUtil.showDlg(getActivity(), getString(R.string.xd_quickReply_pleaseEnterMessage));
                    }
                }
            }
        };
    }

    private void createNewPostProgress() {
        if(getActivity() == null) {
            return;
        }

        // The per-forum ban check runs only when RESTRICT_ACCESS_BY_FID is on. A null member skips
        // it and proceeds to the new-post screen.
        if(Feature.RESTRICT_ACCESS_BY_FID) {
            TMember tMember = MyInfoManager.getMemberInfo();
            if(tMember != null && tMember.isBanned(getFid())) {
                ForumUserRightManager.showUserDisabledReply(getActivity());
                return;
            }
        }
        gotoNewPost(getString(R.string.xd_ga_postList));
    }

    private RecyclerView.OnScrollListener createPostListOnScrollListener() {
        return new PostListOnScrollListener(this);
    }

    private View.OnClickListener createToolbarTitleOnClickListener() {
        return new View.OnClickListener() {
            private long lastClickFocusSlide = 0;
            @Override
            public void onClick(View v) {
                if(getNavigation() != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The title tap is ignored without navigation, and repeat taps within 3 s are
                    // dropped.
                    if(currentTimeMillis - lastClickFocusSlide < 3*1000) {
                        return;
                    }
                    lastClickFocusSlide = currentTimeMillis;
                    NaviManager.viewThread(getActivity(), getNavigation().getForum(), null);
                    GAHelper.setGa_from("topbar");
                    PostListFragment.handleToolbarTitleClick(PostListFragment.this);
                }
            }
        };
    }

    public static boolean getUsingPostReplyJump(PostListFragment fragment) {
        return fragment.isUsingPostReplyJump;
    }

    public static void addFavorite(PostListFragment fragment, boolean enabled) {
        fragment.fireAddFavorite(enabled);
    }

}
