/*
 * Binds the scan layout: a FrameLayout root with four children, an AppToolbar, a FrameLayout rim,
 * a SurfaceView and a Toolbar. bind looks them up in that order. Both inflate paths finish in
 * bind, which returns only once all four views are found; otherwise it throws with the resource
 * name of the first one missing.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class ActivityHuaweiScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * appToolbar and toolbar are looked up under separate IDs, app_toolbar and toolbar, so the
   * layout must contain both.
   */
  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final FrameLayout rim;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHuaweiScanBinding(@NonNull FrameLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull FrameLayout rim, @NonNull SurfaceView surfaceView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.rim = rim;
    this.surfaceView = surfaceView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuaweiScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHuaweiScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView attaches afterwards. A true attachToParent
    // with a null parent throws.
    View root = inflater.inflate(R.layout.activity_huawei_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuaweiScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // The resource ID uses an underscore, while the field is named appToolbar. Renaming the ID
      // in the layout means changing this constant too.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.rim;
      FrameLayout rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityHuaweiScanBinding((FrameLayout) rootView, appToolbar, rim, surfaceView,
          toolbar);
    }
    // id keeps the ID of the failed lookup. For example, if rim is absent, id is R.id.rim, and
    // getResourceName returns the full package:id/rim form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
