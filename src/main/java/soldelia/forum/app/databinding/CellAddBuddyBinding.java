/*
 * Binds the cell_add_buddy row, made up of a divider, an outlined avatar, a user-info image and
 * container, an avatar layout, and three text views. inflate produces the view tree and passes it
 * to bind. bind searches for each child by id and stops at the first missing one. Construction
 * happens only after all eight children are found.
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

import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class CellAddBuddyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final OutlineImageView imgAvatar;

  @NonNull
  public final ImageView imgUserInfo;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView tvAddFriend;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvUsername;

  /**
   * A RelativeLayout container, looked up separately from the imgUserInfo image.
   */
  @NonNull
  public final RelativeLayout userInfo;

  private CellAddBuddyBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull OutlineImageView imgAvatar, @NonNull ImageView imgUserInfo,
      @NonNull RelativeLayout rlAvatar, @NonNull TextView tvAddFriend,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvUsername,
      @NonNull RelativeLayout userInfo) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgAvatar = imgAvatar;
    this.imgUserInfo = imgUserInfo;
    this.rlAvatar = rlAvatar;
    this.tvAddFriend = tvAddFriend;
    this.tvGroupTitle = tvGroupTitle;
    this.tvUsername = tvUsername;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAddBuddyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAddBuddyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachToParent true then calls addView,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.cell_add_buddy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAddBuddyBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so when a child is absent the break leaves its resource id for
    // the message below.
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

      id = R.id.imgUserInfo;
      ImageView imgUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgUserInfo == null) {
        break missingId;
      }

      id = R.id.rlAvatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.tvAddFriend;
      TextView tvAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFriend == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.userInfo;
      RelativeLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it must be a LinearLayout or this line throws
      // ClassCastException.
      return new CellAddBuddyBinding((LinearLayout) rootView, divider, imgAvatar, imgUserInfo,
          rlAvatar, tvAddFriend, tvGroupTitle, tvUsername, userInfo);
    }
    // Example: with every earlier child present and userInfo absent, id is R.id.userInfo and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
