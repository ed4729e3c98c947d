/*
 * Inflates view_new_post_fab directly into a required parent and then binds dimLayer and a
 * CustomFloatingActionsMenu, fab, found under that parent. The parent becomes the binding's root.
 * bind checks dimLayer first, then fab, and throws naming the first one absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.CustomFloatingActionsMenu;

public final class ViewNewPostFabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View dimLayer;

  @NonNull
  public final CustomFloatingActionsMenu fab;

  private ViewNewPostFabBinding(@NonNull View rootView, @NonNull View dimLayer,
      @NonNull CustomFloatingActionsMenu fab) {
    this.rootView = rootView;
    this.dimLayer = dimLayer;
    this.fab = fab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewPostFabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runtime null check, since the annotation does not enforce non-null and the inflation and
    // bind below both use parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_new_post_fab, parent);
    // Binding parent, not a separate inflated view, matches the two-argument inflate above, which
    // attaches the layout's views under parent.
    return bind(parent);
  }

  @NonNull
  public static ViewNewPostFabBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dimLayer;
      View dimLayer = ViewBindings.findChildViewById(rootView, id);
      if (dimLayer == null) {
        break missingId;
      }

      id = R.id.fab;
      // The generic lookup is cast at this assignment, so a view with this id that is not a
      // CustomFloatingActionsMenu throws ClassCastException instead of reaching the missing-view
      // path.
      CustomFloatingActionsMenu fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      return new ViewNewPostFabBinding(rootView, dimLayer, fab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
