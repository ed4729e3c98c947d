/*
 * Builds and shows the per-post action menu for a post list as a popup beside a given anchor view.
 * The popup is created first and handed to the listener when it is one of two known types, so that
 * listener can later act on the popup itself. When a post is given, each action row is then shown
 * or hidden, with its label set, from the post's server flags, the thread state, the current
 * user's login and moderator status and feature switches. Every visible button gets the same click
 * listener, so the listener must tell actions apart by view id. Last, the content is measured and
 * the popup is placed to the left of the anchor, top-aligned or bottom-aligned depending on room
 * left on screen.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import soldelia.forum.app.PostListBaseFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.post.PostWebViewPostMenu;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

public class PostListPopUpMenuHelper {
    private static final String TAG = PostListPopUpMenuHelper.class.getSimpleName();

    @Nullable
    private static String getFid(TThread thread) {
        // Returns the thread's forum id via TUtil.Null2Str, or null as soon as the thread, its
        // navigation or its forum is missing.
        return (thread != null && thread.getNavigation() != null && thread.getNavigation().getForum() != null) ?
                TUtil.Null2Str(thread.getNavigation().getForum().getFid()) :
                null;
    }

    public static void showPopUpMenu(Activity context, View anchorView, int index, TThread data, TPost item,
                                     String filter, View.OnClickListener listener) {
        // A null thread stops here, but a null post does not: the popup still opens, and its rows
        // keep whatever state the layout gives them because the per-row logic below is skipped.
        if (AuthenticationFun.isActivityInvalid(context) ||
                data == null){
            TUtil.log(TAG, "showPopUpMenu invalid input!");
            return;
        }
        View popView = context.getLayoutInflater().inflate(R.layout.cell_post_popup_right, null);
        // The last argument makes the popup focusable. Together with the transparent background
        // and outside-touchable flags set next, this lets a touch outside the menu dismiss it.
        final PopupWindow popup = new PopupWindow(popView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        if (listener != null) {
            // Only these two listener types get the popup reference; other listeners still receive
            // the clicks but cannot reach the popup through this method.
            if (listener instanceof PostListBaseFragment.OnPopupMenuItemClickListener) {
                ((PostListBaseFragment.OnPopupMenuItemClickListener) listener).setPopup(popup);
            } else if (listener instanceof PostWebViewPostMenu) {
                ((PostWebViewPostMenu) listener).setPopupWindow(popup);
            }
        }

        if (popView != null && item != null) {
            String uid = UserManager.getUid();
            boolean isLogin = UserManager.isLoggedIn();
            // An allow-post-actions value of "0" counts as a deleted post. It hides share, report,
            // bookmark, ratings and every admin and thread-author row below, and hides the divider
            // under the aim-this-user row.
            boolean isDeletedPost = "0".equals(item.getAllowPostActions());

            // Handle share option
            View loShare = popView.findViewById(R.id.loShare);
            View btnShare = popView.findViewById(R.id.btnShare);
            if (loShare != null && btnShare != null) {
                if (!isDeletedPost &&
                        AppUtil.isDiscussApp() &&
                        FeatureManager.shouldFeatureOn(context.getApplicationContext(),
                                "postlist_sharepost")) {
                    loShare.setVisibility(View.VISIBLE);
                    btnShare.setOnClickListener(listener);
                } else {
                    loShare.setVisibility(View.GONE);
                    btnShare.setOnClickListener(null);
                }
            }

            // Handle follow option
            View loFollowUser = popView.findViewById(R.id.loFollowUser);
            TextView btnFollowUser = (TextView) popView.findViewById(R.id.btnFollowUser);
            if (loFollowUser != null && btnFollowUser != null) {
                // Follow is offered only on other users' posts. In the Uwants app it is also
                // limited to the post at index 0; the label then says whether that author's uid is
                // already followed.
                if (!PostListUtil.isMyPost(item) &&
                        UserFollowingManager.isFollowEnable(loFollowUser.getContext()) &&
                        (!AppUtil.isUwantsApp() || index == 0)) {
                    if (UserFollowingManager.getInstance()
                            .isUidFollowed(loFollowUser.getContext(), item.getAuthor().getUid())) {
                        btnFollowUser.setText(R.string.xd_follow_already_following_title);
                    } else {
                        btnFollowUser.setText(R.string.xd_follow_do_follow_action_title);
                    }
                    btnFollowUser.setOnClickListener(listener);
                    loFollowUser.setVisibility(View.VISIBLE);
                } else {
                    btnFollowUser.setOnClickListener(null);
                    loFollowUser.setVisibility(View.GONE);
                }
            }

            // Handle candy option
            View loCandy = popView.findViewById(R.id.loCandy);
            TextView btnCandy = (TextView) popView.findViewById(R.id.btnCandy);
            if (loCandy != null && btnCandy != null) {
                // The candy row depends only on the "candy" feature switch, not on the post or on
                // login.
                if (!FeatureManager.shouldFeatureOn(loCandy.getContext(), "candy")) {
                    btnCandy.setOnClickListener(null);
                    loCandy.setVisibility(View.GONE);
                } else {
                    btnCandy.setText(R.string.xd_donate_system_candy_post_menu_list_btn);
                    btnCandy.setOnClickListener(listener);
                    loCandy.setVisibility(View.VISIBLE);
                }
            }

            // Handle quote option
            View loQuote = popView.findViewById(R.id.loQuote);
            View btnQuote = popView.findViewById(R.id.btnQuote);
            if (loQuote != null && btnQuote != null) {
                // Quoting needs every check to pass. The post must allow actions and not be
                // banned. The author's group id must not be "4" or "5", and in the Uwants app the
                // author must not be banned in the forum. Replies must be allowed, and the thread
                // must not be closed or a buy/sale thread. The author must not be blocked by the
                // current user.
                if (!"0".equals(item.getAllowPostActions()) &&
                        !"1".equals(item.getBanPost()) && // 封帖
                        !"4".equals(item.getAuthor().getGroupid()) &&
                        !"5".equals(item.getAuthor().getGroupid()) &&
                        (!AppUtil.isUwantsApp()||!"1".equals(item.getAuthorFIdBanned())) &&
                        PostListUtil.isReplyAllowed(data) &&
                        !PostListUtil.isThreadClosed(data) &&
                        !PostListUtil.isThreadForBuySale(data) &&
                        !PostListUtil.isPostAuthorBlockedByMe(item)) {
                    btnQuote.setOnClickListener(listener);
                    loQuote.setVisibility(View.VISIBLE);
                } else {
                    btnQuote.setOnClickListener(null);
                    loQuote.setVisibility(View.GONE);
                }
            }

            // Handle edit option
            View loEdit = popView.findViewById(R.id.loEdit);
            View btnEdit = popView.findViewById(R.id.btnEdit);
            if (loEdit != null && btnEdit != null) {
                boolean isEditAllowed = "1".equals(item.getAllowEdit());
                String userId = item.getAuthor() != null ? TUtil.Null2Str(item.getAuthor().getUid()) : null;
                // Edit shows when the user is logged in and the server allows edit, or when the
                // author uid matches the current uid ignoring case. A null author gives a null
                // userId, so only the first branch can then apply.
                if ((isLogin && isEditAllowed) || (userId != null && userId.equalsIgnoreCase(uid))) {
                    // 此帖可以被我修改
                    btnEdit.setOnClickListener(listener);
                    loEdit.setVisibility(View.VISIBLE);
                } else {
                    btnEdit.setOnClickListener(null);
                    loEdit.setVisibility(View.GONE);
                }
            }

            // Handle aim this user option
            View loAimThisUser = popView.findViewById(R.id.loAimThisUser);
            TextView btnAimThisUser = (TextView) popView.findViewById(R.id.btnAimThisUser);
            View dividerAimThisUser = popView.findViewById(R.id.dividerAimThisUser);
            if (loAimThisUser != null && btnAimThisUser != null) {
                String groupId = item.getAuthor() != null ? TUtil.Null2Str(item.getAuthor().getGroupid()) : null;
                if (AppUtil.isBotGroup(groupId)) {
                    btnAimThisUser.setOnClickListener(null);
                    loAimThisUser.setVisibility(View.GONE);
                } else {
                    // A non-empty filter swaps the label to the view-all-posts text; either way
                    // the same listener handles the click.
                    btnAimThisUser.setText(AppUtil.isValidStr(filter) ?
                            R.string.xd_postList_viewAllPosts :
                            R.string.xd_postList_aimThisUser);
                    btnAimThisUser.setOnClickListener(listener);
                    loAimThisUser.setVisibility(View.VISIBLE);

                    // The divider is only ever hidden here, never made visible, so it keeps the
                    // layout's visibility for posts that are not deleted.
                    if (isDeletedPost && dividerAimThisUser != null) {
                        dividerAimThisUser.setVisibility(View.GONE);
                    }
                }
            }

            // Handle report option
            View loReportThisUser = popView.findViewById(R.id.loReportThisUser);
            TextView btnReportThisUser = (TextView) popView.findViewById(R.id.btnReportThisUser);
            if (loReportThisUser != null && btnReportThisUser != null) {
                if (isDeletedPost) {
                    btnReportThisUser.setOnClickListener(null);
                    loReportThisUser.setVisibility(View.GONE);
                } else {
                    btnReportThisUser.setOnClickListener(listener);
                    loReportThisUser.setVisibility(View.VISIBLE);
                }
            }

            // Handle block option
            View loBlockUser = popView.findViewById(R.id.loBlockUser);
            TextView btnBlockUser = (TextView) popView.findViewById(R.id.btnBlockUser);
            if (loBlockUser != null && btnBlockUser != null) {
                // The row is reset to hidden with no listener first, so it appears only when the
                // server's allow-user-block flag is "1". The label then follows whether the author
                // is already blocked.
                btnBlockUser.setOnClickListener(null);
                loBlockUser.setVisibility(View.GONE);

                if ("1".equals(item.getAllowUserBlock())) {
                    btnBlockUser.setText("1".equals(item.getAuthorUserBlocked()) ?
                            context.getString(R.string.xd_blackList_unblockUser) :
                            context.getString(R.string.xd_blackList_blockUser));
                    btnBlockUser.setOnClickListener(listener);
                    loBlockUser.setVisibility(View.VISIBLE);
                }
            }

            // Handle ban post option for admin
            View loAdminBanPost = popView.findViewById(R.id.loAdminBanPost);
            TextView btnAdminBanPost = (TextView) popView.findViewById(R.id.btnAdminBanPost);
            if (loAdminBanPost != null && btnAdminBanPost != null) {
                // The ban-post and rate-post rows below use the same rule: hidden, then shown only
                // for moderators on posts that are not deleted.
                loAdminBanPost.setVisibility(View.GONE);
                if (!isDeletedPost && PostListUtil.isModerator(data)) {
                    btnAdminBanPost.setOnClickListener(listener);
                    loAdminBanPost.setVisibility(View.VISIBLE);
                }
            }

            // Handle rate option for admin
            View loAdminRatePost = popView.findViewById(R.id.loAdminRatePost);
            TextView btnAdminRatePost = (TextView) popView.findViewById(R.id.btnAdminRatePost);
            if (loAdminRatePost != null && btnAdminRatePost != null) {
                loAdminRatePost.setVisibility(View.GONE);
                if (!isDeletedPost && PostListUtil.isModerator(data)) {
                    btnAdminRatePost.setOnClickListener(listener);
                    loAdminRatePost.setVisibility(View.VISIBLE);
                }
            }

            // Handle ban member option for admin
            View loAdminBanMember = popView.findViewById(R.id.loAdminBanMember);
            TextView btnAdminBanMember = (TextView) popView.findViewById(R.id.btnAdminBanMember);
            if (loAdminBanMember != null && btnAdminBanMember != null) {
                loAdminBanMember.setVisibility(View.GONE);
                if (isLogin && !isDeletedPost) {
                    String groupId = MyInfoManager.getGroupId();
                    // Only the label is chosen here. An admin whose group id is not "2" gets the
                    // ban-user text. Otherwise an admin or senior moderator gets the ban-reply
                    // text, and so does a plain moderator whose group id is not "20". Any other
                    // case leaves the layout's label.
                    if (MyInfoManager.getAdmin() || PostListUtil.isSeniorModerator(data)) {
                        btnAdminBanMember.setText(context.getString(
                                MyInfoManager.getAdmin() && !"2".equals(groupId) ?
                                        R.string.xd_postList_ban_user :
                                        R.string.xd_postList_ban_user_reply));
                    }  else if (PostListUtil.isModerator(data) && !"20".equals(groupId)) {
                        btnAdminBanMember.setText(context.getString(R.string.xd_postList_ban_user_reply));
                    }

                    String userId = item.getAuthor() != null ? TUtil.Null2Str(item.getAuthor().getUid()) : null;
                    boolean isAuthor = userId != null && userId.equalsIgnoreCase(uid);
                    // Visibility has its own rule, separate from the label. The row appears only
                    // when the post is not the user's own and the user is a senior moderator, or a
                    // moderator whose group id is not "20". Admin status alone can set the label
                    // while the row stays hidden.
                    if (!isAuthor &&
                            (PostListUtil.isSeniorModerator(data) ||
                                    (PostListUtil.isModerator(data) && !"20".equals(groupId)))) {
                        btnAdminBanMember.setOnClickListener(listener);
                        btnAdminBanMember.setVisibility(View.VISIBLE);
                        loAdminBanMember.setVisibility(View.VISIBLE);
                    }

                    // Uwants app: only shown to moderators allowed to ban in this forum
                    if (AppUtil.isUwantsApp()) {
                        loAdminBanMember.setVisibility(View.GONE);
                        btnAdminBanMember.setVisibility(View.GONE);

                        if (!isAuthor &&
                                PostListUtil.isModerator(data) &&
                                MyInfoManager.getInstance(context).isPassToBan_postNvisit(getFid(data))) {
                            // 版主禁言
                            loAdminBanMember.setVisibility(View.VISIBLE);
                            btnAdminBanMember.setText(context.getString(R.string.xd_postList_ban_user));
                            btnAdminBanMember.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Handle bookmark post option
            View loBookmarkPost = popView.findViewById(R.id.loBookmarkPost);
            TextView btnBookmarkPost = (TextView) popView.findViewById(R.id.btnBookmarkPost);
            if (loBookmarkPost != null && btnBookmarkPost != null) {
                loBookmarkPost.setVisibility(View.GONE);
                if (!isDeletedPost &&
                        FeatureManager.shouldFeatureOn(context, "bookmark_pid")) {
                    // The label toggles on the post's bookmarked flag; the row itself needs a post
                    // that is not deleted and the "bookmark_pid" feature.
                    if ("1".equals(item.getIsBookmarked())) {
                        btnBookmarkPost.setText(R.string.xd_postList_unbookmarkPost);
                    } else {
                        btnBookmarkPost.setText(R.string.xd_postList_bookmarkPost);
                    }
                    btnBookmarkPost.setOnClickListener(listener);
                    loBookmarkPost.setVisibility(View.VISIBLE);
                }
            }

            // Handle view rating option
            View loViewRatings = popView.findViewById(R.id.loViewRatings);
            TextView btnViewRatings = (TextView) popView.findViewById(R.id.btnViewRatings);
            if (loViewRatings != null && btnViewRatings != null) {
                loViewRatings.setVisibility(View.GONE);
                // Viewing ratings needs a compile-time switch, a post that is not number "1" and a
                // has-rate flag of "1".
                if (!isDeletedPost &&
                        Feature.ENABLE_ADMIN_VIEW_RATINGS_BY_PID &&
                        !"1".equals(item.getNumber()) && "1".equals(item.getHasRate())) {
                    btnViewRatings.setOnClickListener(listener);
                    loViewRatings.setVisibility(View.VISIBLE);
                }
            }

            // Handle hide post option
            View loHideReply = popView.findViewById(R.id.loAdminHideReply);
            TextView btnHideReply = (TextView) popView.findViewById(R.id.btnAdminHideReply);
            if (loHideReply != null && btnHideReply != null) {
                // The row starts hidden with no listener. It opens only for posts that are not
                // deleted, with both hidden-reply switches on. The post must also be one of two
                // cases: a filtered list where PostListUtil.isAuthor says the post author is not
                // the thread author, or any post other than number "1".
                btnHideReply.setOnClickListener(null);
                loHideReply.setVisibility(View.GONE);

                if (!isDeletedPost &&
                        Feature.ENABLE_ADMIN_HIDDEN_REPLY &&
                        ForumAdminUtil.isHiddenReplyFeatureAllowed(context) &&
                        ((AppUtil.isValidStr(filter) && !PostListUtil.isAuthor(data, item.getAuthor())) ||
                                !"1".equals(item.getNumber()))) {
                    btnHideReply.setOnClickListener(listener);
                    loHideReply.setVisibility(View.VISIBLE);
                }
            }

            // 開帖人隱藏此帖功能
            View loThreadAuthorHidePost = popView.findViewById(R.id.loThreadAuthorHidePost);
            TextView btnThreadAuthorHidePost = (TextView) popView.findViewById(R.id.btnThreadAuthorHidePost);
            if (loThreadAuthorHidePost != null && btnThreadAuthorHidePost != null) {
                // Thread-author hide and pin rows below each rely on a single server flag plus the
                // not-deleted rule, after the same hidden reset.
                btnThreadAuthorHidePost.setOnClickListener(null);
                loThreadAuthorHidePost.setVisibility(View.GONE);
                if (!isDeletedPost &&
                        "1".equals(item.getAllowHiddenPostByThreadAuthor())) {
                    btnThreadAuthorHidePost.setOnClickListener(listener);
                    loThreadAuthorHidePost.setVisibility(View.VISIBLE);
                }
            }

            // 開帖人置顶此帖功能
            View loThreadAuthorPinPost = popView.findViewById(R.id.loThreadAuthorPinPost);
            TextView btnThreadAuthorPinPost = (TextView) popView.findViewById(R.id.btnThreadAuthorPinPost);
            if (loThreadAuthorPinPost != null && btnThreadAuthorPinPost != null) {
                btnThreadAuthorPinPost.setOnClickListener(null);
                loThreadAuthorPinPost.setVisibility(View.GONE);
                if (!isDeletedPost &&
                        "1".equals(item.getAllowPinPost())) {
                    btnThreadAuthorPinPost.setOnClickListener(listener);
                    loThreadAuthorPinPost.setVisibility(View.VISIBLE);
                }
            }
        }

        // Calculate the popup position
        View contentView = popup.getContentView();
        // Unspecified measure specs give the content its natural size, so its width and height can
        // be read before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuHeight = contentView.getMeasuredHeight();
        int[] viewLocation = new int[2];
        anchorView.getLocationInWindow(viewLocation);
        // The menu is top-aligned with the anchor when the screen height is greater than the
        // anchor's y position plus the menu height. For example, with a screen height of 2000,
        // anchor y of 1500 and menu height of 600, 2000 is not greater than 2100, so the menu is
        // bottom-aligned instead.
        boolean showOnTopOfView = DeviceUtil.getScreenHeightPx(context) > viewLocation[1] + menuHeight;

        View ivPointer = contentView.findViewById(R.id.ivPointer);
        if (ivPointer != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPointer.getLayoutParams();
            layoutParams.gravity = showOnTopOfView ? Gravity.TOP : Gravity.BOTTOM;
            // The margin centres the pointer on the anchor. For example, an anchor 100 tall and a
            // pointer 20 tall give a margin of 40, applied from the top or the bottom to match the
            // chosen alignment.
            int margin = anchorView.getHeight() / 2 - ivPointer.getMeasuredHeight() / 2;
            if (showOnTopOfView) {
                layoutParams.topMargin = margin;
            } else {
                layoutParams.bottomMargin = margin;
            }
            ivPointer.setLayoutParams(layoutParams);
        }

        // A negative x offset equal to the menu width puts the popup's right edge at the anchor's
        // left edge.
        int leftMargin = -contentView.getMeasuredWidth();
        // The drop-down would normally sit below the anchor. Shifting it up by the anchor height
        // lines the tops up; shifting it up by the menu height instead lines the menu's bottom up
        // with the anchor's bottom.
        int topMargin = -(showOnTopOfView ? anchorView.getHeight(): contentView.getMeasuredHeight());
        // The activity is checked again right before showing, so no popup is shown if the activity
        // became invalid while the menu was being built.
        if (AuthenticationFun.isActivityInvalid(context)){
            return;
        }
        popup.showAsDropDown(anchorView, leftMargin, topMargin);
    }
}
