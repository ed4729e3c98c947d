/*
 * Binds the email field layout: a LinearLayout root holding an AuthenticationEditText and a nested
 * error line. bind searches for the children in a fixed order, wraps the error view in
 * ViewAuthenticationInputErrBinding, and returns only when both are found; otherwise it throws
 * with the name of the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.user.component.AuthenticationEditText;

public final class ViewAuthenticationInputEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthenticationEditText authenticationInput;

  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr;

  private ViewAuthenticationInputEmailBinding(@NonNull LinearLayout rootView,
      @NonNull AuthenticationEditText authenticationInput,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr) {
    this.rootView = rootView;
    this.authenticationInput = authenticationInput;
    this.authenticationInputErr = authenticationInputErr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns this layout's LinearLayout even when a parent is
    // given; attaching is done afterwards by hand, so a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.view_authentication_input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputEmailBinding bind(@NonNull View rootView) {

    int id;
    // If authentication_input is found but authentication_input_err is not, id still holds the
    // second id when control leaves the block, so the message names the
    // package:id/authentication_input_err resource.
    missingId: {
      id = R.id.authentication_input;
      AuthenticationEditText authenticationInput = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput == null) {
        break missingId;
      }

      id = R.id.authentication_input_err;
      View authenticationInputErr = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputErr == null) {
        break missingId;
      }
      // The error child is exposed as its own binding rather than a bare view, so callers reach
      // the TextView through authenticationInputErr.authenticationInputErr.
      ViewAuthenticationInputErrBinding binding_authenticationInputErr = ViewAuthenticationInputErrBinding.bind(authenticationInputErr);

      return new ViewAuthenticationInputEmailBinding((LinearLayout) rootView, authenticationInput,
          binding_authenticationInputErr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
