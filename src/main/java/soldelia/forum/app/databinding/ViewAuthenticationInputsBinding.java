/*
 * Wraps the inflated authentication-inputs layout and exposes its six custom input and button
 * views as final fields, so callers reach them without repeated lookups. Callers get an instance
 * from either inflate overload, which inflates the layout and hands its root to bind, or they call
 * bind on a root they already inflated. bind resolves every child by ID before it runs the private
 * constructor, so a binding never holds a null view. Any missing child aborts with an exception
 * that names the first absent ID.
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
import soldelia.forum.app.user.component.AuthenticationForgotPasswordBtnView;
import soldelia.forum.app.user.component.AuthenticationInputEmailView;
import soldelia.forum.app.user.component.AuthenticationInputPasswordView;
import soldelia.forum.app.user.component.AuthenticationInputPhoneView;
import soldelia.forum.app.user.component.AuthenticationInputUsernameView;
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

public final class ViewAuthenticationInputsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final AuthenticationForgotPasswordBtnView viewAuthenticationForgotPasswordBtn;

  @NonNull
  public final AuthenticationInputEmailView viewAuthenticationInputEmail;

  @NonNull
  public final AuthenticationInputPasswordView viewAuthenticationInputPassword;

  @NonNull
  public final AuthenticationInputPhoneView viewAuthenticationInputPhone;

  @NonNull
  public final AuthenticationInputUsernameView viewAuthenticationInputUsername;

  private ViewAuthenticationInputsBinding(@NonNull LinearLayout rootView,
      @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationForgotPasswordBtnView viewAuthenticationForgotPasswordBtn,
      @NonNull AuthenticationInputEmailView viewAuthenticationInputEmail,
      @NonNull AuthenticationInputPasswordView viewAuthenticationInputPassword,
      @NonNull AuthenticationInputPhoneView viewAuthenticationInputPhone,
      @NonNull AuthenticationInputUsernameView viewAuthenticationInputUsername) {
    this.rootView = rootView;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationForgotPasswordBtn = viewAuthenticationForgotPasswordBtn;
    this.viewAuthenticationInputEmail = viewAuthenticationInputEmail;
    this.viewAuthenticationInputPassword = viewAuthenticationInputPassword;
    this.viewAuthenticationInputPhone = viewAuthenticationInputPhone;
    this.viewAuthenticationInputUsername = viewAuthenticationInputUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent, the root's layout parameters are not resolved against a
    // container, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes are resolved against it, but attaches with
    // false and adds the view separately below; bind therefore always receives the layout's own
    // root, never the parent.
    View root = inflater.inflate(R.layout.view_authentication_inputs, parent, false);
    // Precondition: attachToParent true needs a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step; when a lookup returns null the labeled block is
    // left early, and this value then names the missing view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view; if both the email and phone
      // inputs are missing, only the email ID is reported.
      id = R.id.authentication_submit;
      AuthenticationSubmitBtnView authenticationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSubmit == null) {
        break missingId;
      }

      id = R.id.view_authentication_forgot_password_btn;
      AuthenticationForgotPasswordBtnView viewAuthenticationForgotPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationForgotPasswordBtn == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_email;
      AuthenticationInputEmailView viewAuthenticationInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputEmail == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_password;
      AuthenticationInputPasswordView viewAuthenticationInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPassword == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_phone;
      AuthenticationInputPhoneView viewAuthenticationInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPhone == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_username;
      AuthenticationInputUsernameView viewAuthenticationInputUsername = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputUsername == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null, so each field passed in keeps the
      // @NonNull promise.
      return new ViewAuthenticationInputsBinding((LinearLayout) rootView, authenticationSubmit,
          viewAuthenticationForgotPasswordBtn, viewAuthenticationInputEmail,
          viewAuthenticationInputPassword, viewAuthenticationInputPhone,
          viewAuthenticationInputUsername);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
