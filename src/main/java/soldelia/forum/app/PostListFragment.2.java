package soldelia.forum.app;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.LogHelper;
import unnamed.PostListRunnable3;

public class PostListFragment extends PostListBaseFragment {
    private static final String TAG;

    View furtherActionView;
    private boolean isTuneHotLiveClickRecorded;
    View mBtnReplyNew;
    View mBtnReplySend;
    HeaderPostListAdapter mHeaderViewAdpater;
    private Runnable mPendingActionRunnable;
    private int mERSLastScrolledFloor;
    private final int mERSTargetFloorTrigger;
    private int initExtendedReadingSuggestionStartIndex;
    private boolean isUsingFastScroller;
    private boolean isUsingPostReplyJump;
    private boolean isUsingQuotedPostJump;
    private boolean pauseERSShowing;

    private boolean hasExtendedReadingSuggestionViewShown;
    private final Boolean isUsingUIExtendedReadingSuggestion;
    private boolean isEnabledExtendedReadingSuggestionPopup;
    private ExtendedReadingSuggestionView mExtendedReadingSuggestionView;

    // bottom sheet view
    private View mBottomSheetExtendedReadingSuggestion;
    private View mBottomSheetERSLoHandler;
    private ViewGroup mBottomSheetERSContainerCollapsed;
    private ViewGroup mBottomSheetERSContainerExpanded;
    private Runnable mBottomSheetERSViewRunnable;

    // Static accessors to private members for the nested classes
    public static boolean hasRecordedTuneHotLiveClick(PostListFragment fragment) {
        return fragment.isTuneHotLiveClickRecorded;
    }

    public static boolean isReplyAllowed(PostListFragment fragment) {
        return fragment.checkIfReplyAllowed();
    }

    public static boolean isFastScrollerUsed(PostListFragment fragment) {
        return fragment.isUsingFastScroller;
    }

    public static void decorateSubjectHeader(PostListFragment fragment) {
        fragment.decoSubjectHeader();
    }

    private void cancelScheduledHideBottomSheetExtendedReadingSuggestion() {
        if (getActivity() == null || mBottomSheetExtendedReadingSuggestion == null) return;
        // Removes the pending hide runnable if one was posted. It does nothing when none is
        // pending.
        if (mBottomSheetERSViewRunnable != null) mBottomSheetExtendedReadingSuggestion.removeCallbacks(mBottomSheetERSViewRunnable);

        TUtil.logError(TAG, "cancelScheduledHideBottomSheetExtendedReadingSuggestion()");
    }

    /**
     * Decides from the last visible floor whether the extended reading suggestion
     * (popup or bottom sheet) should be shown.
     */
    private synchronized void checkIfExtendedReadingSuggestionViewShouldShow() {
        if (getActivity() == null || lvPost == null || getRecyclerViewHelper() == null) return;

        // Feature turned off
        if (!isEnabledExtendedReadingSuggestionPopup()) {
            TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() This feature is not applicable!");
            return;
        }

        // edge case, already reaching end of the thread, hide popup immediately
        RecyclerView.LayoutManager layoutManager = lvPost.getLayoutManager();
        if (layoutManager != null) {
            // The last laid-out child is compared with the footer view. Once the footer is on
            // screen, the suggestion is dismissed immediately rather than shown.
            View lastView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            if (lastView != null && lastView == furtherActionView) {
                TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() reach the footer extended reading section, hide the suggestion view!");
                scheduleToDismissExtendedReadingSuggestionViews(true);
                return;
            }
        }

        // while paused, only reset the jump flags
        if (pauseERSShowing) {
            TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() PAUSE !!!!");
            isUsingPostReplyJump = false;
            isUsingQuotedPostJump = false;
            return;
        }

        // already shown, or the popup view is not available
        if (hasExtendedReadingSuggestionViewShown
                || (isUsingUIExtendedReadingSuggestion
                    && mExtendedReadingSuggestionView == null)) {
            return;
        }

        // While either keyboard is open, no suggestion is shown. This check does not update the
        // last scrolled floor.
        if (mFooterQuickReply != null
                && (mFooterQuickReply.isAndroidKeyboardShowing()
                || mFooterQuickReply.isEmoticonKeyboardShowing())) {
            TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() Keyboard is showing! Ignore action!");
            return;
        }

        int lastListIndex = getRecyclerViewHelper().findLastVisibleItemPosition();
        // Index 0 never triggers, and neither do indexes at or past the post count (rows after the
        // last post).
        if (lastListIndex <= 0 || lastListIndex >= getTotalPosts()) return;

        boolean _isReadyToShowPopup = false;

        // Floors are 1-based, so a trigger of 10 fires when the last visible index is 9 (floor
        // 10), then at index 19, and so on. mERSTargetFloorTrigger must be non-zero, or the modulo
        // throws ArithmeticException.
        int currentFloor = lastListIndex + 1;
        if ((currentFloor % mERSTargetFloorTrigger == 0) && isExtendedReadingSuggestionCoolDownReady()) {
            _isReadyToShowPopup = true;
        }
        // Scrolling upwards (or staying on the same floor) cancels the popup
        if (currentFloor <= mERSLastScrolledFloor) {
            if (currentFloor != mERSLastScrolledFloor) {
                TUtil.logError(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() scrolling UPWARDS!!!! Cancel to show the popup.... " +
                        "currentFloor[" + currentFloor + "] lastScrolledFloor[" + mERSLastScrolledFloor + "]");
            }

            _isReadyToShowPopup = false;
        }
        // This is updated after the comparison, so each call compares against the floor from the
        // previous call.
        mERSLastScrolledFloor = currentFloor;

        TUtil.log(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() " +
                "initExtendedReadingSuggestionStartIndex[" + initExtendedReadingSuggestionStartIndex + "], " +
                "lastListIndex[" + lastListIndex + "], scrolledOffset[-1], " +
                "isReadyToShowPopup: " + _isReadyToShowPopup);

        // Query which UI elements should show up
        if (_isReadyToShowPopup) {
            // The flag is set before the delayed show, so calls during the 1 s delay return early
            // at the check above. If the popup is in use but already visible, neither branch below
            // runs, yet the flag still stays set.
            hasExtendedReadingSuggestionViewShown = true;
            initExtendedReadingSuggestionStartIndex = lastListIndex;

            // 1) show original UI extended reading suggestion popup
            if (isUsingUIExtendedReadingSuggestion && mExtendedReadingSuggestionView != null && mExtendedReadingSuggestionView.getVisibility() != View.VISIBLE) {
                // The popup appears 1 s later. Returning here keeps the popup and the bottom sheet
                // from both being shown.
                mExtendedReadingSuggestionView.postDelayed(new PostListRunnable3(this, 4), 1000L);
                TUtil.log(TAG, "checkIfExtendedReadingSuggestionViewShouldShow() scheduled to show the popup!");
                return;
            }

            // 2) show bottom sheet ERS suggestion
            if (!isUsingUIExtendedReadingSuggestion) {
                showBottomSheetExtendedReadingSuggestion();
                scheduleToDismissExtendedReadingSuggestionViews(false);
            }
        }
    }

    private boolean checkIfReplyAllowed() {
        // Without a quick-reply footer, replying is always treated as not allowed.
        if (mFooterQuickReply == null) return false;

        String msgHint = msgHint_checkIfPostReplyAllowed();
        // A click listener for the hint is passed only in the discuss app. Otherwise it is null.
        View.OnClickListener listener = AppUtil.isDiscussApp() ? viewOnClickListener_checkIfPostReplyAllowed() : null;
        LogHelper.concatAndLog("checkIfReplyAllowed msg ", msgHint, TAG);
        return mFooterQuickReply.checkIfThisPost_IsAllowedToReply(msgHint, listener);
    }

    private View.OnClickListener createAdminControlOnClickListener(boolean isMoveFocusThreadLock, boolean isHotTuned) {
        return view -> handleAdminControlClick(isMoveFocusThreadLock, isHotTuned, view);
    }

    private AdapterView.OnItemClickListener createAdminControlPanelOnItemClickListener(TThread threadInfo) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Actions are chosen by comparing the clicked row's label with localized strings,
                // so a label that matches none of them does nothing. Bump and close/lock actions
                // hide the panel before opening their page.
                Context ctx = parent.getContext();
                if (ctx == null) return;
                // UI
                TextView tv = (TextView) view.findViewById(R.id.text);
                if (tv == null) return;
                // Data
                String funcString = TUtil.Null2Str(tv.getText().toString());

                if (funcString.equals(ctx.getString(R.string.xd_admin_function_button_highlight))) {
                    showAdminColorPalette(PostListFragment.this);
                } else if (funcString.equals(ctx.getString(R.string.xd_admin_movefocus_title))
                        || funcString.equals(ctx.getString(R.string.xd_admin_function_button_recycle))) {
                    doAdminMoveThreadPage(PostListFragment.this, threadInfo);
                } else if (funcString.equals(ctx.getString(R.string.xd_admin_function_button_bumpsink))) {
                    hideAdminControlPanelFor(PostListFragment.this);
                    triggerOpenBumpReasonPage(PostListFragment.this);
                } else if (funcString.equals(ctx.getString(R.string.xd_admin_close_thread))
                        || funcString.equals(ctx.getString(R.string.xd_admin_lock_thread))
                        || funcString.equals(ctx.getString(R.string.xd_admin_unlock_thread))) {
                    hideAdminControlPanelFor(PostListFragment.this);
                    triggerOpenCloseThreadPage(PostListFragment.this);
                }
            }
        };
    }

    /**
     * Only one pending action is kept, and a later call replaces it. An unknown action leaves the
     * previous runnable in place. Actions match either by exact name or by the " - report" and " -
     * pm" suffixes. Each runnable checks getView() because it may run after the view is gone.
     */
    private synchronized void addPendingAction(@NonNull AuthenticationFun.LoginDoneMsg m) {
        // This guards against a null message even though the parameter is annotated @NonNull.
        if (m == null) return;
        TUtil.log(TAG, "addPendingAction(" + m.action + ")");

        String actionStr = TUtil.Null2Str(m.action);

        TUtil.log(TAG, "addPendingAction MyInfoManager.getInstance(getContext()).getMemberInfo() : " +
                GsonHelper.getGson().toJson(MyInfoManager.getInstance(getContext()).getMemberInfo()));

        if (actionStr.equals("bookmark")) {
            mPendingActionRunnable = new Runnable() {
                public void run() {
                    if (getActivity() == null || getView() == null) return;

                    if (isBookmarked(PostListFragment.this)) {
                        AppUtil.showToastStatusMsg(
                                getActivity(),
                                getString(R.string.xd_postlist_already_bookmarked),
                                null
                        );
                    } else {
                        toggleFavorite(PostListFragment.this);
                    }
                }
            };
        } else if (actionStr.equals("bookmark_post")) {
            TPost mBookmarkPost = (TPost) m.data;
            int pos = m.position;

            mPendingActionRunnable = new Runnable() {
                public void run() {
                    if (getView() == null) return;
                    bookmarkPost(mBookmarkPost, pos);
                }
            };

        } else if (actionStr.equals("join_vote")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    // vote
                    if (getVoteView(PostListFragment.this) != null) {
                        // The vote starts 300 ms later. The fragment view and the vote view are
                        // checked again because either may be gone by then.
                        getVoteView(PostListFragment.this).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getView() != null && getVoteView(PostListFragment.this) != null) {
                                    getVoteView(PostListFragment.this).startVote();
                                }
                            }
                        }, 300L);
                    }
                }
            };
        } else if (actionStr.equals(getString(R.string.xd_ga_quotePostForm))
                && m.data != null
                && m.data instanceof TPost) {
            final TPost quotePost = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    gotoPostQuote(quotePost, m.from);
                }
            };
        } else if (actionStr.endsWith(" - report")
                && m.data != null
                && m.data instanceof TPost) {
            final TPost reportPost = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    gotoReportPost(reportPost);
                }
            };
        } else if (actionStr.equals("follow_user_profile_postlist")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    LogHelper.appendAndLog(new StringBuilder("mBtnFollow != null "),
                            getBtnFollow(PostListFragment.this) != null, getLogTag());
                    if (getView() == null || getBtnFollow(PostListFragment.this) == null) return;
                    PostListBaseFragment frag = PostListFragment.this;
                    // Following uses the first post (position 0), taken as the thread author's
                    // post.
                    TPost firstPost = PostListUtil.getPostByPosition(0, frag.mTotalPosts, frag.mDataset);
                    followUser(PostListFragment.this, firstPost);
                }
            };
        } else if (actionStr.equals("post_reaction")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null
                            || getPendingEngageBarView(PostListFragment.this) == null
                            || getPendingEngageBarViewActionType(PostListFragment.this) == null
                            || getPendingEngageBarViewPid(PostListFragment.this) == null) return;

                    TUtil.log(getLogTag(), "mPendingEngageBarView (pid: " + getPendingEngageBarViewPid(PostListFragment.this) + ") request has been FIRED! " + "[@" + getPendingEngageBarView(PostListFragment.this).hashCode() + "]");
                    getPendingEngageBarView(PostListFragment.this)
                            .fireForumLike(
                                    getActivity(),
                                    getPendingEngageBarViewActionType(PostListFragment.this),
                                    getPendingEngageBarViewPid(PostListFragment.this),
                                    PostListFragment.this.mThreadInfo
                            );
                    // All three pending fields are cleared after firing, so the same reaction is
                    // sent only once.
                    setPendingEngageBarView(PostListFragment.this, null);
                    setPendingEngageBarViewActionType(PostListFragment.this, null);
                    setPendingEngageBarViewPid(PostListFragment.this, null);
                }
            };
        } else if (actionStr.equals("violation_post")
                && m.data != null
                && m.data instanceof TPost) {
            final TPost p = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                public void run() {
                    if (getView() == null) return;
                    if (mHeaderViewAdpater != null) {
                        p.setIsViolationHidden("0");
                        // The post number is a 1-based floor, and the dataset index is one less.
                        // For example, number "5" updates index 4. Setting "0" makes the post
                        // shown again.
                        PostListFragment.this.updateSpecificPost(p, NumberUtil.parseInt(p.getNumber()) - 1);
                        mHeaderViewAdpater.notifyDataSetChanged();
                    }
                }
            };
        } else if (actionStr.endsWith(" - pm")
                && m.data != null
                && m.data instanceof TPost) {
            final TPost pmPost = (TPost) m.data;
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) return;
                    gotoPmSend(pmPost, m.from);
                }
            };
        } else if (actionStr.equals("quick_reply_send")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null || mBtnReplySend == null) return;

                    // When replying is not allowed, the typed text is cleared instead of being
                    // sent.
                    if (isReplyAllowed(PostListFragment.this)) {
                        mBtnReplySend.performClick();
                    } else if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {
                        mFooterQuickReply.getInput().setText("");
                    }
                }
            };
        } else if (actionStr.equals("quick_reply")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null || !isReplyAllowed(PostListFragment.this)) return;

                    if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {

                        // Focus and keyboard are requested 1 s later. The cursor goes to the end
                        // of the text; for example, a length of 12 gives selection 12.
                        mFooterQuickReply.getInput().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getActivity() == null) return;

                                if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {
                                    int end = mFooterQuickReply.getInput().getText().length();
                                    mFooterQuickReply.getInput().requestFocusFromTouch();
                                    mFooterQuickReply.getInput().setSelection(end);
                                    TUtil.showKeyboard(getActivity(), mFooterQuickReply.getInput());
                                }
                            }
                        }, 1000);


                    }
                }
            };
        } else if (actionStr.equals("post_reply")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    if (getView() == null || mBtnReplyNew == null) return;

                    if (isReplyAllowed(PostListFragment.this)) {
                        mBtnReplyNew.performClick();
                    } else if (mFooterQuickReply != null && mFooterQuickReply.getInput() != null) {
                        mFooterQuickReply.getInput().setText("");
                    }
                }
            };
        } else if (actionStr.equals("newThread_postList")) {
            mPendingActionRunnable = new Runnable() {

                @Override
                public void run() {
                    toolbarNewThreadClick(PostListFragment.this);
                }
            };
        }
    }

    private void animateViewUpForBottomSheetExtendedReadingSuggestionHandler() {
        if (!isAdded() || getContext() == null || mBottomSheetERSLoHandler == null) return;

        // The handler starts 30 dp below its final spot and invisible. It becomes visible only
        // when the animator starts, then overshoots back to 0 over 750 ms.
        int startTranslateY = TUtil.convertDipToPx(getContext(), 30);
        mBottomSheetERSLoHandler.setVisibility(View.INVISIBLE);
        mBottomSheetERSLoHandler.setTranslationY(startTranslateY);

        ObjectAnimator moveUp = ObjectAnimator.ofFloat(mBottomSheetERSLoHandler, "translationY", 0);
        moveUp.setInterpolator(new OvershootInterpolator());
        moveUp.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The field is read through the accessor when the listener fires, not captured
                // when the animation is set up.
                if (getBottomSheetERSLoHandler(PostListFragment.this) != null) {
                    getBottomSheetERSLoHandler(PostListFragment.this).setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animator animator) { }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator animator) { }
        });
        moveUp.setDuration(750).start();
    }

    /**
     * Fades in the collapsed bottom sheet container and hides the expanded one.
     */
    private void animateViewsForBottomSheetExtendedReadingSuggestionCollapsed() {
        if (mBottomSheetERSContainerCollapsed == null) return;

        // This runs only when the container is not already visible, so repeated calls neither
        // restart the fade nor reschedule the dismissal.
        if (mBottomSheetERSContainerCollapsed.getVisibility() != View.VISIBLE) {
            // Alpha is set to 0 before the container becomes visible, so it does not flash at full
            // opacity.
            ViewCompat.setAlpha(mBottomSheetERSContainerCollapsed, 0f);
            mBottomSheetERSContainerCollapsed.setVisibility(View.VISIBLE);
            ViewCompat.animate(mBottomSheetERSContainerCollapsed).alpha(1f).setDuration(100L)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            if (view != null) view.setVisibility(View.VISIBLE);
                            if (getBottomSheetERSContainerExpanded(PostListFragment.this) != null) {
                                // The expanded container is hidden only after the fade-in ends, so
                                // there is no moment with neither container visible. INVISIBLE
                                // keeps its layout space.
                                getBottomSheetERSContainerExpanded(PostListFragment.this).setVisibility(View.INVISIBLE);
                            }
                        }
                    }).start();
            // Also schedule to dismiss the suggestion view.
            scheduleToDismissBottomSheetExtendedReadingSuggestion(false);
        }
    }

    /**
     * Shows the expanded bottom sheet container and fades out the collapsed one.
     */
    private void animateViewsForBottomSheetExtendedReadingSuggestionExpanded() {
        if (mBottomSheetERSContainerExpanded != null) {
            // The expanded container is shown before the collapsed one fades, so the two overlap
            // instead of leaving a gap.
            mBottomSheetERSContainerExpanded.setVisibility(View.VISIBLE);
        }
        if (mBottomSheetERSContainerCollapsed != null) {
            ViewCompat.animate(mBottomSheetERSContainerCollapsed).alpha(0f)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            // GONE removes the collapsed container from layout. Because it is no
                            // longer VISIBLE, the collapsed animation can fade it in again later.
                            if (view != null) view.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

}
