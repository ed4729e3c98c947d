/*
 * Wraps the error text layout, whose root is itself the single TextView, so bind needs no child
 * lookups. The other input bindings call bind on the view they find under
 * authentication_input_err, or err1 and err2, making this the error line of each form field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ViewAuthenticationInputErrBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView authenticationInputErr;

  private ViewAuthenticationInputErrBinding(@NonNull TextView rootView,
      @NonNull TextView authenticationInputErr) {
    this.rootView = rootView;
    this.authenticationInputErr = authenticationInputErr;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputErrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputErrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_authentication_input_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputErrBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the missing-id path the other bindings use, since there
    // is no child id to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same TextView; the cast throws ClassCastException if the root is
    // another view type.
    TextView authenticationInputErr = (TextView) rootView;

    return new ViewAuthenticationInputErrBinding((TextView) rootView, authenticationInputErr);
  }
}
