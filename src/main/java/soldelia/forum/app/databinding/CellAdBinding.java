/*
 * Binds the cell_ad layout, which holds two container layouts and a debug text view. inflate
 * creates the views and then delegates to bind. bind collects the children by id and takes the
 * root itself as rootCellAd. Any missing child stops construction with an exception naming its
 * resource.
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

public final class CellAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout childAdContainer;

  @NonNull
  public final LinearLayout nwAdContainer;

  /**
   * Same object as rootView, exposed under a second name and filled by a cast in bind.
   */
  @NonNull
  public final LinearLayout rootCellAd;

  @NonNull
  public final TextView tvCellAdDebug;

  private CellAdBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout childAdContainer,
      @NonNull LinearLayout nwAdContainer, @NonNull LinearLayout rootCellAd,
      @NonNull TextView tvCellAdDebug) {
    this.rootView = rootView;
    this.childAdContainer = childAdContainer;
    this.nwAdContainer = nwAdContainer;
    this.rootCellAd = rootCellAd;
    this.tvCellAdDebug = tvCellAdDebug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childAd_container;
      LinearLayout childAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (childAdContainer == null) {
        break missingId;
      }

      id = R.id.nwAdContainer;
      LinearLayout nwAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nwAdContainer == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout fails with
      // ClassCastException only after both containers were found.
      LinearLayout rootCellAd = (LinearLayout) rootView;

      // Checked last: if both containers exist but this view does not, the error names
      // tvCellAdDebug.
      id = R.id.tvCellAdDebug;
      TextView tvCellAdDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvCellAdDebug == null) {
        break missingId;
      }

      return new CellAdBinding((LinearLayout) rootView, childAdContainer, nwAdContainer,
          rootCellAd, tvCellAdDebug);
    }
    // id holds the lookup that failed, so the message names exactly that resource and no earlier
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
