/*
 * Binds the view_authentication_forgot_password_btn layout: a LinearLayout root holding one
 * AppCompatTextView. inflate creates the tree detached, optionally adds it to a parent and passes
 * the root to bind. bind fails with a NullPointerException naming authentication_input_forgot if
 * that view is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewAuthenticationForgotPasswordBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference; this class sets no text or click handling on it.
   */
  @NonNull
  public final AppCompatTextView authenticationInputForgot;

  private ViewAuthenticationForgotPasswordBtnBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView authenticationInputForgot) {
    this.rootView = rootView;
    this.authenticationInputForgot = authenticationInputForgot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationForgotPasswordBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationForgotPasswordBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView after inflation, so the same path returns the new root to
    // bind. Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_authentication_forgot_password_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationForgotPasswordBtnBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.authentication_input_forgot;
      AppCompatTextView authenticationInputForgot = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputForgot == null) {
        break missingId;
      }

      // Root is cast after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException only when the child exists.
      return new ViewAuthenticationForgotPasswordBtnBinding((LinearLayout) rootView,
          authenticationInputForgot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
