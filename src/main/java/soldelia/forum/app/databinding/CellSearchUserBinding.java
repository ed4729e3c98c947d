/*
 * Holds typed references to the six child views of the cell_search_user layout, whose root is a
 * RelativeLayout. inflate produces that root and passes it to bind. bind checks each child in turn
 * and only then calls the private constructor, so every public field is non-null. getRoot returns
 * the same RelativeLayout that was bound.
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

public final class CellSearchUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgVipIcon;

  /**
   * Held as LinearLayout here, while CellSearchUserLegacyBinding holds the view with this id as
   * RelativeLayout.
   */
  @NonNull
  public final LinearLayout relativeLayout2;

  @NonNull
  public final TextView tvAddFriend;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserThreads;

  /**
   * Private; instances come only from bind, which has already checked each view.
   */
  private CellSearchUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgVipIcon, @NonNull LinearLayout relativeLayout2,
      @NonNull TextView tvAddFriend, @NonNull TextView tvUserName,
      @NonNull TextView tvUserThreads) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgVipIcon = imgVipIcon;
    this.relativeLayout2 = relativeLayout2;
    this.tvAddFriend = tvAddFriend;
    this.tvUserName = tvUserName;
    this.tvUserThreads = tvUserThreads;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes cannot be turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned for bind; adding it to parent is
    // left to the next step.
    View root = inflater.inflate(R.layout.cell_search_user, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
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

      id = R.id.relativeLayout2;
      LinearLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.tvAddFriend;
      TextView tvAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFriend == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserThreads;
      TextView tvUserThreads = ViewBindings.findChildViewById(rootView, id);
      if (tvUserThreads == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; a different root type throws ClassCastException.
      return new CellSearchUserBinding((RelativeLayout) rootView, imgAvatar, imgVipIcon,
          relativeLayout2, tvAddFriend, tvUserName, tvUserThreads);
    }
    // id is the first absent child, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
