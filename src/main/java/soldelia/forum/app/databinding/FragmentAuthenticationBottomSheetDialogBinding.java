/*
 * Binds a bottom-sheet dialog layout whose root is a NestedScrollView. The layout holds a title, a
 * submit button with a reminder text, and separate input views for email, username and a security
 * question. inflate creates the tree and passes its root to bind, which must find all six children
 * before the private constructor stores them. Each field is final and non-null, and getRoot
 * returns the scroll view that was bound.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.user.component.AuthenticationInputEmailView;
import soldelia.forum.app.user.component.AuthenticationInputSecurityQuestionView;
import soldelia.forum.app.user.component.AuthenticationInputUsernameView;
import soldelia.forum.app.user.component.AuthenticationSubmitBtnView;

/**
 * Holds no state beyond the seven view references set once in the constructor.
 */
public final class FragmentAuthenticationBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AuthenticationSubmitBtnView authenticationSubmit;

  @NonNull
  public final TextView authenticationSubmitReminder;

  @NonNull
  public final TextView authenticationTitle;

  @NonNull
  public final AuthenticationInputEmailView viewAuthenticationInputEmail;

  @NonNull
  public final AuthenticationInputSecurityQuestionView viewAuthenticationInputSecurityQuestion;

  @NonNull
  public final AuthenticationInputUsernameView viewAuthenticationInputUsername;

  /**
   * Only bind calls this, so each reference has already passed a null check.
   */
  private FragmentAuthenticationBottomSheetDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull AuthenticationSubmitBtnView authenticationSubmit,
      @NonNull TextView authenticationSubmitReminder, @NonNull TextView authenticationTitle,
      @NonNull AuthenticationInputEmailView viewAuthenticationInputEmail,
      @NonNull AuthenticationInputSecurityQuestionView viewAuthenticationInputSecurityQuestion,
      @NonNull AuthenticationInputUsernameView viewAuthenticationInputUsername) {
    this.rootView = rootView;
    this.authenticationSubmit = authenticationSubmit;
    this.authenticationSubmitReminder = authenticationSubmitReminder;
    this.authenticationTitle = authenticationTitle;
    this.viewAuthenticationInputEmail = viewAuthenticationInputEmail;
    this.viewAuthenticationInputSecurityQuestion = viewAuthenticationInputSecurityQuestion;
    this.viewAuthenticationInputUsername = viewAuthenticationInputUsername;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is always this layout's root;
    // the parent is passed only so layout params are generated for it.
    View root = inflater.inflate(R.layout.fragment_authentication_bottom_sheet_dialog, parent, false);
    // When true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block lands on the throw below, skipping the return, with id left at
    // the lookup that failed.
    missingId: {
      // Order matters for error reporting: if both the submit button and the title were missing,
      // only authentication_submit would appear in the message.
      id = R.id.authentication_submit;
      AuthenticationSubmitBtnView authenticationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSubmit == null) {
        break missingId;
      }

      id = R.id.authentication_submit_reminder;
      TextView authenticationSubmitReminder = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSubmitReminder == null) {
        break missingId;
      }

      id = R.id.authentication_title;
      TextView authenticationTitle = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTitle == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_email;
      AuthenticationInputEmailView viewAuthenticationInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputEmail == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_security_question;
      AuthenticationInputSecurityQuestionView viewAuthenticationInputSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.view_authentication_input_username;
      AuthenticationInputUsernameView viewAuthenticationInputUsername = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthenticationInputUsername == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view. The cast requires the bound root to be
      // a NestedScrollView and throws ClassCastException otherwise.
      return new FragmentAuthenticationBottomSheetDialogBinding((NestedScrollView) rootView,
          authenticationSubmit, authenticationSubmitReminder, authenticationTitle,
          viewAuthenticationInputEmail, viewAuthenticationInputSecurityQuestion,
          viewAuthenticationInputUsername);
    }
    // getResourceName turns the int id into a name such as
    // package:id/view_authentication_input_email for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a partly filled binding, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
