/*
 * Binds the view_post_list_footer_refresh layout: a RelativeLayout root with one ImageView.
 * inflate builds the tree and passes it to bind, which finds the image under the root and wraps
 * both in the binding. The image is exposed as btnFooterRefresh for callers to attach behaviour
 * to.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewPostListFooterRefreshBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnFooterRefresh;

  private ViewPostListFooterRefreshBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnFooterRefresh) {
    this.rootView = rootView;
    this.btnFooterRefresh = btnFooterRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostListFooterRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostListFooterRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; attaching is then done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_list_footer_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostListFooterRefreshBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnFooterRefresh;
      // Only the root's descendants are searched, so an ImageView carrying this ID on the root
      // itself is not found; a non-ViewGroup root also yields null.
      ImageView btnFooterRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnFooterRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is a container other than RelativeLayout.
      return new ViewPostListFooterRefreshBinding((RelativeLayout) rootView, btnFooterRefresh);
    }
    // The only failing lookup is btnFooterRefresh, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
