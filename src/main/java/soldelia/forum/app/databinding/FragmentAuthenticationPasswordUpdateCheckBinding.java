/*
 * Binds the password check screen's toolbar, description, single password input and submit button,
 * under a LinearLayout root, to typed non-null fields. An inflate overload builds the tree and
 * passes it to bind, or bind is called on an existing tree. bind throws on the first required view
 * it cannot find, so a returned instance has all four fields set.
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
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

public final class FragmentAuthenticationPasswordUpdateCheckBinding implements ViewBinding {
  /**
   * Handed out by getRoot; it is set from the cast of the top view in bind, so the layout's root
   * element must be a LinearLayout.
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
   * Private, so the only way to build one is through bind after all four lookups succeed; the
   * references are stored unchecked.
   */
  private FragmentAuthenticationPasswordUpdateCheckBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationDescView viewAuthenticationDesc,
      @NonNull AuthenticationInputPasswordView viewAuthenticationInputPassword) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationDesc = viewAuthenticationDesc;
    this.viewAuthenticationInputPassword = viewAuthenticationInputPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPasswordUpdateCheckBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPasswordUpdateCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only shapes the root's layout params, and
    // attachToParent then decides whether addView is called, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_authentication_password_update_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPasswordUpdateCheckBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break lands with id set to the first view found
    // missing, in the order toolbar, submit, description, password input.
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

      id = R.id.view_authentication_input_password;
      AuthenticationInputPasswordView viewAuthenticationInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPassword == null) {
        break missingId;
      }

      return new FragmentAuthenticationPasswordUpdateCheckBinding((LinearLayout) rootView,
          appToolbar, authenticationSubmit, viewAuthenticationDesc, viewAuthenticationInputPassword);
    }
    // Reached only by a break; getResourceName turns the failing ID into its package-qualified
    // name, which is joined to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
