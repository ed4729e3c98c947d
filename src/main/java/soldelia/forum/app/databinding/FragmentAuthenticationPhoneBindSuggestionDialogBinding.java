/*
 * Binds a dialog layout with a FrameLayout root and two buttons, authenticationAlertBtn and
 * authenticationAlertBtnCancel, to typed non-null fields. inflate builds the tree and hands it to
 * bind, which looks up both buttons and throws naming the first one absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentAuthenticationPhoneBindSuggestionDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton authenticationAlertBtn;

  /**
   * Same type as authenticationAlertBtn; the two are told apart only by the IDs bind looks them up
   * with.
   */
  @NonNull
  public final AppCompatButton authenticationAlertBtnCancel;

  private FragmentAuthenticationPhoneBindSuggestionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton authenticationAlertBtn,
      @NonNull AppCompatButton authenticationAlertBtnCancel) {
    this.rootView = rootView;
    this.authenticationAlertBtn = authenticationAlertBtn;
    this.authenticationAlertBtnCancel = authenticationAlertBtnCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationPhoneBindSuggestionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationPhoneBindSuggestionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the root is added to it in the next step when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_authentication_phone_bind_suggestion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationPhoneBindSuggestionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The button IDs are checked in order, alert button first; if both are absent the message
    // names authentication_alert_btn, because id is set before each lookup.
    missingId: {
      id = R.id.authentication_alert_btn;
      AppCompatButton authenticationAlertBtn = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertBtn == null) {
        break missingId;
      }

      id = R.id.authentication_alert_btn_cancel;
      AppCompatButton authenticationAlertBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertBtnCancel == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentAuthenticationPhoneBindSuggestionDialogBinding((FrameLayout) rootView,
          authenticationAlertBtn, authenticationAlertBtnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
