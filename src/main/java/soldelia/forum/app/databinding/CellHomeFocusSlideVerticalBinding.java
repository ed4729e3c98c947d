/*
 * Holds typed references to the views of the cell_home_focus_slide_vertical layout: a LinearLayout
 * root with a CoverViewVertical and a LinearLayout wrapper inside it. Both inflate overloads end
 * in bind. bind looks up each required child by id and builds the holder only when every child is
 * found, so each public field is set once and is never null afterwards.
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
import soldelia.forum.ui.CoverViewVertical;

public final class CellHomeFocusSlideVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoverViewVertical coverViewVertical;

  @NonNull
  public final LinearLayout wrapperAdSpaceHome;

  private CellHomeFocusSlideVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull CoverViewVertical coverViewVertical, @NonNull LinearLayout wrapperAdSpaceHome) {
    this.rootView = rootView;
    this.coverViewVertical = coverViewVertical;
    this.wrapperAdSpaceHome = wrapperAdSpaceHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeFocusSlideVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params for the root.
    // Attaching is then done by hand below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.cell_home_focus_slide_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // absent. For example, if coverViewVertical is found but wrapperAdSpaceHome is not, the
    // exception names wrapperAdSpaceHome.
    missingId: {
      id = R.id.coverViewVertical;
      CoverViewVertical coverViewVertical =
          (CoverViewVertical) ViewBindings.findChildViewById(rootView, id);
      if (coverViewVertical == null) {
        break missingId;
      }

      id = R.id.wrapperAdSpaceHome;
      LinearLayout wrapperAdSpaceHome = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdSpaceHome == null) {
        break missingId;
      }

      // This cast requires the bound view itself to be a LinearLayout, as getRoot promises.
      return new CellHomeFocusSlideVerticalBinding((LinearLayout) rootView, coverViewVertical,
          wrapperAdSpaceHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
