/*
 * Binds cell_user_avatar_picker_item, a RelativeLayout root holding a selection background, an
 * outlined avatar image, a selection icon and an inner avatar layout. inflate builds the tree and
 * passes it to bind. bind resolves the four children in a fixed order and throws naming the first
 * one absent, so a returned binding holds all four.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class CellUserAvatarPickerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bgSelected is typed as a plain View, so only View methods are reachable through it without a
   * cast.
   */
  @NonNull
  public final View bgSelected;

  @NonNull
  public final OutlineImageView imgAvatar;

  @NonNull
  public final IconView imgSelected;

  @NonNull
  public final RelativeLayout loAvatar;

  private CellUserAvatarPickerItemBinding(@NonNull RelativeLayout rootView, @NonNull View bgSelected,
      @NonNull OutlineImageView imgAvatar, @NonNull IconView imgSelected,
      @NonNull RelativeLayout loAvatar) {
    this.rootView = rootView;
    this.bgSelected = bgSelected;
    this.imgAvatar = imgAvatar;
    this.imgSelected = imgSelected;
    this.loAvatar = loAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserAvatarPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserAvatarPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; addView attaches, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_user_avatar_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserAvatarPickerItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // The order is bgSelected, imgAvatar, imgSelected, then loAvatar. If imgSelected and loAvatar
    // are both missing, the break happens while id is R.id.imgSelected, so the message names only
    // that view.
    missingId: {
      id = R.id.bgSelected;
      View bgSelected = ViewBindings.findChildViewById(rootView, id);
      if (bgSelected == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      OutlineImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      IconView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.loAvatar;
      RelativeLayout loAvatar = ViewBindings.findChildViewById(rootView, id);
      if (loAvatar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new CellUserAvatarPickerItemBinding((RelativeLayout) rootView, bgSelected, imgAvatar,
          imgSelected, loAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
