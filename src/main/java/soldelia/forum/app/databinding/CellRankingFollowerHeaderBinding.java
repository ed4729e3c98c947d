/*
 * Binds the views of the cell_ranking_follower_header layout, which holds its own set of views
 * plus three containers. bind looks up each id in a fixed order. The second and third containers
 * are not stored as plain views: each is handed to CellRankingFollowerHeaderItemBinding.bind, so
 * this binding holds child bindings for them, while the first container stays a LinearLayout. A
 * missing header id is reported by resource name in a NullPointerException. A view missing inside
 * a nested container surfaces from the nested bind, naming that inner id instead.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.FollowBtnView;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class CellRankingFollowerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowBtnView followBtn;

  /**
   * Kept as a plain LinearLayout, unlike the other two containers, so its children have no typed
   * fields here.
   */
  @NonNull
  public final LinearLayout followerRankingFirstContainer;

  /**
   * A nested binding. Its views are reached through its own fields and its container view through
   * its getRoot.
   */
  @NonNull
  public final CellRankingFollowerHeaderItemBinding followerRankingSecondContainer;

  @NonNull
  public final CellRankingFollowerHeaderItemBinding followerRankingThirdContainer;

  @NonNull
  public final OutlineImageView imgAvatar;

  /**
   * An IconView here, while the view with the same id in the item layout is a TextView.
   */
  @NonNull
  public final IconView imgRow;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvFidLabel;

  @NonNull
  public final TextView tvFollower;

  @NonNull
  public final TextView tvUsername;

  private CellRankingFollowerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FollowBtnView followBtn,
      @NonNull LinearLayout followerRankingFirstContainer,
      @NonNull CellRankingFollowerHeaderItemBinding followerRankingSecondContainer,
      @NonNull CellRankingFollowerHeaderItemBinding followerRankingThirdContainer,
      @NonNull OutlineImageView imgAvatar, @NonNull IconView imgRow, @NonNull ImageView imgVipIcon,
      @NonNull TextView tvFidLabel, @NonNull TextView tvFollower, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.followerRankingFirstContainer = followerRankingFirstContainer;
    this.followerRankingSecondContainer = followerRankingSecondContainer;
    this.followerRankingThirdContainer = followerRankingThirdContainer;
    this.imgAvatar = imgAvatar;
    this.imgRow = imgRow;
    this.imgVipIcon = imgVipIcon;
    this.tvFidLabel = tvFidLabel;
    this.tvFollower = tvFollower;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRankingFollowerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRankingFollowerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching happens below when requested. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.cell_ranking_follower_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRankingFollowerHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is stored before each lookup so a break reports the missing view. The nested
      // containers also hold views with ids such as followBtn, imgAvatar, imgRow and tvUsername.
      // Each header lookup therefore returns the first match found while walking the tree in child
      // order.
      id = R.id.followBtn;
      FollowBtnView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.followerRankingFirstContainer;
      LinearLayout followerRankingFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (followerRankingFirstContainer == null) {
        break missingId;
      }

      id = R.id.followerRankingSecondContainer;
      View followerRankingSecondContainer = ViewBindings.findChildViewById(rootView, id);
      if (followerRankingSecondContainer == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found. If the container lacks one of its
      // views, that bind throws its own NullPointerException naming the inner id, and the
      // exception leaves this method directly without reaching missingId. The nested bind also
      // casts the container to LinearLayout.
      CellRankingFollowerHeaderItemBinding binding_followerRankingSecondContainer = CellRankingFollowerHeaderItemBinding.bind(followerRankingSecondContainer);

      id = R.id.followerRankingThirdContainer;
      View followerRankingThirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (followerRankingThirdContainer == null) {
        break missingId;
      }
      // Same as for the second container; reaching here means the second container already bound
      // in full.
      CellRankingFollowerHeaderItemBinding binding_followerRankingThirdContainer = CellRankingFollowerHeaderItemBinding.bind(followerRankingThirdContainer);

      id = R.id.imgAvatar;
      OutlineImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgRow;
      IconView imgRow = ViewBindings.findChildViewById(rootView, id);
      if (imgRow == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.tvFidLabel;
      TextView tvFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFidLabel == null) {
        break missingId;
      }

      id = R.id.tvFollower;
      TextView tvFollower = ViewBindings.findChildViewById(rootView, id);
      if (tvFollower == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The two nested bindings are stored, not the raw container views, so callers reach their
      // children through typed fields.
      return new CellRankingFollowerHeaderBinding((LinearLayout) rootView, followBtn,
          followerRankingFirstContainer, binding_followerRankingSecondContainer,
          binding_followerRankingThirdContainer, imgAvatar, imgRow, imgVipIcon, tvFidLabel,
          tvFollower, tvUsername);
    }
    // Only ids looked up directly by this method can be named here; inner container ids are
    // reported by the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
