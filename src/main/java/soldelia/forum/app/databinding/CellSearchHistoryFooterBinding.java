/*
 * Wraps the search history footer, whose one child is the clear-history control. inflate builds
 * R.layout.cell_search_history_footer and passes the root to bind. bind finds btnClearHistory and
 * returns it with the root, or throws a NullPointerException naming the id when it is missing.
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

public final class CellSearchHistoryFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the clear-history control is a text view acting as a button, not a
   * Button widget.
   */
  @NonNull
  public final TextView btnClearHistory;

  private CellSearchHistoryFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClearHistory) {
    this.rootView = rootView;
    this.btnClearHistory = btnClearHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchHistoryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchHistoryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; addView attaches the root below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_history_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchHistoryFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClearHistory;
      TextView btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      // The root is cast, not found by id, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new CellSearchHistoryFooterBinding((LinearLayout) rootView, btnClearHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends with this exception, so callers never receive a binding whose
    // btnClearHistory is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
