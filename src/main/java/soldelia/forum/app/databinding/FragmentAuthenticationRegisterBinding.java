/*
 * Gives typed access to the LinearLayout root of the fragment_authentication_register layout and
 * its five required children. The inflate overloads produce the root and pass it to bind. bind
 * checks each child by id in the written order and builds an instance only when all five are
 * present. Otherwise it throws an exception naming the first id it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.user.component.AuthenticationFooterView;
import soldelia.forum.app.user.component.AuthenticationHeaderView;
import soldelia.forum.app.user.component.AuthenticationInputsView;
import soldelia.forum.app.user.component.AuthenticationTitleView;

/**
 * There are no setters and no public constructor, so each instance keeps exactly the views that
 * bind found when it was created.
 */
public final class FragmentAuthenticationRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout authenticationContentWrap;

  @NonNull
  public final AuthenticationFooterView authenticationFooter;

  @NonNull
  public final AuthenticationHeaderView authenticationHeader;

  @NonNull
  public final AuthenticationInputsView authenticationInput;

  @NonNull
  public final AuthenticationTitleView authenticationTitleView;

  private FragmentAuthenticationRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout authenticationContentWrap,
      @NonNull AuthenticationFooterView authenticationFooter,
      @NonNull AuthenticationHeaderView authenticationHeader,
      @NonNull AuthenticationInputsView authenticationInput,
      @NonNull AuthenticationTitleView authenticationTitleView) {
    this.rootView = rootView;
    this.authenticationContentWrap = authenticationContentWrap;
    this.authenticationFooter = authenticationFooter;
    this.authenticationHeader = authenticationHeader;
    this.authenticationInput = authenticationInput;
    this.authenticationTitleView = authenticationTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root is left without a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because attaching is done by the explicit
    // addView. Asking to attach with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_authentication_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationRegisterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The code after this block runs only through break, that is, only when a lookup returned
    // null.
    missingId: {
      id = R.id.authentication_content_wrap;
      // Lookups run in the order written. For example, if both the content wrap and the footer
      // were absent, only authentication_content_wrap would be named.
      ConstraintLayout authenticationContentWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationContentWrap == null) {
        break missingId;
      }

      id = R.id.authentication_footer;
      AuthenticationFooterView authenticationFooter = ViewBindings.findChildViewById(rootView, id);
      if (authenticationFooter == null) {
        break missingId;
      }

      id = R.id.authentication_header;
      AuthenticationHeaderView authenticationHeader = ViewBindings.findChildViewById(rootView, id);
      if (authenticationHeader == null) {
        break missingId;
      }

      id = R.id.authentication_input;
      AuthenticationInputsView authenticationInput = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInput == null) {
        break missingId;
      }

      id = R.id.authentication_title_view;
      AuthenticationTitleView authenticationTitleView = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTitleView == null) {
        break missingId;
      }

      // Because of this cast, bind throws ClassCastException when the root is not a LinearLayout,
      // even if every child exists.
      return new FragmentAuthenticationRegisterBinding((LinearLayout) rootView,
          authenticationContentWrap, authenticationFooter, authenticationHeader, authenticationInput,
          authenticationTitleView);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
