/*
 * Binds the views of the cell_ranking_follower layout to typed fields. The inflate overloads build
 * the tree and pass its root to bind, which looks up ten child views by id in a fixed order. The
 * binding is built only when all ten are present; the first absent id is reported by resource name
 * in a NullPointerException. The root LinearLayout is held twice, as the private rootView returned
 * by getRoot and as the public root field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.FollowBtnView;
import soldelia.forum.app.R;

public final class CellRankingFollowerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowBtnView followBtn;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * The same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvFidLabel;

  @NonNull
  public final TextView tvFollower;

  /**
   * A LinearLayout container, not a TextView, so text cannot be set on it directly.
   */
  @NonNull
  public final LinearLayout tvFollowerWrap;

  @NonNull
  public final TextView tvRow;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private CellRankingFollowerBinding(@NonNull LinearLayout rootView,
      @NonNull FollowBtnView followBtn, @NonNull ImageView imgAvatar, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout llUserInfo, @NonNull RelativeLayout rlContainer,
      @NonNull LinearLayout root, @NonNull TextView tvFidLabel, @NonNull TextView tvFollower,
      @NonNull LinearLayout tvFollowerWrap, @NonNull TextView tvRow,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.imgAvatar = imgAvatar;
    this.imgVipIcon = imgVipIcon;
    this.llUserInfo = llUserInfo;
    this.rlContainer = rlContainer;
    this.root = root;
    this.tvFidLabel = tvFidLabel;
    this.tvFollower = tvFollower;
    this.tvFollowerWrap = tvFollowerWrap;
    this.tvRow = tvRow;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRankingFollowerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRankingFollowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attaching is left to the check below.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.cell_ranking_follower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRankingFollowerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is stored before each lookup so that a break reports the view that was missing. If
      // followBtn is found and imgAvatar is not, id is R.id.imgAvatar when the block exits.
      id = R.id.followBtn;
      FollowBtnView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The root comes from a cast, not a lookup, so a root that is not a LinearLayout throws
      // ClassCastException here, before tvFidLabel and the later ids are checked.
      LinearLayout root = (LinearLayout) rootView;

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

      id = R.id.tvFollowerWrap;
      LinearLayout tvFollowerWrap = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowerWrap == null) {
        break missingId;
      }

      id = R.id.tvRow;
      TextView tvRow = ViewBindings.findChildViewById(rootView, id);
      if (tvRow == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as the public root field.
      return new CellRankingFollowerBinding((LinearLayout) rootView, followBtn, imgAvatar,
          imgVipIcon, llUserInfo, rlContainer, root, tvFidLabel, tvFollower, tvFollowerWrap, tvRow,
          tvUsername);
    }
    // The name takes the package:type/entry form. Only the first missing id appears, even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
