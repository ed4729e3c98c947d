/*
 * Wraps the search history header cell, a LinearLayout holding one header text. inflate builds
 * R.layout.cell_search_history_header and passes the root to bind. bind finds tvHeader and returns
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

public final class CellSearchHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeader;

  private CellSearchHistoryHeaderBinding(@NonNull LinearLayout rootView,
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
  public static CellSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView next, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchHistoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvHeader is the only required child, so a break here is the only path to the exception
      // below.
      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException before
      // any binding is built.
      return new CellSearchHistoryHeaderBinding((LinearLayout) rootView, tvHeader);
    }
    // Resolves the id to its full name, e.g. "soldelia.forum.app:id/tvHeader".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers get either a binding with both fields set or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
