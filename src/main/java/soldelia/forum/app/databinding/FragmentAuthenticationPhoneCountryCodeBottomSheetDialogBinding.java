/*
 * Binds a layout holding one RecyclerView, authenticationInputPhoneCountryCodeList, under a
 * LinearLayout root. inflate builds the tree and passes it to bind, which finds the list below the
 * root, throws if it is absent and otherwise returns a binding exposing the root and the list.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID below the root in bind, never as the root itself, so the layout must nest it
   * inside the LinearLayout.
   */
  @NonNull
  public final RecyclerView authenticationInputPhoneCountryCodeList;

  private FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding(
      @NonNull LinearLayout rootView,
      @NonNull RecyclerView authenticationInputPhoneCountryCodeList) {
    this.rootView = rootView;
    this.authenticationInputPhoneCountryCodeList = authenticationInputPhoneCountryCodeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; with attachToParent true the next step attaches the root itself,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_authentication_phone_country_code_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding bind(
      @NonNull View rootView) {
    // With only one required view there is no labeled block; the check and the throw sit inline
    // after the single lookup.
    int id = R.id.authentication_input_phone_country_code_list;
    RecyclerView authenticationInputPhoneCountryCodeList = ViewBindings.findChildViewById(rootView, id);
    if (authenticationInputPhoneCountryCodeList == null) {
      // The message carries the full resource name, for example
      // "soldelia.forum.app:id/authentication_input_phone_country_code_list".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the list was found; the cast then requires the root element to be a
    // LinearLayout.
    return new FragmentAuthenticationPhoneCountryCodeBottomSheetDialogBinding((LinearLayout) rootView,
        authenticationInputPhoneCountryCodeList);
  }
}
