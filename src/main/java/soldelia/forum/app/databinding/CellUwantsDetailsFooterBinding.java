/*
 * Inflates the cell_uwants_details_footer layout and binds its LinearLayout root to two inner
 * LinearLayouts and one TextView. Each inflate overload ends in bind, which checks the three
 * children in turn and builds an instance only once all of them are found. A missing child aborts
 * with a NullPointerException carrying its resource name.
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

public final class CellUwantsDetailsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lvDetailsFooter;

  @NonNull
  public final LinearLayout titleDetailsFooter;

  @NonNull
  public final TextView tvFooterTitle;

  /**
   * Reached only from bind, after every argument has been null-checked.
   */
  private CellUwantsDetailsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lvDetailsFooter, @NonNull LinearLayout titleDetailsFooter,
      @NonNull TextView tvFooterTitle) {
    this.rootView = rootView;
    this.lvDetailsFooter = lvDetailsFooter;
    this.titleDetailsFooter = titleDetailsFooter;
    this.tvFooterTitle = tvFooterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUwantsDetailsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and leaves the result unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUwantsDetailsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is done by hand below, so the
    // returned view stays the footer's root.
    View root = inflater.inflate(R.layout.cell_uwants_details_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUwantsDetailsFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Checks run lvDetailsFooter, titleDetailsFooter, then tvFooterTitle. id holds the last one
    // tried, so the error names the first absent view.
    missingId: {
      id = R.id.lvDetailsFooter;
      LinearLayout lvDetailsFooter = ViewBindings.findChildViewById(rootView, id);
      if (lvDetailsFooter == null) {
        break missingId;
      }

      id = R.id.titleDetailsFooter;
      LinearLayout titleDetailsFooter = ViewBindings.findChildViewById(rootView, id);
      if (titleDetailsFooter == null) {
        break missingId;
      }

      id = R.id.tvFooterTitle;
      TextView tvFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new CellUwantsDetailsFooterBinding((LinearLayout) rootView, lvDetailsFooter,
          titleDetailsFooter, tvFooterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
