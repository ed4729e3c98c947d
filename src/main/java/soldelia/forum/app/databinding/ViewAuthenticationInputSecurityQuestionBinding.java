/*
 * Binds the security question layout, a LinearLayout root with two AuthenticationEditText fields
 * for question and answer, two separate error lines and a wrap. bind looks up five children, wraps
 * each error child in its own ViewAuthenticationInputErrBinding, and returns a binding only once
 * all are present. The error lines use the ids authentication_input_err1 and
 * authentication_input_err2 instead of the single authentication_input_err the other input
 * bindings look for.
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

public final class ViewAuthenticationInputSecurityQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Error line carrying the id authentication_input_err1; which field it belongs to is decided by
   * the layout, not by this class.
   */
  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr1;

  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr2;

  @NonNull
  public final AuthenticationEditText authenticationInputSecurityAnswer;

  @NonNull
  public final AuthenticationEditText authenticationInputSecurityQuestion;

  @NonNull
  public final LinearLayout authenticationInputSecurityWrap;

  private ViewAuthenticationInputSecurityQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr1,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr2,
      @NonNull AuthenticationEditText authenticationInputSecurityAnswer,
      @NonNull AuthenticationEditText authenticationInputSecurityQuestion,
      @NonNull LinearLayout authenticationInputSecurityWrap) {
    this.rootView = rootView;
    this.authenticationInputErr1 = authenticationInputErr1;
    this.authenticationInputErr2 = authenticationInputErr2;
    this.authenticationInputSecurityAnswer = authenticationInputSecurityAnswer;
    this.authenticationInputSecurityQuestion = authenticationInputSecurityQuestion;
    this.authenticationInputSecurityWrap = authenticationInputSecurityWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputSecurityQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputSecurityQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent afterwards, so the returned binding
    // always wraps this layout's root; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_authentication_input_security_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputSecurityQuestionBinding bind(@NonNull View rootView) {

    int id;
    // Lookups run err1, err2, answer, question, wrap; if both answer and question are missing,
    // only answer is reported because the block is left at the first null.
    missingId: {
      id = R.id.authentication_input_err1;
      View authenticationInputErr1 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputErr1 == null) {
        break missingId;
      }
      // Each error child is turned into its own binding immediately, so the two error lines stay
      // independent and are reached as authenticationInputErr1.authenticationInputErr and
      // authenticationInputErr2.authenticationInputErr.
      ViewAuthenticationInputErrBinding binding_authenticationInputErr1 = ViewAuthenticationInputErrBinding.bind(authenticationInputErr1);

      id = R.id.authentication_input_err2;
      View authenticationInputErr2 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputErr2 == null) {
        break missingId;
      }
      ViewAuthenticationInputErrBinding binding_authenticationInputErr2 = ViewAuthenticationInputErrBinding.bind(authenticationInputErr2);

      id = R.id.authentication_input_security_answer;
      AuthenticationEditText authenticationInputSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.authentication_input_security_question;
      AuthenticationEditText authenticationInputSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.authentication_input_security_wrap;
      LinearLayout authenticationInputSecurityWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputSecurityWrap == null) {
        break missingId;
      }

      // All five lookups succeeded here, so every field passed to the constructor is non-null,
      // matching the NonNull annotations.
      return new ViewAuthenticationInputSecurityQuestionBinding((LinearLayout) rootView,
          binding_authenticationInputErr1, binding_authenticationInputErr2,
          authenticationInputSecurityAnswer, authenticationInputSecurityQuestion,
          authenticationInputSecurityWrap);
    }
    // id still holds the failed lookup, for example R.id.authentication_input_security_wrap when
    // only the wrap is absent, which getResourceName turns into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
