/*
 * Wraps a search section header cell, a LinearLayout holding one header text. inflate builds
 * R.layout.cell_search_section_header and passes the root to bind. bind finds tvHeader and returns
 * it with the root, or throws a NullPointerException naming the id when tvHeader is missing.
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

public final class CellSearchSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeader;

  private CellSearchSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView attaches the root next, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvHeader is the only required child, so this lookup alone decides between a binding and
      // the exception.
      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws ClassCastException here.
      return new CellSearchSectionHeaderBinding((LinearLayout) rootView, tvHeader);
    }
    // Runs only after the break, with id still R.id.tvHeader, and turns that number into its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id, e.g. "soldelia.forum.app:id/tvHeader".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
