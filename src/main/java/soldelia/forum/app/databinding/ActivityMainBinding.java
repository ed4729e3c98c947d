/*
 * Binds the main layout, a DrawerLayout root holding three FrameLayouts: container, drawer and
 * drawer_right. bind looks them up in that order. drawerLayout is the root cast, not a lookup.
 * Both inflate methods end in bind.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout drawer;

  /**
   * This is the same object that getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout drawerRight;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout drawer, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout drawerRight) {
    this.rootView = rootView;
    this.container = container;
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.drawerRight = drawerRight;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does it afterwards, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drawer;
      FrameLayout drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      // This step leaves id unchanged, so a failure at drawer_right is still reported under the
      // correct name.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The resource ID drawer_right differs in form from the field name drawerRight, so both must
      // be kept in step with the layout.
      id = R.id.drawer_right;
      FrameLayout drawerRight = ViewBindings.findChildViewById(rootView, id);
      if (drawerRight == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, container, drawer, drawerLayout,
          drawerRight);
    }
    // If drawer is missing, the message names drawer even when drawer_right is absent too, because
    // the break comes before drawer_right is ever searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
