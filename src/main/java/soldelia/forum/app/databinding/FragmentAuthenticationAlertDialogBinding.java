/*
 * Holds typed references to the alert dialog layout's views: two buttons, an icon, a text, a
 * header, a content container and an included indicator layout. inflate builds the tree and hands
 * its root to bind, which looks up each child under that root before the private constructor runs,
 * so every field is set and non-null. The included indicator is kept as its own binding object
 * built from the found view, and its inner views are reached through that object. getRoot returns
 * the FrameLayout given to bind.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentAuthenticationAlertDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton authenticationAlertBtn;

  @NonNull
  public final AppCompatButton authenticationAlertBtnCancel;

  /**
   * The binding of the included indicator layout, not a View; use its getRoot or its fields to
   * reach the views inside it.
   */
  @NonNull
  public final FragmentIndicatorVerticalBinding authenticationAlertBtnIndicator;

  @NonNull
  public final LinearLayout authenticationAlertContentWrap;

  @NonNull
  public final FrameLayout authenticationAlertHeader;

  @NonNull
  public final IconView authenticationAlertIcon;

  @NonNull
  public final TextView authenticationAlertText;

  /**
   * Private; only bind calls it, after each lookup has passed its null check.
   */
  private FragmentAuthenticationAlertDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton authenticationAlertBtn,
      @NonNull AppCompatButton authenticationAlertBtnCancel,
      @NonNull FragmentIndicatorVerticalBinding authenticationAlertBtnIndicator,
      @NonNull LinearLayout authenticationAlertContentWrap,
      @NonNull FrameLayout authenticationAlertHeader, @NonNull IconView authenticationAlertIcon,
      @NonNull TextView authenticationAlertText) {
    this.rootView = rootView;
    this.authenticationAlertBtn = authenticationAlertBtn;
    this.authenticationAlertBtnCancel = authenticationAlertBtnCancel;
    this.authenticationAlertBtnIndicator = authenticationAlertBtnIndicator;
    this.authenticationAlertContentWrap = authenticationAlertContentWrap;
    this.authenticationAlertHeader = authenticationAlertHeader;
    this.authenticationAlertIcon = authenticationAlertIcon;
    this.authenticationAlertText = authenticationAlertText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationAlertDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationAlertDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false, and attachment is done by hand below, so
    // bind always gets the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_authentication_alert_dialog, parent, false);
    // Calling with true and a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationAlertDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Any break from this block skips the constructor call and jumps to the error path with id set
    // to the view that failed.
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

      id = R.id.authentication_alert_btn_indicator;
      // Fetched as a plain View because only the included layout's binding class is typed for what
      // lies inside it.
      View authenticationAlertBtnIndicator = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertBtnIndicator == null) {
        break missingId;
      }
      // The found include root goes to that layout's own bind, and the constructor receives the
      // resulting binding object instead of the View.
      FragmentIndicatorVerticalBinding binding_authenticationAlertBtnIndicator = FragmentIndicatorVerticalBinding.bind(authenticationAlertBtnIndicator);

      id = R.id.authentication_alert_content_wrap;
      LinearLayout authenticationAlertContentWrap = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertContentWrap == null) {
        break missingId;
      }

      id = R.id.authentication_alert_header;
      FrameLayout authenticationAlertHeader = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertHeader == null) {
        break missingId;
      }

      id = R.id.authentication_alert_icon;
      IconView authenticationAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertIcon == null) {
        break missingId;
      }

      id = R.id.authentication_alert_text;
      TextView authenticationAlertText = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAlertText == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. The cast assumes the layout's root is a
      // FrameLayout and throws ClassCastException otherwise.
      return new FragmentAuthenticationAlertDialogBinding((FrameLayout) rootView,
          authenticationAlertBtn, authenticationAlertBtnCancel,
          binding_authenticationAlertBtnIndicator, authenticationAlertContentWrap,
          authenticationAlertHeader, authenticationAlertIcon, authenticationAlertText);
    }
    // Resolves the failed id to its resource name for the message, for example
    // package:id/authentication_alert_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
