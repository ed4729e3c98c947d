/*
 * Holds the root LinearLayout of the cell_post_popular_view layout together with its imgBarHead
 * ImageView and tvLabel TextView. inflate builds the tree, and bind checks both IDs in that order,
 * throwing with the resource name of the first one that is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPostPopularViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBarHead;

  @NonNull
  public final TextView tvLabel;

  private CellPostPopularViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBarHead,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.imgBarHead = imgBarHead;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostPopularViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostPopularViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the new root, which bind needs. When the
    // flag is true, the view is added to the parent by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.cell_post_popular_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostPopularViewBinding bind(@NonNull View rootView) {
    int id;
    // If imgBarHead is absent, the block exits before tvLabel is tried, so each call reports only
    // one missing ID.
    missingId: {
      id = R.id.imgBarHead;
      ImageView imgBarHead = ViewBindings.findChildViewById(rootView, id);
      if (imgBarHead == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new CellPostPopularViewBinding((LinearLayout) rootView, imgBarHead, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
