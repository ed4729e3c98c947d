/*
 * Binds a LinearLayout-rooted layout that contains two plain View children, shadowLeft and
 * shadowRight, and exposes them as fields. Inflate creates the layout and delegates to bind. bind
 * requires both children and throws, naming the first absent id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewPostWebViewSwipeThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a bare View, so any view class under this id is accepted and only its
   * presence is checked.
   */
  @NonNull
  public final View shadowLeft;

  @NonNull
  public final View shadowRight;

  private ViewPostWebViewSwipeThreadBinding(@NonNull LinearLayout rootView,
      @NonNull View shadowLeft, @NonNull View shadowRight) {
    this.rootView = rootView;
    this.shadowLeft = shadowLeft;
    this.shadowRight = shadowRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostWebViewSwipeThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostWebViewSwipeThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The addView below attaches only on request,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_post_web_view_swipe_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostWebViewSwipeThreadBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run left then right, so when both children are missing the exception names
    // shadowLeft.
    missingId: {
      id = R.id.shadowLeft;
      View shadowLeft = ViewBindings.findChildViewById(rootView, id);
      if (shadowLeft == null) {
        break missingId;
      }

      id = R.id.shadowRight;
      View shadowRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowRight == null) {
        break missingId;
      }

      return new ViewPostWebViewSwipeThreadBinding((LinearLayout) rootView, shadowLeft,
          shadowRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
