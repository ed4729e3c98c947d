/*
 * Binds the post list panel, a RelativeLayout root holding a touch layer view and a pull-down menu
 * layout. inflate creates the views, attaches them to a parent only on request, and defers to
 * bind. bind returns a binding only when both children are found; otherwise it throws, naming the
 * missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class PanelPostListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View layerTouch;

  @NonNull
  public final LinearLayout pullDownMenuLayout;

  private PanelPostListBinding(@NonNull RelativeLayout rootView, @NonNull View layerTouch,
      @NonNull LinearLayout pullDownMenuLayout) {
    this.rootView = rootView;
    this.layerTouch = layerTouch;
    this.pullDownMenuLayout = pullDownMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelPostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_post_list, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelPostListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing; id then names it.
    int id;
    missingId: {
      // layerTouch is looked up first, so it is the one named if both children are missing.
      id = R.id.layerTouch;
      View layerTouch = ViewBindings.findChildViewById(rootView, id);
      if (layerTouch == null) {
        break missingId;
      }

      id = R.id.pullDownMenuLayout;
      LinearLayout pullDownMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullDownMenuLayout == null) {
        break missingId;
      }

      // This cast requires the root passed in to be a RelativeLayout.
      return new PanelPostListBinding((RelativeLayout) rootView, layerTouch, pullDownMenuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
