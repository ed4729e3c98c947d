/*
 * Gives typed access to the LinearLayout root of the fragment_authentication_status_bind layout
 * and its six required children. Callers either inflate through one of the overloads or call bind
 * on an existing root. bind looks up each child in a fixed order and builds the instance only when
 * all six are found. Otherwise it throws an exception naming the first absent id. bind requires
 * both the email input view and the phone input view, so the layout must contain both.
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
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.user.component.AuthenticationDescView;
import soldelia.forum.app.user.component.AuthenticationInputEmailView;
import soldelia.forum.app.user.component.AuthenticationInputPhoneView;
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

public final class FragmentAuthenticationStatusBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  /**
   * bind requires this id to resolve to a TextView; a view of any other type fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final TextView authenticationInputPhoneReminderWrap;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final AuthenticationDescView viewAuthenticationDesc;

  @NonNull
  public final AuthenticationInputEmailView viewAuthenticationInputEmail;

  @NonNull
  public final AuthenticationInputPhoneView viewAuthenticationInputPhone;

  /**
   * Each argument is assigned once. The constructor cannot be called from outside this class, so
   * values only arrive here after bind has checked them.
   */
  private FragmentAuthenticationStatusBindBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView authenticationInputPhoneReminderWrap,
      @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull AuthenticationDescView viewAuthenticationDesc,
      @NonNull AuthenticationInputEmailView viewAuthenticationInputEmail,
      @NonNull AuthenticationInputPhoneView viewAuthenticationInputPhone) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.authenticationInputPhoneReminderWrap = authenticationInputPhoneReminderWrap;
    this.authenticationSubmit = authenticationSubmit;
    this.viewAuthenticationDesc = viewAuthenticationDesc;
    this.viewAuthenticationInputEmail = viewAuthenticationInputEmail;
    this.viewAuthenticationInputPhone = viewAuthenticationInputPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationStatusBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationStatusBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The addView below
    // performs the attach and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_authentication_status_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationStatusBindBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out with id naming the missing view. The return at the end is
    // reached only when all six views are found.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.authentication_input_phone_reminder_wrap;
      TextView authenticationInputPhoneReminderWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInputPhoneReminderWrap == null) {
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

      // The email input and the phone input are checked one after the other. If both are missing,
      // only the email input is reported, because it is looked up first.
      id = R.id.view_authentication_input_email;
      AuthenticationInputEmailView viewAuthenticationInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputEmail == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_phone;
      AuthenticationInputPhoneView viewAuthenticationInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputPhone == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // six lookups have passed.
      return new FragmentAuthenticationStatusBindBinding((LinearLayout) rootView, appToolbar,
          authenticationInputPhoneReminderWrap, authenticationSubmit, viewAuthenticationDesc,
          viewAuthenticationInputEmail, viewAuthenticationInputPhone);
    }
    // The resource name of the failed id goes into the message. For example, a missing phone input
    // gives a message ending in id/view_authentication_input_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
