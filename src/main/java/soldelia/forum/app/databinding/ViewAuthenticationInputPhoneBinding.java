/*
 * Binds the phone field layout, a LinearLayout root holding an AuthenticationEditText, a nested
 * error line, a country code TextView and two LinearLayout wraps. bind resolves five children in a
 * fixed order, turning the error child into a ViewAuthenticationInputErrBinding, and constructs
 * the binding only after all five are present. The first null lookup stops the sequence and its id
 * becomes part of the NullPointerException message, so later children are never searched.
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

public final class ViewAuthenticationInputPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthenticationEditText authenticationInput;

  @NonNull
  public final ViewAuthenticationInputErrBinding authenticationInputErr;

  @NonNull
  public final TextView authenticationInputPhoneCountryCode;

  @NonNull
  public final LinearLayout authenticationInputPhoneCountryCodeWrap;

  @NonNull
  public final LinearLayout authenticationInputPhoneWrap;

  private ViewAuthenticationInputPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull AuthenticationEditText authenticationInput,
      @NonNull ViewAuthenticationInputErrBinding authenticationInputErr,
      @NonNull TextView authenticationInputPhoneCountryCode,
      @NonNull LinearLayout authenticationInputPhoneCountryCodeWrap,
      @NonNull LinearLayout authenticationInputPhoneWrap) {
    this.rootView = rootView;
    this.authenticationInput = authenticationInput;
    this.authenticationInputErr = authenticationInputErr;
    this.authenticationInputPhoneCountryCode = authenticationInputPhoneCountryCode;
    this.authenticationInputPhoneCountryCodeWrap = authenticationInputPhoneCountryCodeWrap;
    this.authenticationInputPhoneWrap = authenticationInputPhoneWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationInputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, which keeps the returned root the phone layout; addView
    // then attaches it to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.view_authentication_input_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationInputPhoneBinding bind(@NonNull View rootView) {

    // id is reassigned before each lookup, so it always holds the child being checked; for example
    // if everything up to the country code is found but the country code wrap is not, id equals
    // R.id.authentication_input_phone_country_code_wrap at the break.
    int id;
    missingId: {
      id = R.id.authentication_input;
      AuthenticationEditText authenticationInput = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput == null) {
        break missingId;
      }

      id = R.id.authentication_input_err;
      View authenticationInputErr = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputErr == null) {
        break missingId;
      }
      // The error child is bound right after it is found, before the remaining three lookups.
      ViewAuthenticationInputErrBinding binding_authenticationInputErr = ViewAuthenticationInputErrBinding.bind(authenticationInputErr);

      id = R.id.authentication_input_phone_country_code;
      TextView authenticationInputPhoneCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputPhoneCountryCode == null) {
        break missingId;
      }

      id = R.id.authentication_input_phone_country_code_wrap;
      // findChildViewById searches beneath the root only, so a wrap id placed on the root itself
      // would not be found here.
      LinearLayout authenticationInputPhoneCountryCodeWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputPhoneCountryCodeWrap == null) {
        break missingId;
      }

      id = R.id.authentication_input_phone_wrap;
      LinearLayout authenticationInputPhoneWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputPhoneWrap == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type fails here with
      // ClassCastException after all lookups succeed.
      return new ViewAuthenticationInputPhoneBinding((LinearLayout) rootView, authenticationInput,
          binding_authenticationInputErr, authenticationInputPhoneCountryCode,
          authenticationInputPhoneCountryCodeWrap, authenticationInputPhoneWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
