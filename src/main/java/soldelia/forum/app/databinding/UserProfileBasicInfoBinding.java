/*
 * Binds the views of the user_profile_basic_info layout to typed final fields, so callers reach
 * each child directly instead of looking it up by id again. The two inflate overloads build that
 * layout, optionally add it to a parent, and pass the root to bind. bind finds every required
 * child under the root and hands them all to the private constructor. If any child is missing,
 * bind throws with the resource name of the first missing id instead of returning a partial
 * binding. getRoot then gives callers the top LinearLayout to attach or show, and the fields give
 * access to each child.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.FollowBtnView;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.AvatarImageView;

/**
 * Holds one inflated profile-info tree. Because bind is the only path to the constructor, every
 * public field refers to a non-null view found under the same root at bind time.
 */
public final class UserProfileBasicInfoBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot. bind casts whatever root it receives to LinearLayout, so
   * a view of another type fails with ClassCastException before any field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Clickable-looking entries are typed to match their layout elements: btnAddFriend and btnGift
   * are TextViews, btnPm is a LinearLayout, and btnChangeProfileImg uses the app's IconView class.
   * Callers must use the API of those types.
   */
  @NonNull
  public final TextView btnAddFriend;

  @NonNull
  public final IconView btnChangeProfileImg;

  @NonNull
  public final TextView btnGift;

  @NonNull
  public final LinearLayout btnPm;

  /**
   * Both divider fields typed as plain View expose only View methods such as setVisibility.
   * dividerNickName, declared next, is a TextView and can take text.
   */
  @NonNull
  public final View dividerCountingSectionBottom;

  @NonNull
  public final TextView dividerNickName;

  @NonNull
  public final View dividerUserCardBottom;

  /**
   * Declared with the app's own view class, so a layout element with this id but a different class
   * fails in bind at the assignment cast.
   */
  @NonNull
  public final FollowBtnView followBtn;

  @NonNull
  public final IconView imgAddFriend;

  /**
   * The avatar image uses the app's AvatarImageView class, and progressViewAvatar is a separate
   * ProgressBar field. Showing or hiding either is up to the caller, since the binding sets no
   * state on them.
   */
  @NonNull
  public final AvatarImageView imgAvatar;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgGift;

  @NonNull
  public final ImageView imgOnline;

  @NonNull
  public final IconView imgPm;

  @NonNull
  public final ImageView imgVipIcon;

  /**
   * Each layer*, section* and wrapper* LinearLayout is a container reference, useful for
   * visibility or click handling on a whole group of children at once.
   */
  @NonNull
  public final LinearLayout layerBookmark;

  @NonNull
  public final LinearLayout layerFans;

  @NonNull
  public final LinearLayout layerFollows;

  @NonNull
  public final LinearLayout layerFriends;

  @NonNull
  public final LinearLayout layerPosts;

  @NonNull
  public final LinearLayout loAddFriend;

  @NonNull
  public final ProgressBar progressViewAvatar;

  @NonNull
  public final LinearLayout sectionBookmark;

  @NonNull
  public final LinearLayout sectionFans;

  @NonNull
  public final LinearLayout sectionFollows;

  @NonNull
  public final LinearLayout sectionFriends;

  @NonNull
  public final LinearLayout sectionScore;

  @NonNull
  public final TextView tvBlockUserMention;

  @NonNull
  public final TextView tvBookmarks;

  @NonNull
  public final TextView tvBookmarksStr;

  /**
   * Counter fields come in pairs such as tvFans and tvFansStr: two separate TextViews, each set
   * independently by whoever fills the profile.
   */
  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansStr;

  @NonNull
  public final TextView tvFollows;

  @NonNull
  public final TextView tvFollowsStr;

  @NonNull
  public final TextView tvFriends;

  @NonNull
  public final TextView tvFriendsStr;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvMemberVerify;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNumKisses;

  @NonNull
  public final TextView tvNumPeanuts;

  @NonNull
  public final TextView tvPm;

  @NonNull
  public final TextView tvPosts;

  @NonNull
  public final TextView tvPostsStr;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreStr;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUserCustomTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout wrapperAddFriend;

  @NonNull
  public final RelativeLayout wrapperAvatar;

  @NonNull
  public final LinearLayout wrapperCounting;

  @NonNull
  public final LinearLayout wrapperGift;

  @NonNull
  public final LinearLayout wrapperKiss;

  @NonNull
  public final LinearLayout wrapperMemberAction;

  @NonNull
  public final LinearLayout wrapperNameDetails;

  @NonNull
  public final LinearLayout wrapperNickName;

  @NonNull
  public final LinearLayout wrapperPeanut;

  @NonNull
  public final LinearLayout wrapperReaction;

  @NonNull
  public final LinearLayout wrapperSocialMedia;

  @NonNull
  public final RelativeLayout wrapperUserData;

  @NonNull
  public final FrameLayout wrapperUserInfo;

  @NonNull
  public final LinearLayout wrapperUserName;

  /**
   * Private, so instances come only from bind, which has already rejected null for every argument.
   * Many parameters share the TextView or LinearLayout type, so the compiler cannot catch two
   * swapped same-typed arguments. The order here must match the call in bind exactly.
   */
  private UserProfileBasicInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAddFriend,
      @NonNull IconView btnChangeProfileImg, @NonNull TextView btnGift,
      @NonNull LinearLayout btnPm, @NonNull View dividerCountingSectionBottom,
      @NonNull TextView dividerNickName, @NonNull View dividerUserCardBottom,
      @NonNull FollowBtnView followBtn, @NonNull IconView imgAddFriend,
      @NonNull AvatarImageView imgAvatar, @NonNull ImageView imgCover, @NonNull ImageView imgGift,
      @NonNull ImageView imgOnline, @NonNull IconView imgPm, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout layerBookmark, @NonNull LinearLayout layerFans,
      @NonNull LinearLayout layerFollows, @NonNull LinearLayout layerFriends,
      @NonNull LinearLayout layerPosts, @NonNull LinearLayout loAddFriend,
      @NonNull ProgressBar progressViewAvatar, @NonNull LinearLayout sectionBookmark,
      @NonNull LinearLayout sectionFans, @NonNull LinearLayout sectionFollows,
      @NonNull LinearLayout sectionFriends, @NonNull LinearLayout sectionScore,
      @NonNull TextView tvBlockUserMention, @NonNull TextView tvBookmarks,
      @NonNull TextView tvBookmarksStr, @NonNull TextView tvFans, @NonNull TextView tvFansStr,
      @NonNull TextView tvFollows, @NonNull TextView tvFollowsStr, @NonNull TextView tvFriends,
      @NonNull TextView tvFriendsStr, @NonNull TextView tvGroupTitle,
      @NonNull TextView tvMemberVerify, @NonNull TextView tvNickName,
      @NonNull TextView tvNumKisses, @NonNull TextView tvNumPeanuts, @NonNull TextView tvPm,
      @NonNull TextView tvPosts, @NonNull TextView tvPostsStr, @NonNull TextView tvScore,
      @NonNull TextView tvScoreStr, @NonNull TextView tvUid, @NonNull TextView tvUserCustomTitle,
      @NonNull TextView tvUserName, @NonNull LinearLayout wrapperAddFriend,
      @NonNull RelativeLayout wrapperAvatar, @NonNull LinearLayout wrapperCounting,
      @NonNull LinearLayout wrapperGift, @NonNull LinearLayout wrapperKiss,
      @NonNull LinearLayout wrapperMemberAction, @NonNull LinearLayout wrapperNameDetails,
      @NonNull LinearLayout wrapperNickName, @NonNull LinearLayout wrapperPeanut,
      @NonNull LinearLayout wrapperReaction, @NonNull LinearLayout wrapperSocialMedia,
      @NonNull RelativeLayout wrapperUserData, @NonNull FrameLayout wrapperUserInfo,
      @NonNull LinearLayout wrapperUserName) {
    // Plain field assignments in parameter order, with no view configuration. Listeners, text and
    // visibility are all left to the caller.
    this.rootView = rootView;
    this.btnAddFriend = btnAddFriend;
    this.btnChangeProfileImg = btnChangeProfileImg;
    this.btnGift = btnGift;
    this.btnPm = btnPm;
    this.dividerCountingSectionBottom = dividerCountingSectionBottom;
    this.dividerNickName = dividerNickName;
    this.dividerUserCardBottom = dividerUserCardBottom;
    this.followBtn = followBtn;
    this.imgAddFriend = imgAddFriend;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgGift = imgGift;
    this.imgOnline = imgOnline;
    this.imgPm = imgPm;
    this.imgVipIcon = imgVipIcon;
    this.layerBookmark = layerBookmark;
    this.layerFans = layerFans;
    this.layerFollows = layerFollows;
    this.layerFriends = layerFriends;
    this.layerPosts = layerPosts;
    this.loAddFriend = loAddFriend;
    this.progressViewAvatar = progressViewAvatar;
    this.sectionBookmark = sectionBookmark;
    this.sectionFans = sectionFans;
    this.sectionFollows = sectionFollows;
    this.sectionFriends = sectionFriends;
    this.sectionScore = sectionScore;
    this.tvBlockUserMention = tvBlockUserMention;
    this.tvBookmarks = tvBookmarks;
    this.tvBookmarksStr = tvBookmarksStr;
    this.tvFans = tvFans;
    this.tvFansStr = tvFansStr;
    this.tvFollows = tvFollows;
    this.tvFollowsStr = tvFollowsStr;
    this.tvFriends = tvFriends;
    this.tvFriendsStr = tvFriendsStr;
    this.tvGroupTitle = tvGroupTitle;
    this.tvMemberVerify = tvMemberVerify;
    this.tvNickName = tvNickName;
    this.tvNumKisses = tvNumKisses;
    this.tvNumPeanuts = tvNumPeanuts;
    this.tvPm = tvPm;
    this.tvPosts = tvPosts;
    this.tvPostsStr = tvPostsStr;
    this.tvScore = tvScore;
    this.tvScoreStr = tvScoreStr;
    this.tvUid = tvUid;
    this.tvUserCustomTitle = tvUserCustomTitle;
    this.tvUserName = tvUserName;
    this.wrapperAddFriend = wrapperAddFriend;
    this.wrapperAvatar = wrapperAvatar;
    this.wrapperCounting = wrapperCounting;
    this.wrapperGift = wrapperGift;
    this.wrapperKiss = wrapperKiss;
    this.wrapperMemberAction = wrapperMemberAction;
    this.wrapperNameDetails = wrapperNameDetails;
    this.wrapperNickName = wrapperNickName;
    this.wrapperPeanut = wrapperPeanut;
    this.wrapperReaction = wrapperReaction;
    this.wrapperSocialMedia = wrapperSocialMedia;
    this.wrapperUserData = wrapperUserData;
    this.wrapperUserInfo = wrapperUserInfo;
    this.wrapperUserName = wrapperUserName;
  }

  /**
   * Satisfies the ViewBinding contract. It returns the same LinearLayout on every call, the one
   * bind cast from the view it was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach. Because no container is passed, the inflater creates no
   * parent layout params for the root. The caller gets a detached tree it must add somewhere
   * itself.
   */
  @NonNull
  public static UserProfileBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. A non-null parent supplies layout params even when
   * attachToParent is false. With attachToParent true, parent must be non-null, since
   * parent.addView is called on it directly.
   */
  @NonNull
  public static UserProfileBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that it returns the layout's own root rather than the
    // parent. bind needs that root to search for children.
    View root = inflater.inflate(R.layout.user_profile_basic_info, parent, false);
    // Attaching happens here instead of inside inflate so the returned root stays the layout root.
    // The view is added at the end of the parent's children with the params made during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, but the lookups only search below root, so the parent's other
    // children never match.
    return bind(root);
  }

  /**
   * Turns an already inflated root into a binding. It looks up each required id in a fixed order
   * and stops at the first one not found, so a root missing several children reports only the
   * earliest in this sequence. ViewBindings.findChildViewById is generic, so the result is cast to
   * the declared local type on assignment. A child with the right id but an unexpected class
   * throws ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static UserProfileBasicInfoBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // The labeled block works as a single exit for failures. Falling off its end is impossible
    // because the last statement inside returns, so control reaches the code after the block only
    // through a break. id is reassigned just before each lookup, so when a break happens it still
    // holds the id that failed. For example, if imgCover is absent, id equals R.id.imgCover when
    // control leaves the block.
    missingId: {
      // First of the lookups. The search is under rootView, and a null result means no view below
      // the root carries this id.
      id = R.id.btnAddFriend;
      TextView btnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFriend == null) {
        break missingId;
      }

      id = R.id.btnChangeProfileImg;
      IconView btnChangeProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeProfileImg == null) {
        break missingId;
      }

      id = R.id.btnGift;
      TextView btnGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGift == null) {
        break missingId;
      }

      id = R.id.btnPm;
      LinearLayout btnPm = ViewBindings.findChildViewById(rootView, id);
      if (btnPm == null) {
        break missingId;
      }

      // Some resource ids use underscores (divider_countingSectionBottom) while the matching field
      // is camel case. The R constant must match the id in the layout XML, not the field name.
      id = R.id.divider_countingSectionBottom;
      View dividerCountingSectionBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerCountingSectionBottom == null) {
        break missingId;
      }

      // Looked up and stored as a TextView, so the layout element with this id must be a TextView
      // or a subclass.
      id = R.id.dividerNickName;
      TextView dividerNickName = ViewBindings.findChildViewById(rootView, id);
      if (dividerNickName == null) {
        break missingId;
      }

      id = R.id.divider_userCardBottom;
      View dividerUserCardBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerUserCardBottom == null) {
        break missingId;
      }

      // The result is assigned to FollowBtnView. This is where a mismatched element class would
      // surface as ClassCastException.
      id = R.id.followBtn;
      FollowBtnView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.imgAddFriend;
      IconView imgAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (imgAddFriend == null) {
        break missingId;
      }

      // Same pattern for the avatar's custom class. Any other ImageView under this id fails at the
      // cast, not at the null check.
      id = R.id.imgAvatar;
      AvatarImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgGift;
      ImageView imgGift = ViewBindings.findChildViewById(rootView, id);
      if (imgGift == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      ImageView imgOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.imgPm;
      IconView imgPm = ViewBindings.findChildViewById(rootView, id);
      if (imgPm == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.layerBookmark;
      LinearLayout layerBookmark = ViewBindings.findChildViewById(rootView, id);
      if (layerBookmark == null) {
        break missingId;
      }

      id = R.id.layerFans;
      LinearLayout layerFans = ViewBindings.findChildViewById(rootView, id);
      if (layerFans == null) {
        break missingId;
      }

      id = R.id.layerFollows;
      LinearLayout layerFollows = ViewBindings.findChildViewById(rootView, id);
      if (layerFollows == null) {
        break missingId;
      }

      id = R.id.layerFriends;
      LinearLayout layerFriends = ViewBindings.findChildViewById(rootView, id);
      if (layerFriends == null) {
        break missingId;
      }

      id = R.id.layerPosts;
      LinearLayout layerPosts = ViewBindings.findChildViewById(rootView, id);
      if (layerPosts == null) {
        break missingId;
      }

      id = R.id.loAddFriend;
      LinearLayout loAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (loAddFriend == null) {
        break missingId;
      }

      // The ProgressBar is required like every other child. A layout variant without it makes bind
      // throw even if the avatar image exists.
      id = R.id.progressViewAvatar;
      ProgressBar progressViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (progressViewAvatar == null) {
        break missingId;
      }

      // The section_ ids follow the underscore naming, while the fields are sectionBookmark,
      // sectionFans and so on.
      id = R.id.section_bookmark;
      LinearLayout sectionBookmark = ViewBindings.findChildViewById(rootView, id);
      if (sectionBookmark == null) {
        break missingId;
      }

      id = R.id.section_fans;
      LinearLayout sectionFans = ViewBindings.findChildViewById(rootView, id);
      if (sectionFans == null) {
        break missingId;
      }

      id = R.id.section_follows;
      LinearLayout sectionFollows = ViewBindings.findChildViewById(rootView, id);
      if (sectionFollows == null) {
        break missingId;
      }

      id = R.id.section_friends;
      LinearLayout sectionFriends = ViewBindings.findChildViewById(rootView, id);
      if (sectionFriends == null) {
        break missingId;
      }

      id = R.id.section_score;
      LinearLayout sectionScore = ViewBindings.findChildViewById(rootView, id);
      if (sectionScore == null) {
        break missingId;
      }

      id = R.id.tvBlockUserMention;
      TextView tvBlockUserMention = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockUserMention == null) {
        break missingId;
      }

      id = R.id.tvBookmarks;
      TextView tvBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarks == null) {
        break missingId;
      }

      id = R.id.tvBookmarksStr;
      TextView tvBookmarksStr = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarksStr == null) {
        break missingId;
      }

      id = R.id.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tvFansStr;
      TextView tvFansStr = ViewBindings.findChildViewById(rootView, id);
      if (tvFansStr == null) {
        break missingId;
      }

      id = R.id.tvFollows;
      TextView tvFollows = ViewBindings.findChildViewById(rootView, id);
      if (tvFollows == null) {
        break missingId;
      }

      id = R.id.tvFollowsStr;
      TextView tvFollowsStr = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowsStr == null) {
        break missingId;
      }

      id = R.id.tvFriends;
      TextView tvFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvFriends == null) {
        break missingId;
      }

      id = R.id.tvFriendsStr;
      TextView tvFriendsStr = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendsStr == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvMemberVerify;
      TextView tvMemberVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberVerify == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvNumKisses;
      TextView tvNumKisses = ViewBindings.findChildViewById(rootView, id);
      if (tvNumKisses == null) {
        break missingId;
      }

      id = R.id.tvNumPeanuts;
      TextView tvNumPeanuts = ViewBindings.findChildViewById(rootView, id);
      if (tvNumPeanuts == null) {
        break missingId;
      }

      id = R.id.tvPm;
      TextView tvPm = ViewBindings.findChildViewById(rootView, id);
      if (tvPm == null) {
        break missingId;
      }

      id = R.id.tvPosts;
      TextView tvPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvPosts == null) {
        break missingId;
      }

      id = R.id.tvPostsStr;
      TextView tvPostsStr = ViewBindings.findChildViewById(rootView, id);
      if (tvPostsStr == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreStr;
      TextView tvScoreStr = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreStr == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tvUserCustomTitle;
      TextView tvUserCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCustomTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // From here the lookups cover the wrapper containers. They are checked last, so a layout
      // missing both a text field and a wrapper reports the text field.
      id = R.id.wrapperAddFriend;
      LinearLayout wrapperAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAddFriend == null) {
        break missingId;
      }

      id = R.id.wrapperAvatar;
      RelativeLayout wrapperAvatar = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAvatar == null) {
        break missingId;
      }

      id = R.id.wrapperCounting;
      LinearLayout wrapperCounting = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCounting == null) {
        break missingId;
      }

      id = R.id.wrapperGift;
      LinearLayout wrapperGift = ViewBindings.findChildViewById(rootView, id);
      if (wrapperGift == null) {
        break missingId;
      }

      id = R.id.wrapperKiss;
      LinearLayout wrapperKiss = ViewBindings.findChildViewById(rootView, id);
      if (wrapperKiss == null) {
        break missingId;
      }

      id = R.id.wrapperMemberAction;
      LinearLayout wrapperMemberAction = ViewBindings.findChildViewById(rootView, id);
      if (wrapperMemberAction == null) {
        break missingId;
      }

      id = R.id.wrapperNameDetails;
      LinearLayout wrapperNameDetails = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNameDetails == null) {
        break missingId;
      }

      id = R.id.wrapperNickName;
      LinearLayout wrapperNickName = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNickName == null) {
        break missingId;
      }

      id = R.id.wrapperPeanut;
      LinearLayout wrapperPeanut = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPeanut == null) {
        break missingId;
      }

      id = R.id.wrapperReaction;
      LinearLayout wrapperReaction = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReaction == null) {
        break missingId;
      }

      id = R.id.wrapperSocialMedia;
      LinearLayout wrapperSocialMedia = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSocialMedia == null) {
        break missingId;
      }

      // wrapperUserData is looked up as a RelativeLayout and wrapperUserInfo as a FrameLayout, so
      // changing those elements' classes in the XML requires changing these local types and
      // fields.
      id = R.id.wrapperUserData;
      RelativeLayout wrapperUserData = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserData == null) {
        break missingId;
      }

      id = R.id.wrapperUserInfo;
      FrameLayout wrapperUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserInfo == null) {
        break missingId;
      }

      id = R.id.wrapperUserName;
      LinearLayout wrapperUserName = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserName == null) {
        break missingId;
      }

      // Reached only after all lookups returned non-null. The cast assumes the root element is a
      // LinearLayout, and the argument order has to match the constructor's parameters one for
      // one.
      return new UserProfileBasicInfoBinding((LinearLayout) rootView, btnAddFriend,
          btnChangeProfileImg, btnGift, btnPm, dividerCountingSectionBottom, dividerNickName,
          dividerUserCardBottom, followBtn, imgAddFriend, imgAvatar, imgCover, imgGift, imgOnline,
          imgPm, imgVipIcon, layerBookmark, layerFans, layerFollows, layerFriends, layerPosts,
          loAddFriend, progressViewAvatar, sectionBookmark, sectionFans, sectionFollows,
          sectionFriends, sectionScore, tvBlockUserMention, tvBookmarks, tvBookmarksStr, tvFans,
          tvFansStr, tvFollows, tvFollowsStr, tvFriends, tvFriendsStr, tvGroupTitle, tvMemberVerify,
          tvNickName, tvNumKisses, tvNumPeanuts, tvPm, tvPosts, tvPostsStr, tvScore, tvScoreStr,
          tvUid, tvUserCustomTitle, tvUserName, wrapperAddFriend, wrapperAvatar, wrapperCounting,
          wrapperGift, wrapperKiss, wrapperMemberAction, wrapperNameDetails, wrapperNickName,
          wrapperPeanut, wrapperReaction, wrapperSocialMedia, wrapperUserData, wrapperUserInfo,
          wrapperUserName);
    }
    // Only a break gets here. getResourceName turns the failing id into its full name, of the form
    // package:id/imgCover, so the message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name appended, so callers see which
    // required view the layout lacked and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
