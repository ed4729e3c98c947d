/*
 * Binds the LinearLayout root of a layout to a CoverView, a SimpleIndicator and a LinearLayout,
 * all required. It carries the same fields, ids and check order as CellHomeFocusSlideBinding and
 * differs only in the layout resource it inflates, so both can be filled field by field in the
 * same way. Inflate builds the tree and optionally attaches it, and bind resolves the three
 * children before the binding exists.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.CoverView;
import soldelia.forum.ui.SimpleIndicator;

public final class CellHomeFocusSlideTabletPortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final SimpleIndicator indicator;

  @NonNull
  public final LinearLayout wrapperAdSpaceHome;

  private CellHomeFocusSlideTabletPortBinding(@NonNull LinearLayout rootView,
      @NonNull CoverView coverView, @NonNull SimpleIndicator indicator,
      @NonNull LinearLayout wrapperAdSpaceHome) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.indicator = indicator;
    this.wrapperAdSpaceHome = wrapperAdSpaceHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeFocusSlideTabletPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the attach branch below is never taken from this
    // overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideTabletPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_focus_slide_tablet_port, parent, false);
    if (attachToParent) {
      // AddView runs after inflation and before bind, so the children are looked up in a tree that
      // is already part of the parent; a null parent here throws before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideTabletPortBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.indicator;
      SimpleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.wrapperAdSpaceHome;
      LinearLayout wrapperAdSpaceHome = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdSpaceHome == null) {
        break missingId;
      }

      return new CellHomeFocusSlideTabletPortBinding((LinearLayout) rootView, coverView, indicator,
          wrapperAdSpaceHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
