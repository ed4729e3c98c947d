/*
 * Wraps the fragment_forget_password_step1 layout so callers get its eleven child views as typed,
 * non-null fields with a LinearLayout root. The inflate overloads build the tree and hand it to
 * bind. bind looks up each id in order and constructs the binding only after the last lookup
 * succeeds. getRoot() returns the outer view that was passed in. A missing id stops the lookups
 * and raises a NullPointerException naming that id, so no instance is ever created with a null
 * field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PostCheckPointView;

public final class FragmentForgetPasswordStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvEmailPhone;

  @NonNull
  public final PostCheckPointView cpvUsernameUid;

  @NonNull
  public final EditText etEmailPhone;

  @NonNull
  public final EditText etUsernameUid;

  @NonNull
  public final TextView tvEmailPhoneError;

  @NonNull
  public final TextView tvThreadSubject;

  @NonNull
  public final TextView tvUserType;

  @NonNull
  public final TextView tvUsernameUidError;

  /**
   * The constructor is private, so only bind creates instances; every argument has already been
   * checked for null, and each field is assigned exactly once.
   */
  private FragmentForgetPasswordStep1Binding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView btnSubmit,
      @NonNull FrameLayout containerContent, @NonNull PostCheckPointView cpvEmailPhone,
      @NonNull PostCheckPointView cpvUsernameUid, @NonNull EditText etEmailPhone,
      @NonNull EditText etUsernameUid, @NonNull TextView tvEmailPhoneError,
      @NonNull TextView tvThreadSubject, @NonNull TextView tvUserType,
      @NonNull TextView tvUsernameUidError) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnSubmit = btnSubmit;
    this.containerContent = containerContent;
    this.cpvEmailPhone = cpvEmailPhone;
    this.cpvUsernameUid = cpvUsernameUid;
    this.etEmailPhone = etEmailPhone;
    this.etUsernameUid = etUsernameUid;
    this.tvEmailPhoneError = tvEmailPhoneError;
    this.tvThreadSubject = tvThreadSubject;
    this.tvUserType = tvUserType;
    this.tvUsernameUidError = tvUsernameUidError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root unattached and without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root itself rather than parent, and parent still resolves
    // layout params; attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_forget_password_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordStep1Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Storing each id before its lookup means that, after a break, id holds the view that came
    // back null; only the first missing id in this order reaches the message.
    missingId: {
      // The id resource is app_toolbar while the field is appToolbar, so the two names differ
      // here.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cpvEmailPhone;
      PostCheckPointView cpvEmailPhone = ViewBindings.findChildViewById(rootView, id);
      if (cpvEmailPhone == null) {
        break missingId;
      }

      id = R.id.cpvUsernameUid;
      PostCheckPointView cpvUsernameUid = ViewBindings.findChildViewById(rootView, id);
      if (cpvUsernameUid == null) {
        break missingId;
      }

      id = R.id.etEmailPhone;
      EditText etEmailPhone = ViewBindings.findChildViewById(rootView, id);
      if (etEmailPhone == null) {
        break missingId;
      }

      id = R.id.etUsernameUid;
      EditText etUsernameUid = ViewBindings.findChildViewById(rootView, id);
      if (etUsernameUid == null) {
        break missingId;
      }

      id = R.id.tvEmailPhoneError;
      TextView tvEmailPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailPhoneError == null) {
        break missingId;
      }

      id = R.id.tvThreadSubject;
      TextView tvThreadSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadSubject == null) {
        break missingId;
      }

      id = R.id.tvUserType;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      id = R.id.tvUsernameUidError;
      TextView tvUsernameUidError = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameUidError == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a root that is not a
      // LinearLayout fails here with a ClassCastException.
      return new FragmentForgetPasswordStep1Binding((LinearLayout) rootView, appToolbar, btnSubmit,
          containerContent, cpvEmailPhone, cpvUsernameUid, etEmailPhone, etUsernameUid,
          tvEmailPhoneError, tvThreadSubject, tvUserType, tvUsernameUidError);
    }
    // For a missing tvUserType, the message ends with the resource name in package:id/tvUserType
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
