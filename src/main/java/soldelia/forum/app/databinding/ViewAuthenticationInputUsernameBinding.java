/*
 * Binds the username field layout: a LinearLayout root with an AuthenticationEditText, a nested
 * error line, the authentication_input_username_random TextView and a wrap. bind searches for the
 * four children in order and builds the binding only if each is found, wrapping the error child in
 * ViewAuthenticationInputErrBinding. On a missing child the shared id variable names it in the
 * thrown NullPointerException.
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
import soldelia.forum.app.user.component.AuthenticationEditText;

public final class ViewAuthenticationInputUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthenticationEditText authenticationInput;

  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr;

  @NonNull
  public final TextView authenticationInputUsernameRandom;

  @NonNull
  public final LinearLayout authenticationInputUsernameWrap;

  private ViewAuthenticationInputUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull AuthenticationEditText authenticationInput,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr,
      @NonNull TextView authenticationInputUsernameRandom,
      @NonNull LinearLayout authenticationInputUsernameWrap) {
    this.rootView = rootView;
    this.authenticationInput = authenticationInput;
    this.authenticationInputErr = authenticationInputErr;
    this.authenticationInputUsernameRandom = authenticationInputUsernameRandom;
    this.authenticationInputUsernameWrap = authenticationInputUsernameWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root; parent, when given, only
    // supplies layout params until addView attaches the root to it.
    View root = inflater.inflate(R.layout.view_authentication_input_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputUsernameBinding bind(@NonNull View rootView) {

    int id;
    // The labeled block gives one exit for every failed lookup; code after it runs only when a
    // child is missing, since a full match returns from inside the block.
    missingId: {
      id = R.id.authentication_input;
      AuthenticationEditText authenticationInput = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput == null) {
        break missingId;
      }

      id = R.id.authentication_input_err;
      // The error child is fetched as a plain View and bound afterwards, which casts it to
      // TextView; a different view type there throws ClassCastException instead of the missing-id
      // error.
      View authenticationInputErr = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputErr == null) {
        break missingId;
      }
      ViewAuthenticationInputErrBinding binding_authenticationInputErr = ViewAuthenticationInputErrBinding.bind(authenticationInputErr);

      id = R.id.authentication_input_username_random;
      TextView authenticationInputUsernameRandom = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputUsernameRandom == null) {
        break missingId;
      }

      id = R.id.authentication_input_username_wrap;
      // Checked last, so a layout missing both the random TextView and this wrap reports
      // authentication_input_username_random.
      LinearLayout authenticationInputUsernameWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputUsernameWrap == null) {
        break missingId;
      }

      return new ViewAuthenticationInputUsernameBinding((LinearLayout) rootView,
          authenticationInput, binding_authenticationInputErr, authenticationInputUsernameRandom,
          authenticationInputUsernameWrap);
    }
    // The message is built from the root's resources, for example Missing required view with ID:
    // followed by package:id/authentication_input_username_wrap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
