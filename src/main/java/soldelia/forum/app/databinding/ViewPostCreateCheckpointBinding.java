/*
 * Binds view_post_create_checkpoint, a RelativeLayout root with two ImageViews, bgCheckPoint and
 * fgCheckPoint, looked up in that order by bind. The inflate overloads inflate the layout
 * detached, add it to parent when asked, then bind the root. A missing child stops bind with an
 * exception naming that child's id.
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

public final class ViewPostCreateCheckpointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgCheckPoint;

  @NonNull
  public final ImageView fgCheckPoint;

  private ViewPostCreateCheckpointBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bgCheckPoint, @NonNull ImageView fgCheckPoint) {
    this.rootView = rootView;
    this.bgCheckPoint = bgCheckPoint;
    this.fgCheckPoint = fgCheckPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostCreateCheckpointBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with null and false. The root gets no layout
    // params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostCreateCheckpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned root as the inflated view. The
    // explicit addView below then puts it into parent, which must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_post_create_checkpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostCreateCheckpointBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bgCheckPoint;
      ImageView bgCheckPoint = ViewBindings.findChildViewById(rootView, id);
      if (bgCheckPoint == null) {
        break missingId;
      }

      // Reached only once bgCheckPoint was found; if both are missing, the message names
      // bgCheckPoint.
      id = R.id.fgCheckPoint;
      ImageView fgCheckPoint = ViewBindings.findChildViewById(rootView, id);
      if (fgCheckPoint == null) {
        break missingId;
      }

      // The cast happens only after both lookups pass, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ViewPostCreateCheckpointBinding((RelativeLayout) rootView, bgCheckPoint,
          fgCheckPoint);
    }
    // id still holds whichever of the two ids broke out, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
