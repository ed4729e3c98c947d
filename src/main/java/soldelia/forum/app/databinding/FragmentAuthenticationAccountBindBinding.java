/*
 * Holds typed references to the views of the account-bind authentication layout, so callers can
 * reach each child without looking up ids themselves. Either inflate overload builds the view tree
 * and passes its root to bind. bind finds all eight required children under that root and only
 * then calls the private constructor, so no instance exists with a missing view. The object keeps
 * no other state, and its final fields point at the same views for as long as it lives.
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
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.user.component.AuthenticationDescView;
import soldelia.forum.app.user.component.AuthenticationForgotPasswordBtnView;
import soldelia.forum.app.user.component.AuthenticationInputPasswordView;
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;
import soldelia.forum.app.user.component.AuthenticationUserInfoView;

public final class FragmentAuthenticationAccountBindBinding implements ViewBinding {
  /**
   * The inflated layout's root, exposed only through getRoot and typed as the LinearLayout that
   * bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView authenticationInputOtherMethod;

  @NonNull
  public final LinearLayout authenticationInputWrap;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final AuthenticationDescView viewAuthenticationDesc;

  @NonNull
  public final AuthenticationForgotPasswordBtnView viewAuthenticationForgotPassword;

  @NonNull
  public final AuthenticationInputPasswordView viewAuthenticationInputPassword;

  @NonNull
  public final AuthenticationUserInfoView viewAuthenticationUserInfo;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAuthenticationAccountBindBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView authenticationInputOtherMethod,
      @NonNull LinearLayout authenticationInputWrap,
      @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationDescView viewAuthenticationDesc,
      @NonNull AuthenticationForgotPasswordBtnView viewAuthenticationForgotPassword,
      @NonNull AuthenticationInputPasswordView viewAuthenticationInputPassword,
      @NonNull AuthenticationUserInfoView viewAuthenticationUserInfo) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.authenticationInputOtherMethod = authenticationInputOtherMethod;
    this.authenticationInputWrap = authenticationInputWrap;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationDesc = viewAuthenticationDesc;
    this.viewAuthenticationForgotPassword = viewAuthenticationForgotPassword;
    this.viewAuthenticationInputPassword = viewAuthenticationInputPassword;
    this.viewAuthenticationUserInfo = viewAuthenticationUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentAuthenticationAccountBindBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationAccountBindBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches below, so the inflater returns the layout's own root
    // and not the parent. The parent is still passed so that the root's layout params are created
    // for it.
    View root = inflater.inflate(R.layout.fragment_authentication_account_bind, parent, false);
    // A true flag needs a non-null parent; with a null parent the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationAccountBindBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw with id still holding the failed id.
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent only the first in this
      // sequence is reported. findChildViewById searches the root's descendants, not the root
      // itself.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.authentication_input_other_method;
      TextView authenticationInputOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputOtherMethod == null) {
        break missingId;
      }

      id = R.id.authentication_input_wrap;
      LinearLayout authenticationInputWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputWrap == null) {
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

      id = R.id.view_authentication_forgot_password;
      AuthenticationForgotPasswordBtnView viewAuthenticationForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationForgotPassword == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_password;
      AuthenticationInputPasswordView viewAuthenticationInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPassword == null) {
        break missingId;
      }

      id = R.id.view_authentication_user_info;
      AuthenticationUserInfoView viewAuthenticationUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationUserInfo == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new FragmentAuthenticationAccountBindBinding((LinearLayout) rootView, appToolbar,
          authenticationInputOtherMethod, authenticationInputWrap, authenticationSubmit,
          viewAuthenticationDesc, viewAuthenticationForgotPassword,
          viewAuthenticationInputPassword, viewAuthenticationUserInfo);
    }
    // Converts the numeric id into a readable name in the form package:id/app_toolbar, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
