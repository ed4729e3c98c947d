/*
 * Wraps the view_home_focus_coverview_vertical_container layout, whose root LinearLayout is also
 * exposed as rootCoverViewVertical. inflate delegates to bind, which does no child lookup. The
 * only ways it can fail are a null root or a root that is not a LinearLayout, which fails the
 * cast.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ViewHomeFocusCoverviewVerticalContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, because bind passes the root for both
   * constructor arguments.
   */
  @NonNull
  public final LinearLayout rootCoverViewVertical;

  private ViewHomeFocusCoverviewVerticalContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootCoverViewVertical) {
    this.rootView = rootView;
    this.rootCoverViewVertical = rootCoverViewVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFocusCoverviewVerticalContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFocusCoverviewVerticalContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_focus_coverview_vertical_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFocusCoverviewVerticalContainerBinding bind(@NonNull View rootView) {
    // Casting null does not throw. Without this check a null rootView would pass both casts and be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHomeFocusCoverviewVerticalContainerBinding((LinearLayout) rootView,
             (LinearLayout) rootView);
  }
}
