/*
 * Binds the earn-points tutorial layout: a RelativeLayout root with one FrameLayout child. bind
 * looks up that child by id after either inflate overload creates the tree.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityEarnPointsTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout earnPointsTutorialContainer;

  private ActivityEarnPointsTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout earnPointsTutorialContainer) {
    this.rootView = rootView;
    this.earnPointsTutorialContainer = earnPointsTutorialContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEarnPointsTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEarnPointsTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; only the addView below attaches it, and that needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_earn_points_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEarnPointsTutorialBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be R.id.earnPoints_tutorial_container when the break
    // reaches the throw.
    missingId: {
      id = R.id.earnPoints_tutorial_container;
      FrameLayout earnPointsTutorialContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnPointsTutorialContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityEarnPointsTutorialBinding((RelativeLayout) rootView,
          earnPointsTutorialContainer);
    }
    // Builds the message from the resource name of the missing id rather than from its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
