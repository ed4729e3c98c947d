/*
 * Gives typed access to the personalize menu-item cell: a LinearLayout root holding an icon view
 * and a display-name text view. Both inflate overloads inflate the layout unattached, add it to
 * the parent only when asked, and then pass it to bind, which also accepts views inflated
 * elsewhere. bind finds each child by id and throws if one is absent, so a returned binding has
 * every field set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellHomeLivePersonalizeMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView imgIcon;

  @NonNull
  public final TextView tvDisplayName;

  private CellHomeLivePersonalizeMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull IconView imgIcon, @NonNull TextView tvDisplayName) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvDisplayName = tvDisplayName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeLivePersonalizeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeLivePersonalizeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params on the
    // root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_home_live_personalize_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeLivePersonalizeMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // imgIcon is checked before tvDisplayName, so if both are missing the message names imgIcon.
    missingId: {
      id = R.id.imgIcon;
      IconView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvDisplayName;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      return new CellHomeLivePersonalizeMenuItemBinding((LinearLayout) rootView, imgIcon,
          tvDisplayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
