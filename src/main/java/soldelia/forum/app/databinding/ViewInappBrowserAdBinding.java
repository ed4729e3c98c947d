/*
 * Wraps the view_inapp_browser_ad layout, a RelativeLayout root holding a TextView btnContinue and
 * a LinearLayout wrapperAdContainer. The root is exposed twice, through getRoot and as
 * layoutInAppBrowserAd. Callers inflate the layout or bind a root they already have. bind throws
 * when either child id cannot be found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewInappBrowserAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnContinue;

  /**
   * Same object as rootView. bind assigns the cast root to it rather than looking it up.
   */
  @NonNull
  public final RelativeLayout layoutInAppBrowserAd;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  private ViewInappBrowserAdBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnContinue, @NonNull RelativeLayout layoutInAppBrowserAd,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.layoutInAppBrowserAd = layoutInAppBrowserAd;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInappBrowserAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInappBrowserAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards means bind always receives the
    // layout's own root, whether or not it is attached.
    View root = inflater.inflate(R.layout.view_inapp_browser_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInappBrowserAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a child lookup, so it can never be the missing
      // view reported below.
      RelativeLayout layoutInAppBrowserAd = (RelativeLayout) rootView;

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      return new ViewInappBrowserAdBinding((RelativeLayout) rootView, btnContinue,
          layoutInAppBrowserAd, wrapperAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
