/*
 * Binds the pure_inapp_browser_webcard layout, keeping its RelativeLayout root, a cancel icon and
 * a WebView. The inflate overloads create the tree and hand the root to bind. bind finds both
 * children by id and throws a NullPointerException naming the first one missing, so a built
 * instance has no null field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class PureInappBrowserWebcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView btnCancel;

  @NonNull
  public final WebView inAppwebView;

  private PureInappBrowserWebcardBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView btnCancel, @NonNull WebView inAppwebView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.inAppwebView = inAppwebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PureInappBrowserWebcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it without a
   * check.
   */
  @NonNull
  public static PureInappBrowserWebcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pure_inapp_browser_webcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PureInappBrowserWebcardBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id set.
    int id;
    // If btnCancel is found but the WebView is not, id holds R.id.inAppwebView when the block is
    // left, and the message names it.
    missingId: {
      id = R.id.btnCancel;
      IconView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.inAppwebView;
      WebView inAppwebView = ViewBindings.findChildViewById(rootView, id);
      if (inAppwebView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a RelativeLayout,
      // after both lookups have succeeded.
      return new PureInappBrowserWebcardBinding((RelativeLayout) rootView, btnCancel, inAppwebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
