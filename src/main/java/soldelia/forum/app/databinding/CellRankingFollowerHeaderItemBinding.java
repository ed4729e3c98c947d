/*
 * Binds the views of the cell_ranking_follower_header_item layout, whose root is a LinearLayout
 * with seven required child views. inflate builds the tree from scratch. The follower header
 * binding instead calls bind on existing containers, so any view passed to bind must be a
 * LinearLayout holding all seven ids. Lookups run in a fixed order, and the first missing id is
 * reported by resource name in a NullPointerException.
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
import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class CellRankingFollowerHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowBtnView followBtn;

  @NonNull
  public final OutlineImageView imgAvatar;

  /**
   * A TextView, although the header layout's view with the same id is an IconView.
   */
  @NonNull
  public final TextView imgRow;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvFidLabel;

  @NonNull
  public final TextView tvFollower;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so every instance comes from bind with all views already found.
   */
  private CellRankingFollowerHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull FollowBtnView followBtn, @NonNull OutlineImageView imgAvatar,
      @NonNull TextView imgRow, @NonNull ImageView imgVipIcon, @NonNull TextView tvFidLabel,
      @NonNull TextView tvFollower, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.followBtn = followBtn;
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
  public static CellRankingFollowerHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout_ attributes on the root are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRankingFollowerHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.cell_ranking_follower_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRankingFollowerHeaderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is set before each lookup so a break reports the missing one. When called from the
      // header binding, the search covers only that container's descendants.
      id = R.id.followBtn;
      FollowBtnView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      OutlineImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgRow;
      TextView imgRow = ViewBindings.findChildViewById(rootView, id);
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

      // The cast runs after all lookups. When the header binding calls bind, rootView is one of
      // its containers, and that container becomes this binding's root.
      return new CellRankingFollowerHeaderItemBinding((LinearLayout) rootView, followBtn,
          imgAvatar, imgRow, imgVipIcon, tvFidLabel, tvFollower, tvUsername);
    }
    // When bind runs from the header binding, this exception passes straight out of the header's
    // bind, carrying this inner id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
