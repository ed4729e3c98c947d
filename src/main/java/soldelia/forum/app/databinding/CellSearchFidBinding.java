/*
 * Wraps the fid search cell, whose one child is the tvFid text. inflate builds
 * R.layout.cell_search_fid and hands the root to bind. bind returns a binding holding the root and
 * tvFid, or throws a NullPointerException naming the id when that text is missing.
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

public final class CellSearchFidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFid;

  private CellSearchFidBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFid) {
    this.rootView = rootView;
    this.tvFid = tvFid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchFidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchFidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_search_fid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchFidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvFid;
      TextView tvFid = ViewBindings.findChildViewById(rootView, id);
      if (tvFid == null) {
        break missingId;
      }

      // The root is taken by cast, so a layout whose root is not a LinearLayout fails here with
      // ClassCastException.
      return new CellSearchFidBinding((LinearLayout) rootView, tvFid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller receives either a binding with every field
    // set or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
