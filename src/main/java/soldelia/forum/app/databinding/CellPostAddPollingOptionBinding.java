/*
 * Binds the editable poll option row, which has a text field and a drag handle image. The row
 * comes either from the inflate methods, which create the view and then pass it to bind, or from
 * bind on an existing view. bind fails with the resource name of the first child it cannot find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPostAddPollingOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddPollingOption;

  @NonNull
  public final ImageView ivDragHandle;

  private CellPostAddPollingOptionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAddPollingOption, @NonNull ImageView ivDragHandle) {
    this.rootView = rootView;
    this.etAddPollingOption = etAddPollingOption;
    this.ivDragHandle = ivDragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostAddPollingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostAddPollingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still applies that parent's layout parameters.
    // The optional addView then places the root in parent.
    View root = inflater.inflate(R.layout.cell_post_add_polling_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostAddPollingOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: etAddPollingOption first, then ivDragHandle. If both are
    // absent, the error names etAddPollingOption.
    missingId: {
      id = R.id.etAddPollingOption;
      EditText etAddPollingOption = ViewBindings.findChildViewById(rootView, id);
      if (etAddPollingOption == null) {
        break missingId;
      }

      id = R.id.ivDragHandle;
      ImageView ivDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (ivDragHandle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new CellPostAddPollingOptionBinding((LinearLayout) rootView, etAddPollingOption,
          ivDragHandle);
    }
    // Only a failed lookup gets here, and id holds that lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
