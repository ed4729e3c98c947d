/*
 * Wraps the cell_thread_sub_forum layout, whose RelativeLayout root holds one TextView, so callers
 * reach that TextView through a field instead of looking it up themselves. Both inflate overloads
 * build the view tree and pass it to bind. bind finds the child, throws if it is absent, and
 * otherwise keeps root and child together; it can also be called on its own for a view inflated
 * elsewhere.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellThreadSubForumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvSubForumName;

  private CellThreadSubForumBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSubForumName) {
    this.rootView = rootView;
    this.tvSubForumName = tvSubForumName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadSubForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadSubForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching, and
    // addView does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_thread_sub_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadSubForumBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.tvSubForumName;
      TextView tvSubForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubForumName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new CellThreadSubForumBinding((RelativeLayout) rootView, tvSubForumName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
