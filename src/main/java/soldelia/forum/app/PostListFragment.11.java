package soldelia.forum.app;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.ArrayList;
import java.util.List;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.donate.ThreadHighlightsView;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TMultipleReadingProgress;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.ui.ExtendedReadingSuggestionView;
import soldelia.forum.ui.ThreadHashTagsView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeLatestThreadReadManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThreadReadingProgressHelper;
import soldelia.forum.util.WaterPostFilterManager;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;
import unnamed.LogStringHelpers;

//==============================================================================================================================================================================================================
public class PostListFragment extends PostListBaseFragment
{

    private static final String TAG;
    private static long mERSLastShownTime;
    View furtherActionView;
    ViewGroup wrapperThreadHashTags;
    ThreadHashTagsView footerHashTagsView;
    protected ArrayList<String> mThreadHashTags;
//--- Post List ------------------------------------------------------------------------------------
    private ViewGroup mOverlaySubject;
    HeaderPostListAdapter mHeaderViewAdpater;
//--- Footer ---------------------------------------------------------------------------------------
    private ViewGroup loExtendedReadingSuggestion;
//--- Bottom Sheet Extended Reading Suggestion -----------------------------------------------------
    private View            mBottomSheetExtendedReadingSuggestion;
    private String phoneServiceTag;
//--- Extended Reading Suggestion ------------------------------------------------------------------
    private ExtendedReadingSuggestionView mExtendedReadingSuggestionView;
//--- Toolbar --------------------------------------------------------------------------------------
    AppToolbar mToolbar;
    private boolean isBtnFavoriteSelected;
    private ArrayList<TThread> mExtendedReadingList;
    private ArrayList<TThread> mExtendedReadingRelatedList;

//==================================================================================================
    private final Boolean isUsingUIExtendedReadingSuggestion;
    private PostListLastReadPositionManager mPostListLastReadPositionManager;
    private boolean isFavoriteCallInProgress;
    private String mPendingEngageBarViewPid;
    private String mPendingEngageBarViewActionType;

    //==============================================================================================
    public static void runCheckScrollToSelectedFloor(PostListFragment postListFragment, int postPosition)
    {
        postListFragment.onCheckIfScrollToSelectedFloor(postPosition);
    }
    //==============================================================================================

//==============================================================================================
    private void storeViewThreadProgress_to_server(int position)
    {

        if (getActivity() == null) return;
        if (!UserManager.isLoggedIn()) return;

        // A position past the total is pulled back to the last zero-based index, e.g. total 30 and
        // position 35 become 29.
        if (position > mTotalPosts)
            position = mTotalPosts - 1;

        TPost post = PostListUtil.getPostByPosition(position, mTotalPosts, mDataset);
        // Nothing is stored when no post sits at that position or the post has no pid.
        if ((post == null) || (post.getPid() == null))  return;
        if (mThreadInfo == null) return;

        // With this feature on, the progress is handed to ThreadReadingProgressHelper as a tid/pid
        // pair, and no floor number is sent from here.
        if (FeatureManager.shouldFeatureOn(getActivity(), "usesetmultiprogress"))
        {
            TMultipleReadingProgress progress = new TMultipleReadingProgress(mThreadInfo.getTid(), post.getPid());
            ThreadReadingProgressHelper helper = ThreadReadingProgressHelper.newInstance(getActivity());
            helper.addProgress(progress);
        }
        else
        {
            // The request is tagged with phoneServiceTag.
            TPhoneService client = TPhoneService.newInstance(phoneServiceTag);

            // Success is ignored. Only failures reach the user, through ToastErrorListener.
            Response.Listener<TStatusWrapper> listener = new Response.Listener<TStatusWrapper>() {
                @Override
                public void onResponse(TStatusWrapper jsonObject) {
                }
            };

            ToastErrorListener errorListener = new ToastErrorListener(getActivity());
            // The server expects a 1-based floor number
            client
                    .viewthread_store_progress(listener, errorListener,
                            mThreadInfo.getTid(),
                            post.getPid(),
                            (position + 1) + "");
        }
    }

    //==============================================================================================
    private void updateStickySubjectHeaderAfterApiCalled()
    {
        if (mOverlaySubject != null)
        {
            View rootPostWrapper = mOverlaySubject.findViewById(R.id.rootPostSubject);
            if (rootPostWrapper != null)
                setupSubjectView(rootPostWrapper);
        }
    }

    //==================================================================================================
    private void updateThreadHighlights()
    {
        if (mOverlaySubject == null) return;

        ThreadHighlightsView threadHighlightsView =
                mOverlaySubject.findViewById(R.id.threadHighlightsView);
        threadHighlightsView.getThreadCandyHighlights();
    }

    //==================================================================================================
    private void updateUI_btnBookmark_discuss(boolean isSelected)
    {
        MenuItem menuItem_favorite =
                mToolbar.getToolbarMenu().findItem(R.id.action_favorite);

        // When the toolbar has no favorite item, isBtnFavoriteSelected is left unchanged, not
        // cleared.
        if (menuItem_favorite == null) return;

        if (isSelected)
        {
            isBtnFavoriteSelected = true;
            // A subscription limited to the author's replies ("1") gets its own icon. This reads
            // mThreadInfo, so thread info must be set before a selected state is applied.
            if ("1".equals(mThreadInfo.getIsSubscribeAuthorOnly()))
                menuItem_favorite.setIcon(R.drawable.icon_ta_reply_only);
            else
                menuItem_favorite.setIcon(R.drawable.icon_bookmark_fill);
        }
        else {
            isBtnFavoriteSelected = false;
            menuItem_favorite.setIcon(R.drawable.icon_bookmark);
        }
    }

    /**
     * Unlike the discuss variant, this one ignores the author-only subscription and always shows
     * the plain filled icon when selected.
     */
    private void updateUI_btnBookmark_uwants(boolean isSelected)
    {
        MenuItem menuItem_favorite = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);

        if (menuItem_favorite == null) return;

        if (isSelected)
        {
            isBtnFavoriteSelected = true;
            menuItem_favorite.setIcon(R.drawable.icon_bookmark_fill);
        }
        else
        {
            isBtnFavoriteSelected = false;
            menuItem_favorite.setIcon(R.drawable.icon_bookmark);
        }
    }

    public static void runHideQuickReplyAndKeyboard(PostListFragment postListFragment) {
        postListFragment.hideQuickReplyAndKeyboard();
    }

    public static String getPendingEngageBarViewActionType(PostListFragment postListFragment) {
        return postListFragment.mPendingEngageBarViewActionType;
    }

    public static void runGetReadingProgressBeforeGetPostList(PostListFragment postListFragment, int postPosition)
    {
        postListFragment.onGetReadingProgressBeforeGetPostList(postPosition);
    }

    public static String getPendingEngageBarViewPid(PostListFragment postListFragment)
    {
        return postListFragment.mPendingEngageBarViewPid;
    }

    public static boolean runIsBtnFavoriteSelected(PostListFragment postListFragment) {
        return postListFragment.isBtnFavoriteSelected();
    }

    //==================================================================================================
    private void toggleBtnFavorite()
    {
        // Both gates must pass before any state is checked. A user who is not valid for the action
        // is routed through login carrying a "bookmark" login-done message.
        if (!checkIfBookmarkAllowed("bookmark")) return;

        if (!AuthenticationFun.isValidUserForAction(
                getActivity(), TAG, new Intent().putExtra("actionMsg",
                        new AuthenticationFun.LoginDoneMsg("bookmark", TAG, null, 0))))
        {
            return;
        }

        if ((getNavigation() == null) || (getThreadInfo() == null))
        {
            TUtil.logError(TAG, "toggleBtnFavorite state not init");
            return;
        }

        // Returns while an earlier add or remove call is still pending, so a repeated tap sends no
        // second request.
        if (isFavoriteCallInProgress) return;

//--- Log to the Google Analytics ------------------------------------------------------------------
        String gid=null, fid=null, gidName=null, fidName=null, isBookmark = null;
        if (getNavigation() != null)
        {
            gid = getNavigation().getGroup().getGid();
            fid = getNavigation().getForum().getFid();
            gidName = ForumsManager.getGidLongName(gid);
            fidName = ForumsManager.getFidName(fid);
        }

        // The current toolbar state decides the action: a selected button removes the bookmark, an
        // unselected one adds it.
        if (isBtnFavoriteSelected())
        {
//--- Del -----------------------------------------------------------------------------------------
            fireDelFavorite();
            if (getNavigation() != null)
                isBookmark = "n";
        }
        else
        {
//--- Add the Favorite ----------------------------------------------------------------------------
            if (AppUtil.isUwantsApp() || isAuthorOfThisThread())
            {
                fireAddFavorite();
                isBookmark = "y";
            }
            else
            {
                dlgSelectNotifySrc();
            }
        }

        //--- GA: add/remove bookmark event --------------------------------------------------------
        GAHelper.log_click_on_add_remove_bookmark_thread_event(
                getActivity(),
                "Post List",
                gid,
                gidName,
                fid,
                fidName,
                getTid(),
                isBookmark);
    }

    //==============================================================================================
    private void toolbarMenuItemNewThreadClick()
    {
        //--- Ban user for a period ---------------------------------------------------------------
        if (MyInfoManager.getInstance(getContext()).isUserBanned(getFid()))
        {
            // Null2Str keeps a missing unban message from reaching the dialog as null.
            String msg = TUtil.Null2Str(MyInfoManager.getInstance(getContext())
                    .getRemainingUnbanDaysMsg(getFid(),false));
            AppUtil.showDlgWithOneCenterBtn(
                    getContext(), msg, "MenuBtn");
        }
        else
        {
            // Unbanned users for this forum go straight to creating a post.
            createNewPostProgress();
        }
    }

    //==============================================================================================
    private void updateMenuCreatePostIcon() { updateMenuCreatePostIcon(null); }

    //==============================================================================================
    private void updateBannedUserUI()
    {
        // Only the Uwants app reloads member info here. Other apps log and do nothing.
        if (!AppUtil.isUwantsApp())
        {
            TUtil.logError(TAG, "updateBannedUserUI This feature is not available. Ignore action!");
            return;
        }
        MyInfoManager myInfoManager = MyInfoManager.getInstance(getContext());
        myInfoManager.reload(
                new MyInfoManager.Callbacks()
                {
                    @Override
                    public void onSyncDone(
                            boolean success, TMemberWrapper memberWrapper, VolleyError error)
                    {
                        // On a failed sync neither the create-post icon nor the quick-reply footer
                        // is refreshed.
                        if (!success) return;

                        if ((memberWrapper != null) && (memberWrapper.getMember() != null))
                        {
                            MyInfoManager.getInstance(getContext());
                            MyInfoManager.setMemberInfo(memberWrapper.getMember());
                        }

                        // The icon and quick reply are refreshed after every successful sync, even
                        // when no member data came back.
                        PostListFragment.refreshMenuCreatePostIcon(PostListFragment.this);

                        if (mFooterQuickReply != null)
                            mFooterQuickReply.handleIfIsBannedUser();
                    }
                }, TAG);
    }

    //==============================================================================================
    private void updateAdminConsoleView(View fragmentView)
    {
        if ((getActivity() == null) || (fragmentView == null)) return;

        View wrapper = fragmentView.findViewById(R.id.loAdmin);
        TextView btnAdmin = fragmentView.findViewById(R.id.btnAdmin);
        boolean isModerator = PostListUtil.isModerator(getThreadInfo());
        if (isModerator)
        {
            wrapper.setVisibility(View.VISIBLE);
            btnAdmin.setVisibility(View.VISIBLE);
            // In admin selection mode the button looks disabled and loses its click listener, so
            // selection mode cannot be entered a second time.
            if (isAdminSelectionMode())
            {
                btnAdmin.setBackgroundResource(R.drawable.bg_poll_btn_disable);
                btnAdmin.setOnClickListener(null);
            }
            else
            {
                btnAdmin.setBackgroundResource(R.drawable.bg_poll_btn);
                btnAdmin.setOnClickListener(createOnBtnAdminClickListener());
            }
        }
        else
            btnAdmin.setVisibility(View.GONE);
    }

    //==============================================================================================
    private void updateThreadAuthorPinPostView(View rootView)
    {
        if ((getActivity() == null)  || (rootView == null) || (mThreadInfo == null)) return;

        ThreadHighlightsView threadHighlightsView =
                rootView.findViewById(R.id.threadHighlightsView);

        threadHighlightsView.setThread(mThreadInfo);
    }

    //==============================================================================================
    private void updateViewThread_To_HomeLatestThreads(TThread threadInfo)
    {
        // The thread is recorded as read only when it exists and the fragment is attached.
        if ((threadInfo != null) && (getActivity() != null))
            HomeLatestThreadReadManager.getInstance(getActivity()).saveThreadRead(threadInfo);
    }

    //==============================================================================================
    private void updateLastVisitedSession()
    {
        if ((mPostListLastReadPositionManager == null) || (getTid() == null)) return;

        // A missing thread saves the visit with an empty subject rather than skipping it.
        String subject = (getThreadInfo() != null) ? getThreadInfo().getSubject() : "";
        mPostListLastReadPositionManager.saveLastVisitedTid(getTid(), subject);
    }

    //==========================================================================================
    private void updateListFooterViewThreadHashTags()
    {

        if ((footerHashTagsView == null) || (wrapperThreadHashTags == null))
            return;

        if (AppUtil.isValidList(mThreadHashTags))
        {
            footerHashTagsView.setData(mThreadHashTags);
            footerHashTagsView.setCallbacks(new ThreadHashTagsView.Callbacks() {
                @Override
                public void onTagItemClick(String item)
                {
                    // Tag clicks are ignored once the fragment is detached, when the tag is not a
                    // valid string, or when there is no tid.
                    if ((getActivity() == null) || (!AppUtil.isValidStr(item)) || getTid() == null)
                        return;

                    NaviManager.viewSearch(
                            getActivity(),
                            item,
                            "tid_hashtag_bottom",
                            getTid(),
                            null,
                            null,
                            null);
                }
            });

            // The hashtag wrapper is shown only for a valid tag list and hidden otherwise.
            wrapperThreadHashTags.setVisibility(View.VISIBLE);
        }
        else
            wrapperThreadHashTags.setVisibility(View.GONE);
    }

    private boolean isEnabledExtendedReadingSuggestionPopup;

    //==============================================================================================
    private void updateFooterExtendedReadingSuggestionViews()
    {
        if (getActivity() == null) return;
        if (!isUsingUIExtendedReadingSuggestion) return;

        // Logs and returns when the popup is not enabled, even though the UI flag above is on.
        if (!isEnabledExtendedReadingSuggestionPopup())
        {
            TUtil.logError(TAG, "updateFooterExtendedReadingSuggestionViews() This feature is not applicable!");
            return;
        }

        if (loExtendedReadingSuggestion == null) return;
        if (getThreadInfo() == null) return;
        if (mExtendedReadingList == null) return;
        // With no suggestions, any previously built view is left in place.
        if (mExtendedReadingList.isEmpty()) return;

        // Clears earlier children so repeated calls do not stack suggestion views.
        loExtendedReadingSuggestion.removeAllViews();

        mExtendedReadingSuggestionView = new ExtendedReadingSuggestionView(getActivity());
        mExtendedReadingSuggestionView.setData(getThreadInfo(), mExtendedReadingList);
        mExtendedReadingSuggestionView.setExtendedReadingSuggestionViewListener(new ExtendedReadingSuggestionView.ExtendedReadingSuggestionViewListener() {
            @Override
            public void onButtonMoreClicked()
            {
                if (getActivity() == null) return;
                if (getChildFragmentManager() == null) return;

                ExtendedReadingSuggestionMoreDialogFragment.newInstance(
                       getThreadInfo(),
                       getExtendedReadingList(PostListFragment.this))
                       .show(getChildFragmentManager(), "extended_reading_popup_more");

                relayGeneralLogExtendedThreadList(
                        PostListFragment.this,
                        AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL);

                // After the full-list dialog opens and the click is logged, dismissal of the
                // suggestion views is scheduled.
                runScheduleDismissExtendedReadingSuggestionViews(PostListFragment.this);
            }

            @Override
            public void onThreadClicked(int position, List<? extends TThread> threadList)
            {
                if (getActivity() == null) return;

                doClicksOnExtendedReading(
                        PostListFragment.this,
                        (int) position,
                        threadList,
                        AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_SINGLE);

                runScheduleDismissExtendedReadingSuggestionViews(PostListFragment.this);
            }
        });

        loExtendedReadingSuggestion.addView(mExtendedReadingSuggestionView);
        // Added hidden. This method only builds and fills the view and never makes it visible.
        mExtendedReadingSuggestionView.setVisibility(View.GONE);

        TUtil.log(TAG, "updateFooterExtendedReadingSuggestionViews setData done!");
    }

    //==============================================================================================
    private void updateExtendedReadingListViews()
    {
        TUtil.log(TAG, LogStringHelpers.buildNumberedString(
                "updateExtendedReadingListViews [mExtendedReadingList size: ",
                mExtendedReadingList.size(),
                "][mExtendedReadingRelatedList size: ",
                mExtendedReadingRelatedList.size(), "]"));

        if ((furtherActionView == null) || !(furtherActionView instanceof ExtendedReadingListView))
            return;

        ((ExtendedReadingListView) furtherActionView).setThread(mThreadInfo);
        ((ExtendedReadingListView) furtherActionView).setGoogleAdExcluded(isGoogleAdExcluded(1));
        ((ExtendedReadingListView) furtherActionView).setVponCoveredViews(getVponCoveredViews());
        ((ExtendedReadingListView) furtherActionView).
                setData(mExtendedReadingList, mExtendedReadingRelatedList);

        TUtil.log(TAG, "updateExtendedReadingListViews setData done!");

        // The footer suggestion view is rebuilt only after the list view has its data, and only
        // when furtherActionView is an ExtendedReadingListView.
        updateFooterExtendedReadingSuggestionViews();
    }

    //==============================================================================================
    private void updateBottomSheetExtendedReadingSuggestionBody()
    {
        if ((getActivity() == null) || (mBottomSheetExtendedReadingSuggestion == null) || mThreadInfo == null)
            return;

        // Both bottom-sheet states are built only when there is at least one suggestion.
        if ((mExtendedReadingList == null) || mExtendedReadingList.isEmpty()) return;

        decoBottomSheetExtendedReadingSuggestionCollapsed();
        decoBottomSheetExtendedReadingSuggestionExpanded();

        TUtil.log(TAG, "updateBottomSheetExtendedReadingSuggestionBody() added!");
    }

    //==============================================================================================
    private void updateERSLastShownTime()
    {
        // The field is static, so all instances share the last shown time. It is also persisted
        // through DataStoreManager.
        mERSLastShownTime = System.currentTimeMillis();
        DataStoreManager.setPostExtendedReadingsShownTimes(mERSLastShownTime);
    }

    //==============================================================================================
    private void updateToolbarMenuIcon()
    {
        TUtil.log(TAG, "updateToolbarMenuIcon() isAdminSelectionMode: " + isAdminSelectionMode());
        if (mToolbar == null) return;

        MenuItem menuItem_favoriteBookmark = mToolbar.getToolbarMenu().findItem(R.id.action_favorite);
        MenuItem menuItem_more = mToolbar.getToolbarMenu().findItem(R.id.action_more);
        MenuItem menuItem_appMenu = mToolbar.getToolbarMenu().findItem(R.id.action_app_menu);
        MenuItem menuItem_adminConfirm = mToolbar.getToolbarMenu().findItem(R.id.action_admin_confirm);
        MenuItem menuItem_controlPanel = mToolbar.getToolbarMenu().findItem(R.id.action_control_panel);
        MenuItem menuItem_createPost = mToolbar.getToolbarMenu().findItem(R.id.action_create_post);

        if (isAdminSelectionMode())
        {
            mToolbar.updateNavIcon(R.drawable.icon_close);
            if (menuItem_favoriteBookmark != null)
                menuItem_favoriteBookmark.setVisible(false);

            if (menuItem_more != null)
                menuItem_more.setVisible(false);

            if (menuItem_appMenu != null)
                menuItem_appMenu.setVisible(false);

            if (menuItem_controlPanel != null)
                menuItem_controlPanel.setVisible(false);

            if (menuItem_adminConfirm != null)
            {
                menuItem_adminConfirm.setVisible(true);
                // Confirm stays disabled until at least one post is selected. A null selection
                // list counts as none.
                menuItem_adminConfirm.setEnabled(mAdminPostSelectedList != null && mAdminPostSelectedList.size() > 0);
            }

            if (menuItem_createPost != null)
            {
                menuItem_createPost.setVisible(false);
            }
        }
        else
        {
            // Two-pane layouts show the extend icon. A single pane shows the side menu, or the
            // back arrow inside SimpleContentActivity when the back-nav feature is off.
            if (isTwoPane())
                mToolbar.updateNavIcon(R.drawable.extend);
            else
            {
                if (isFeaturePostListBackNavEnabled())
                    mToolbar.updateNavIcon(R.drawable.icon_side_menu);
                else
                    mToolbar.updateNavIcon((this.getActivity() instanceof SimpleContentActivity) ? R.drawable.icon_left : R.drawable.icon_side_menu);
            }

            if (menuItem_favoriteBookmark != null)
            {
                menuItem_favoriteBookmark.setVisible(true);
            }

            if (menuItem_more != null)
                menuItem_more.setVisible(true);

            if (menuItem_appMenu != null)
            {
                menuItem_appMenu.setVisible(true);
            }

            if (menuItem_controlPanel != null)
            {
                menuItem_controlPanel.setVisible(true);
            }

            if (menuItem_adminConfirm != null)
                menuItem_adminConfirm.setVisible(false);

            if (menuItem_createPost != null)
                menuItem_createPost.setVisible(true);
        }

        // Runs after both branches, so with this feature flag on, favorite, more and control panel
        // stay hidden even outside admin selection mode.
        if (Feature.UWANTS_SP25_NEW_CREATE_POST_UI_UX)
        {
            if (menuItem_favoriteBookmark != null)
                menuItem_favoriteBookmark.setVisible(false);

            if (menuItem_more != null)
                menuItem_more.setVisible(false);

            if (menuItem_controlPanel != null)
                menuItem_controlPanel.setVisible(false);
        }

    }

    //==============================================================================================
    private void updateWaterPostFilterStatus(boolean isHideWaterPost)
    {
        if (getActivity() == null) return;

        WaterPostFilterManager mgr = WaterPostFilterManager.getInstance(getActivity());
        mgr.save(getTid(), isHideWaterPost);

        // Saved first, then the sticky header and list are redrawn so they match the new filter
        // choice.
        updateStickySubjectHeaderAfterApiCalled();

        if (mHeaderViewAdpater != null)
            mHeaderViewAdpater.notifyDataSetChanged();

//--- General log of the water post button click --------------------------------------------------
        generalLog_WaterPostButtonClick(isHideWaterPost);

//--- Show a Toast to tell user the action are done successfully! --------------------------------
        String toastMsgRes = getString(isHideWaterPost
                ? R.string.xd_postList_hidewater_on_message
                : R.string.xd_postList_hidewater_off_message);
        // The toast text follows the new state: on shows the hide-water message, off shows the
        // other one.
        AppUtil.showToastStatusMsg(getActivity(), toastMsgRes, null);
    }

    //==============================================================================================
    private void updatePopularViewIfNeeded()
    {
        if ((getActivity() == null) || (getView() == null))
            return;

        if (mListAdapter == null)
            return;

        int localTotalItemCount = mListAdapter.getItemCount();
        // Takes the larger of the stored total and the adapter's row count, so rows already loaded
        // locally still count when the stored total lags behind.
        int refThreadTotalPosts = Math.max(getTotalPosts(), localTotalItemCount);
        // The zero-based index of the last floor, e.g. 45 posts gives 44. With no posts it is -1,
        // and any page at or below 0 is raised to page 1, so the reload never asks for page 0 or a
        // negative page.
        int lastOrdinalFloor = refThreadTotalPosts>0 ? refThreadTotalPosts - 1 : -1;
        int targetPageByLastOrdinalFloor = PostListUtil.getTargetPageByPosition(lastOrdinalFloor);
        if (targetPageByLastOrdinalFloor<=0)
            targetPageByLastOrdinalFloor = 1;

        // Captured before setTotalPosts below, so the "increased" check compares the server count
        // with the total as it was on entry. Moving this read after the update would hide the
        // increase and skip the reload of the last page.
        int localTotalPosts = getTotalPosts();
        int serverTotalReplies = NumberUtil.parseInt(getThreadInfo().getTotal());
        // In "Aim this user" mode, the server total is never written locally, the popular push
        // view is not updated and the last page is not reloaded. Only the bookmark and
        // read-history steps still run.
        boolean isTriggerReflectServerTotalPosts = AppUtil.isValidStr(mFilterUserId);

        boolean isServerTotalRepliesIncreased = false;
        // Acts only when the server reports a positive count above the local total. An unparsable
        // or zero total leaves the local count and the reload untouched.
        if ((serverTotalReplies > 0) && (serverTotalReplies > getTotalPosts()))
        {
            if (serverTotalReplies > localTotalPosts)
                isServerTotalRepliesIncreased = true;
            if (!isTriggerReflectServerTotalPosts)
                setTotalPosts(serverTotalReplies);
        }

        //--- Existing logic for updating the Total Replies ------------------------------------------
        updateTotalRepliesByTidIfNeeded();

        //--- Save the thread as read to the home latest threads -------------------------------------
        updateViewThread_To_HomeLatestThreads(getThreadInfo());

        updateStickySubjectHeaderAfterApiCalled();

        if (!isTriggerReflectServerTotalPosts)
            updatePopularPushView(getThreadInfo());

        //--- Reload the last page when the server reports more replies ------------------------------
        if (isServerTotalRepliesIncreased && !isTriggerReflectServerTotalPosts)
            refreshPostListByPage(targetPageByLastOrdinalFloor, -1);
    }
    
    private void updateTotalRepliesByTidIfNeeded()
    {
        // Only threads the server marks as bookmarked ("1") update the Notification Center count.
        // Any other value, or missing thread info, returns here.
        if ((getActivity() == null) || (getThreadInfo() == null) ||
                (!"1".equals(getThreadInfo().getIsBookmarked())))
            return;

        //--- Using "Aim this user" mode, ignore to update on the Total Replies by the TID ---------
        if (mFilterUserId != null)
        {
            TUtil.logError(TAG, "Using \"Aim this user\" mode, ignore to update on Total Replies " +
                    "by TID for the Notification Center");
            return;
        }
        NotificationCenterManager mgr = NotificationCenterManager.newInstance(getActivity());

        if ((getTid() != null) && (mgr != null) && (getTotalPosts() > 0))
        {
            // Passes the total minus one, e.g. 30 posts gives 29. The check above that the total
            // is greater than 0 keeps this from ever sending -1.
            mgr.updateTotalRepliesByTid(getTid(), getTotalPosts() - 1);
        }
    }

}
