/*
 * Binds the cell_post_edit_polling_option layout: a LinearLayout root with one required TextView,
 * tvPollingOption. inflate creates the tree from the layout resource, attaches it to parent only
 * when asked, and passes the root to bind, which throws with the resource name if the TextView is
 * absent.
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

public final class CellPostEditPollingOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPollingOption;

  private CellPostEditPollingOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPollingOption) {
    this.rootView = rootView;
    this.tvPollingOption = tvPollingOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostEditPollingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostEditPollingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false yields layout params for parent while returning the
    // option view itself rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.cell_post_edit_polling_option, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here; the one-argument inflate passes false, so it never reaches
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostEditPollingOptionBinding bind(@NonNull View rootView) {
    // A missing child breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.tvPollingOption;
      TextView tvPollingOption = ViewBindings.findChildViewById(rootView, id);
      if (tvPollingOption == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; a root of another type passes the lookup and then throws
      // ClassCastException at this cast.
      return new CellPostEditPollingOptionBinding((LinearLayout) rootView, tvPollingOption);
    }
    // getResourceName turns id into its package:type/entry form, so the message names
    // tvPollingOption rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
