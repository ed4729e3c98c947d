/*
 * Binds the views of the user-profile layout to typed fields so callers reach each child directly
 * instead of looking it up by ID. Callers either inflate the layout through one of the two inflate
 * methods or wrap an existing view with bind. All paths end in bind, which looks up every child
 * once and checks it exists. A binding is only built once every lookup succeeds, so each public
 * field is set and stays fixed for the life of the object. getRoot hands back the RelativeLayout
 * at the top of the tree, which the caller places on screen.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.AvatarImageView;

/**
 * Holds one final reference per child view of the layout plus the root; an instance is only
 * obtained through inflate or bind, since the constructor is private.
 */
public final class ViewUserBasicProfileBinding implements ViewBinding {
  /**
   * Top of the view tree; it is the same object passed to bind, cast to RelativeLayout, and is
   * what getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgAvatar;

  /**
   * Typed as the app's own IconView, so the layout's element for this ID must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final IconView btnChangeProfileImg;

  @NonNull
  public final IconView btnPm;

  @NonNull
  public final View divider;

  /**
   * Must be an AvatarImageView in the layout, for the same reason as the IconView fields.
   */
  @NonNull
  public final AvatarImageView imgAvatar;

  @NonNull
  public final ImageView imgSmallIcon;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout layerFans;

  @NonNull
  public final LinearLayout layerFollows;

  @NonNull
  public final LinearLayout layerPosts;

  @NonNull
  public final LinearLayout llNumSection;

  /**
   * The name is kept exactly as the layout ID spells it; renaming the field without renaming the
   * ID breaks the link to the layout.
   */
  @NonNull
  public final RelativeLayout mainwWrapper;

  @NonNull
  public final ProgressBar progressViewAvatar;

  @NonNull
  public final RelativeLayout rlIsFriend;

  /**
   * Field names are camel-cased from the layout IDs, so this field maps to the ID written with an
   * underscore, section_follow; the same holds for sectionScore.
   */
  @NonNull
  public final LinearLayout sectionFollow;

  @NonNull
  public final LinearLayout sectionScore;

  @NonNull
  public final TextView tvBlockUserMention;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansStr;

  @NonNull
  public final TextView tvFollows;

  @NonNull
  public final TextView tvFollowsStr;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvIsFriend;

  @NonNull
  public final TextView tvMemberVerify;

  @NonNull
  public final TextView tvNickName;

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
  public final TextView tvUserName;

  @NonNull
  public final RelativeLayout wrapperAvatar;

  @NonNull
  public final LinearLayout wrapperName;

  @NonNull
  public final LinearLayout wrapperSocialMedia;

  /**
   * Called only from bind, after every view has been found and is non-null. The parameters follow
   * the same order as the fields, and bind passes its locals in that order, so adding a view means
   * adding it consistently in all three places.
   */
  private ViewUserBasicProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgAvatar,
      @NonNull IconView btnChangeProfileImg, @NonNull IconView btnPm, @NonNull View divider,
      @NonNull AvatarImageView imgAvatar, @NonNull ImageView imgSmallIcon,
      @NonNull ImageView imgVipIcon, @NonNull LinearLayout layerFans,
      @NonNull LinearLayout layerFollows, @NonNull LinearLayout layerPosts,
      @NonNull LinearLayout llNumSection, @NonNull RelativeLayout mainwWrapper,
      @NonNull ProgressBar progressViewAvatar, @NonNull RelativeLayout rlIsFriend,
      @NonNull LinearLayout sectionFollow, @NonNull LinearLayout sectionScore,
      @NonNull TextView tvBlockUserMention, @NonNull TextView tvFans, @NonNull TextView tvFansStr,
      @NonNull TextView tvFollows, @NonNull TextView tvFollowsStr,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvIsFriend,
      @NonNull TextView tvMemberVerify, @NonNull TextView tvNickName, @NonNull TextView tvPosts,
      @NonNull TextView tvPostsStr, @NonNull TextView tvScore, @NonNull TextView tvScoreStr,
      @NonNull TextView tvUid, @NonNull TextView tvUserName,
      @NonNull RelativeLayout wrapperAvatar, @NonNull LinearLayout wrapperName,
      @NonNull LinearLayout wrapperSocialMedia) {
    this.rootView = rootView;
    this.bgAvatar = bgAvatar;
    this.btnChangeProfileImg = btnChangeProfileImg;
    this.btnPm = btnPm;
    this.divider = divider;
    this.imgAvatar = imgAvatar;
    this.imgSmallIcon = imgSmallIcon;
    this.imgVipIcon = imgVipIcon;
    this.layerFans = layerFans;
    this.layerFollows = layerFollows;
    this.layerPosts = layerPosts;
    this.llNumSection = llNumSection;
    this.mainwWrapper = mainwWrapper;
    this.progressViewAvatar = progressViewAvatar;
    this.rlIsFriend = rlIsFriend;
    this.sectionFollow = sectionFollow;
    this.sectionScore = sectionScore;
    this.tvBlockUserMention = tvBlockUserMention;
    this.tvFans = tvFans;
    this.tvFansStr = tvFansStr;
    this.tvFollows = tvFollows;
    this.tvFollowsStr = tvFollowsStr;
    this.tvGroupTitle = tvGroupTitle;
    this.tvIsFriend = tvIsFriend;
    this.tvMemberVerify = tvMemberVerify;
    this.tvNickName = tvNickName;
    this.tvPosts = tvPosts;
    this.tvPostsStr = tvPostsStr;
    this.tvScore = tvScore;
    this.tvScoreStr = tvScoreStr;
    this.tvUid = tvUid;
    this.tvUserName = tvUserName;
    this.wrapperAvatar = wrapperAvatar;
    this.wrapperName = wrapperName;
    this.wrapperSocialMedia = wrapperSocialMedia;
  }

  /**
   * Returns the stored root without looking it up again, so repeated calls are cheap and return
   * the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into LayoutParams; the
   * caller must supply them when adding the view somewhere.
   */
  @NonNull
  public static ViewUserBasicProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserBasicProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asks to attach.
    // LayoutInflater returns the parent instead of the new root when it attaches itself, and bind
    // needs the new root.
    View root = inflater.inflate(R.layout.view_user_basic_profile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, it is validated and wrapped the same way as a view
    // passed straight to bind.
    return bind(root);
  }

  /**
   * Finds each required child in a fixed order and stops at the first one that is absent. rootView
   * must be a RelativeLayout, or the cast at the end throws ClassCastException after all lookups
   * pass. Every view in the list is required; there is no partial binding.
   */
  @NonNull
  public static ViewUserBasicProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error path.
    // Before each lookup, id is set to the ID about to be searched, so after a break it still
    // names the view that was missing.
    missingId: {
      // findChildViewById searches beneath rootView rather than rootView itself, and returns null
      // when nothing matches or the type does not fit the lookup.
      id = R.id.bgAvatar;
      ImageView bgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bgAvatar == null) {
        break missingId;
      }

      id = R.id.btnChangeProfileImg;
      IconView btnChangeProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeProfileImg == null) {
        break missingId;
      }

      id = R.id.btnPm;
      IconView btnPm = ViewBindings.findChildViewById(rootView, id);
      if (btnPm == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      AvatarImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgSmallIcon;
      ImageView imgSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSmallIcon == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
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

      id = R.id.layerPosts;
      LinearLayout layerPosts = ViewBindings.findChildViewById(rootView, id);
      if (layerPosts == null) {
        break missingId;
      }

      id = R.id.llNumSection;
      LinearLayout llNumSection = ViewBindings.findChildViewById(rootView, id);
      if (llNumSection == null) {
        break missingId;
      }

      id = R.id.mainwWrapper;
      // Example of the failure path: if the layout lacks this view, the eleven earlier checks
      // pass, id now holds R.id.mainwWrapper, the lookup returns null, and control jumps out of
      // the block to build the error message with that ID.
      RelativeLayout mainwWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainwWrapper == null) {
        break missingId;
      }

      id = R.id.progressViewAvatar;
      ProgressBar progressViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (progressViewAvatar == null) {
        break missingId;
      }

      id = R.id.rlIsFriend;
      RelativeLayout rlIsFriend = ViewBindings.findChildViewById(rootView, id);
      if (rlIsFriend == null) {
        break missingId;
      }

      id = R.id.section_follow;
      LinearLayout sectionFollow = ViewBindings.findChildViewById(rootView, id);
      if (sectionFollow == null) {
        break missingId;
      }

      id = R.id.section_score;
      LinearLayout sectionScore = ViewBindings.findChildViewById(rootView, id);
      if (sectionScore == null) {
        break missingId;
      }

      // The remaining lookups repeat the same pattern; their order decides only which missing view
      // is reported first when several are absent.
      id = R.id.tvBlockUserMention;
      TextView tvBlockUserMention = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockUserMention == null) {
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

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvIsFriend;
      TextView tvIsFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvIsFriend == null) {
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

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.wrapperAvatar;
      RelativeLayout wrapperAvatar = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAvatar == null) {
        break missingId;
      }

      id = R.id.wrapperName;
      LinearLayout wrapperName = ViewBindings.findChildViewById(rootView, id);
      if (wrapperName == null) {
        break missingId;
      }

      id = R.id.wrapperSocialMedia;
      LinearLayout wrapperSocialMedia = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSocialMedia == null) {
        break missingId;
      }

      // Reached only if all thirty-four lookups returned non-null.
      return new ViewUserBasicProfileBinding((RelativeLayout) rootView, bgAvatar,
          btnChangeProfileImg, btnPm, divider, imgAvatar, imgSmallIcon, imgVipIcon, layerFans,
          layerFollows, layerPosts, llNumSection, mainwWrapper, progressViewAvatar, rlIsFriend,
          sectionFollow, sectionScore, tvBlockUserMention, tvFans, tvFansStr, tvFollows,
          tvFollowsStr, tvGroupTitle, tvIsFriend, tvMemberVerify, tvNickName, tvPosts, tvPostsStr,
          tvScore, tvScoreStr, tvUid, tvUserName, wrapperAvatar, wrapperName,
          wrapperSocialMedia);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // message names the view rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended. Callers that inflate a
    // layout missing any required view crash here instead of getting a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
