/*
 * Binds the admin-panel bottom-sheet layout, exposing a grid view and a label TextView under a
 * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the grid first and the label second, and it returns a binding only when both exist.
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

import soldelia.forum.app.R;
import soldelia.forum.ui.GridViewForScrollView;

public final class ViewBottomSheetAdminPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Grid of type GridViewForScrollView; the lookup requires the view under this ID to be of this
   * type.
   */
  @NonNull
  public final GridViewForScrollView gridView;

  @NonNull
  public final TextView tvFocusMktThreadLabel;

  private ViewBottomSheetAdminPanelBinding(@NonNull LinearLayout rootView,
      @NonNull GridViewForScrollView gridView, @NonNull TextView tvFocusMktThreadLabel) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.tvFocusMktThreadLabel = tvFocusMktThreadLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetAdminPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetAdminPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, then added by addView only when
    // attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.view_bottom_sheet_admin_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetAdminPanelBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id naming the missing view.
    missingId: {
      // The grid is checked before the label, so a layout lacking both reports the grid ID.
      id = R.id.gridView;
      GridViewForScrollView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.tvFocusMktThreadLabel;
      TextView tvFocusMktThreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFocusMktThreadLabel == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ViewBottomSheetAdminPanelBinding((LinearLayout) rootView, gridView,
          tvFocusMktThreadLabel);
    }
    // Turns the missing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
