/*
 * Binds the password update screen's views to typed non-null fields: a toolbar, a description,
 * user info, a security question input, two password inputs and a submit button, all under a
 * LinearLayout root. Either inflate overload builds the view tree and passes it to bind, and bind
 * can also be called directly on a tree already inflated from the same layout. bind checks each
 * required child and throws on the first one that is absent, so a returned instance always has
 * every field set and holds no other state.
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
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.user.component.AuthenticationDescView;
import soldelia.forum.app.user.component.AuthenticationInputPasswordView;
import soldelia.forum.app.user.component.AuthenticationInputSecurityQuestionView;
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;
import soldelia.forum.app.user.component.AuthenticationUserInfoView;

public final class FragmentAuthenticationPasswordUpdateBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the top view to LinearLayout, so any other root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final AuthenticationDescView viewAuthenticationDesc;

  @NonNull
  public final AuthenticationInputPasswordView viewAuthenticationInputPassword;

  /**
   * Shares its type with viewAuthenticationInputPassword; only the ID used in bind tells the two
   * apart, so swapping those IDs there swaps the fields.
   */
  @NonNull
  public final AuthenticationInputPasswordView viewAuthenticationInputPasswordConfirm;

  @NonNull
  public final AuthenticationInputSecurityQuestionView viewAuthenticationInputSecurityQuestion;

  @NonNull
  public final AuthenticationUserInfoView viewAuthenticationUserInfo;

  private FragmentAuthenticationPasswordUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationDescView viewAuthenticationDesc,
      @NonNull AuthenticationInputPasswordView viewAuthenticationInputPassword,
      @NonNull AuthenticationInputPasswordView viewAuthenticationInputPasswordConfirm,
      @NonNull AuthenticationInputSecurityQuestionView viewAuthenticationInputSecurityQuestion,
      @NonNull AuthenticationUserInfoView viewAuthenticationUserInfo) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationDesc = viewAuthenticationDesc;
    this.viewAuthenticationInputPassword = viewAuthenticationInputPassword;
    this.viewAuthenticationInputPasswordConfirm = viewAuthenticationInputPasswordConfirm;
    this.viewAuthenticationInputSecurityQuestion = viewAuthenticationInputSecurityQuestion;
    this.viewAuthenticationUserInfo = viewAuthenticationUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPasswordUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false, so the root
    // stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPasswordUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root, but attaching is
    // left to the step below; if attachToParent is true, parent must be non-null because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.fragment_authentication_password_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPasswordUpdateBinding bind(@NonNull View rootView) {
    // Each step stores the ID in id before the lookup, so a break out of missingId leaves id
    // naming the view that was not found. Lookups run in a fixed order and only the first absence
    // is reported: with both app_toolbar and authentication_submit missing, the message names
    // app_toolbar.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      // findChildViewById searches below rootView, skipping rootView itself, and returns null
      // instead of throwing when no view matches.
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.authentication_submit;
      AuthenticationSubmitBtnView authenticationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSubmit == null) {
        break missingId;
      }

      id = R.id.view_authentication_desc;
      AuthenticationDescView viewAuthenticationDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationDesc == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_password;
      AuthenticationInputPasswordView viewAuthenticationInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPassword == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_password_confirm;
      AuthenticationInputPasswordView viewAuthenticationInputPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_security_question;
      AuthenticationInputSecurityQuestionView viewAuthenticationInputSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.view_authentication_user_info;
      AuthenticationUserInfoView viewAuthenticationUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationUserInfo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast comes after them, so a
      // missing child is reported ahead of a wrong root type.
      return new FragmentAuthenticationPasswordUpdateBinding((LinearLayout) rootView, appToolbar,
          authenticationSubmit, viewAuthenticationDesc, viewAuthenticationInputPassword,
          viewAuthenticationInputPasswordConfirm, viewAuthenticationInputSecurityQuestion,
          viewAuthenticationUserInfo);
    }
    // getResourceName gives the full name, for example
    // "soldelia.forum.app:id/view_authentication_user_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
