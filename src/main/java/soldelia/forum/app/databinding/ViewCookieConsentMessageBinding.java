/*
 * Inflates or wraps the cookie-consent message layout, binding its consent button, its text and
 * the root container. bind looks up the two children by id and throws on the first missing one.
 * The container field is the root itself rather than a looked-up child.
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

public final class ViewCookieConsentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConsent;

  /**
   * Same object as rootView, assigned from the cast root in bind.
   */
  @NonNull
  public final LinearLayout loConsentMessage;

  @NonNull
  public final TextView tvConsent;

  private ViewCookieConsentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConsent, @NonNull LinearLayout loConsentMessage,
      @NonNull TextView tvConsent) {
    this.rootView = rootView;
    this.btnConsent = btnConsent;
    this.loConsentMessage = loConsentMessage;
    this.tvConsent = tvConsent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCookieConsentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCookieConsentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_cookie_consent_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCookieConsentMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnConsent;
      TextView btnConsent = ViewBindings.findChildViewById(rootView, id);
      if (btnConsent == null) {
        break missingId;
      }

      // This cast comes after the btnConsent check, so a missing btnConsent is reported before a
      // wrong root type could raise ClassCastException. It does not change id.
      LinearLayout loConsentMessage = (LinearLayout) rootView;

      id = R.id.tvConsent;
      TextView tvConsent = ViewBindings.findChildViewById(rootView, id);
      if (tvConsent == null) {
        break missingId;
      }

      return new ViewCookieConsentMessageBinding((LinearLayout) rootView, btnConsent,
          loConsentMessage, tvConsent);
    }
    // id is either R.id.btnConsent or R.id.tvConsent, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
