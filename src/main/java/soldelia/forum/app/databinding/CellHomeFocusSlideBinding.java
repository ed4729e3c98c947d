/*
 * Binds a LinearLayout-rooted layout to three required children: a CoverView, a SimpleIndicator
 * and a LinearLayout. The inflate overloads create the view tree and delegate to bind. Bind checks
 * the children in that order and throws on the first one missing. Callers get typed fields instead
 * of casting the results of repeated searches.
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

public final class CellHomeFocusSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final SimpleIndicator indicator;

  @NonNull
  public final LinearLayout wrapperAdSpaceHome;

  private CellHomeFocusSlideBinding(@NonNull LinearLayout rootView,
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
  public static CellHomeFocusSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag fixed at false makes the inflater return the layout's own
    // root, which bind expects. If the flag were passed through, the returned view would be the
    // parent instead.
    View root = inflater.inflate(R.layout.cell_home_focus_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // Checked only after coverView was found, so a layout missing both reports coverView's id.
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

      // Fields are final and set once here, so the binding keeps these exact view instances even
      // if the tree is later changed.
      return new CellHomeFocusSlideBinding((LinearLayout) rootView, coverView, indicator,
          wrapperAdSpaceHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
