/*
 * Binds the phone bind screen's toolbar, description, user info block and submit button, under a
 * LinearLayout root, to typed non-null fields. Views reach bind either from an inflate overload or
 * from a caller that inflated the layout itself. bind stops at the first required view it cannot
 * find and throws, so every returned instance is complete.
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
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;
import soldelia.forum.app.user.component.AuthenticationUserInfoView;

public final class FragmentAuthenticationPhoneBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final AuthenticationDescView viewAuthenticationDesc;

  @NonNull
  public final AuthenticationUserInfoView viewAuthenticationUserInfo;

  /**
   * Private; bind calls it only after finding all four children, passing the root already cast to
   * LinearLayout.
   */
  private FragmentAuthenticationPhoneBindBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationDescView viewAuthenticationDesc,
      @NonNull AuthenticationUserInfoView viewAuthenticationUserInfo) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationDesc = viewAuthenticationDesc;
    this.viewAuthenticationUserInfo = viewAuthenticationUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPhoneBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller receives a detached
    // root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPhoneBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_authentication_phone_bind, parent, false);
    // Attaching is done here, not by the inflater, so with attachToParent true a null parent fails
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPhoneBindBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id; a null result breaks out of this block with id
    // still naming that view, and the code after the block builds the error from it.
    missingId: {
      id = R.id.app_toolbar;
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

      id = R.id.view_authentication_user_info;
      AuthenticationUserInfoView viewAuthenticationUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationUserInfo == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      return new FragmentAuthenticationPhoneBindBinding((LinearLayout) rootView, appToolbar,
          authenticationSubmit, viewAuthenticationDesc, viewAuthenticationUserInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
