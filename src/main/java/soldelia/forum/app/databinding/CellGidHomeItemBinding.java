/*
 * Gives typed access to the cell_gid_home_item layout, a FrameLayout holding one TextView. inflate
 * creates the tree, and bind returns an instance only when that TextView is present under the
 * root.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellGidHomeItemBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout, so callers get the concrete container type without
   * casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvGidName;

  private CellGidHomeItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvGidName) {
    this.rootView = rootView;
    this.tvGidName = tvGidName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGidHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGidHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_gid_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGidHomeItemBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup guards the block. If the TextView is found, it and the root are wrapped; if
    // it is absent, id is still R.id.tvGidName for the message.
    missingId: {
      id = R.id.tvGidName;
      TextView tvGidName = ViewBindings.findChildViewById(rootView, id);
      if (tvGidName == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new CellGidHomeItemBinding((FrameLayout) rootView, tvGidName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
