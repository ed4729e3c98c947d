/*
 * Binds the login layout: a LinearLayout root holding a ConstraintLayout content container and
 * header, title, inputs and footer views. inflate builds the tree and bind finds all five children
 * under the root before the private constructor stores them. Because of that, the fields are
 * always non-null, and getRoot returns the bound root.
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
 * Final and immutable; each reference is set once and never replaced.
 */
public final class FragmentAuthenticationLoginBinding implements ViewBinding {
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

  /**
   * Reachable only from bind, after every argument has been checked for null.
   */
  private FragmentAuthenticationLoginBinding(@NonNull LinearLayout rootView,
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
  public static FragmentAuthenticationLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, so the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root; the parent still
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_authentication_login, parent, false);
    // Attaching needs a non-null parent; passing null with true throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A missing child breaks out here to the error path below, with id still naming the failed
    // lookup.
    missingId: {
      // The content container is checked first, so it is the one reported if it and later views
      // are both absent.
      id = R.id.authentication_content_wrap;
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

      // Runs only after all five lookups succeed. The cast requires a LinearLayout root and throws
      // ClassCastException for any other root type.
      return new FragmentAuthenticationLoginBinding((LinearLayout) rootView,
          authenticationContentWrap, authenticationFooter, authenticationHeader, authenticationInput,
          authenticationTitleView);
    }
    // Converts the failed id to a name like package:id/authentication_footer so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
