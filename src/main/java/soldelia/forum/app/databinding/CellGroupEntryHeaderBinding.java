/*
 * Holds the LinearLayout root of one cell layout and its required TextView, tvStatement. Control
 * runs one way: inflate creates the tree and optionally adds it to the parent, then bind finds
 * tvStatement and builds the binding, which keeps both references for its lifetime.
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

public final class CellGroupEntryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStatement;

  private CellGroupEntryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvStatement) {
    this.rootView = rootView;
    this.tvStatement = tvStatement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGroupEntryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with default layout params, because no parent is given for the
    // inflater to derive them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGroupEntryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_group_entry_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGroupEntryHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tvStatement;
      TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      return new CellGroupEntryHeaderBinding((LinearLayout) rootView, tvStatement);
    }
    // Reached only when the lookup above returned null; getResourceName turns the numeric id into
    // its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
