/*
 * Binds the control-panel cell layout, an IconView plus a TextView label under a LinearLayout
 * root, to typed fields. Both inflate overloads inflate the layout and delegate to bind, which
 * looks up the two children by id and fails fast if either is absent.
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

public final class CellPostlistControlPanelBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final IconView imgFunctionIcon;
  @NonNull public final TextView tvFunctionName;

  private CellPostlistControlPanelBinding(
      @NonNull LinearLayout rootView,
      @NonNull IconView imgFunctionIcon,
      @NonNull TextView tvFunctionName) {
    this.rootView = rootView;
    this.imgFunctionIcon = imgFunctionIcon;
    this.tvFunctionName = tvFunctionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostlistControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostlistControlPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the returned view is the layout root bind expects.
    // Attaching, when asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_postlist_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostlistControlPanelBinding bind(@NonNull View rootView) {
    // Children are checked in order, imgFunctionIcon then tvFunctionName, and id keeps the one
    // that failed. A missing icon is therefore reported even when the label exists.
    int id;
    id = R.id.imgFunctionIcon;
    IconView imgFunctionIcon = ViewBindings.findChildViewById(rootView, id);
    if (imgFunctionIcon != null) {
      id = R.id.tvFunctionName;
      TextView tvFunctionName = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionName != null) {
        return new CellPostlistControlPanelBinding(
            (LinearLayout) rootView, imgFunctionIcon, tvFunctionName);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
