/*
 * Binds the dfp_web_ad_splash layout: a RelativeLayout root holding an ImageView and a WebView.
 * inflate builds the tree and hands it to bind, which looks up both children. bind either returns
 * a binding holding all three views or throws, naming the first child it could not find. The
 * binding only stores references and configures none of the views.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class DfpWebAdSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final WebView wvSplashAd;

  private DfpWebAdSplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull WebView wvSplashAd) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.wvSplashAd = wvSplashAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfpWebAdSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfpWebAdSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching is left to
    // the check below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dfp_web_ad_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfpWebAdSplashBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in order btnClose then wvSplashAd, so if only the WebView is missing the message
    // names wvSplashAd; if both are missing it names btnClose.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.wvSplashAd;
      WebView wvSplashAd = ViewBindings.findChildViewById(rootView, id);
      if (wvSplashAd == null) {
        break missingId;
      }

      // Unlike the children, the root is not searched for, and it must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new DfpWebAdSplashBinding((RelativeLayout) rootView, btnClose, wvSplashAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
