/*
 * Binds cell_user_following, a LinearLayout root with seven children: a follow button, an avatar,
 * three status images, a user name and a rating container. inflate builds the tree from the layout
 * and hands it to bind. bind looks up the children one after another, setting id before each
 * lookup, and jumps out of the labelled block at the first absent one. The exception then names
 * that view, and every child field of a returned binding is non-null.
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

public final class CellUserFollowingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowBtnView followBtn;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final ImageView imgOnlineState;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout wrapperRatingContainer;

  /**
   * The constructor is private and only bind calls it, so every value stored here has already
   * passed bind's null checks.
   */
  private CellUserFollowingBinding(@NonNull LinearLayout rootView,
      @NonNull FollowBtnView followBtn, @NonNull ImageView imgAvatar, @NonNull ImageView imgNew,
      @NonNull ImageView imgOnlineState, @NonNull ImageView imgVipIcon,
      @NonNull TextView tvUserName, @NonNull LinearLayout wrapperRatingContainer) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.imgAvatar = imgAvatar;
    this.imgNew = imgNew;
    this.imgOnlineState = imgOnlineState;
    this.imgVipIcon = imgVipIcon;
    this.tvUserName = tvUserName;
    this.wrapperRatingContainer = wrapperRatingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches afterwards, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_user_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserFollowingBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // For example, if the layout lacks imgVipIcon, four lookups succeed, id becomes
    // R.id.imgVipIcon, and the break fires. tvUserName and wrapperRatingContainer are never
    // searched.
    missingId: {
      id = R.id.followBtn;
      // The generic lookup is cast to FollowBtnView on assignment, so a view with this id of
      // another class fails with ClassCastException rather than the missing-view
      // NullPointerException.
      FollowBtnView followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgNew;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.imgOnlineState;
      ImageView imgOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (imgOnlineState == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.wrapperRatingContainer;
      LinearLayout wrapperRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRatingContainer == null) {
        break missingId;
      }

      return new CellUserFollowingBinding((LinearLayout) rootView, followBtn, imgAvatar, imgNew,
          imgOnlineState, imgVipIcon, tvUserName, wrapperRatingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
