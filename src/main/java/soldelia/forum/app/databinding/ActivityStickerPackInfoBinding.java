/*
 * Holds the five TextViews of the activity_sticker_pack_info layout under a LinearLayout root.
 * inflate builds the tree, bind finds each view by id and stops at the first one that is absent,
 * and the private constructor stores them. The root has no field of its own; getRoot returns it.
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

public final class ActivityStickerPackInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView licenseAgreement;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView sendEmail;

  @NonNull
  public final TextView trayIcon;

  @NonNull
  public final TextView viewWebpage;

  /**
   * Private, so instances come only from bind once all five views were found.
   */
  private ActivityStickerPackInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView licenseAgreement, @NonNull TextView privacyPolicy,
      @NonNull TextView sendEmail, @NonNull TextView trayIcon, @NonNull TextView viewWebpage) {
    this.rootView = rootView;
    this.licenseAgreement = licenseAgreement;
    this.privacyPolicy = privacyPolicy;
    this.sendEmail = sendEmail;
    this.trayIcon = trayIcon;
    this.viewWebpage = viewWebpage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerPackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved, and the caller must attach
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickerPackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. A non-null parent supplies layout params, and adding to it happens
    // below only when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sticker_pack_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerPackInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the missing view. Only the first
    // absent one is reported.
    missingId: {
      id = R.id.license_agreement;
      // The result is cast to TextView, so any other view class under this id throws
      // ClassCastException.
      TextView licenseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (licenseAgreement == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.send_email;
      TextView sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.tray_icon;
      TextView trayIcon = ViewBindings.findChildViewById(rootView, id);
      if (trayIcon == null) {
        break missingId;
      }

      id = R.id.view_webpage;
      TextView viewWebpage = ViewBindings.findChildViewById(rootView, id);
      if (viewWebpage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast, not looked up, so a root
      // that is not a LinearLayout throws ClassCastException here.
      return new ActivityStickerPackInfoBinding((LinearLayout) rootView, licenseAgreement,
          privacyPolicy, sendEmail, trayIcon, viewWebpage);
    }
    // Example: without send_email, id stays R.id.send_email, and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
