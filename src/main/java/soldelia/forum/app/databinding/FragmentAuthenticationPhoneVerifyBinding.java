/*
 * Gives typed access to the views of the fragment_authentication_phone_verify layout, so callers
 * use fields instead of repeated lookups by id. Either inflate overload inflates the layout and
 * passes the new root to bind. bind looks up each required child by id in a fixed order and wraps
 * the included error block in its own binding. Only when every child is found does it call the
 * private constructor, so a returned instance never has a missing field. The first child that
 * cannot be found stops the work and raises an exception naming that id.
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
import soldelia.forum.app.user.component.AuthenticationInputPhoneCodeEditText;
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

/**
 * Every field is final and set once, and the constructor is private, so bind is the only place an
 * instance is created.
 */
public final class FragmentAuthenticationPhoneVerifyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout because bind casts the root it
   * receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AuthenticationInputPhoneCodeEditText authenticationInput1;

  @NonNull
  public final AuthenticationInputPhoneCodeEditText authenticationInput2;

  @NonNull
  public final AuthenticationInputPhoneCodeEditText authenticationInput3;

  @NonNull
  public final AuthenticationInputPhoneCodeEditText authenticationInput4;

  @NonNull
  public final AuthenticationInputPhoneCodeEditText authenticationInput5;

  @NonNull
  public final AuthenticationInputPhoneCodeEditText authenticationInput6;

  /**
   * Holds a nested binding for the included error block rather than the bare view, so its children
   * are reached through this object.
   */
  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr;

  @NonNull
  public final TextView authenticationInputResend;

  @NonNull
  public final LinearLayout authenticationInputWrap;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final AuthenticationDescView viewAuthenticationDesc;

  /**
   * Stores views that bind has already checked; it performs no null checks itself.
   */
  private FragmentAuthenticationPhoneVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AuthenticationInputPhoneCodeEditText authenticationInput1,
      @NonNull AuthenticationInputPhoneCodeEditText authenticationInput2,
      @NonNull AuthenticationInputPhoneCodeEditText authenticationInput3,
      @NonNull AuthenticationInputPhoneCodeEditText authenticationInput4,
      @NonNull AuthenticationInputPhoneCodeEditText authenticationInput5,
      @NonNull AuthenticationInputPhoneCodeEditText authenticationInput6,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr,
      @NonNull TextView authenticationInputResend, @NonNull LinearLayout authenticationInputWrap,
      @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationDescView viewAuthenticationDesc) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.authenticationInput1 = authenticationInput1;
    this.authenticationInput2 = authenticationInput2;
    this.authenticationInput3 = authenticationInput3;
    this.authenticationInput4 = authenticationInput4;
    this.authenticationInput5 = authenticationInput5;
    this.authenticationInput6 = authenticationInput6;
    this.authenticationInputErr = authenticationInputErr;
    this.authenticationInputResend = authenticationInputResend;
    this.authenticationInputWrap = authenticationInputWrap;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationDesc = viewAuthenticationDesc;
  }

  /**
   * Returns the same root view on every call, namely the view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the inflated root has no parent, and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies matching layout params and
    // the explicit addView below does the attaching. If attachToParent is true while parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_authentication_phone_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws when the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPhoneVerifyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Control can leave this block early only through break, with id still holding the view that
    // was not found. Reaching the return means all twelve lookups succeeded.
    missingId: {
      id = R.id.app_toolbar;
      // Lookups search the views under rootView in the order written. If several views are absent,
      // only the first one in this sequence is reported.
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.authentication_input_1;
      AuthenticationInputPhoneCodeEditText authenticationInput1 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput1 == null) {
        break missingId;
      }

      id = R.id.authentication_input_2;
      AuthenticationInputPhoneCodeEditText authenticationInput2 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput2 == null) {
        break missingId;
      }

      id = R.id.authentication_input_3;
      AuthenticationInputPhoneCodeEditText authenticationInput3 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput3 == null) {
        break missingId;
      }

      id = R.id.authentication_input_4;
      AuthenticationInputPhoneCodeEditText authenticationInput4 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput4 == null) {
        break missingId;
      }

      id = R.id.authentication_input_5;
      AuthenticationInputPhoneCodeEditText authenticationInput5 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput5 == null) {
        break missingId;
      }

      id = R.id.authentication_input_6;
      AuthenticationInputPhoneCodeEditText authenticationInput6 = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput6 == null) {
        break missingId;
      }

      id = R.id.authentication_input_err;
      // The included error layout is found as a plain View and then handed to that layout's own
      // bind.
      View authenticationInputErr = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputErr == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here, before the resend, wrap,
      // submit and description views are looked up.
      ViewAuthenticationInputErrBinding binding_authenticationInputErr = ViewAuthenticationInputErrBinding.bind(authenticationInputErr);

      id = R.id.authentication_input_resend;
      TextView authenticationInputResend = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputResend == null) {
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

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new FragmentAuthenticationPhoneVerifyBinding((LinearLayout) rootView, appToolbar,
          authenticationInput1, authenticationInput2, authenticationInput3, authenticationInput4,
          authenticationInput5, authenticationInput6, binding_authenticationInputErr,
          authenticationInputResend, authenticationInputWrap, authenticationSubmit,
          viewAuthenticationDesc);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // resend view gives a message ending in id/authentication_input_resend.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, which keeps the NonNull contract on
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
