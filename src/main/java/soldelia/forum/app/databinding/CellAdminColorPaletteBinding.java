/*
 * Wraps the cell_admin_color_palette layout so callers reach its RelativeLayout root and the
 * OvalView with id btnColor through typed fields instead of repeated lookups. Both inflate
 * overloads end in bind, which finds the child once and throws if it is absent, so a returned
 * binding always holds both views.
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

import soldelia.forum.app.R;
import soldelia.forum.ui.OvalView;

public final class CellAdminColorPaletteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OvalView btnColor;

  private CellAdminColorPaletteBinding(@NonNull RelativeLayout rootView,
      @NonNull OvalView btnColor) {
    this.rootView = rootView;
    this.btnColor = btnColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdminColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdminColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root rather than the parent, which bind
    // needs for its cast and search; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.cell_admin_color_palette, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdminColorPaletteBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error path below.
    int id;
    missingId: {
      id = R.id.btnColor;
      OvalView btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      return new CellAdminColorPaletteBinding((RelativeLayout) rootView, btnColor);
    }
    // id still holds the id of the lookup that failed, so the message names that view, here
    // btnColor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
