/*
 * Binds the cell_admin_score_item layout: a LinearLayout root holding one TextView, tvScoreItem.
 * inflate creates the tree and bind looks the TextView up once, returning a binding or throwing a
 * NullPointerException that names the missing id.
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

public final class CellAdminScoreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvScoreItem;

  private CellAdminScoreItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvScoreItem) {
    this.rootView = rootView;
    this.tvScoreItem = tvScoreItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdminScoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdminScoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new LinearLayout itself, not the parent; bind relies on that
    // to find tvScoreItem beneath it.
    View root = inflater.inflate(R.layout.cell_admin_score_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdminScoreItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error path below.
    int id;
    missingId: {
      id = R.id.tvScoreItem;
      // The search runs through the root's children, so the root itself is not matched even if it
      // carried this id.
      TextView tvScoreItem = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new CellAdminScoreItemBinding((LinearLayout) rootView, tvScoreItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
