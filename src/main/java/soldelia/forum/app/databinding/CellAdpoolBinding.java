/*
 * Binds the cell_adpool layout, giving typed access to a LinearLayout root, a nested LinearLayout
 * nwAdContainer and a TextView tvCellAdDebug. regularAdContainer is not looked up: it is the root
 * itself, so it and rootView name one object. inflate builds the tree and bind resolves the two
 * real children in order, throwing with the first missing id.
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

public final class CellAdpoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nwAdContainer;

  /**
   * Same object as rootView; views added here go straight into the root.
   */
  @NonNull
  public final LinearLayout regularAdContainer;

  @NonNull
  public final TextView tvCellAdDebug;

  private CellAdpoolBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout nwAdContainer,
      @NonNull LinearLayout regularAdContainer, @NonNull TextView tvCellAdDebug) {
    this.rootView = rootView;
    this.nwAdContainer = nwAdContainer;
    this.regularAdContainer = regularAdContainer;
    this.tvCellAdDebug = tvCellAdDebug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdpoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdpoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root, which bind casts and searches.
    View root = inflater.inflate(R.layout.cell_adpool, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdpoolBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error path below.
    int id;
    missingId: {
      id = R.id.nwAdContainer;
      LinearLayout nwAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nwAdContainer == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so it cannot be missing and leaves id
      // untouched; a non-LinearLayout root throws ClassCastException here.
      LinearLayout regularAdContainer = (LinearLayout) rootView;

      // Example: nwAdContainer found, tvCellAdDebug missing: id becomes R.id.tvCellAdDebug before
      // the lookup, and the message names it.
      id = R.id.tvCellAdDebug;
      TextView tvCellAdDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvCellAdDebug == null) {
        break missingId;
      }

      // All three containers and the debug text are non-null here, since each lookup that could
      // fail has already been checked.
      return new CellAdpoolBinding((LinearLayout) rootView, nwAdContainer, regularAdContainer,
          tvCellAdDebug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
