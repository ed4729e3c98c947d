/*
 * Binds the activity_server_maintenance layout. inflate builds the tree and bind looks up the
 * toolbar, the two action TextViews and the message text by id. The private constructor stores
 * them together with the RelativeLayout root, which the root field and rootView share.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class ActivityServerMaintenanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final TextView btnRedirect;

  @NonNull
  public final TextView btnReload;

  /**
   * Same RelativeLayout as rootView. bind casts it, so it is never looked up by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvMaintenanceMsg;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private ActivityServerMaintenanceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull TextView btnRedirect, @NonNull TextView btnReload,
      @NonNull RelativeLayout root, @NonNull TextView tvMaintenanceMsg) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnRedirect = btnRedirect;
    this.btnReload = btnReload;
    this.root = root;
    this.tvMaintenanceMsg = tvMaintenanceMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied, and the caller attaches
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A non-null parent only lends its layout params, and attaching
    // happens below on request, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_server_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing. Checking
    // stops at the first absent view.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnRedirect;
      TextView btnRedirect = ViewBindings.findChildViewById(rootView, id);
      if (btnRedirect == null) {
        break missingId;
      }

      id = R.id.btnReload;
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvMaintenanceMsg;
      TextView tvMaintenanceMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceMsg == null) {
        break missingId;
      }

      return new ActivityServerMaintenanceBinding((RelativeLayout) rootView, appToolbar, btnRedirect,
          btnReload, root, tvMaintenanceMsg);
    }
    // Example: a layout without btnReload leaves id at R.id.btnReload, and the thrown message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
