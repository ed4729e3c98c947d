/*
 * Gives typed access to the cell_forum_picker_gid_list_item layout: an ImageView, a name TextView
 * and two line views. As in the other cell bindings, inflate builds the tree and bind resolves the
 * four children by id before the private constructor runs. As a result, an instance never exists
 * with a child unset.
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

public final class CellForumPickerGidListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.gid_imageView. The field name is spelled differently from the id, so
   * search the layout for gid_imageView when renaming.
   */
  @NonNull
  public final ImageView gidImageView;

  @NonNull
  public final View orangeLine;

  @NonNull
  public final TextView tvGidName;

  @NonNull
  public final View upperLine;

  private CellForumPickerGidListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gidImageView, @NonNull View orangeLine, @NonNull TextView tvGidName,
      @NonNull View upperLine) {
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
  public static CellForumPickerGidListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellForumPickerGidListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets its type resolve the root's layout params. The
    // root has no parent until addView below.
    View root = inflater.inflate(R.layout.cell_forum_picker_gid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellForumPickerGidListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at the break it holds exactly the id whose view was
    // null.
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

      // Casting to LinearLayout matches the declared root type. A tree rooted in another ViewGroup
      // fails here with ClassCastException, even after all lookups have succeeded.
      return new CellForumPickerGidListItemBinding((LinearLayout) rootView, gidImageView,
          orangeLine, tvGidName, upperLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
