/*
 * Wraps a search history row, a LinearLayout holding the tvSearchHistoryItem text. inflate builds
 * R.layout.cell_search_history_item and hands the root to bind. bind finds that text and returns
 * it with the root, or throws a NullPointerException naming the id when it is absent.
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

public final class CellSearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSearchHistoryItem;

  private CellSearchHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSearchHistoryItem) {
    this.rootView = rootView;
    this.tvSearchHistoryItem = tvSearchHistoryItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; addView attaches below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the search so that a break leaves the id of the view that was not
      // found.
      id = R.id.tvSearchHistoryItem;
      TextView tvSearchHistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistoryItem == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new CellSearchHistoryItemBinding((LinearLayout) rootView, tvSearchHistoryItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because a missing view throws here, tvSearchHistoryItem is never null in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
