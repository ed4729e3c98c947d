/*
 * Binds the cell_add_blocker_user row, made up of a divider, an outlined avatar, a VIP icon,
 * user-info and avatar containers, and four text views. Both inflate overloads create the row and
 * hand it to bind. bind resolves all nine children in a fixed order before calling the private
 * constructor, so every public field is non-null. getRoot returns the row's LinearLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class CellAddBlockerUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so callers get only generic View methods on it.
   */
  @NonNull
  public final View divider;

  /**
   * Uses the app's OutlineImageView type, so the lookup in bind must find that exact class under
   * imgAvatar.
   */
  @NonNull
  public final OutlineImageView imgAvatar;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final FrameLayout loUserInfo;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView tvAddUser;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUsername;

  private CellAddBlockerUserBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull OutlineImageView imgAvatar, @NonNull ImageView imgVipIcon,
      @NonNull FrameLayout loUserInfo, @NonNull RelativeLayout rlAvatar,
      @NonNull TextView tvAddUser, @NonNull TextView tvGroupTitle, @NonNull TextView tvUid,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgAvatar = imgAvatar;
    this.imgVipIcon = imgVipIcon;
    this.loUserInfo = loUserInfo;
    this.rlAvatar = rlAvatar;
    this.tvAddUser = tvAddUser;
    this.tvGroupTitle = tvGroupTitle;
    this.tvUid = tvUid;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAddBlockerUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAddBlockerUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater only builds layout params for parent; the explicit
    // addView below follows when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_add_blocker_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAddBlockerUserBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the child's resource, so a break out of the block carries
    // the id of the first child that was not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      OutlineImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.loUserInfo;
      FrameLayout loUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (loUserInfo == null) {
        break missingId;
      }

      id = R.id.rlAvatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.tvAddUser;
      TextView tvAddUser = ViewBindings.findChildViewById(rootView, id);
      if (tvAddUser == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here,
      // after all lookups have passed.
      return new CellAddBlockerUserBinding((LinearLayout) rootView, divider, imgAvatar, imgVipIcon,
          loUserInfo, rlAvatar, tvAddUser, tvGroupTitle, tvUid, tvUsername);
    }
    // Example: if divider, imgAvatar and imgVipIcon are found but loUserInfo is missing, id equals
    // R.id.loUserInfo and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
