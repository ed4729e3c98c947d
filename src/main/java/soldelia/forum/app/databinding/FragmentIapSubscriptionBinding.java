/*
 * Holds typed references to the ten required children of the fragment_iap_subscription layout
 * under a LinearLayout root: the toolbar, an action text view with its footer wrapper, two image
 * views, a wrapper layout, a shadow view, a debug text view and two wrapper layouts. None of them
 * is a nested binding, so bind only finds and null-checks each view before calling the
 * constructor. Both inflate overloads end in bind, and the first missing child stops it with a
 * NullPointerException naming that id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentIapSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final RelativeLayout footerActionWrap;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout loWrapper;

  /**
   * Typed as plain View, so callers get only the base View methods on it.
   */
  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final LinearLayout wrapperShowSkus;

  @NonNull
  public final LinearLayout wrapperShowStatus;

  /**
   * Private; bind is the only caller, so every argument has already been checked against null.
   */
  private FragmentIapSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView btnAction,
      @NonNull RelativeLayout footerActionWrap, @NonNull ImageView imgLogo,
      @NonNull ImageView ivLoading, @NonNull RelativeLayout loWrapper, @NonNull View topShadow,
      @NonNull TextView tvDebug, @NonNull LinearLayout wrapperShowSkus,
      @NonNull LinearLayout wrapperShowStatus) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnAction = btnAction;
    this.footerActionWrap = footerActionWrap;
    this.imgLogo = imgLogo;
    this.ivLoading = ivLoading;
    this.loWrapper = loWrapper;
    this.topShadow = topShadow;
    this.tvDebug = tvDebug;
    this.wrapperShowSkus = wrapperShowSkus;
    this.wrapperShowStatus = wrapperShowStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIapSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where getRoot is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIapSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; it is attached separately by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_iap_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIapSubscriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one jumps to the error below.
    int id;
    // The ten lookups run in this order and stop at the first null, leaving id set to that child's
    // id for the message after the block.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The resource id here is footer_action_wrap, while the field is footerActionWrap; the error
      // message reports the resource name.
      id = R.id.footer_action_wrap;
      RelativeLayout footerActionWrap = ViewBindings.findChildViewById(rootView, id);
      if (footerActionWrap == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.loWrapper;
      RelativeLayout loWrapper = ViewBindings.findChildViewById(rootView, id);
      if (loWrapper == null) {
        break missingId;
      }

      // Only checked for presence; any View subclass with this id satisfies the lookup.
      id = R.id.topShadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.wrapperShowSkus;
      LinearLayout wrapperShowSkus = ViewBindings.findChildViewById(rootView, id);
      if (wrapperShowSkus == null) {
        break missingId;
      }

      id = R.id.wrapperShowStatus;
      LinearLayout wrapperShowStatus = ViewBindings.findChildViewById(rootView, id);
      if (wrapperShowStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root other than a LinearLayout.
      return new FragmentIapSubscriptionBinding((LinearLayout) rootView, appToolbar, btnAction,
          footerActionWrap, imgLogo, ivLoading, loWrapper, topShadow, tvDebug, wrapperShowSkus,
          wrapperShowStatus);
    }
    // getResourceName yields package:type/entry, so a missing debug view gives a message ending in
    // :id/tvDebug.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
