/*
 * Binds the content layout, whose DrawerLayout root holds a consent-message container, left and
 * right drawer frames, a menu icon view, a navigation container and a post container. Both inflate
 * overloads build the tree and defer to bind. bind looks up six children by id and reuses the root
 * as drawerLayout. It then either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout consentMessageContainer;

  @NonNull
  public final FrameLayout drawer;

  /**
   * Refers to the same object as rootView, exposed under its own field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout drawerRight;

  @NonNull
  public final View imgAppMenuIcon;

  @NonNull
  public final FrameLayout naviContainer;

  @NonNull
  public final FrameLayout postContainer;

  private ActivityContentBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout consentMessageContainer, @NonNull FrameLayout drawer,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout drawerRight,
      @NonNull View imgAppMenuIcon, @NonNull FrameLayout naviContainer,
      @NonNull FrameLayout postContainer) {
    this.rootView = rootView;
    this.consentMessageContainer = consentMessageContainer;
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.drawerRight = drawerRight;
    this.imgAppMenuIcon = imgAppMenuIcon;
    this.naviContainer = naviContainer;
    this.postContainer = postContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; only the addView below attaches it, and that requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so the throw after the block
    // reports exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.consent_message_container;
      RelativeLayout consentMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentMessageContainer == null) {
        break missingId;
      }

      id = R.id.drawer;
      FrameLayout drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      // There is no lookup here, so no break can follow: the root is itself the drawer layout. id
      // still holds R.id.drawer until the next assignment, which does no harm because that lookup
      // already succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_right;
      FrameLayout drawerRight = ViewBindings.findChildViewById(rootView, id);
      if (drawerRight == null) {
        break missingId;
      }

      id = R.id.imgAppMenuIcon;
      // Typed as a plain View, so any view class carrying this id satisfies the lookup.
      View imgAppMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppMenuIcon == null) {
        break missingId;
      }

      id = R.id.navi_container;
      FrameLayout naviContainer = ViewBindings.findChildViewById(rootView, id);
      if (naviContainer == null) {
        break missingId;
      }

      id = R.id.post_container;
      FrameLayout postContainer = ViewBindings.findChildViewById(rootView, id);
      if (postContainer == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeeded. The root cast throws
      // ClassCastException if the root is not a DrawerLayout.
      return new ActivityContentBinding((DrawerLayout) rootView, consentMessageContainer, drawer,
          drawerLayout, drawerRight, imgAppMenuIcon, naviContainer, postContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
