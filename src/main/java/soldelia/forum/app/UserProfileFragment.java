/*
 * Shows one forum member's profile, either the signed-in member's own or another member's, and
 * handles the actions offered on it: friend, follow, block, private message, avatar change and
 * sharing. A factory sets who to show, and onActivityCreated binds the views, hides the optional
 * sections, then calls reload() or, with a saved member, goes straight to fillData(). reload()
 * fetches through MyInfoManager for the own profile or TPhoneService for others, and each response
 * stores the member in mUserInfo and calls fillData(), which fills every section and starts the
 * latest-threads and latest-posts requests. Actions that first need a login are queued in
 * mPendingActionRunnable from EventBus events and run after the next member response. The fields
 * isMemeberInfoApiCalling, isAddDelUser and the block-user flags hold the state that ties these
 * callbacks together.
 */
package soldelia.forum.app;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TAchievement;
import soldelia.forum.dto.TAvatarOverlay;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TMyPostsWrapper;
import soldelia.forum.dto.TMyThread;
import soldelia.forum.dto.TMyThreadWrapper;
import soldelia.forum.dto.TSocialMedia;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.AvatarImageView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyBlockUserManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;
import soldelia.ui.util.AnimUtil;

/**
 * Keeps both the view references and the loaded member in fields, so each fill step reads
 * mUserInfo directly instead of taking it as an argument, and each step must cope with mUserInfo
 * still being null before the first response.
 */
public class UserProfileFragment extends AppFragment {

    /**
     * Used as the log tag, as the source tag in every LoginDoneMsg built here, and as the request
     * tag given to MyInfoManager.reload.
     */
    final String TAG = "UserProfileFragment";

    /**
     * Set by the factories and by restored state; checkIfUserIsMySelf can also turn it on when the
     * shown uid or name matches the signed-in member, and it never turns it off.
     */
    boolean mIsMyInfo;
    /**
     * The avatar URL drawn at once in onActivityCreated. fillData compares the loaded avatar with
     * it to avoid drawing the same picture twice, then stores the loaded URL here.
     */
    String mInitAvatar;
    /**
     * reload() sends one request by uid and one by user name, one for each of these two fields
     * that is non-empty.
     */
    String mUid;
    String mUserName;
    /**
     * Null until the first member response arrives; it is put into the saved state so a recreated
     * fragment can fill its views without a new request.
     */
    TMember mUserInfo;
    /**
     * Set after a successful add or delete of a buddy, so the next member response is checked
     * against the old friend state before it is accepted.
     */
    boolean isAddDelUser = false;
    /**
     * Only the five-argument factory sets these; they go to the follow button and to addBlockUser
     * unchanged.
     */
    String mFollowFid;
    String mFollowTid;

    /**
     * Bundle keys for onSaveInstanceState. The initial avatar and the follow fid and tid are not
     * saved, so they are null after the fragment is recreated.
     */
    final String SAVED_IS_MY_INFO = "SAVED_IS_MY_INFO";
    final String SAVED_UID = "SAVED_UID";
    final String SAVED_USER_INFO = "SAVED_USER_INFO";
    final String SAVED_USER_NAME = "SAVED_USER_NAME";
    /**
     * True while a getUserInfo request is in flight. addPendingAction runs its action at once only
     * when this is false; otherwise the response handler runs it after the fresh data is filled.
     */
    private boolean isMemeberInfoApiCalling = false;
    /**
     * Shared by the private-message and add-friend listeners, so a click on either one within 1000
     * ms of the last accepted click on either is ignored.
     */
    private long previousClickTime = 0;

    /**
     * Own profile: no uid or name is set, so reload() loads through MyInfoManager instead of
     * TPhoneService.
     */
    public static UserProfileFragment newInstance(String avatar) {
        UserProfileFragment newInstance = new UserProfileFragment();
        newInstance.setIsMyInfo(true);
        newInstance.setInitAvatar(avatar);
        return newInstance;
    }
    /**
     * Another member's profile by uid; the avatar is shown at once while the full member is
     * loaded.
     */
    public static UserProfileFragment newInstance(String uid, String avatar) {
        UserProfileFragment newInstance = new UserProfileFragment();
        newInstance.setIsMyInfo(false);
        newInstance.setUid(uid);
        newInstance.setInitAvatar(avatar);
        return newInstance;
    }

    /**
     * When both uid and user name are non-empty, reload() sends two requests, and whichever
     * response arrives last sets mUserInfo.
     */
    public static UserProfileFragment newInstance(String uid, String userName, String avatar) {
        UserProfileFragment newInstance = new UserProfileFragment();
        newInstance.setIsMyInfo(false);
        newInstance.setUid(uid);
        newInstance.setUserName(userName);
        newInstance.setInitAvatar(avatar);
        return newInstance;
    }

    /**
     * Same as the three-argument factory, plus the forum and thread ids that fillData hands to the
     * follow button and the block request uses.
     */
    public static UserProfileFragment newInstance(String uid, String userName, String avatar, String followFid, String followTid) {
        UserProfileFragment newInstance = new UserProfileFragment();
        newInstance.setIsMyInfo(false);
        newInstance.setUid(uid);
        newInstance.setUserName(userName);
        newInstance.setInitAvatar(avatar);
        newInstance.setFollowFid(followFid);
        newInstance.setFollowTid(followTid);
        return newInstance;
    }

    private ImageView mImgAvatar;
    private ImageView mBgAvatar;
    private TextView mTvUsername;
    private TextView tvNickName;
    private TextView mTvUid;
    private TextView mTvGroupTitle;
    private TextView tvUserCustomTitle;
    private TextView dividerNickName;

    private ViewGroup mLayerPosts;
    private ViewGroup mLayerFans;
    private ViewGroup mLayerFollows;
    private ViewGroup mLayerBookmark;
    private TextView tvLatestThread;
    private TextView tvLatestPosts;
    private TextView tvBookmarks;
    private TextView mTvPosts;
    private TextView mTvDigests;
    private TextView mTvCredits;
    private TextView mTvExtCredits2;
    private TextView mTvReadAccess;
    private TextView mTvFollows;
    private TextView mTvFans;
    private TextView mTvTotalOnline;
    private TextView mTvRegDate;
    private TextView mTvLastVisit;
    private TextView mTvEmail;
    private TextView mTvChangePassword;
    private TextView mTvMemberVerify;
    private TextView mBtnAddFriend;
    private TextView tvBlockUser;
    private FollowBtnView followBtn;

    private View llNumSection;
    private View mProgressView;
    private View mProgressViewAvatar;
    private IconView mArrowEditEmail;
    private IconView mExtCredits2Arrow;
    private View mBasicInfoDivider;
    private IconView mBtnChangeProfileImg;
    private View mBtnPm;
    private ViewGroup mWrapperMemberAction;
    private View mLoRecentPosts;
    private IconView mImgAddFriend;
    private LinearLayout mWrapperAddFriend;
    private LinearLayout mWrapperGift;
    private View mLoEmail;
    private View mLoChangePassword;
    private View mLoPermission;
    private View mLoMyProfile;
    private View mLoExtCredits2;
    private View mLoDeleteAccount;
    private ViewGroup mSectionFollow;
    private ImageView mImgCover;
    private ImageView mImgSmallIcon;
    private View tvBlockUserMention;
    private View loMyBlockUserList;
    private View loBlockUser;
    private View mLoAddFriend;
    private View loRecentThreads;
    private View loAchievement;
    private ViewGroup loAchievementIcons;
    private View loBanMemberFids;
    private ImageView imgVipIcon;
    /**
     * Action tags placed in each LoginDoneMsg. The LoginDoneMsg event handler below compares them
     * to decide which action to resume after the login.
     */
    protected static final String ACTION_TAG_SEND_PM = "send_pm";
    protected static final String ACTION_TAG_ADD_BUDDY = "add_buddy";
    protected static final String ACTION_TAG_ADD_MY_BLOCK_USER = "add_my_block_user";
    private AppToolbar mToolbar;
    private LinearLayout llmemberVerify;
    private TextView tvVerifiedDesc;
    private LinearLayout wrapperSocialMedia;
    private LinearLayout wrapperLatestPosts;
    private LinearLayout wrapperLatestThreads;
    private IconView btnLatestThreadsExpand;
    private IconView btnLatestPostsExpand;
    private IconView btnMyInfoExpand;
    private IconView btnBasicInfoExpand;
    private View wrapperMyInfo;
    private View wrapperBasicInfo;
    private View wrapperLatestPostsTitle;
    private View wrapperLatestThreadsTitle;
    private View wrapperMyInfoTitle;
    private View wrapperBasicInfoTitle;
    private ViewGroup wrapperNickName;
    private ViewGroup wrapperReaction;
    private ViewGroup wrapperKiss;
    private ViewGroup wrapperPeanut;
    private TextView tvNumKisses;
    private TextView tvNumPeanuts;
    private ImageView imgOnline;
    private View latestThreadsCollapseWrapper;
    private View latestPostsCollapseWrapper;
    private NestedScrollView scrollView;
    private TextView tvFollowRank;
    /**
     * Holds at most one queued action; addPendingAction replaces it and processPendingActionIfAny
     * runs it and clears it.
     */
    private Runnable mPendingActionRunnable;
    /**
     * Empty event; receiving it removes the sticky copy and does a full reload. The LoginDoneMsg
     * handler posts one after each login message.
     */
    public static class UserProfileReloadMsg {}

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // View lookups happen here, not in onCreateView, so getView() already returns the inflated
        // layout; every getView() call below relies on that.
        super.onActivityCreated(savedInstanceState);
        mProgressView = getView().findViewById(R.id.progressView);
        mProgressViewAvatar = getView().findViewById(R.id.progressViewAvatar);
        mTvUsername = (TextView) getView().findViewById(R.id.tvUserName);
        mTvUid = (TextView) getView().findViewById(R.id.tvUid);
        mTvGroupTitle = (TextView) getView().findViewById(R.id.tvGroupTitle);
        mTvPosts = (TextView) getView().findViewById(R.id.tvPosts);
        mTvDigests = (TextView) getView().findViewById(R.id.tvDigests);
        mTvCredits = (TextView) getView().findViewById(R.id.tvCredits);
        mTvExtCredits2 = (TextView) getView().findViewById(R.id.tvExtCredits2);
        mTvReadAccess = (TextView) getView().findViewById(R.id.tvReadAccess);
        mTvTotalOnline = (TextView) getView().findViewById(R.id.tvTotalOnline);
        mTvRegDate = (TextView) getView().findViewById(R.id.tvRegDate);
        mTvLastVisit = (TextView) getView().findViewById(R.id.tvLastVisit);
        mImgAvatar = (ImageView) getView().findViewById(R.id.imgAvatar);
        mBgAvatar = (ImageView) getView().findViewById(R.id.bgAvatar);
        mBasicInfoDivider = getView().findViewById(R.id.divider);
        mLoEmail = getView().findViewById(R.id.loEmail);
        mLoRecentPosts = getView().findViewById(R.id.loRecentPosts);
        mTvEmail = (TextView) getView().findViewById(R.id.tvEmail);
        mBtnChangeProfileImg = (IconView) getView().findViewById(R.id.btnChangeProfileImg);
        mBtnPm = getView().findViewById(R.id.btnPm);

        // The change-password and delete-account rows are only bound in the Uwants build; in other
        // builds the fields stay null and every later null check skips them.
        if (AppUtil.isUwantsApp()) {
            mLoChangePassword = getView().findViewById(R.id.loChangePassword);
            mTvChangePassword = (TextView) getView().findViewById(R.id.tvChangePassword);
        } else {
            mLoChangePassword = null;
            mTvChangePassword = null;
        }

        mLoMyProfile = getView().findViewById(R.id.loMyProfile);
        mLoPermission = getView().findViewById(R.id.loPermission);
        mLoExtCredits2 = getView().findViewById(R.id.loExtCredits2);
        tvFollowRank = (TextView) getView().findViewById(R.id.tvFollowRank);
        mExtCredits2Arrow = (IconView) getView().findViewById(R.id.extCredits2Arrow);
        mLoDeleteAccount = (AppUtil.isUwantsApp() ? getView().findViewById(R.id.loDeleteAccount) : null);
        loRecentThreads = getView().findViewById(R.id.loRecentThreads);
        wrapperLatestPosts = (LinearLayout) getView().findViewById(R.id.wrapperLatestPosts);
        // These two "more" links are removed from their parent by the latest-items responses when
        // a member has three or fewer items, and get click listeners in addLatestItemIntoSection.
        wrapperLatestThreadsMore = getView().findViewById(R.id.wrapperLatestThreadsMore);
        wrapperLatestPostsMore = getView().findViewById(R.id.wrapperLatestPostsMore);
        llNumSection = getView().findViewById(R.id.llNumSection);
        scrollView = (NestedScrollView) getView().findViewById(R.id.scrollView);
        latestThreadsCollapseWrapper = getView().findViewById(R.id.latestThreadsCollapseWrapper);
        latestPostsCollapseWrapper = getView().findViewById(R.id.latestPostsCollapseWrapper);
        mImgCover = (ImageView) getView().findViewById(R.id.imgCover);
        mArrowEditEmail = (IconView) getView().findViewById(R.id.arrowEditEmail);

        // The Uwants build uses a fixed background behind the avatar and hides the coins row.
        if (AppUtil.isUwantsApp() && null != mBgAvatar) {
            mBgAvatar.setImageResource(R.drawable.my_bg_an);
        }

        if (AppUtil.isUwantsApp() && null != mLoExtCredits2) {
            mLoExtCredits2.setVisibility(View.GONE);
        }

        mLoAddFriend = getView().findViewById(R.id.loAddFriend);
        mTvFans = (TextView) getView().findViewById(R.id.tvFans);
        mTvFollows = (TextView) getView().findViewById(R.id.tvFollows);
        mBtnAddFriend = (TextView) getView().findViewById(R.id.btnAddFriend);
        mImgAddFriend = (IconView) getView().findViewById(R.id.imgAddFriend);
        followBtn = (FollowBtnView) getView().findViewById(R.id.followBtn);
        mWrapperAddFriend = (LinearLayout) getView().findViewById(R.id.wrapperAddFriend);
        mWrapperGift = (LinearLayout) getView().findViewById(R.id.wrapperGift);
        mLayerPosts = (ViewGroup) getView().findViewById(R.id.layerPosts);
        mLayerFans = (ViewGroup) getView().findViewById(R.id.layerFans);
        mLayerFollows = (ViewGroup) getView().findViewById(R.id.layerFollows);
        mSectionFollow = (ViewGroup) getView().findViewById(R.id.section_follow);
        mImgSmallIcon = (ImageView) getView().findViewById(R.id.imgSmallIcon);
        mTvMemberVerify = (TextView) getView().findViewById(R.id.tvMemberVerify);
        if(null != mTvMemberVerify){mTvMemberVerify.setOnClickListener(mMemberVerifyOnClickListener);}
        tvBlockUserMention = getView().findViewById(R.id.tvBlockUserMention);
        getView().findViewById(R.id.section_friends).setVisibility(View.GONE); // the drawer's section: a profile has no friend count

        loMyBlockUserList = getView().findViewById(R.id.loMyBlockUserList);
        loBlockUser = getView().findViewById(R.id.loBlockUser);
        tvBlockUser = (TextView) getView().findViewById(R.id.tvBlockUser);
        mWrapperMemberAction = (ViewGroup) getView().findViewById(R.id.wrapperMemberAction);

        // Every optional section starts hidden; fillData shows the ones that fit the loaded
        // member, so nothing appears for the wrong kind of profile before the data arrives.
        if (null != mSectionFollow) {
            mSectionFollow.setVisibility(View.GONE);
        }
        if (null != followBtn) {
            followBtn.setVisibility(View.GONE);
        }
        if (null != mWrapperGift) {
            mWrapperGift.setVisibility(View.GONE);
        }
        if (null != mLoAddFriend) {
            mLoAddFriend.setVisibility(View.GONE);
        }
        if (null != mLoMyProfile) {
            mLoMyProfile.setVisibility(View.GONE);
        }
        if (null != mLoRecentPosts) {
            mLoRecentPosts.setVisibility(View.GONE);
        }
        if (null != mLoChangePassword) {
            mLoChangePassword.setVisibility(View.GONE);
        }
        if (null != tvBlockUserMention) {
            tvBlockUserMention.setVisibility(View.GONE);
        }
        if (null != loMyBlockUserList) {
            loMyBlockUserList.setVisibility(View.GONE);
        }
        if (null != loBlockUser) {
            loBlockUser.setVisibility(View.GONE);
        }
        if (null != mLoDeleteAccount) {
            mLoDeleteAccount.setVisibility(View.GONE);
        }
        imgVipIcon = (ImageView) getView().findViewById(R.id.imgVipIcon);
        llmemberVerify = (LinearLayout) getView().findViewById(R.id.llmemberVerify);
        tvVerifiedDesc = (TextView) getView().findViewById(R.id.tvVerifiedDesc);
        wrapperSocialMedia = (LinearLayout) getView().findViewById(R.id.wrapperSocialMedia);
        tvNickName = (TextView) getView().findViewById(R.id.tvNickName);
        tvLatestThread = (TextView) getView().findViewById(R.id.tvLatestThread);
        tvLatestPosts = (TextView) getView().findViewById(R.id.tvLatestPost);
        tvUserCustomTitle = (TextView) getView().findViewById(R.id.tvUserCustomTitle);
        dividerNickName = (TextView) getView().findViewById(R.id.dividerNickName);
        wrapperReaction = (ViewGroup) getView().findViewById(R.id.wrapperReaction);
        wrapperPeanut = (ViewGroup) getView().findViewById(R.id.wrapperPeanut);
        wrapperKiss = (ViewGroup) getView().findViewById(R.id.wrapperKiss);
        tvNumPeanuts = (TextView) getView().findViewById(R.id.tvNumPeanuts);
        tvNumKisses = (TextView) getView().findViewById(R.id.tvNumKisses);
        imgOnline = (ImageView) getView().findViewById(R.id.imgOnline);
        mLayerBookmark = (ViewGroup) getView().findViewById(R.id.layerBookmark);
        tvBookmarks = (TextView) getView().findViewById(R.id.tvBookmarks);
        wrapperNickName = (ViewGroup) getView().findViewById(R.id.wrapperNickName);

        // The toolbar menu is added before any data exists; its items read mUserInfo only when
        // clicked.
        setupToolbar();

        // At this point mUserInfo is usually null, so the VIP and nearby-chat parts do nothing;
        // fillData runs this method again once the member is loaded.
        updateViewsIfUserIsMySelf();
        // The caller's avatar is drawn before any request finishes; with mUserInfo still null,
        // setAvatarStatus inside decoAvatar returns without setting a ring.
        if (AppUtil.isValidStr(mInitAvatar)) {
            decoAvatar(mImgAvatar, mInitAvatar);
        }

        // Restored values overwrite the factory fields; fillData below runs
        // updateViewsIfUserIsMySelf again, so the view wiring follows the restored values.
        if (null != savedInstanceState) {
            mIsMyInfo = savedInstanceState.getBoolean(SAVED_IS_MY_INFO, false);
            mUid = savedInstanceState.getString(SAVED_UID, "");
            mUserName = savedInstanceState.getString(SAVED_USER_NAME, "");
            mUserInfo = (TMember) savedInstanceState.getSerializable(SAVED_USER_INFO);
        }

        // A restored member skips the network and the spinner; without one, reload() shows the
        // spinner and fetches.
        if(null == mUserInfo){
            reload();
        }
        else{
            fillData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mUserInfo is written as a Serializable TMember and cast back in onActivityCreated.
        outState.putBoolean(SAVED_IS_MY_INFO, mIsMyInfo);
        outState.putString(SAVED_UID, mUid);
        outState.putSerializable(SAVED_USER_INFO, mUserInfo);
        outState.putString(SAVED_USER_NAME, mUserName);
    }

    @Override
    public void onDestroy() {
        // Only calls through; no listeners or requests are cancelled here.
        super.onDestroy();
    }

    private void decoAvatar(ImageView _ImgAvatar, String avatarUrl) {
        // Glide callbacks and delayed runnables can call this after the fragment has lost its
        // activity or view, so those cases return.
        if (null == getActivity() || null == getView() || null == _ImgAvatar)
            return;
        // The friend/follow ring is set from the current mUserInfo before the image loads, so the
        // ring and picture update independently.
        setAvatarStatus(_ImgAvatar);
        // URLs that mean "no avatar" get the local circular placeholder without a network load.
        if (UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarUrl)) {
            _ImgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false));
        } else {
            // Loading with the application context ties the Glide request to the application
            // rather than to this fragment's lifecycle.
            Glide.with(getActivity().getApplicationContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(_ImgAvatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Inside the target, getView() is the target's own ImageView (the
                            // inherited view-target method), not the fragment's root view, so this
                            // checks that the target still has its image view.
                            if (null == getView()) {
                                return;
                            }
                            if (null != resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getView().getResources(), resource);
                                // The decoded bitmap is wrapped in a drawable cropped to a circle
                                // instead of being set as a plain bitmap.
                                circularBitmapDrawable.setCircular(true);
                                final ImageView targetView = getView();
                                Handler handler = new Handler();
                                // The handler uses the current thread's looper, so the circular
                                // drawable is set on a later pass of that looper, after this
                                // setResource call has returned.
                                handler.post(() -> targetView.setImageDrawable(circularBitmapDrawable));
                            }
                        }
                    });
        }
    }


    /**
     * Fills one latest-thread or latest-post cell and returns false when the fragment has no view
     * or an input is null, so the caller adds only cells that were filled; each missing sub-view
     * is skipped on its own.
     */
    private boolean fillUpLatestItemCell(View parentView, TThread thread, boolean isThreadItem) {
        if (getView() == null || parentView == null || thread == null) {
            return false;
        }

        TextView tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
        TextView tvViews = (TextView) parentView.findViewById(R.id.tvViews);
        TextView tvReplies = (TextView) parentView.findViewById(R.id.tvReplies);
        TextView tvDateTime = (TextView) parentView.findViewById(R.id.tvDateTime);
        TextView tvLastReply = (TextView) parentView.findViewById(R.id.tvLastReply);
        LinearLayout wrapperViews = (LinearLayout) parentView.findViewById(R.id.wrapperViews);
        LinearLayout wrapperReplies = (LinearLayout) parentView.findViewById(R.id.wrapperReplies);
        LinearLayout wrapperDateTime = (LinearLayout) parentView.findViewById(R.id.wrapperDateTime);
        TextView tvHomeCellFidLabel = (TextView) parentView.findViewById(R.id.tvHomeCellFidLabel);
        ImageView imgVipIcon = (ImageView) parentView.findViewById(R.id.imgVipIcon);

        if (tvTitle != null) {
            tvTitle.setText(thread.getSubject());
        }
        if (tvViews != null) {
            // Counts go through AppUtil.formatLongNumber with the activity, so large view and
            // reply counts show in its shortened form.
            tvViews.setText(AppUtil.formatLongNumber(getActivity(), thread.getViews()));
        }
        if (tvReplies != null) {
            tvReplies.setText(AppUtil.formatLongNumber(getActivity(), thread.getReplies()));
        }
        if (tvDateTime != null) {
            tvDateTime.setText(thread.getLastpostStr());
        }
        if (tvLastReply != null) {
            tvLastReply.setText(thread.getLastposter());
        }

        // The last poster's badge or VIP icon is set here with no animation, unlike the member's
        // own badge.
        decoUserBadgeForLastPoster(imgVipIcon, thread);

        // The date row is hidden only when the date string is empty; otherwise it keeps the
        // visibility the layout gave it.
        if (wrapperDateTime != null && !AppUtil.isValidStr(thread.getLastpostStr())) {
            wrapperDateTime.setVisibility(View.GONE);
        }

        // The forum label is shown only when ForumsManager has a name for the thread's fid;
        // otherwise its visibility comes from the layout.
        if (tvHomeCellFidLabel != null) {
            String fName = ForumsManager.getFidName(thread.getFid());
            if (AppUtil.isValidStr(fName)) {
                tvHomeCellFidLabel.setVisibility(View.VISIBLE);
                tvHomeCellFidLabel.setText(fName);
            }
        }

        // The lambda keeps this thread and flag, so each cell opens its own item even after the
        // lists are rebuilt.
        parentView.setOnClickListener(v -> openLatestItem(thread, isThreadItem, v));

        return true;
    }

    private void openLatestItem(TThread tThread, boolean isThreadItem, View v){
        if (AppUtil.isUwantsApp()) {
            // The Uwants build opens items by URL. For tid 123 and pid 456 the format gives base +
            // "viewthread.php?page=1&tid=123", with "#pid456" added only for post items.
            String uwantsThreadUlr = AppUtil.getApiBaseUrl() + "viewthread.php";

            uwantsThreadUlr = String.format("%1$s?page=%2$s%3$s%4$s",
                    uwantsThreadUlr,
                    "1",
                    "&tid=" + tThread.getTid(),
                    isThreadItem ? "" : "#pid" + tThread.getPid());

            landToThread(uwantsThreadUlr);
        } else {
            // Other builds hand the thread object to NaviManager instead of building a URL.
            NaviManager.viewThread(getActivity(), tThread);
        }
    }

    /**
     * Full fill; the boolean overload's partial path is used only after friend changes.
     */
    private void fillData() {
        fillData(false);
    }

    /**
     * With onlyRefreshUesrActions true only the friend button, follow button, online dot and
     * avatar are updated before returning; false refills every section and restarts the
     * latest-items requests.
     */
    private void fillData(boolean onlyRefreshUesrActions) {
        if (null == mUserInfo) {
            return;
        }

        TUtil.log(TAG, "fillData onlyRefreshUesrActions " + onlyRefreshUesrActions);

        // The server sends isFriend as a string; only "1" counts as a friend.
        addFriendBtnHandling(("1".equals(mUserInfo.getIsFriend())));

        if (null != followBtn) {
            // "Member Info" matches getScreenName(), so follow actions report the same screen name
            // as block actions.
            followBtn.setParams(mUserInfo.getUid(), mUserInfo.getUsername(), "Member Info", mFollowFid, mFollowTid);
        }

        // The online dot is for other members only; own profile leaves it as the layout set it.
        if (null != imgOnline && !mIsMyInfo) {
            imgOnline.setVisibility(View.VISIBLE);

            if (null != mUserInfo) {
                imgOnline.setImageResource("1".equals(mUserInfo.getOnlineStatus()) ? R.drawable.friend_online : R.drawable.friend_offline);
            }
        }

        // After a buddy add or delete only the friend state changes, so the avatar is redrawn at
        // once to update its ring and the rest of the page is left as is.
        if (onlyRefreshUesrActions) {
            if (null != mUserInfo) {
                decoAvatar(mImgAvatar, mUserInfo.getAvatar());
            }
            return;
        }

        // Rerun now that mUserInfo exists, so the VIP block, nearby-chat button and coin link can
        // use it.
        updateViewsIfUserIsMySelf();

        if (null != mTvUsername) {
            mTvUsername.setText(mUserInfo.getUsername());
        }

        handleNicknameNCustomTitle();

        if (null != mTvUid) {
            mTvUid.setText(getString(R.string.xd_profile_template_uid, mUserInfo.getUid()));
        }

        if (null != mTvGroupTitle) {
            // The group title is parsed as HTML and the resulting text is formatted into the
            // template string.
            mTvGroupTitle.setText(getString(R.string.xd_profile_template_group_title, Html.fromHtml(mUserInfo.getGrouptitle())));
        }

        if (null != mTvPosts) {
            mTvPosts.setText(AppUtil.capShortNum(mUserInfo.getPosts(), 0));
        }

        if (null != mTvDigests) {
            mTvDigests.setText(mUserInfo.getDigestposts());
        }

        if (null != mTvCredits) {
            mTvCredits.setText(mUserInfo.getCredits());
        }

        if (null != mTvExtCredits2) {
            mTvExtCredits2.setText(mUserInfo.getExtcredits2());
        }

        if (null != mTvReadAccess) {
            mTvReadAccess.setText(mUserInfo.getReadaccess());
        }

        if (null != mTvTotalOnline) {
            // Online time is shown as the raw value followed by the localized hour word.
            mTvTotalOnline.setText(mUserInfo.getTotalol() + " " + getString(R.string.xd_general_date_hour));
        }

        if (null != mTvRegDate) {
            mTvRegDate.setText(mUserInfo.getRegdate());
        }

        if (null != mTvLastVisit) {
            mTvLastVisit.setText(mUserInfo.getLastvisit());
        }

        // The follow rank is only overwritten when the member has one, so an empty value keeps the
        // text already shown.
        if (null != tvFollowRank && AppUtil.isValidStr(mUserInfo.getFollowRankStr())) {
            tvFollowRank.setText(mUserInfo.getFollowRankStr());
        }

        if (null != mTvFans) {
            mTvFans.setText(AppUtil.capShortNum(mUserInfo.getFansNo(),0));
        }

        if (null != mTvFollows) {
            mTvFollows.setText(AppUtil.capShortNum(mUserInfo.getFollowerNo(),0));
        }

        if (null != tvBookmarks) {
            tvBookmarks.setText(AppUtil.capShortNum(mUserInfo.getFavorites(),0));
        }

        if (null != mLoMyProfile) {
            mLoMyProfile.setVisibility(mIsMyInfo ? View.VISIBLE : View.GONE);
        }

        if (null != mTvEmail) {
            mTvEmail.setText(mUserInfo.getVerifyEmail());
        }

        if (null != mLoRecentPosts) {
            mLoRecentPosts.setVisibility(!mIsMyInfo ? View.VISIBLE : View.GONE);
        }

        if (null != mLoChangePassword) {
            mLoChangePassword.setVisibility(mIsMyInfo ? View.VISIBLE : View.GONE);
        }

        if (null != mTvChangePassword) {
            // hasPassword "1" shows the change-password label; anything else shows the
            // set-password label, and the click listener passes the same flag on.
            mTvChangePassword.setText(getString("1".equals(mUserInfo.getHasPassword()) ?
                    R.string.xd_change_password_title :
                    R.string.xd_change_password_setPasswordTitle));
        }

        // A member who still has to pick a user name does not get the password row, even on the
        // own profile.
        if (mIsMyInfo && isMemberUpdateUsernameNeeded()) {
            if (null != mLoChangePassword) {
                mLoChangePassword.setVisibility(View.GONE);
            }
        }

        if (null != mLoDeleteAccount) {
            mLoDeleteAccount.setVisibility(mIsMyInfo ? View.VISIBLE : View.GONE);
        }

        // Example: initial avatar "a.jpg" and loaded "a.jpg" only refreshes the ring; loaded
        // "b.jpg" redraws after 1000 ms. Either way "b.jpg" or "a.jpg" becomes the new initial
        // avatar, so the next fill with the same URL does not redraw.
        String avatarUrl = mUserInfo.getAvatar();
        if (null != mImgAvatar) {
            if (AppUtil.isValidStr(avatarUrl) && !avatarUrl.equals(mInitAvatar)) {
                // The redraw waits 1000 ms, and the runnable checks the field again because the
                // view may be gone by then.
                mImgAvatar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mImgAvatar) {
                            decoAvatar(mImgAvatar, avatarUrl);
                        }
                    }
                }, 1000);
            } else {
                setAvatarStatus(mImgAvatar);
            }
            setInitAvatar(avatarUrl);
        }

        // With following on, the follow section and button are shown for everyone, and the
        // add-friend row only on other members' profiles.
        if(UserFollowingManager.isFollowEnable(getContext())){

            if (null != mSectionFollow) {
                mSectionFollow.setVisibility(View.VISIBLE);
            }
            if (null != followBtn) {
                followBtn.setVisibility(View.VISIBLE);
            }
            if (mIsMyInfo) {
                if (null != mLoAddFriend) {
                    mLoAddFriend.setVisibility(View.GONE);
                }
            } else {
                if (null != mLoAddFriend) {
                    mLoAddFriend.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // With following off, all three views must exist for any change; the add-friend row
            // then shows only on another member's profile when that member is not yet a friend.
            if (null != mSectionFollow &&
                    null != followBtn &&
                    null != mLoAddFriend) {
                mSectionFollow.setVisibility(View.GONE);
                followBtn.setVisibility(View.GONE);

                if (mIsMyInfo) {
                    mLoAddFriend.setVisibility(View.GONE);
                } else {
                    if ("1".equals(mUserInfo.getIsFriend())) {
                        mLoAddFriend.setVisibility(View.GONE);
                    } else {
                        mLoAddFriend.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Both are hidden here and setupUIWithNoAnimation shows them again only for an own profile
        // that is not verified.
        if (null != mTvMemberVerify) {
            mTvMemberVerify.setVisibility(View.GONE);
        }
        if (null != mImgSmallIcon) {
            mImgSmallIcon.setVisibility(View.GONE);
        }
        // On the own profile a member without a chosen user name sees a placeholder name, a notice
        // in place of the group title and a create-username action; setupUIWithNoAnimation below
        // sets these views' visibility again.
        if (mIsMyInfo && null != mTvUsername && null != mTvGroupTitle && null != mTvMemberVerify) {
            if (isMemberUpdateUsernameNeeded()) {
                mTvUsername.setText(this.getString(R.string.xd_profile_unverifyUser));
                mTvGroupTitle.setText(this.getString(R.string.xd_profile_unverified_notice));
                mTvMemberVerify.setText(this.getString(R.string.xd_profile_createUsername));

                mTvUid.setVisibility(View.GONE);
            } else {
                mTvMemberVerify.setText(this.getString(R.string.xd_menu_verification));
                mTvUsername.setVisibility(AppUtil.isUwantsApp()?View.VISIBLE:View.INVISIBLE);
                mTvUid.setVisibility(AppUtil.isUwantsApp()?View.VISIBLE:View.INVISIBLE);
                mTvGroupTitle.setVisibility(AppUtil.isUwantsApp()?View.VISIBLE:View.INVISIBLE);
            }
        }

        // The numbers section is hidden only for the own profile of a member in group "8", the
        // same case isMemberVerified reports as false.
        if (null != llNumSection) {
            llNumSection.setVisibility(isMemberVerified() ? View.VISIBLE : View.GONE);
        }

        // Visibility by role is applied after the texts are set, so the views appear already
        // filled.
        setupUIWithNoAnimation();
        // The listener reads mUserInfo when tapped, so it always opens the avatar of the member
        // loaded last, and does nothing when isValidAvatar rejects it.
        mImgAvatar.setOnClickListener(v -> {
            if (AppUtil.isValidAvatar(mUserInfo.getAvatar())) {
                NaviManager.viewProfilePicture(getActivity(), mUserInfo.getAvatar(), true);
            }
        });
        // Each of these reads mUserInfo, so they must run after it is assigned and after
        // updateViewsIfUserIsMySelf.
        setupAchievements();
        setupBanMemberFids();
        setupBlockUser();
        decoUserBadge();
        setupSocialMediaEntry();

        // The gift entry exists only in the Discuss build and opens the magic items screen for
        // this member.
        if (AppUtil.isDiscussApp()) {
            if (null == mWrapperGift) {
                return;
            }
            mWrapperGift.setVisibility(View.VISIBLE);
            mWrapperGift.setOnClickListener(this::openGiftMagicItems);
        }

        // Starts the latest threads request, and in the Uwants build also the latest posts
        // request; their callbacks fill the lists later.
        addLatestItemIntoSection();
        showUserCoverImage();

        // A refill starts the page at the top; the latest-items callbacks scroll to the top again
        // once both have finished.
        if (scrollView != null) {
            scrollView.scrollTo(0,0);
        }
        addShadowToTextIfNeeded();
        handleTabletLandscapeUI();

        // Member actions such as message and friend are for other members only.
        onOffMemberActionsSection();
    }

    private void decoUserBadge() {
        if (imgVipIcon == null || mUserInfo == null)
            return;

        // The old link is cleared first so a member without a badge does not keep the previous
        // member's badge link.
        imgVipIcon.setOnClickListener(null);

        // A badge string wins over the VIP flag. A badge with no drawable (resource -1) hides the
        // icon; a known one fades in after 950 ms over 250 ms and links to its badge URL.
        if (AppUtil.isValidStr(mUserInfo.getBadge())) {
            int badgeResource = AppUtil.getUserBadgeDrawableResId(mUserInfo.getBadge());

            if (badgeResource != -1) {
                imgVipIcon.setImageResource(badgeResource);
                fadeIn(imgVipIcon, 0, 250, 950);
                UserUtil.Companion.makeBadgeClickable(imgVipIcon, mUserInfo.getBadgeUrl(), getContext());
            } else {
                imgVipIcon.setVisibility(View.GONE);
            }
        } else if (imgVipIcon != null && mUserInfo.getIsVip() != null) {
            if ("1".equals(mUserInfo.getIsVip()))
                fadeIn(imgVipIcon, 0, 250, 950);
            else
                imgVipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Own profile data comes from MyInfoManager, which calls onMyInfoResponse with its result.
     */
    public void getMyInfo() {
        MyInfoManager.getInstance(this.getActivity()).reload(this::onMyInfoResponse, TAG);
    }

    /**
     * The in-flight flag is set before the request so a pending action queued meanwhile waits; the
     * response and the error paths both clear it.
     */
    public void getUserInfo(String uid, String userName, boolean onlyRefreshUesrActions) {
        TUtil.log(TAG, "kevin>>> getUserInfo apiCalled");
        isMemeberInfoApiCalling = true;
        TPhoneService.newInstance(this).getUserInfo(response -> onUserInfoResponse(onlyRefreshUesrActions, response), new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // Spinner and flag are reset first, so they are cleared whichever dialog follows.
                hideProgressView();
                isMemeberInfoApiCalling = false;
                // When the base listener already handled the error (returns true) nothing more is
                // shown; otherwise the error is logged and a dialog follows.
                if (!super.handleErrorResponse(error)) {
                    TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, getActivity()));

                    if (error instanceof NWServiceStatusError) {
                        NWServiceStatusError nv = (NWServiceStatusError) error;
                        TStatus status = nv.getTstatus();
                        // A "group_nopermission" status shows its message in a dialog that cannot
                        // be cancelled and whose one button leaves the screen with a back press.
                        if (null != status &&
                                "group_nopermission".equalsIgnoreCase(status.getCode())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(status.getMessage());
                            builder.setPositiveButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (null == getActivity()) {
                                        return;
                                    }
                                    getActivity().onBackPressed();
                                }
                            });
                            builder.show();
                            return true;
                        }
                    }

                    AppUtil.showSimpleErrorDialog(getActivity(), error);
                }
                // Each path returns true, so the caller treats the error as handled after these
                // dialogs.
                return true;
            }
        }, uid, userName, "full");
    }

    public void getUserInfo(String uid, boolean onlyRefreshUesrActions) {
        // Loads by uid alone, passing an empty user name.
        getUserInfo(uid, "", onlyRefreshUesrActions);
    }

    private void onUserInfoResponse(boolean onlyRefreshUesrActions, TUserInfoWrapper response) {
        // Spinner and flag are reset before the early returns, so a detached fragment or empty
        // response still ends the loading state.
        hideProgressView();
        isMemeberInfoApiCalling = false;
        if (null == getActivity()) {
            return;
        }

        if (null == response) {
            return;
        }
        // Friend state not yet updated after adding or deleting a buddy; fetch again
        if(isAddDelUser&&
                mUserInfo.getIsFriend().equals(response.getUserInfo().getIsFriend())){
            // Fetches once more when the server still reports the cached isFriend; the next
            // response is accepted as is. mUserInfo is non-null here because
            // isAddDelUser is set only from the friend buttons, which exist after info loaded.
            isAddDelUser = false;
            getUserInfo(mUid, onlyRefreshUesrActions);

            return ;
        }else{
            isAddDelUser = false;
        }

        // setUid adopts the returned uid, so a profile opened only by user name has a uid for
        // later reloads, links and requests.
        mUserInfo = response.getUserInfo();
        setUid(mUserInfo.getUid());

        // The follow state for this uid is written to UserFollowingManager with the user name,
        // keeping it in step with this response.
        HashMap<String, String> followedUids = new HashMap<>();
        followedUids.put(mUserInfo.getUid(),
                UserFollowingManager.constructFollowedUidsValue(mUserInfo.getUsername(), mUserInfo.getHasFollowed().equals("1")));
        UserFollowingManager.getInstance().updateFollowedUids(followedUids,false);

        // Filling comes before the pending action because the queued runnables check mUserInfo
        // fields and click views that fillData has just configured.
        fillData(onlyRefreshUesrActions);

        processPendingActionIfAny();
    }

    /**
     * Empty implementations of all four callbacks, so an anonymous subclass can override only the
     * one it needs.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationStart(Animator animator) {

        }
    }

    public void hideProgressView() {
        if (null != mProgressView) {
            // Uwants hides the spinner at once; other builds wait 500 ms, fade alpha to 0 over 250
            // ms and then set GONE, which is why reload() resets alpha to 1.
            if (AppUtil.isUwantsApp()) {
                mProgressView.setVisibility(View.GONE);
            } else {
                mProgressView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressView.animate()
                                .alpha(0f)
                                .setDuration(250)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(new SimpleAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // The view can be gone by the time the fade ends.
                                        if (null != mProgressView) {
                                            mProgressView.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .start();
                    }
                }, 500);
            }
        }
    }

    private void fireDelFriend() {
        // The wait dialog is closed on both success and error.
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(this).deleteBuddy(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper response) {
                AppUtil.closeWaitDialog();
                getActivity();
                // With following off, the add-friend row comes back because this member is no
                // longer a friend.
                if(!UserFollowingManager.isFollowEnable(getContext())&&
                        null != mLoAddFriend){
                    mLoAddFriend.setVisibility(View.VISIBLE);
                }

                // Sets the retry guard checked in onUserInfoResponse, then reloads only the
                // user-action part of the page.
                isAddDelUser = true;
                reload(true);

                // Posted sticky so a buddy list that registers later still receives the refresh.
                EventBus.getDefault().postSticky(new BuddyListFragment.RefreshBuddyList());
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                AppUtil.showSimpleErrorDialog(getActivity(), error);
                AppUtil.closeWaitDialog();
            }
        }, mUserInfo.getUid());
    }

    private void fireAddFriend() {
        // Unlike deleting, adding shows no wait dialog and sends the uid from mUid rather than
        // from mUserInfo.
        TPhoneService.newInstance(this).addBuddy(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper response) {
                // The analytics event is logged only after the server accepts the request.
                GAHelper.log_click_on_add_friends_event(getActivity(), "Add Friend");

                if(!UserFollowingManager.isFollowEnable(getContext())&&
                        null != mLoAddFriend){
                    mLoAddFriend.setVisibility(View.GONE);
                }

                isAddDelUser = true;
                reload(true);

                EventBus.getDefault().postSticky(new BuddyListFragment.RefreshBuddyList());
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                AppUtil.showSimpleErrorDialog(getActivity(), error);
            }
        }, mUid);
    }

    private void fireApiForDeleteAccountCheck() {
        // The delete-account flow, including any checks and dialogs, is handled by
        // AuthenticationFun.
        AuthenticationFun.deleteAccount(getActivity());
    }

    private void fireApiForMemberPosts() {

        TPhoneService.newInstance(this).getMemberPosts(new Response.Listener<TMyPostsWrapper>() {
            @Override
            public void onResponse(TMyPostsWrapper response) {
                // Responses arriving after the fragment lost its activity, or without a posts
                // object, are dropped.
                if (null == getActivity() || null == response || null == response.getMyPosts()) {
                    return;
                }

                List<TThread> threads = new ArrayList<>();

                // The empty TMyThread is only a starting value; it is replaced when the response
                // has posts, and the method returns when it has none.
                TMyThread tmpLatestPosts = new TMyThread();
                if(null != response.getMyPosts() &&
                        AppUtil.isValidList(response.getMyPosts().getPost())){
                    tmpLatestPosts = response.getMyPosts();
                }

                if (null == tmpLatestPosts || !AppUtil.isValidList(tmpLatestPosts.getPost())) {
                    return;
                }

                TUtil.log(TAG, "kevin .>>>> tvLatestPosts != null");

                if (tvLatestPosts != null) {
                    TUtil.log(TAG, "kevin .>>>> tvLatestPosts mIsMyInfo " + mIsMyInfo);
                    // The own profile uses the "my replies" title, other members the "recent
                    // replies" title.
                    tvLatestPosts.setText(
                            getResources().getString(mIsMyInfo ?
                                    R.string.xd_history_myReply :
                                    R.string.xd_profile_recent_replies));
                }

                // The "more" link is removed when all items fit: a total of "3" or an unparsable
                // total (read as 0) removes it, "4" keeps it. The removal lasts for this view's
                // lifetime.
                if (wrapperLatestPostsMore != null &&
                        NumberUtil.parseInt(tmpLatestPosts.getTotalPosts(), 0) <= 3) {
                    if (null != wrapperLatestPostsMore
                            && null != wrapperLatestPostsMore.getParent()
                            && wrapperLatestPostsMore.getParent() instanceof ViewGroup) {
                        ((ViewGroup) wrapperLatestPostsMore.getParent()).removeView(wrapperLatestPostsMore);
                    }
                }

                threads.addAll(tmpLatestPosts.getPost());

                if (wrapperLatestPosts != null && AppUtil.isValidList(threads)) {
                    wrapperLatestPosts.removeAllViews();

                    if (null != mLoRecentPosts) {
                        mLoRecentPosts.setVisibility(View.VISIBLE);
                    }

                    // At most three cells are added: the loop stops after index 2, so five posts
                    // give indices 0 to 2, and a cell that fails to fill still counts toward that
                    // limit.
                    for (int i = 0; i < threads.size(); i++) {
                        View cell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_userprofile_latest_list, wrapperLatestPosts, false);
                        if (fillUpLatestItemCell(cell, threads.get(i), false)) {
                            wrapperLatestPosts.addView(cell);
                        }

                        if (i >= 2) {
                            break;
                        }
                    }
                } else {
                    if (null != mLoRecentPosts) {
                        mLoRecentPosts.setVisibility(View.GONE);
                    }
                }

                // Whichever of the two latest requests finishes second scrolls to the top; the
                // error path sets its flag too, so a failure does not stop the other from
                // scrolling.
                isLatestPostsLoaded = true;
                if (isLatestThreadsLoaded && null != scrollView) {
                    scrollView.scrollTo(0,0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLatestPostsLoaded = true;
                if (isLatestThreadsLoaded && null != scrollView) {
                    scrollView.scrollTo(0,0);
                }
            }
        }, "1",
                "1",
                "3",
                mUid,
                "",
                !mIsMyInfo);
    }


    private void fireApiForMemberThreads() {

        TPhoneService.newInstance(this).getMemberThreads(new Response.Listener<TMyThreadWrapper>() {
            @Override
            public void onResponse(TMyThreadWrapper response) {
                // This callback also checks isAdded(), since it inflates cells and reads
                // resources.
                if (null == getActivity() || !isAdded() || null == response) {
                    return;
                }

                List<TThread> threads = new ArrayList<>();

                TMyThread tmpLatestThreads = new TMyThread();
                // The response carries the own list and the other-member list separately; the one
                // matching mIsMyInfo is used, and an empty one ends the callback.
                if(mIsMyInfo &&
                        null != response.getMyThread() &&
                        AppUtil.isValidList(response.getMyThread().getThread())){
                    tmpLatestThreads = response.getMyThread();
                }else{
                    if(!mIsMyInfo &&
                            null != response.getMemberThread() &&
                            AppUtil.isValidList(response.getMemberThread().getThread())){
                        tmpLatestThreads = response.getMemberThread();
                    }
                }

                if (null == tmpLatestThreads || !AppUtil.isValidList(tmpLatestThreads.getThread())) {
                    return;
                }

                TUtil.log(TAG, "kevin .>>>> tvLatestThread != null");

                if (tvLatestThread != null) {
                    TUtil.log(TAG, "kevin .>>>> tvLatestThread mIsMyInfo " + mIsMyInfo);

                    if (AppUtil.isUwantsApp()) {
                        tvLatestThread.setText(
                                getResources().getString(mIsMyInfo ?
                                        R.string.xd_history_myPost :
                                        R.string.xd_profile_recent_posts));
                    } else {
                        String title = mIsMyInfo
                                ? getResources().getString(R.string.xd_history_myPost)
                                : getResources().getString(R.string.xd_profile_recent_posts);

                        // Other builds append the total, e.g. a total of "12" gives the title
                        // followed by " (12)".
                        tvLatestThread.setText(title + " (" + NumberUtil.parseInt(tmpLatestThreads.getTotalThreads()) + ")");
                    }
                }

                // Same rule as for posts: a total of three or fewer, or an unparsable one, removes
                // the "more threads" link.
                if (wrapperLatestThreadsMore != null &&
                        NumberUtil.parseInt(tmpLatestThreads.getTotalThreads(), 0) <= 3) {
                    if (null != wrapperLatestThreadsMore
                            && null != wrapperLatestThreadsMore.getParent()
                            && wrapperLatestThreadsMore.getParent() instanceof ViewGroup) {
                        ((ViewGroup) wrapperLatestThreadsMore.getParent()).removeView(wrapperLatestThreadsMore);
                    }
                }

                threads.addAll(tmpLatestThreads.getThread());

                if (wrapperLatestThreads != null && AppUtil.isValidList(threads)) {
                    wrapperLatestThreads.removeAllViews();

                    if (null != loRecentThreads) {
                        loRecentThreads.setVisibility(View.VISIBLE);
                    }

                    // Same three-cell limit as the posts list, with isThreadItem true so clicks
                    // open the thread without a post anchor.
                    for (int i = 0; i < threads.size(); i++) {
                        View cell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_userprofile_latest_list, wrapperLatestThreads, false);
                        if (fillUpLatestItemCell(cell, threads.get(i), true)) {
                            wrapperLatestThreads.addView(cell);
                        }

                        if (i >= 2) {
                            break;
                        }
                    }
                } else {
                    if (null != loRecentThreads) {
                        loRecentThreads.setVisibility(View.GONE);
                    }
                }

                isLatestThreadsLoaded = true;
                if (isLatestPostsLoaded && null != scrollView) {
                    scrollView.scrollTo(0,0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed threads request still counts as finished for the scroll-to-top check.
                isLatestThreadsLoaded = true;
                if (isLatestPostsLoaded && null != scrollView) {
                    scrollView.scrollTo(0,0);
                }
            }
        }, "1",
                "1",
                "3",
                mUid,
                "",
                !mIsMyInfo);
    }

    private void reload() {
        // Full reload with spinner and full refill.
        reload(false);
    }
    private void reload(boolean onlyRefreshUesrActions) {
        TUtil.log(TAG, "kevin >>>> reload onlyRefreshUserActions " + onlyRefreshUesrActions);
        // Partial reloads keep the page as is with no spinner. The running fade is cancelled and
        // alpha reset because hideProgressView leaves the view at alpha 0.
        if (!onlyRefreshUesrActions && null != mProgressView) {
            mProgressView.animate().cancel();
            mProgressView.setAlpha(1f);
            mProgressView.setVisibility(View.VISIBLE);
        }

        // Can switch mIsMyInfo on when the shown uid or name is the signed-in member, so
        // own-profile loading is chosen even from an other-member factory.
        checkIfUserIsMySelf();

        if (mIsMyInfo) {
            getMyInfo();
        } else {
            // With both identifiers set, two requests go out and the later response decides
            // mUserInfo.
            if (null != mUid && !mUid.isEmpty()) {
                getUserInfo(mUid, onlyRefreshUesrActions);
            }
            if (null != mUserName && !mUserName.isEmpty()) {
                getUserInfo("", mUserName, onlyRefreshUesrActions);
            }
        }

    }

    private boolean checkIfUserIsMySelf() {
        String memberUid = UserManager.getUid();
        String memberUserName = UserManager.getUsername();

        // Without an activity or a signed-in uid and name there is nothing to compare, so the
        // current value is returned unchanged.
        if (null == getActivity()
                || !AppUtil.isValidStr(memberUid)
                || !AppUtil.isValidStr(memberUserName)
                ) {
            return mIsMyInfo;
        }

        if (!mIsMyInfo
                && (AppUtil.isValidStr(mUid) || AppUtil.isValidStr(mUserName))
                && UserManager.isLoggedIn()) {
            // Either identifier matching is enough: signed-in uid "42" with mUid "42" and any name
            // sets the flag on.
            if (memberUid.equals(mUid) || memberUserName.equals(mUserName)) {
                mIsMyInfo = true;
            }
        }

        Log.d(TAG, "testing here checkIfUserIsMySelf mIsMyInfo: " + mIsMyInfo + " memberUid: " + memberUid + " mUid: " + mUid + " memberUserName: " +
                memberUserName + " mUserName: " + mUserName);
        TUtil.log(TAG, "checkIfUserIsMySelf() mIsMyInfo: " + mIsMyInfo);

        return mIsMyInfo;
    }
    private void updateViewsIfUserIsMySelf() {
        // The self check runs first, so a profile opened for the signed-in member gets own-profile
        // wiring.
        checkIfUserIsMySelf();
        TUtil.log(TAG, "updateViewsIfUserIsMySelf() mIsMyInfo: " + mIsMyInfo);
        if (mIsMyInfo) {
            if (null != mBtnPm) {
                mBtnPm.setVisibility(View.GONE);
            }
            // The change-avatar button is wired here only when the avatar UX enhancement flag is
            // off.
            if (!Feature.ENABLE_AVATAR_UX_ENHANCEMENT && null != mBtnChangeProfileImg) {
                mBtnChangeProfileImg.setOnClickListener(mBtnChangeProfileImageOnClickListener);
            }
            // Email editing is offered in the Uwants build or when the "allow_email_change"
            // feature is on; otherwise the arrow is hidden and the row does nothing.
            if (AppUtil.isUwantsApp() || FeatureManager.shouldFeatureOn(getActivity(), "allow_email_change")) {
                mArrowEditEmail.setVisibility(View.VISIBLE);
                mLoEmail.setOnClickListener(mLoEmailOnClickListener);
            } else {
                mArrowEditEmail.setVisibility(View.GONE);
                mLoEmail.setOnClickListener(null);
            }

            mLoPermission.setOnClickListener(mLoPermissionOnClickListener);
            if (null != mLoAddFriend) {
                mLoAddFriend.setVisibility(View.GONE);
            }
            if (null != mLoChangePassword) {
                mLoChangePassword.setOnClickListener(mLoChangePasswordOnClickListener);
            }
            if (null != mLoDeleteAccount) {
                // The delete-account row only starts the AuthenticationFun check.
                mLoDeleteAccount.setOnClickListener(v -> fireApiForDeleteAccountCheck());
            }
        } else {
            if (null != mBtnChangeProfileImg) {
                mBtnChangeProfileImg.setVisibility(View.GONE);
            }
            if (null != mBtnPm) {
                mBtnPm.setOnClickListener(mBtnPmOnClickListener);
            }
            if (null != mLoRecentPosts) {
                mLoRecentPosts.setOnClickListener(mLoRecentPostsOnClickListener);
            }

            //nearby chat pm
            if (getView() != null &&
                    this.mUserInfo != null &&
                    NeardIMUtil.isFeatureOn(getActivity())) {
                boolean neardIMOpen = "2".equals(mUserInfo.getNeardImStatus());
                if (!neardIMOpen) {
                    MyInfoManager.getInstance(getActivity());
                    if (MyInfoManager.getMemberInfo() != null) {
                        MyInfoManager.getInstance(getActivity());
                        neardIMOpen = "2".equals(MyInfoManager.getMemberInfo().getNeardImStatus());
                    }
                }

                if (neardIMOpen) {
                    IconView imgPm = (IconView) getView().findViewById(R.id.imgPm);
                    TextView tvPm = (TextView) getView().findViewById(R.id.tvPm);
                    if (imgPm != null) {
                        imgPm.updateIcon(getContext(), R.drawable.chatroom_icon_blue);
                    }
                    if (tvPm != null) {
                        tvPm.setText(R.string.xd_menu_neard_im);
                    }
                }
            }
        }
        // In the Uwants build the verified block shows only for VIP members, with the VIP
        // description when there is one.
        if (AppUtil.isUwantsApp() && null != llmemberVerify) {
            if (null != mUserInfo && null != mUserInfo.getIsVip() && "1".equals(mUserInfo.getIsVip())) {
                llmemberVerify.setVisibility(View.VISIBLE);
                if (null != tvVerifiedDesc && AppUtil.isValidStr(mUserInfo.getVipDescription())) {
                    tvVerifiedDesc.setText(mUserInfo.getVipDescription());
                }
            } else {
                llmemberVerify.setVisibility(View.GONE);
            }
        }

        // In the Discuss build the coins row links to coin history only on a loaded own profile.
        if (AppUtil.isDiscussApp()) {
            if (null != mUserInfo && mIsMyInfo && null != mLoExtCredits2) {
                mExtCredits2Arrow.setVisibility(View.VISIBLE);
                mLoExtCredits2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviManager.viewCoinsHistory(getActivity());
                    }
                });
            } else {
                mExtCredits2Arrow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A field listener so the same instance is reused each time the own profile is wired.
     */
    View.OnClickListener mBtnChangeProfileImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClickOnChangeAvatar();
        }
    };

    private void handleClickOnChangeAvatar() {
        if (null == getActivity()) {
            return;
        }

        // Members of group "8" get a message instead of the photo source choice.
        if (null != mUserInfo && "8".equals(mUserInfo.getGroupid())) {
            AppUtil.showDlg(getActivity(), getString(R.string.xd_profile_premissionNotAllowUpdateAvatar));
            return;
        }

        final List<String> itemsList = new ArrayList<>();

        // In Uwants, blank entries are dropped; with the "avatar_overlay" feature off the overlay
        // entry is removed; with it on and no current avatar, the overlay entry gets a reminder
        // appended.
        List<String> photoSourceList = Arrays.asList(getResources().getStringArray(R.array.photoSource));
        if (AppUtil.isUwantsApp()) {
            for (String item : photoSourceList) {
                if (!AppUtil.isValidStr(item)) {
                    continue;
                }

                if (!FeatureManager.shouldFeatureOn(getActivity(), "avatar_overlay")) {
                    if (!item.equals(getResources().getString(R.string.xd_avatarOverlay_title))) {
                        itemsList.add(item);
                    }
                    continue;
                }

                if (null != mUserInfo &&
                        null != mUserInfo.getAvatar() &&
                        isUserNoAvatar(mUserInfo.getAvatar()) &&
                        item.equals(getResources().getString(R.string.xd_avatarOverlay_title))) {
                    item = new StringBuilder(item)
                            .append(getResources().getString(R.string.xd_avatarOverlay_reminder))
                            .toString();
                }
                itemsList.add(item);
            }
        } else {
            itemsList.addAll(photoSourceList);
        }

        new AlertDialog.Builder(getActivity())
                .setAdapter(new ArrayAdapter<>(
                        getActivity(),
                        android.R.layout.simple_list_item_1,
                        itemsList
                ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choices are matched by position: 0 album, 1 camera, 2 overlay, so the
                        // list order from the photoSource array matters.
                        switch (which) {
                            case 0:
                                goToAlbum();
                                break;
                            case 1:
                                gotoStartCamera();
                                break;
                            case 2:
                                // A member with no avatar is first sent to the album with the
                                // overlay as the follow-up action; one with an avatar goes
                                // straight to the overlay editor.
                                if (null != mUserInfo) {
                                    if (getActivity() != null && mUserInfo.getAvatar() != null && isUserNoAvatar(mUserInfo.getAvatar())) {
                                        goToAlbum("ACTION_OPEN_AVATAR_OVERLAY");
                                    } else {
                                        gotoAvatarOverlay();
                                    }
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    private void gotoStartCamera() {
        if (null == getActivity()) {
            return;
        }

        // The camera writes into this file, so its path is kept in mCameraOutput for
        // onActivityResult; if the file cannot be made, nothing opens.
        File file = AppUtil.createTempImageFile();

        if (null != file) {
            mCameraOutput = file.getAbsolutePath();
            TUtil.log(TAG, "gotoStartCamera mCameraOutput: " + mCameraOutput);
            AppUtil.startCameraIntent(getActivity(), this, file, INTENT_CODE_CAMERA);
        }
    }

    private String mCameraOutput;

    /**
     * Makes sure the overlay object carries the avatar it decorates: a blank original is filled
     * with the current avatar and a missing overlay is created, both on mUserInfo itself.
     */
    private void gotoAvatarOverlay() {
        if (null == mUserInfo) {
            return;
        }

        TUtil.log(TAG, "gotoAvatarOverlay mUserInfo.getAvatarOverlay() != null " + (mUserInfo.getAvatarOverlay() != null) + " ");
        if (mUserInfo.getAvatarOverlay() != null) {
            TUtil.log(TAG, "gotoAvatarOverlay getOriginalAvatar != null " + mUserInfo.getAvatarOverlay().getOriginalAvatar() + " ");
            if (!AppUtil.isValidStr(mUserInfo.getAvatarOverlay().getOriginalAvatar())) {
                mUserInfo.getAvatarOverlay().setOriginalAvatar(mUserInfo.getAvatar());
            }
        } else {
            TAvatarOverlay avatarOverlay = new TAvatarOverlay();
            avatarOverlay.setOriginalAvatar(mUserInfo.getAvatar());
            mUserInfo.setAvatarOverlay(avatarOverlay);
        }

        NaviManager.viewAvatarDecoration(getActivity(), mUserInfo.getAvatarOverlay(), INTENT_CODE_AVATAR_OVERLAY);
    }

    /**
     * Request codes for startActivityForResult; onActivityResult switches on the first two.
     */
    public static final int INTENT_CODE_GALLERY = 100;
    public static final int INTENT_CODE_CAMERA = 101;
    public static final int INTENT_CODE_AVATAR_OVERLAY = 102;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case INTENT_CODE_GALLERY: {
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }

                if (null == data) {
                    break;
                }

                // Only the first picked photo is used, and only if its path is non-empty.
                List<PickPhotoItem> pickedPhotos = (List<PickPhotoItem>) data.getSerializableExtra("RESULT_PICKED_PHOTOS");

                if (AppUtil.isValidList(pickedPhotos)) {
                    String avatar = pickedPhotos.get(0).getSdcardPath();
                    if (AppUtil.isValidStr(avatar)) {
                        updateAvatar(avatar);
                    }
                }
                break;
            }
            case INTENT_CODE_CAMERA: {
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }

                if (!AppUtil.isValidStr(mCameraOutput)) {
                    break;
                }

                // Orientation fixing and scaling run off the main thread; updateAvatar then runs
                // on the main thread in onPostExecute.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        ImageUtil.imageOrientationFix(getActivity(), mCameraOutput);
                        PickPhotoItem photoItem = new PickPhotoItem();
                        photoItem.setSdcardPath(mCameraOutput);
                        // Uses the same limits goToAlbum gives the picker: the screen width in
                        // Uwants or 200 otherwise, and 102400 as the file length.
                        List<PickPhotoItem> items = AppUtil.getScaledPhotos(
                                getActivity(),
                                Collections.unmodifiableList(new ArrayList<>(Arrays.asList(photoItem))),
                                AppUtil.isUwantsApp() ? DeviceUtil.getScreenWidthPx(getActivity()) : 200,
                                102400);
                        // Returns null when scaling produced no photo, and onPostExecute then
                        // uploads nothing.
                        return AppUtil.isValidList(items) ? items.get(0).getSdcardPath() : null;
                    }

                    @Override
                    protected void onPostExecute(String avatar) {
                        super.onPostExecute(avatar);

                        if (AppUtil.isValidStr(avatar)) {
                            updateAvatar(avatar);
                        }
                    }
                }.execute();
                break;
            }
        }
    }

    View.OnClickListener mLoEmailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs a loaded member; before that a click only logs.
            if (null != mUserInfo) {
                NaviManager.viewChangeEmail(getActivity());
            } else {
                TUtil.logError(TAG, "change email no user info found");
            }
        }
    };

    View.OnClickListener mLoPermissionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mUserInfo) {
                NaviManager.viewUserRightForMember(getActivity(), mUserInfo);
            } else {
                TUtil.logError(TAG, "view permission no user info found");
            }
        }
    };

    View.OnClickListener mLoChangePasswordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == getActivity()) {
                return;
            }

            if (null != mUserInfo) {
                // Passes whether a password exists, so the next screen knows whether to change or
                // set one.
                NaviManager.viewChangePassword(getActivity(),"1".equals(mUserInfo.getHasPassword()));
            } else {
                TUtil.logError(TAG, "change password no user info found");
            }
        }
    };

    View.OnClickListener mLoRecentPostsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses mUid, so it opens the recent topics of the member this fragment was opened for.
            NaviManager.viewUserRecentTopics(getActivity(),mUid,false);
        }
    };

    View.OnClickListener mBtnPmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the shared previousClickTime, so a message click right after an add-friend
            // click is also ignored.
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            if (currentClickTime - previousClickTime <= 1000) {
                return;
            }
            previousClickTime = currentClickTime;

            // When isValidUserForAction returns false the action stops here; the send_pm tag in
            // the attached message is one the LoginDoneMsg handler checks to click this button
            // again.
            Intent data = new Intent();
            data.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(ACTION_TAG_SEND_PM, TAG, null, 0));
            String ga_from = UserProfileFragment.this.getString(R.string.xd_ga_memberInfo) + " - pm";
            if (!AuthenticationFun.isValidUserForAction(getActivity(), ga_from, data))
                return;

            /*
                  IF neard im is enable on:
                      1. if user's status is open, than open chatroom
                      2. else, open pm sending page
                   ELSE
                      create pm
             */
            if (null != mUserInfo &&
                    NeardIMUtil.isFeatureOn(getActivity())) {
                boolean neardIMOpen = "2".equals(mUserInfo.getNeardImStatus());
                if (!neardIMOpen) {
                    MyInfoManager.getInstance(getActivity());
                    if (MyInfoManager.getMemberInfo() != null) {
                        MyInfoManager.getInstance(getActivity());
                        neardIMOpen = "2".equals(MyInfoManager.getMemberInfo().getNeardImStatus());
                    }
                }
                // When nearby chat is open for either side, the chatroom opens after the
                // activation check and the normal message screen is skipped.
                if (neardIMOpen) {
                    NeardIMUtil.checkIMActivationStatus(
                            getActivity(),
                            NeardIMUtil.createRunnableGoToChatroomByUid(getActivity(), mUserInfo.getUid()));
                    return;
                }
            }

            // Other cases open the message screen with this member as the recipient.
            NaviManager.viewPmSend(getActivity(), null, null, getBuddy());
        }
    };

    View.OnClickListener mLoAchievementOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The own-profile factory sets no uid, so the own profile takes the uid from the
            // loaded member instead of mUid.
            String uid =  mUid;
            if(mIsMyInfo){
                uid = mUserInfo.getUid();
            }
            EventBus.getDefault().post(
                    new UserProfileActivity.GoToAchievementActionMsg(uid,
                            getResources().getString(R.string.xd_ga_memberInfo)));
        }
    };

    /**
     * Builds the message recipient from mUserInfo, so it needs a loaded member.
     */
    private TBuddy getBuddy() {
        TBuddy item = new TBuddy();
        item.setUid(mUserInfo.getUid());
        item.setUsername(mUserInfo.getUsername());
        item.setAvatar(mUserInfo.getAvatar());
        item.setGa_from(getString(R.string.xd_ga_memberInfo));
        return item;
    }

    View.OnClickListener mLoBanMemberFidsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == getActivity()) {
                return;
            }

            // The ban screen is opened through an EventBus message to the hosting activity with
            // the whole member.
            if (null != mUserInfo) {
                EventBus.getDefault().post(new UserProfileActivity.GoToBanMemberFidsActionMsg(mUserInfo, getString(R.string.xd_ga_memberInfo)));
            } else {
                TUtil.logError(TAG, "ban member fids no user info found");
            }
        }
    };

    View.OnClickListener mLoMyBlockUserListOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == getActivity()) {
                return;
            }

            if (null != mUserInfo) {
                NaviManager.viewMyUserBlockList(getActivity());
            } else {
                TUtil.logError(TAG, "my block user list no user info found");
            }
        }
    };

    View.OnClickListener mLoBlockUserOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == getActivity()) {
                return;
            }
            // Stops when isValidUserForAction returns false; the attached tag lets the login
            // handler queue a click on this row afterwards.
            Intent data = new Intent();
            data.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(ACTION_TAG_ADD_MY_BLOCK_USER, TAG, null, 0));
            String ga_from = UserProfileFragment.this.getString(R.string.xd_ga_memberInfo) + " - black_list";
            if (!AuthenticationFun.isValidUserForAction(getActivity(), ga_from, data))
                return;

            if (null != mUserInfo &&
                    !mIsMyInfo) {
                // The analytics source says whether the click came from the toolbar menu or from
                // the row.
                String ga_from2 = (isFromMenuClick ?
                        getString(R.string.xd_ga_memberInfoMenu) :
                        getString(R.string.xd_ga_memberInfo));

                // The unblock request; on success myBlock becomes "0" and the row and toolbar are
                // refreshed, on failure an error dialog shows.
                Runnable actionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && mUserInfo != null) {
                            FragmentActivity activity = getActivity();
                            MyBlockUserManager.getInstance(activity).deleteBlockUser(mUserInfo.getUid(), getScreenName(), ga_from2, new MyBlockUserManager.OnDeleteBlockUserListener() {
                                @Override
                                public void onDeletedDone(boolean success, TStatusWrapper status, VolleyError error) {
                                    if (null != getActivity() && null != mUserInfo) {
                                        if (success) {
                                            mUserInfo.setMyBlock("0");
                                            updateBlockUserViews();
                                            AppUtil.showToastStatusMsg(getActivity(), status, null);
                                        } else {
                                            AppUtil.showSimpleErrorDialog(getActivity(), error);
                                        }
                                    }
                                }
                            });
                        }
                    }
                };

                // Blocked and resumed after login: ask before unblocking. Blocked and clicked
                // directly: unblock at once. Not blocked: ask before blocking.
                if (isMyBlockedUser() && isPendingActionForBlockUser) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.xd_blackList_unblockUserAlert, mUserInfo.getUsername()));
                    builder.setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null == getActivity() || null == mUserInfo) {
                                return;
                            }

                            actionRunnable.run();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    if (!isMyBlockedUser()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.xd_blackList_blockUserAlert, mUserInfo.getUsername()));
                        builder.setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null == getActivity() || null == mUserInfo) {
                                    return;
                                }

                                MyBlockUserManager.getInstance(getActivity()).addBlockUser(mUserInfo.getUid(), getScreenName(), ga_from2, mFollowFid, mFollowTid, new MyBlockUserManager.OnAddBlockUserListener() {
                                    @Override
                                    public void onAddedDone(boolean success, TStatusWrapper status, VolleyError error) {
                                        if (null == getActivity() || null == mUserInfo) {
                                            return;
                                        }

                                        if (success) {
                                            // On success myBlock is set to "1" locally, so the row
                                            // shows the unblock label without a reload.
                                            mUserInfo.setMyBlock("1");
                                            updateBlockUserViews();
                                        } else {
                                            AppUtil.showSimpleErrorDialog(getActivity(), error);
                                        }
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        actionRunnable.run();
                    }
                }

                // Both flags are cleared after each handled click, so the next click counts as a
                // direct row click.
                isPendingActionForBlockUser = false;
                isFromMenuClick = false;
            } else {
                TUtil.logError(TAG, "block this user no user info found");
            }
        }
    };

    private final View.OnClickListener mOnAddingFriendBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares previousClickTime with the message button.
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            if (currentClickTime - previousClickTime <= 1000) {
                return;
            }
            previousClickTime = currentClickTime;

            AuthenticationFun.LoginDoneMsg loginDoneMsg = new AuthenticationFun.LoginDoneMsg(ACTION_TAG_ADD_BUDDY, TAG, null, 0);
            Intent data = new Intent();
            data.putExtra("actionMsg", loginDoneMsg);
            String ga_from = getString(R.string.xd_ga_memberInfo) + " - add_friend";
            if (!AuthenticationFun.isValidUserForAction(getActivity(), ga_from, data))
                return;

            // The buddy view refresh is posted right after the request starts, without waiting for
            // its result.
            fireAddFriend();
            EventBus.getDefault().post(new AddBuddyFragment.RefreshBuddyView());
        }
    };

    private final View.OnClickListener mOnDelFriendBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deleting a friend always asks first, naming the member.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.xd_buddylist_confirmDel, mUserInfo.getUsername()));
            builder.setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fireDelFriend();
                }
            });
            builder.setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };

    View.OnClickListener mMemberVerifyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null != getActivity()){
                // The result of the check is not used; the call itself leads a member to
                // verification.
                AuthenticationFun.isValidUserForAction(getActivity(), null, null);
            }else{
                TUtil.logError(TAG, "view member verify page no user info found");
            }
        }
    };

    private void addFriendBtnHandling(boolean isFriend) {

        // All three views are needed, so a layout without them leaves the button unchanged.
        if (null == mWrapperAddFriend || null == mImgAddFriend || null == mBtnAddFriend) {
            return;
        }

        // Friends get white text and icon on a filled background and a delete listener; others get
        // orange on an outlined background and an add listener. The icon shows only in Uwants.
        mImgAddFriend.updateIconColor(getContext(), isFriend ? R.color.white : R.color.app_orange);
        mImgAddFriend.setVisibility(AppUtil.isUwantsApp() ? View.VISIBLE : View.GONE);
        mBtnAddFriend.setTextColor(ContextCompat.getColor(getContext(), isFriend ? R.color.white : R.color.app_orange));
        mBtnAddFriend.setText(getString(isFriend ? R.string.xd_buddylist_toggle_isfirend : R.string.xd_buddylist_addFriend));
        mWrapperAddFriend.setBackgroundResource(isFriend ? R.drawable.redeem_button_confirm_bg : R.drawable.bg_round_rectangle_stroke_orange);
        mWrapperAddFriend.setOnClickListener(isFriend ? mOnDelFriendBtnClickListener : mOnAddingFriendBtnClickListener);
    }

    private void addLatestItemIntoSection() {

        // Both lists start hidden and each response shows its section only when it has items.
        if (null != mLoRecentPosts) {
            mLoRecentPosts.setVisibility(View.GONE);
        }
        if (null != loRecentThreads) {
            loRecentThreads.setVisibility(View.GONE);
        }

        // The wrappers are looked up again on each call, so their fields point at the current
        // view.
        wrapperLatestThreads = (LinearLayout) getView().findViewById(R.id.wrapperLatestThreads);
        wrapperLatestPosts = (LinearLayout) getView().findViewById(R.id.wrapperLatestPosts);
        wrapperMyInfo = getView().findViewById(R.id.wrapperMyInfo);
        wrapperBasicInfo = getView().findViewById(R.id.wrapperBasicInfo);

        btnLatestThreadsExpand = (IconView) getView().findViewById(R.id.btnLatestThreadsExpand);
        btnLatestPostsExpand = (IconView) getView().findViewById(R.id.btnLatestPostsExpand);
        btnMyInfoExpand = (IconView) getView().findViewById(R.id.btnMyInfoExpand);
        btnBasicInfoExpand = (IconView) getView().findViewById(R.id.btnBasicInfoExpand);

        wrapperLatestThreadsTitle = getView().findViewById(R.id.wrapperLatestThreadsTitle);
        wrapperLatestPostsTitle = getView().findViewById(R.id.wrapperLatestPostsTitle);
        wrapperMyInfoTitle = getView().findViewById(R.id.wrapperMyInfoTitle);
        wrapperBasicInfoTitle = getView().findViewById(R.id.wrapperBasicInfoTitle);

        // The counters open the member's own lists, so they are clickable only on the own profile.
        if (mIsMyInfo) {
            if(null != mLayerPosts){
                mLayerPosts.setOnClickListener(onMarksSectionClickListener);
            }
            if(null != mLayerFans){
                mLayerFans.setOnClickListener(onMarksSectionClickListener);
            }
            if(null != mLayerFollows){
                mLayerFollows.setOnClickListener(onMarksSectionClickListener);
            }
            if(null != mLayerBookmark){
                mLayerBookmark.setOnClickListener(onMarksSectionClickListener);
            }
        }

        // Each section title toggles its area. Flags start false (expanded), so the first tap
        // collapses it, shows the plus icon and sets the flag true.
        if (null != wrapperLatestThreadsTitle) {
            wrapperLatestThreadsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUtil.log(TAG, "kevin >>> wrapperLatestThreads != null " + (null != wrapperLatestThreads));
                    if (null != wrapperLatestThreads) {
                        TUtil.log(TAG, "kevin >>> wrapperLatestThreads isLatestThreadsCollapsed " + isLatestThreadsCollapsed);
                        if (isLatestThreadsCollapsed) {
                            AnimUtil.expand(latestThreadsCollapseWrapper);
                        } else {
                            AnimUtil.collapse(latestThreadsCollapseWrapper);
                        }

                        if (null != btnLatestThreadsExpand) {
                            btnLatestThreadsExpand.updateIcon(getContext(), isLatestThreadsCollapsed ? R.drawable.icon_minus : R.drawable.icon_plus);
                        }

                        isLatestThreadsCollapsed = !isLatestThreadsCollapsed;
                    }
                }
            });
        }

        if (null != wrapperLatestPostsTitle) {
            wrapperLatestPostsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != wrapperLatestPosts) {
                        if (isLatestPostsCollapsed) {
                            AnimUtil.expand(latestPostsCollapseWrapper);
                        } else {
                            AnimUtil.collapse(latestPostsCollapseWrapper);
                        }

                        if (null != btnLatestPostsExpand) {
                            btnLatestPostsExpand.updateIcon(getContext(), isLatestPostsCollapsed ? R.drawable.icon_minus : R.drawable.icon_plus);
                        }

                        isLatestPostsCollapsed = !isLatestPostsCollapsed;
                    }
                }
            });
        }

        if (null != wrapperMyInfoTitle) {
            wrapperMyInfoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != wrapperMyInfo) {
                        if (isMyInfoCollapsed) {
                            AnimUtil.expand(wrapperMyInfo);
                        } else {
                            AnimUtil.collapse(wrapperMyInfo);
                        }

                        if (null != btnMyInfoExpand) {
                            btnMyInfoExpand.updateIcon(getContext(), isMyInfoCollapsed ? R.drawable.icon_minus : R.drawable.icon_plus);
                        }

                        isMyInfoCollapsed = !isMyInfoCollapsed;
                    }
                }
            });
        }

        if (null != wrapperBasicInfoTitle) {
            wrapperBasicInfoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != wrapperBasicInfo) {
                        if (isBasicInfoCollapsed) {
                            AnimUtil.expand(wrapperBasicInfo);
                        } else {
                            AnimUtil.collapse(wrapperBasicInfo);
                        }

                        if (null != btnBasicInfoExpand) {
                            btnBasicInfoExpand.updateIcon(getContext(), isBasicInfoCollapsed ? R.drawable.icon_minus : R.drawable.icon_plus);
                        }

                        isBasicInfoCollapsed = !isBasicInfoCollapsed;
                    }
                }
            });
        }

        // The "more" links open full lists for mUid; they may already have been removed by an
        // earlier response.
        if (null != wrapperLatestThreadsMore) {
            wrapperLatestThreadsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviManager.viewUserRecentTopics(getActivity(),mUid,true);
                }
            });
        }

        if (null != wrapperLatestPostsMore) {
            wrapperLatestPostsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviManager.viewUserRecentPosts(getActivity(),mUid);
                }
            });
        }

        // The posts request exists only in the Uwants build; other builds show only latest
        // threads.
        fireApiForMemberThreads();
        if(AppUtil.isUwantsApp()) {
            fireApiForMemberPosts();
        }
    }

    /**
     * The loaded flags let the two latest-items callbacks scroll to the top only once both are
     * done.
     */
    boolean isLatestThreadsLoaded = false;
    boolean isLatestPostsLoaded = false;
    private boolean isFromMenuClick = false;

    /**
     * Collapse state per section; false means expanded, matching the layout's start.
     */
    boolean isLatestThreadsCollapsed = false;
    boolean isLatestPostsCollapsed = false;
    boolean isMyInfoCollapsed = false;
    boolean isBasicInfoCollapsed = false;

    private View wrapperLatestThreadsMore;
    private View wrapperLatestPostsMore;

    private void setupBlockUser() {
        TUtil.log(TAG, "setupBlockUser() ENABLE_MY_BLOCK_USER: true");
        if (getActivity() == null || getView() == null)
            return;

        // The own profile gets the blocked-users list entry; other profiles get the block row with
        // its current label.
        if (mIsMyInfo) {
            if (null != tvBlockUserMention) {
                tvBlockUserMention.setVisibility(View.GONE);
            }
            loBlockUser.setVisibility(View.GONE);
            loMyBlockUserList.setVisibility(View.VISIBLE);
            loMyBlockUserList.setOnClickListener(mLoMyBlockUserListOnClickListener);
        } else {
            loMyBlockUserList.setVisibility(View.GONE);
            loBlockUser.setVisibility(View.VISIBLE);
            loBlockUser.setOnClickListener(mLoBlockUserOnClickListener);
            updateBlockUserViews();
        }
    }

    private void setupAchievements() {
        // Does nothing unless the "achievement" feature is on; in Uwants it returns before showing
        // the row or filling icons.
        if (null == getActivity() || null == getView() || !FeatureManager.shouldFeatureOn(getActivity(), "achievement"))
            return;

        loAchievement = getView().findViewById(R.id.loAchievement);
        loAchievementIcons = (ViewGroup) getView().findViewById(R.id.loAchievementIcons);

        if (null != loAchievement) {
            if (AppUtil.isUwantsApp()) {
                return;
            }
            loAchievement.setVisibility(View.VISIBLE);
            loAchievement.setOnClickListener(mLoAchievementOnClickListener);
        }

        if (null != loAchievementIcons) {
            updateAchievementViews();
        }
    }

    private void updateAchievementViews() {
        android.util.Log.e(TAG, "updateAchievementViews");
        if (null == getActivity() || null == loAchievementIcons || null == mUserInfo) {
            return;
        }

        // Old icons are cleared first so a refill does not add them twice.
        loAchievementIcons.removeAllViews();
        ArrayList<TAchievement> completedAchievements = mUserInfo.getCompletedAchievements();
        // Another member with no completed achievements has the row hidden; the own profile keeps
        // it even when empty.
        if ((null == completedAchievements || completedAchievements.isEmpty()) && !mIsMyInfo) {
            loAchievement.setVisibility(View.GONE);
            return;
        }

        loAchievementIcons.setVisibility(View.VISIBLE);
        int size = null == completedAchievements ? 0 : completedAchievements.size();
        int addedCount = 0;
        // show at most 3 completed achievements
        for (int pos = 0; addedCount < 3 && pos < size; pos++) {
            // Null entries are skipped without counting: with entries A, null, B, C, D the loop
            // adds A, B and C.
            TAchievement achievement = completedAchievements.get(pos);
            if (null != achievement) {
                View cell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_achievement_icon, loAchievementIcons, false);
                ImageView imgIcon = (ImageView) cell.findViewById(R.id.imgIcon);
                if (null != imgIcon) {
                    Glide.with(getActivity().getApplicationContext())
                            .asBitmap()
                            .load(achievement.getOnIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                            .centerCrop()
                            .into(imgIcon);
                }
                TextView tvTitle = (TextView) cell.findViewById(R.id.tvTitle);
                if (null != tvTitle) {
                    tvTitle.setText(TUtil.Null2Str(achievement.getName()));
                }
                loAchievementIcons.addView(cell);
                addedCount++;
                // Icons pop in one after another at 250, 500 and 750 ms.
                popupIn(cell, addedCount * 250);
            }
            TUtil.log(TAG, "added completed achievement #" + addedCount + " [list pos: " + pos + ", size: " + size + "]");
        }
    }

    private void setupBanMemberFids() {
        // Only works when the compile-time RESTRICT_ACCESS_BY_FID flag is on.
        if (null == getActivity() || null == getView() || !Feature.RESTRICT_ACCESS_BY_FID)
            return;

        loBanMemberFids = getView().findViewById(R.id.loBanMemberFids);

        if (null != loBanMemberFids) {
            // Hidden and unlinked first, so a member with no bans does not keep an earlier
            // member's entry.
            loBanMemberFids.setVisibility(View.GONE);
            loBanMemberFids.setOnClickListener(null);

            if (isMemberBannedByFids()) {
                loBanMemberFids.setVisibility(View.VISIBLE);
                loBanMemberFids.setOnClickListener(mLoBanMemberFidsOnClickListener);
            }
        }
    }

    private boolean isMemberBannedByFids() {
        // True only when the member has a non-empty list of banned forum ids.
        if (null != mUserInfo && null != mUserInfo.getBannedFIds() && mUserInfo.getBannedFIds().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void showUserCoverImage() {
        if (null != mImgCover && null != mUserInfo) {
            // Without a profile image URL the cover keeps whatever image it had.
            if (AppUtil.isValidStr(mUserInfo.getProfileImage())) {
                Log.d(TAG, "testing here mUserInfo.getProfileImage() " + mUserInfo.getProfileImage());
                Glide.with(getActivity()).asBitmap().load(mUserInfo.getProfileImage()).into(mImgCover);
            }
        }
    }

    private void addShadowToTextIfNeeded() {
        if (!AppUtil.isUwantsApp()) {
            return;
        }

        if (mTvUsername != null) {
            // The Uwants user name gets a black shadow with radius 1 and offset 3 by 3 pixels.
            mTvUsername.setShadowLayer(1f, 3f, 3f, getResources().getColor(R.color.black));
        }
    }

    private void onMyInfoResponse(boolean disableCacheToReload, TMemberWrapper response, VolleyError error) {
        hideProgressView();

        if (null == getActivity()) {
            return;
        }

        // The first argument decides the outcome: true applies the response (an empty one is
        // ignored), false shows the error dialog.
        if (disableCacheToReload) {
            if (null == response) {
                return;
            }

            mUserInfo = response.getMember();
            fillData();
            // As with the other-member path, the pending action runs only after fillData.
            processPendingActionIfAny();
        } else {
            AppUtil.showSimpleErrorDialog(getActivity(), error);
        }
    }

    private void handleTabletLandscapeUI() {
        // Applies only to tablets in landscape.
        if (null == getActivity() || !DeviceUtil.isTablet(getActivity()) || DeviceUtil.isPortraitMode(getActivity())) {
            return;
        }

        if (null != mWrapperMemberAction
                && null != mWrapperMemberAction.getParent()
                && mWrapperMemberAction.getParent() instanceof LinearLayout) {
            // The verified block is detached from its parent and added to the parent of the member
            // action row, so both sit in the same LinearLayout.
            if (null != llmemberVerify && null != llmemberVerify.getParent() && llmemberVerify.getParent() instanceof ViewGroup) {
                ((ViewGroup) llmemberVerify.getParent()).removeView(llmemberVerify);
            }
            if (null == llmemberVerify.getParent()) {
                ((LinearLayout) mWrapperMemberAction.getParent()).addView(llmemberVerify);
            }
        }
    }

    private boolean isMemberVerified() {
        // Only an own profile in group "8" counts as unverified; any other member counts as
        // verified.
        if (mIsMyInfo &&
                null != mUserInfo &&
                "8".equals(mUserInfo.getGroupid())) {
            return false;
        }
        return true;
    }

    public synchronized boolean isMemberUpdateUsernameNeeded() {
        // Reads the signed-in member's flag from UserManager, so it describes the signed-in member
        // even while another profile is shown.
        return UserManager.getUpdateUsername();
    }

    private void onOffMemberActionsSection() {
        if (null == mWrapperMemberAction) return;

        if (mIsMyInfo) {
            mWrapperMemberAction.setVisibility(View.GONE);
        } else {
            mWrapperMemberAction.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMyBlockedUser() {
        // myBlock "1" means the signed-in member has blocked this member.
        return (null != mUserInfo &&
                "1".equals(mUserInfo.getMyBlock()));
    }

    private synchronized void updateBlockUserViews() {
        // Both text views are required, so layouts without them keep their labels.
        if (null == getActivity() || null == tvBlockUser || null == tvBlockUserMention) {
            return;
        }

        TUtil.log(TAG, "updateBlockUserViews() isMyBlockedUser: " + isMyBlockedUser());
        // Only other profiles have block state; the label and the "you blocked this member" note
        // both follow myBlock, and the toolbar is refreshed too.
        if (!mIsMyInfo) {
            tvBlockUser.setText(getString(isMyBlockedUser() ?
                    R.string.xd_blackList_unblockUser :
                    R.string.xd_blackList_blockUser));
            tvBlockUserMention.setVisibility(isMyBlockedUser() ? View.VISIBLE : View.GONE);
            updateToolbarMenuIcon();
        }
    }

    private void updateToolbarMenuIcon() {
        TUtil.log(TAG,"updateToolbarMenuIcon()");

        if (null == getActivity() || null == mToolbar || null == mToolbar.getToolbarMenu()) {
            return;
        }
        MenuItem neard_im_menu = mToolbar.getToolbarMenu().findItem(R.id.action_neard_im);
        // The nearby chat menu item is hidden when that feature is off.
        if (neard_im_menu != null &&
                !NeardIMUtil.isFeatureOn(getActivity())
                ) {
            neard_im_menu.setVisible(false);
        }

        mToolbar.getToolbarMenu().findItem(R.id.action_more);
    }

    private void setupSocialMediaEntry() {
        // Social media icons are not used in the Discuss build, for unverified own profiles, or
        // for members who still have to pick a user name.
        if (AppUtil.isDiscussApp()) {
            return;
        }

        if (!isMemberVerified()) {
            return;
        }

        if (isMemberUpdateUsernameNeeded()) {
            return;
        }

        if (null == getActivity() || null == mUserInfo) {
            return;
        }

        if (null != wrapperSocialMedia) {
            // Icons are built only while the row is empty, so later refills do not add duplicates
            // and a changed list is not applied again.
            if (wrapperSocialMedia.getChildCount() <= 0) {
                ArrayList<TSocialMedia> items = mUserInfo.getSocialMedia();
                if (!AppUtil.isValidList(items)) {
                    return;
                }
                wrapperSocialMedia.setVisibility(View.VISIBLE);
                for (final TSocialMedia item : items) {
                    // Entries whose URL does not match Android's WEB_URL pattern are skipped.
                    if (!Patterns.WEB_URL.matcher(TUtil.Null2Str(item.getUrl())).matches()) {
                        continue;
                    }
                    if (!item.getUrl().startsWith("http") &&
                            !item.getUrl().startsWith("https")) {
                        item.setUrl(String.format("https://%1$s", item.getUrl()));
                    }
                    ImageView img = new ImageView(getActivity());
                    // Each icon is 40 dp square with 3 dp side margins and 8 dp padding.
                    int item_width = DeviceUtil.dp2px(getActivity(), 40);

                    int item_margin = DeviceUtil.dp2px(getActivity(), 3);
                    int item_padding = DeviceUtil.dp2px(getActivity(), 8);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item_width, item_width);
                    params.setMargins(item_margin, 0, item_margin, 0);
                    img.setLayoutParams(params);
                    img.setPadding(item_padding, item_padding, item_padding, item_padding);

                    int default_icon = R.drawable.empty_image;
                    // Known types get their own logo, used as placeholder for a remote icon; any
                    // other type falls back to the empty image.
                    switch (item.getType()) {
                        case "YouTube":
                            default_icon = R.drawable.youtube_logo;
                            break;
                        case "Facebook":
                            default_icon = R.drawable.facebook_logo;
                            break;
                        case "Twitch":
                            default_icon = R.drawable.twitch_logo;
                            break;
                        case "Instagram":
                            default_icon = R.drawable.ig_logo;
                            break;
                    }
                    if (AppUtil.isValidStr(item.getIconUrl())) {
                        Glide.with(getActivity()).asBitmap().load(item.getIconUrl()).placeholder(default_icon).into(img);
                    } else {
                        img.setImageResource(default_icon);
                    }
                    img.setBackground(getResources().getDrawable(R.drawable.bg_circle_dim));

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null == getActivity()) {
                                return;
                            }
                            // The click opens the normalized URL in the in-app browser.
                            NaviManager.viewInAppBrowser(getActivity(), item.getUrl());
                        }
                    });
                    wrapperSocialMedia.addView(img);
                }
            }
        }
    }

    private void openGiftMagicItems(View button) {
        // Requires a valid signed-in member; otherwise isValidUserForAction returns false and
        // nothing opens.
        if (!AuthenticationFun.isValidUserForAction(getActivity(), null, null))
            return;
        NaviManager.viewGiftMagicItems(getActivity(), mUserInfo.getUid(), mUserInfo.getUsername());

        // The store entry is logged with the "profile" source.
        ABTestManager.addGeneralLog_StoreEntry(getActivity(),"profile");
    }

    private void handleNicknameNCustomTitle() {
        // Nickname only shows the nickname; custom status only shows the status; both also show
        // the divider; neither hides the whole wrapper.
        boolean nicknameValid = AppUtil.isValidStr(mUserInfo.getNickname());
        boolean customTitleValid = AppUtil.isValidStr(mUserInfo.getCustomStatus());

        if (null != tvNickName) {
            if (nicknameValid) {
                tvNickName.setVisibility(View.VISIBLE);
                tvNickName.setText(mUserInfo.getNickname());
            } else {
                tvNickName.setVisibility(View.GONE);
            }
        }

        if (null != tvUserCustomTitle) {
            if (customTitleValid) {
                tvUserCustomTitle.setVisibility(View.VISIBLE);
                tvUserCustomTitle.setText(mUserInfo.getCustomStatus());
            } else {
                tvUserCustomTitle.setVisibility(View.GONE);
            }
        }

        if (null != dividerNickName) {
            if (nicknameValid && customTitleValid) {
                dividerNickName.setVisibility(View.VISIBLE);
            } else {
                dividerNickName.setVisibility(View.GONE);
            }
        }

        if (null != wrapperNickName) {
            wrapperNickName.setVisibility(nicknameValid || customTitleValid ? View.VISIBLE : View.GONE);
        }
    }

    private void handleKissesNPeanuts(boolean isOtherUser) {
        // Nothing changes when the member has no reaction data.
        if (null == mUserInfo || null == mUserInfo.getReaction()) {
            return;
        }

        boolean noHasOneShown = true;
        if (isOtherUser) {
            if (null != wrapperReaction) {
                wrapperReaction.setVisibility(View.GONE);
            }
        }

        // Counts that fail to parse become -1 and hide their row. Example: like "5" and dislike
        // "x" shows 5 kisses, hides peanuts, and shows the reaction area.
        int numKisses = NumberUtil.parseInt(mUserInfo.getReaction().getLike(), -1);
        int numPeanuts = NumberUtil.parseInt(mUserInfo.getReaction().getDislike(), -1);
        if (numKisses >= 0) {
            if (null != wrapperKiss && null != tvNumKisses) {
                wrapperKiss.setVisibility(View.VISIBLE);
                tvNumKisses.setText("" + numKisses);
            }
        } else {
            noHasOneShown = false;
            if (null != wrapperKiss) {
                wrapperKiss.setVisibility(View.GONE);
            }
        }

        if (numPeanuts >= 0) {
            if (null != wrapperPeanut && null != tvNumPeanuts) {
                wrapperPeanut.setVisibility(View.VISIBLE);
                tvNumPeanuts.setText("" + numPeanuts);
            }
        } else {
            if (null != wrapperPeanut) {
                wrapperPeanut.setVisibility(View.GONE);
            }

            // The reaction area stays as it was only when neither count parsed; otherwise it is
            // made visible below, even after the hide for other members above.
            if (!noHasOneShown) {
                return;
            }
        }

        if (null != wrapperReaction) {
            wrapperReaction.setVisibility(View.VISIBLE);
        }
    }

    private boolean isUserNoAvatar(String avatar) {
        // Any avatar URL containing "noavatar" counts as no avatar.
        return avatar.contains("noavatar");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering for sticky events delivers any sticky login, reload or avatar events posted
        // while the fragment was stopped; the handlers remove them so they are not delivered
        // again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered while stopped, so events posted then are received only if sticky.
        EventBus.getDefault().unregister(this);
    }

    private void handleMarksSectionClick(View v) {
        int id = v.getId();
        // Dispatches by view id: posts opens the own topics history, fans and follows open the
        // following screen in that mode, and bookmarks opens the collection.
        if (id == R.id.layerPosts) {
            if (null == getActivity()) {
                return;
            }
            NaviManager.openHistorySection(
                    getActivity(),
                    new Bundle(),
                    "list_myTopic_threads",
                    getString(R.string.xd_history_myPost),
                    MyTopicsFragment.class);
        } else if (id == R.id.layerFans) {
            if (null == getActivity()) {
                return;
            }
            NaviManager.viewFollingSection(getActivity(), "fans");
        } else if (id == R.id.layerFollows) {
            if (null == getActivity()) {
                return;
            }
            NaviManager.viewFollingSection(getActivity(), "following");
        } else if (id == R.id.layerBookmark) {
            if (null == getActivity()) {
                return;
            }
            TForum fmCollection = new TForum();
            fmCollection.setFid("list_myFavorite");
            fmCollection.setName(getString(R.string.xd_favorite_title));
            NaviManager.viewMyCollection(getActivity());
        }
    }

    /**
     * The same listener instance is attached to all four counter layers.
     */
    private final View.OnClickListener onMarksSectionClickListener = this::handleMarksSectionClick;

    private Unit handleToolbarAction(Integer itemId ) {
        // Handles the two toolbar items and returns null to the Kotlin caller.
        if (itemId == R.id.action_neard_im) {
            NeardIMUtil.checkIMActivationStatus(getActivity(), null);
        } else if (itemId == R.id.action_more) {
            showPopupMenuMore();
        }
        return null;
    }

    private void showPopupMenuMore() {
        if (null == getActivity()
                || null == mToolbar
                || null == mUserInfo) {
            return;
        }

        // The popup is anchored on the toolbar's view for the "more" item.
        MenuItem moreMenu = mToolbar.getToolbarMenu().findItem(R.id.action_more);
        View moreMenuView = mToolbar.findViewById(moreMenu.getItemId());

        PopupMenu popupMenu = new PopupMenu(getActivity(), moreMenuView);
        // The self check may turn mIsMyInfo on before the menu is chosen, so the own-profile menu
        // is used whenever the shown member is the signed-in one.
        int menuRes = checkIfUserIsMySelf() ? R.menu.user_profile_more_mine : R.menu.user_profile_more;
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        MenuItem bannedMenu = popupMenu.getMenu().findItem(R.id.action_block_user);
        if (bannedMenu != null) {
            // On other profiles the block item's title follows myBlock; on the own profile it is
            // hidden.
            if (!mIsMyInfo) {
                bannedMenu.setVisible(true);
                bannedMenu.setTitle(getString(isMyBlockedUser() ?
                        R.string.xd_blackList_unblockUser :
                        R.string.xd_blackList_blockUser));
            } else {
                bannedMenu.setVisible(false);
            }
        }
        popupMenu.setOnMenuItemClickListener(menuItem -> handlePopupMenuItem(menuItem));
        popupMenu.show();
    }

    private void addPendingAction(@NonNull AuthenticationFun.LoginDoneMsg loginDoneMsg){
        // Stores at most one action; an unknown tag leaves the earlier action in place but still
        // runs processPendingActionIfAny below when no request is in flight.
        if(null == loginDoneMsg){
            return ;
        }
        TUtil.log(TAG, "kevin>>> addPendingAction(" + loginDoneMsg.action + ")");
        String actionStr = TUtil.Null2Str(loginDoneMsg.action);
        if(actionStr.equals(ACTION_TAG_ADD_BUDDY)){
            mPendingActionRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null == getView()) {
                        return;
                    }
                    // Runs only for another member who is not yet a friend, by clicking the friend
                    // button that fillData wired to the add listener.
                    if (!mIsMyInfo && null != mUserInfo && !"1".equals(mUserInfo.getIsFriend())) {
                        TUtil.log(TAG, "[" + actionStr + "] add buddy now");
                        if (null != mWrapperAddFriend) {
                            mWrapperAddFriend.performClick();
                        }
                    } else {
                        TUtil.logError(TAG, "[" + actionStr + "] friend already, ignore action");
                    }
                }
            };
        }else if(actionStr.equals("follow_user_profile")){
            // Follows only when the member is not already followed.
            mPendingActionRunnable = this::clickFollowButtonIfNeeded;
        }else if(actionStr.equals(ACTION_TAG_ADD_MY_BLOCK_USER)){
            mPendingActionRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != getView() && !mIsMyInfo && null != mUserInfo && null != loBlockUser) {
                        loBlockUser.performClick();
                    }
                }
            };
        }else if("ACTION_OPEN_AVATAR_OVERLAY".equals(actionStr)) {
            // The in-flight flag is forced on so the overlay waits for the next member response
            // instead of running with the current data.
            isMemeberInfoApiCalling = true;
            mPendingActionRunnable = new Runnable() {
                @Override
                public void run() {
                    gotoAvatarOverlay();
                }
            };

        }

        // With no request in flight the action runs now; otherwise the member response handler
        // runs it after filling.
        if(!isMemeberInfoApiCalling) {
            processPendingActionIfAny();
        }
    }

    private void processPendingActionIfAny(){
        if(null == getActivity()){
            return ;
        }

        TUtil.log(TAG, "kevin>>>  processPendingActionIfAny()");
        // The action runs then is cleared; exceptions are logged instead of passed on to the event
        // or callback that triggered this.
        try {
            if (null != mPendingActionRunnable) {
                mPendingActionRunnable.run();
                TUtil.log(TAG, "processPendingActionIfAny() run");
            }
            mPendingActionRunnable = null;
        }catch (Exception e){
            TUtil.printException(e);
        }
    }

    public void onEventMainThread(UserProfileReloadMsg reloadMsg) {
        TUtil.log(TAG, "testing here onEventMainThread(UserProfileReloadMsg)");
        EventBus.getDefault().removeStickyEvent(reloadMsg);
        if (null != reloadMsg) {
            EventBus.getDefault().removeStickyEvent(reloadMsg);
            // Reload is full, so it shows the spinner and refills the whole page.
            reload();
        }
    }

    public static class RefreshAvatar {}
    public void onEventMainThread(RefreshAvatar refreshAvatar){
        TUtil.log(TAG, "onEventMainThread(RefreshAvatar)");
        if(null != refreshAvatar){
            // The sticky copy is removed so the next onStart does not redraw again.
            EventBus.getDefault().removeStickyEvent(refreshAvatar);

            MyInfoManager.getInstance(getActivity());
            // Uses the signed-in member from MyInfoManager as mUserInfo and draws its avatar.
            TMember member = MyInfoManager.getMemberInfo();
            if (mImgAvatar != null && member != null) {
                mUserInfo = member;
                decoAvatar(mImgAvatar, member.getAvatar());
            }
        }
    }

    /**
     * Event carrying one of the three action names below; the handler below removes it as a sticky
     * event and acts on it.
     */
    public static class ActionTrigger{
        private final String action;

        public ActionTrigger(String action){
            this.action = action;
        }

        public static final String ACTION_OPEN_ALBUM = "ACTION_OPEN_ALBUM";
        public static final String ACTION_OPEN_AVATAR_OVERLAY = "ACTION_OPEN_AVATAR_OVERLAY";
        public static final String ACTION_OPEN_ALBUM_THEN_LAND_TO_AVATAR_OVERLAY = "ACTION_OPEN_ALBUM_THEN_LAND_TO_AVATAR_OVERLAY";
    }

    public void onEventMainThread(ActionTrigger actionTrigger){
        TUtil.log(TAG, "onEventMainThread(RefreshAvatar) " + GsonHelper.getGson().toJson(actionTrigger));
        if(null != actionTrigger){
            EventBus.getDefault().removeStickyEvent(actionTrigger);

            if(null != actionTrigger.action) {
                // Opening the album starts at once; opening the overlay is queued until the next
                // member response; the combined action opens the album with the overlay as its
                // follow-up.
                switch (actionTrigger.action) {
                    case ActionTrigger.ACTION_OPEN_ALBUM:
                        goToAlbum();
                        break;
                    case ActionTrigger.ACTION_OPEN_AVATAR_OVERLAY:
                        addPendingAction(new AuthenticationFun.LoginDoneMsg("ACTION_OPEN_AVATAR_OVERLAY", TAG, null, 0));
                        break;
                    case ActionTrigger.ACTION_OPEN_ALBUM_THEN_LAND_TO_AVATAR_OVERLAY:
                        goToAlbum(ActionTrigger.ACTION_OPEN_AVATAR_OVERLAY);
                }
            }
        }
    }

    private void goToAlbum(String actionAfterFinished){
        // When the storage permission is not yet granted the request is made and the picker is not
        // opened.
        if(!PermissionManager.requestPermissionReadStorage(getActivity())){
            return ;
        }
        Intent intent = new Intent(getActivity(), PickPhotoActivity.class);
        // One photo, single selection, width limited to the screen in Uwants or 200 otherwise, and
        // 102400 as the file length; the follow-up action goes to the picker as an extra.
        intent.putExtra("attachCount", 1);
        intent.putExtra(
                "BUNDLE_KEY_MAX_IMAGE_WIDTH",
                (AppUtil.isUwantsApp() ? DeviceUtil.getScreenWidthPx(getActivity()) : 200));
        intent.putExtra(
                "BUNDLE_KEY_MAX_FILE_LENGTH",
                102400);
        intent.putExtra("BUNDLE_KEY_MULTI_SELECTION", false);
        intent.putExtra("BUNDLE_KEY_ACTION_AFTER_FINISHED", actionAfterFinished);
        startActivityForResult(intent, INTENT_CODE_GALLERY);
    }

    private void goToAlbum(){
        // Album with no follow-up action.
        goToAlbum(null);
    }

    public void generalShare(String title, String url){

        TUtil.log(TAG, "generalShare shareTitle[" + title + "] shareUrl:>" + url);
        // Needs an attached activity to start the chooser.
        if (!this.isAdded() || null == getActivity()) {
            return;
        }

        // A plain text share: the URL as body, the title as subject, with a chooser so the user
        // picks the app.
        Intent upIntent = new Intent();
        upIntent.setAction(Intent.ACTION_SEND);
        upIntent.putExtra(Intent.EXTRA_TEXT, TUtil.Null2Str(url));
        upIntent.setType("text/plain");
        upIntent.putExtra(Intent.EXTRA_SUBJECT, TUtil.Null2Str(title));
        getActivity().startActivity(Intent.createChooser(upIntent, getActivity().getString(R.string.xd_share_shareTo)));
    }

    /**
     * Set by the LoginDoneMsg handler for the block action and cleared by the block listener;
     * while set, unblocking asks for confirmation.
     */
    private boolean isPendingActionForBlockUser = false;

    private void decoUserBadgeForLastPoster(ImageView imgVipIcon, TThread thread) {
        if (imgVipIcon == null || thread == null)
            return;

        // Starts hidden, so a thread without badge or VIP data leaves no icon from an earlier
        // cell.
        imgVipIcon.setVisibility(View.GONE);

        // Same rules as decoUserBadge but shown at once: a known badge links to its URL, an
        // unknown one hides, and without a badge isVip "1" shows the icon.
        if (AppUtil.isValidStr(thread.getLastposterBadge())) {
            int badgeResource = AppUtil.getUserBadgeDrawableResId(thread.getLastposterBadge());
            if (badgeResource != -1) {
                imgVipIcon.setImageResource(badgeResource);
                imgVipIcon.setVisibility(View.VISIBLE);
                UserUtil.Companion.makeBadgeClickable(imgVipIcon, thread.getLastposterBadgeUrl(), getContext());
            }else{
                imgVipIcon.setVisibility(View.GONE);
            }
        } else {
            imgVipIcon.setVisibility((thread.getLastposterIsVip() != null && "1".equals(thread.getLastposterIsVip())) ? View.VISIBLE : View.GONE);
        }
    }

    private void setupToolbar() {
        // The toolbar is looked up here, so it must run after the view exists.
        mToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);

        if (null == getActivity() || null == mToolbar) {
            return;
        }

        // Toolbar clicks go to handleToolbarAction with the item id.
        mToolbar.addMenu(R.menu.user_profile, itemId -> handleToolbarAction(itemId));
        updateToolbarMenuIcon();
    }

    private boolean handlePopupMenuItem(MenuItem item) {
        int id = item.getItemId();

        // Each case needs its own views and data; when they are missing it falls through and
        // returns false, leaving the click unhandled.
        if (id == R.id.action_profile_report) {
            if (getActivity() != null && mToolbar != null && mUserInfo != null) {
                AppUtil.sendUserReportEmail(
                        getActivity(),
                        mUserInfo.getUsername(),
                        mUserInfo.getUid(),
                        mUserInfo.getGrouptitle());
                return true;
            }
        } else if (id == R.id.action_block_user) {
            if (loBlockUser != null) {
                // Menu clicks reuse the block row's listener, with isFromMenuClick set so the
                // analytics source says "menu".
                isFromMenuClick = true;
                loBlockUser.performClick();
                return true;
            }
        } else if (id == R.id.action_share && getActivity() != null && mToolbar != null && mUserInfo != null) {
            // The share link is the API base plus "space.php?uid=" and the uid, e.g. uid 42 gives
            // base + "space.php?uid=42".
            String url = AppUtil.getApiBaseUrl() + "space.php?uid=" + mUserInfo.getUid();

            generalShare(mUserInfo.getUsername(), url);
            return true;
        }
        return false;
    }
    private void setupUIWithNoAnimation() {
        // Own profile and verified: name, uid, group title, the older change-avatar button and
        // reactions are shown. Own and unverified: name and title always, uid unless a user name
        // is still needed, plus the verify action.
        if (mIsMyInfo) {
            if (isMemberVerified()) {
                if (null != mTvUsername) {mTvUsername.setVisibility(View.VISIBLE);}
                if (null != mTvUid) {mTvUid.setVisibility(View.VISIBLE);}
                if (null != mTvGroupTitle) {mTvGroupTitle.setVisibility(View.VISIBLE);}
                if (!Feature.ENABLE_AVATAR_UX_ENHANCEMENT && null != mBtnChangeProfileImg) {mBtnChangeProfileImg.setVisibility(View.VISIBLE);}

                handleKissesNPeanuts(false);

            } else {
                if (isMemberUpdateUsernameNeeded()) {
                    if (null != mTvUsername) {mTvUsername.setVisibility(View.VISIBLE);}
                    if (null != mTvGroupTitle) {mTvGroupTitle.setVisibility(View.VISIBLE);}
                } else {
                    if (null != mTvUsername) {mTvUsername.setVisibility(View.VISIBLE);}
                    if (null != mTvUid) {mTvUid.setVisibility(View.VISIBLE);}
                    if (null != mTvGroupTitle) {mTvGroupTitle.setVisibility(View.VISIBLE);}
                }

                if (null != mImgSmallIcon) {mImgSmallIcon.setVisibility(View.VISIBLE);}
                if (null != mTvMemberVerify) {mTvMemberVerify.setVisibility(View.VISIBLE);}
                handleKissesNPeanuts(true);
            }
        } else {
            if (null != mTvUsername) {mTvUsername.setVisibility(View.VISIBLE);}
            if (null != mTvUid) {mTvUid.setVisibility(View.VISIBLE);}
            if (null != mTvGroupTitle) {mTvGroupTitle.setVisibility(View.VISIBLE);}
            if (null != mBtnPm) {mBtnPm.setVisibility(View.VISIBLE);}
            handleKissesNPeanuts(false);

            if (getView() != null) {
                getView().postDelayed(() -> showTutorial(), 800L);
            }

        }
    }
    public void showTutorial() {
         // The tutorial runs once per "UserProfile" case id and not while the activity is
         // finishing.
         if (null == getActivity() || getView() == null || getActivity().isFinishing() ||
                 TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "UserProfile")) {
             return;
         }

         ArrayList<TTutorialSpotItem> spots = new ArrayList<>();

        // The only spot is the message button, padded by 40, with its text aligned right in
        // portrait.
        if (null != mBtnPm) {
             TTutorialSpotItem tutorialSpot = new TTutorialSpotItem(mBtnPm,
                     getString(R.string.xd_tutorial_profile_sendPM));
             tutorialSpot.setShapePadding(40);
             if (TutorialShowcaseManager.isPortrait(getActivity())) {
                 tutorialSpot.setDescriptionTextGravity(Gravity.RIGHT);
             }
             spots.add(tutorialSpot);
         }

         if (spots.size() > 0) {
             TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(getActivity(),
                     "UserProfile",
                     spots);
         }
    }

    private void clickFollowButtonIfNeeded(){
        // Clicks the follow button only for another member who is not yet followed.
        if(null != getView() && !mIsMyInfo && null != mUserInfo && !"1".equals(mUserInfo.getHasFollowed())) {
            if (followBtn != null) {
                followBtn.performClick();
            }
        }
    }

    public void updateAvatar(String avatar) {
        Log.d(TAG, "updateAvatar()::avatar = " + avatar);
        // The avatar spinner shows until the upload succeeds or fails.
        mProgressViewAvatar.setVisibility(View.VISIBLE);
        try {

            // On success the page reloads and the menu is told to refresh, so both show the new
            // avatar; if the file is missing the exception is printed and the spinner stays.
            TPhoneService.newInstance(this).updateAvatar(new Response.Listener<TStatusWrapper>() {
                @Override
                public void onResponse(TStatusWrapper response) {
                    if (null == getActivity()) {
                        return;
                    }
                    mProgressViewAvatar.setVisibility(View.GONE);
                    reload();
                    EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                }
            }, new ToastErrorListener(getActivity()) {
                @Override
                public boolean handleErrorResponse(VolleyError error) {
                    // The base listener's result decides whether an extra error dialog is needed;
                    // true is returned either way.
                    boolean ret = super.handleErrorResponse(error);
                    if (null != getActivity()) {
                        mProgressViewAvatar.setVisibility(View.GONE);
                        if (!ret) {
                            AppUtil.showSimpleErrorDialog(getActivity(), error);
                        }
                    }
                    return true;
                }
            }, avatar);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg loginDoneMsg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(loginDoneMsg) + ")");

        if(null != loginDoneMsg){
            // A pending message click runs at once; add buddy, follow and block are queued until
            // the reload posted below returns new member data.
            if(loginDoneMsg.action.equals(ACTION_TAG_SEND_PM)){
                EventBus.getDefault().removeStickyEvent(loginDoneMsg);
                if (null != mBtnPm) {
                    mBtnPm.performClick();
                }
            }else if(loginDoneMsg.action.equals(ACTION_TAG_ADD_BUDDY)){
                EventBus.getDefault().removeStickyEvent(loginDoneMsg);
                addPendingAction(loginDoneMsg);
            }else if(loginDoneMsg.action.equals("follow_user_profile")){
                EventBus.getDefault().removeStickyEvent(loginDoneMsg);
                addPendingAction(loginDoneMsg);
            }else if(loginDoneMsg.action.equals(ACTION_TAG_SEND_PM)) {
                EventBus.getDefault().removeStickyEvent(loginDoneMsg);
                NaviManager.viewPmSend(getActivity(), null, null, getBuddy());
            }else if(loginDoneMsg.action.equals(ACTION_TAG_ADD_MY_BLOCK_USER)){
                EventBus.getDefault().removeStickyEvent(loginDoneMsg);
                // Marks the block action as resumed after login so the block listener asks before
                // unblocking.
                isPendingActionForBlockUser = true;
                addPendingAction(loginDoneMsg);
            }

         }

        // Every login message ends with a full reload, which is what runs the queued action
        // afterwards.
        EventBus.getDefault().post(new UserProfileReloadMsg());
    }

    private void landToThread(String url) {
        if (getActivity() == null || url == null)
            return;
        TUtil.log(TAG, "landToThread url " + url);

        // The URL goes through NaviManager.handleUrl with this screen's name.
        NaviManager.handleUrl(getActivity(), url, null, false, getScreenName(), null);
    }

    public String getScreenName() {
        // Used as the screen name for block requests, URL handling and the follow button.
        return "Member Info";
    }

    public void fadeIn(View v, final int startOffSet, final int duration, final int textShowDelayTime) {
        // Starts from alpha 0 and no translation, then moves by startOffSet while fading in over
        // duration after textShowDelayTime ms; without an activity it only becomes visible.
        v.setVisibility(View.VISIBLE);
        if (null != getActivity()) {
            v.setAlpha(0);
            v.setTranslationY(0);
            v.animate()
                    .alpha(1f)
                    .translationYBy(startOffSet)
                    .setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator())
                    .setStartDelay(textShowDelayTime)
                    .start();
        }
    }

    public void popupIn(View v, final int startOffSet) {
        // Plays the overscale pop-in animation starting startOffSet ms later; without an activity
        // it only becomes visible.
        v.setVisibility(View.VISIBLE);
        if (null != getActivity()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.overscale_showup);
            animation.setStartOffset(startOffSet);
            v.startAnimation(animation);
        }
    }

    public void setFollowFid(String mFollowFid) {
        this.mFollowFid = mFollowFid;
    }

    public void setFollowTid(String mFollowTid) {
        this.mFollowTid = mFollowTid;
    }

    public void setInitAvatar(String mInitAvatar) {
        this.mInitAvatar = mInitAvatar;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }
    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setIsMyInfo(boolean isMyInfo) {
        this.mIsMyInfo = isMyInfo;
    }

    private void setAvatarStatus(ImageView img) {
        // Friend and follow give both, only friend gives friend, only follow gives follow, neither
        // gives normal; images that are not AvatarImageView are left as they are.
        if (mUserInfo == null || img == null)
            return;
        if (img instanceof AvatarImageView) {
            boolean friend = "1".equals(mUserInfo.getIsFriend());
            boolean follow = "1".equals(mUserInfo.getHasFollowed());
            ((AvatarImageView) img).setStatus(friend ?
                    (follow ? AvatarImageView.avatarStatus.STATUS_BOTH :
                            AvatarImageView.avatarStatus.STATUS_FRIEND) :
                    (follow ? AvatarImageView.avatarStatus.STATUS_FOLLOW :
                            AvatarImageView.avatarStatus.STATUS_NORMAL));
        }
    }

    /* ---- Entry points for the listener and callback classes that act on this fragment. ---- */

    public static void onDeleteAccountClick(UserProfileFragment fragment, View view) {
        // Lets outside listener classes start the delete-account check.
        fragment.fireApiForDeleteAccountCheck();
    }

    public static void onGiftClick(UserProfileFragment fragment, View view) {
        // Lets outside listener classes open the gift screen, with the same login check.
        fragment.openGiftMagicItems(view);
    }

    public static void onLatestItemClick(View view, UserProfileFragment fragment, TThread thread, boolean isThreadItem) {
        // Lets an outside cell listener open a latest item the same way as the cells filled here.
        fragment.openLatestItem(thread, isThreadItem, view);
    }

    public static void onMarksSectionClick(UserProfileFragment fragment, View view) {
        // Lets an outside listener use the counter click dispatch.
        fragment.handleMarksSectionClick(view);
    }

    public static Unit onToolbarAction(UserProfileFragment fragment, Integer itemId) {
        // Lets an outside toolbar callback reach the toolbar handling and its null result.
        return fragment.handleToolbarAction(itemId);
    }

    public static void onUserInfoLoaded(UserProfileFragment fragment, boolean onlyRefreshUesrActions, TUserInfoWrapper response) {
        // Lets an outside response callback deliver a member response, including the retry and
        // pending-action steps.
        fragment.onUserInfoResponse(onlyRefreshUesrActions, response);
    }

    public static void performFollowClick(UserProfileFragment fragment) {
        // Lets outside code request the follow click, with the same not-yet-followed check.
        fragment.clickFollowButtonIfNeeded();
    }

    public static void onMyInfoLoaded(UserProfileFragment fragment, boolean disableCacheToReload, TMemberWrapper response, VolleyError error) {
        // Lets outside code deliver a MyInfoManager result; the boolean decides between applying
        // the response and showing the error.
        fragment.onMyInfoResponse(disableCacheToReload, response, error);
    }
}
