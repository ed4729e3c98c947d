/*
 * Binds one country code row: a LinearLayout root containing a TextView,
 * authenticationPhoneCountryCode. inflate builds the row and passes it to bind, which finds the
 * TextView below the root and throws if it is absent. The wrap field is the root itself, so
 * getRoot and authenticationPhoneCountryCodeWrap return the same object.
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

public final class FragmentAuthenticationPhoneCountryCodeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authenticationPhoneCountryCode;

  @NonNull
  public final LinearLayout authenticationPhoneCountryCodeWrap;

  private FragmentAuthenticationPhoneCountryCodeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authenticationPhoneCountryCode,
      @NonNull LinearLayout authenticationPhoneCountryCodeWrap) {
    this.rootView = rootView;
    this.authenticationPhoneCountryCode = authenticationPhoneCountryCode;
    this.authenticationPhoneCountryCodeWrap = authenticationPhoneCountryCodeWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPhoneCountryCodeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPhoneCountryCodeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout params for that parent without
    // adding it; attachToParent true adds it next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_authentication_phone_country_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPhoneCountryCodeItemBinding bind(@NonNull View rootView) {
    int id = R.id.authentication_phone_country_code;
    TextView authenticationPhoneCountryCode = ViewBindings.findChildViewById(rootView, id);
    if (authenticationPhoneCountryCode == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The wrap is the root view itself, and findChildViewById skips the view it starts from, so it
    // is taken by casting rootView rather than by a lookup; a root that is not a LinearLayout
    // fails here with ClassCastException.
    LinearLayout authenticationPhoneCountryCodeWrap = (LinearLayout) rootView;

    return new FragmentAuthenticationPhoneCountryCodeItemBinding((LinearLayout) rootView,
        authenticationPhoneCountryCode, authenticationPhoneCountryCodeWrap);
  }
}
