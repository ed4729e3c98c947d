/*
 * Exposes the root and six child views of the cell_my_buddy_list layout as typed final fields,
 * with checkBox typed as IconView and imgAvatar as OutlineImageView. Instances exist only through
 * bind, which is reached either directly or via inflate. bind refuses to build one unless every
 * child is found.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class CellMyBuddyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed IconView, not a platform CheckBox; bind's assignment requires the view under this ID to
   * be an IconView.
   */
  @NonNull
  public final IconView checkBox;

  @NonNull
  public final OutlineImageView imgAvatar;

  @NonNull
  public final ImageView imgOnline;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  private CellMyBuddyListBinding(@NonNull LinearLayout rootView, @NonNull IconView checkBox,
      @NonNull OutlineImageView imgAvatar, @NonNull ImageView imgOnline,
      @NonNull ImageView imgVipIcon, @NonNull TextView tvLevel, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imgAvatar = imgAvatar;
    this.imgOnline = imgOnline;
    this.imgVipIcon = imgVipIcon;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyBuddyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back detached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyBuddyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_my_buddy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyBuddyListBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so on failure it names the view that was not found.
    int id;
    // Runs six lookups in declaration order; for example, a layout lacking imgOnline passes
    // checkBox and imgAvatar and then breaks, so tvLevel and tvName are never searched.
    missingId: {
      id = R.id.checkBox;
      IconView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      OutlineImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      ImageView imgOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new CellMyBuddyListBinding((LinearLayout) rootView, checkBox, imgAvatar, imgOnline,
          imgVipIcon, tvLevel, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so the imgOnline case above
    // ends with R.id.imgOnline's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
