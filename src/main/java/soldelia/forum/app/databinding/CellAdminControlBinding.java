/*
 * Binds the cell_admin_control layout, giving typed access to its LinearLayout root, an IconView,
 * an inner LinearLayout and a TextView. inflate creates the tree and passes it to bind, which
 * looks the three children up in a fixed order and either returns a binding holding all of them or
 * throws. Fields are final and set once, so a binding stays tied to the one view tree it was built
 * from.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellAdminControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView icon;

  /**
   * A LinearLayout found under the root by id, separate from rootView.
   */
  @NonNull
  public final LinearLayout llbtnView;

  @NonNull
  public final TextView text;

  private CellAdminControlBinding(@NonNull LinearLayout rootView, @NonNull IconView icon,
      @NonNull LinearLayout llbtnView, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.llbtnView = llbtnView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdminControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdminControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_admin_control, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdminControlBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error path below.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it names the view that was
      // missing.
      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Example: if icon is found but llbtnView is not, id holds R.id.llbtnView, the message names
      // llbtnView, and text is never looked up.
      id = R.id.llbtnView;
      LinearLayout llbtnView = ViewBindings.findChildViewById(rootView, id);
      if (llbtnView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws if the layout root is not a
      // LinearLayout.
      return new CellAdminControlBinding((LinearLayout) rootView, icon, llbtnView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
