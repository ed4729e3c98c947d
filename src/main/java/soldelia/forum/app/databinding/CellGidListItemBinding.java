/*
 * Gives typed access to the cell_gid_list_item layout, which has the same four children as the
 * forum picker's gid item: an ImageView, a name TextView and the orange_line and upper_line views.
 * inflate creates the tree and calls bind. bind resolves each child by id and throws if any is
 * absent.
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

public final class CellGidListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gidImageView;

  @NonNull
  public final View orangeLine;

  @NonNull
  public final TextView tvGidName;

  @NonNull
  public final View upperLine;

  private CellGidListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView gidImageView,
      @NonNull View orangeLine, @NonNull TextView tvGidName, @NonNull View upperLine) {
    this.rootView = rootView;
    this.gidImageView = gidImageView;
    this.orangeLine = orangeLine;
    this.tvGidName = tvGidName;
    this.upperLine = upperLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGidListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree detached, so the caller adds getRoot to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGidListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_gid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGidListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go gid_imageView, orange_line, tvGidName, upper_line. If only tvGidName is missing,
    // two lookups succeed, the third breaks out, and upper_line is never searched.
    missingId: {
      id = R.id.gid_imageView;
      ImageView gidImageView = ViewBindings.findChildViewById(rootView, id);
      if (gidImageView == null) {
        break missingId;
      }

      id = R.id.orange_line;
      View orangeLine = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine == null) {
        break missingId;
      }

      id = R.id.tvGidName;
      TextView tvGidName = ViewBindings.findChildViewById(rootView, id);
      if (tvGidName == null) {
        break missingId;
      }

      id = R.id.upper_line;
      View upperLine = ViewBindings.findChildViewById(rootView, id);
      if (upperLine == null) {
        break missingId;
      }

      // All four references are non-null here, matching the @NonNull fields the constructor fills.
      return new CellGidListItemBinding((LinearLayout) rootView, gidImageView, orangeLine,
          tvGidName, upperLine);
    }
    // The NullPointerException carries the missing id's resource name, so a layout lacking a view
    // fails at bind time rather than at first use of the field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
