/*
 * Binds the landscape content layout. Its DrawerLayout root holds a two-panel area, a toolbar, a
 * divider, a dim layer, a post container with its background and padding views, navigation and
 * drawer frames, and the consent-message container. The inflate overloads create the tree and pass
 * it to bind. bind searches for twelve children by id in a fixed order, reuses the root as
 * drawerLayout, and returns a binding only when every lookup succeeds. A missing child ends the
 * search at once with a NullPointerException carrying that child's resource name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityContentLandBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Typed as View, like divider, imgAppMenuIcon and postContainerPadding, so the lookup accepts
   * any view class under that id.
   */
  @NonNull
  public final View adminDimLayer;

  @NonNull
  public final RelativeLayout consentMessageContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout drawer;

  /**
   * The same object as rootView; bind assigns it from the root cast instead of a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout drawerRight;

  @NonNull
  public final View imgAppMenuIcon;

  @NonNull
  public final ImageView imgPostContainerBg;

  @NonNull
  public final RelativeLayout loTwoPanel;

  @NonNull
  public final FrameLayout naviContainer;

  @NonNull
  public final FrameLayout postContainer;

  @NonNull
  public final View postContainerPadding;

  /**
   * This is the androidx Toolbar type, and the found view is cast to it on assignment. A different
   * widget class under R.id.toolbar therefore throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityContentLandBinding(@NonNull DrawerLayout rootView,
      @NonNull View adminDimLayer, @NonNull RelativeLayout consentMessageContainer,
      @NonNull View divider, @NonNull FrameLayout drawer, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout drawerRight, @NonNull View imgAppMenuIcon,
      @NonNull ImageView imgPostContainerBg, @NonNull RelativeLayout loTwoPanel,
      @NonNull FrameLayout naviContainer, @NonNull FrameLayout postContainer,
      @NonNull View postContainerPadding, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminDimLayer = adminDimLayer;
    this.consentMessageContainer = consentMessageContainer;
    this.divider = divider;
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.drawerRight = drawerRight;
    this.imgAppMenuIcon = imgAppMenuIcon;
    this.imgPostContainerBg = imgPostContainerBg;
    this.loTwoPanel = loTwoPanel;
    this.naviContainer = naviContainer;
    this.postContainer = postContainer;
    this.postContainerPadding = postContainerPadding;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; the addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_content_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentLandBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on break, it identifies the missing view. For example,
    // if divider is absent, the first two lookups succeed and the third breaks out. The message
    // then names divider, and the later ids are never checked.
    int id;
    missingId: {
      id = R.id.admin_dim_layer;
      View adminDimLayer = ViewBindings.findChildViewById(rootView, id);
      if (adminDimLayer == null) {
        break missingId;
      }

      id = R.id.consent_message_container;
      RelativeLayout consentMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentMessageContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drawer;
      FrameLayout drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      // Not a lookup: the root doubles as drawerLayout, so no break is possible here, and id keeps
      // R.id.drawer until the next assignment.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_right;
      FrameLayout drawerRight = ViewBindings.findChildViewById(rootView, id);
      if (drawerRight == null) {
        break missingId;
      }

      id = R.id.imgAppMenuIcon;
      View imgAppMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppMenuIcon == null) {
        break missingId;
      }

      id = R.id.img_post_container_bg;
      ImageView imgPostContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (imgPostContainerBg == null) {
        break missingId;
      }

      id = R.id.loTwoPanel;
      RelativeLayout loTwoPanel = ViewBindings.findChildViewById(rootView, id);
      if (loTwoPanel == null) {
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

      id = R.id.post_container_padding;
      View postContainerPadding = ViewBindings.findChildViewById(rootView, id);
      if (postContainerPadding == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only once all twelve lookups have returned non-null. The root cast throws
      // ClassCastException if the root is not a DrawerLayout.
      return new ActivityContentLandBinding((DrawerLayout) rootView, adminDimLayer,
          consentMessageContainer, divider, drawer, drawerLayout, drawerRight, imgAppMenuIcon,
          imgPostContainerBg, loTwoPanel, naviContainer, postContainer, postContainerPadding,
          toolbar);
    }
    // Resolves the id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
