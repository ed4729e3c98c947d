/*
 * Binds the view_authentication_footer layout: a LinearLayout root holding six FrameLayout sign-in
 * method containers, a FlexboxLayout and a TextView. inflate creates the tree detached, optionally
 * adds it to a parent and passes the root to bind. bind checks all eight children in field order
 * and stops at the first one absent. A layout that leaves out any single method container
 * therefore cannot be bound by this class, and bind fails with a NullPointerException naming that
 * id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;

public final class ViewAuthenticationFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like the other five method containers; removing any one from the layout makes bind
   * throw rather than leave this field null.
   */
  @NonNull
  public final FrameLayout authenticationMethodApple;

  @NonNull
  public final FrameLayout authenticationMethodEmail;

  @NonNull
  public final FrameLayout authenticationMethodFacebook;

  @NonNull
  public final FrameLayout authenticationMethodGoogle;

  @NonNull
  public final FrameLayout authenticationMethodOpenPass;

  @NonNull
  public final FrameLayout authenticationMethodPhone;

  /**
   * Separate from the six containers and checked after them; whether they sit inside it is decided
   * by the layout, not by this class.
   */
  @NonNull
  public final FlexboxLayout authenticationMethodsWrap;

  /**
   * Last lookup, reached only when every method container and the FlexboxLayout were found.
   */
  @NonNull
  public final TextView authenticationTnc;

  private ViewAuthenticationFooterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout authenticationMethodApple,
      @NonNull FrameLayout authenticationMethodEmail,
      @NonNull FrameLayout authenticationMethodFacebook,
      @NonNull FrameLayout authenticationMethodGoogle,
      @NonNull FrameLayout authenticationMethodOpenPass,
      @NonNull FrameLayout authenticationMethodPhone,
      @NonNull FlexboxLayout authenticationMethodsWrap, @NonNull TextView authenticationTnc) {
    this.rootView = rootView;
    this.authenticationMethodApple = authenticationMethodApple;
    this.authenticationMethodEmail = authenticationMethodEmail;
    this.authenticationMethodFacebook = authenticationMethodFacebook;
    this.authenticationMethodGoogle = authenticationMethodGoogle;
    this.authenticationMethodOpenPass = authenticationMethodOpenPass;
    this.authenticationMethodPhone = authenticationMethodPhone;
    this.authenticationMethodsWrap = authenticationMethodsWrap;
    this.authenticationTnc = authenticationTnc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached so bind receives the new root. With attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.view_authentication_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationFooterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the field order below. For example, if both the email and phone containers
    // were absent, the message would name authentication_method_email, the earlier one.
    missingId: {
      id = R.id.authentication_method_apple;
      FrameLayout authenticationMethodApple = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodApple == null) {
        break missingId;
      }

      id = R.id.authentication_method_email;
      FrameLayout authenticationMethodEmail = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodEmail == null) {
        break missingId;
      }

      id = R.id.authentication_method_facebook;
      FrameLayout authenticationMethodFacebook = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodFacebook == null) {
        break missingId;
      }

      id = R.id.authentication_method_google;
      FrameLayout authenticationMethodGoogle = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodGoogle == null) {
        break missingId;
      }

      id = R.id.authentication_method_open_pass;
      FrameLayout authenticationMethodOpenPass = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodOpenPass == null) {
        break missingId;
      }

      id = R.id.authentication_method_phone;
      FrameLayout authenticationMethodPhone = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodPhone == null) {
        break missingId;
      }

      id = R.id.authentication_methods_wrap;
      FlexboxLayout authenticationMethodsWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationMethodsWrap == null) {
        break missingId;
      }

      id = R.id.authentication_tnc;
      TextView authenticationTnc = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTnc == null) {
        break missingId;
      }

      // The root cast comes only after all eight children are found, so a missing child is
      // reported before a wrong root type.
      return new ViewAuthenticationFooterBinding((LinearLayout) rootView,
          authenticationMethodApple, authenticationMethodEmail, authenticationMethodFacebook,
          authenticationMethodGoogle, authenticationMethodOpenPass, authenticationMethodPhone,
          authenticationMethodsWrap, authenticationTnc);
    }
    // id holds the last value assigned before the break, which is the failing lookup's id.
    // getResourceName throws Resources.NotFoundException if that id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
