/*
 * Binds the view_progress layout and exposes its root RelativeLayout a second time as
 * progressViewContainer, so both fields point at one object. Inflating and binding follow the same
 * inflate-then-bind path as the other bindings.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ViewProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same instance that getRoot returns, so a change made through either reference shows on the
   * other.
   */
  @NonNull
  public final RelativeLayout progressViewContainer;

  private ViewProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressViewContainer) {
    this.rootView = rootView;
    this.progressViewContainer = progressViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so no child lookup is done. A root of another type fails
    // at this cast with ClassCastException.
    RelativeLayout progressViewContainer = (RelativeLayout) rootView;

    return new ViewProgressBinding((RelativeLayout) rootView, progressViewContainer);
  }
}
