/*
 * Binds the password field layout: a LinearLayout root with an AuthenticationEditText, a nested
 * error line and a Material TextInputLayout. Callers obtain it through inflate or bind; bind looks
 * up the three children one after another and builds the binding only when every lookup succeeds.
 * A missing child ends the lookup at once and raises a NullPointerException naming that child's
 * resource.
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

import com.google.android.material.textfield.TextInputLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.user.component.AuthenticationEditText;

public final class ViewAuthenticationInputPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthenticationEditText authenticationInput;

  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr;

  @NonNull
  public final TextInputLayout authenticationInputPasswordWrap;

  private ViewAuthenticationInputPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AuthenticationEditText authenticationInput,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr,
      @NonNull TextInputLayout authenticationInputPasswordWrap) {
    this.rootView = rootView;
    this.authenticationInput = authenticationInput;
    this.authenticationInputErr = authenticationInputErr;
    this.authenticationInputPasswordWrap = authenticationInputPasswordWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens afterwards, so the method
    // always returns a binding for the inflated root.
    View root = inflater.inflate(R.layout.view_authentication_input_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputPasswordBinding bind(@NonNull View rootView) {

    int id;
    // Lookups run in the order input, error line, wrap; the first one that returns null is the one
    // named in the exception.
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
      // Binding the error child here means a wrong view type under authentication_input_err fails
      // with ClassCastException before the wrap is checked.
      ViewAuthenticationInputErrBinding binding_authenticationInputErr = ViewAuthenticationInputErrBinding.bind(authenticationInputErr);

      id = R.id.authentication_input_password_wrap;
      TextInputLayout authenticationInputPasswordWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputPasswordWrap == null) {
        break missingId;
      }

      return new ViewAuthenticationInputPasswordBinding((LinearLayout) rootView,
          authenticationInput, binding_authenticationInputErr, authenticationInputPasswordWrap);
    }
    // getResourceName gives the full package:type/entry form, for example
    // package:id/authentication_input_password_wrap when only the wrap is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
