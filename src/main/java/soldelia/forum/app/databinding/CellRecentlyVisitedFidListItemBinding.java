/*
 * Wraps the recently-visited list cell so callers reach its views through typed fields instead of
 * repeated id lookups. inflate builds the view tree from
 * R.layout.cell_recently_visited_fid_list_item and hands the root to bind. bind finds the icon,
 * name text and upper line by id and stores them with the root. The root is stored twice, as
 * rootView and as rootCell, so both fields hold the same LinearLayout.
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

public final class CellRecentlyVisitedFidListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout rootCell;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View upperLine;

  private CellRecentlyVisitedFidListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgIcon, @NonNull LinearLayout rootCell, @NonNull TextView tvName,
      @NonNull View upperLine) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.rootCell = rootCell;
    this.tvName = tvName;
    this.upperLine = upperLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRecentlyVisitedFidListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRecentlyVisitedFidListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params suit the parent's type; attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_recently_visited_fid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRecentlyVisitedFidListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found; with tvName absent, the chain stops before upper_line is checked.
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // rootCell is not looked up: the layout's root itself is used, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootCell = (LinearLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.upper_line;
      View upperLine = ViewBindings.findChildViewById(rootView, id);
      if (upperLine == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed, so every field of the binding is non-null.
      return new CellRecentlyVisitedFidListItemBinding((LinearLayout) rootView, imgIcon, rootCell,
          tvName, upperLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "soldelia.forum.app:id/tvName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
