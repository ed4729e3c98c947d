/*
 * Binds the view_progress_bg_white layout, whose root is a RelativeLayout with no child
 * references, so the binding carries only the root. Callers inflate through either overload or
 * pass a view to bind, which checks for null and casts.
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

public final class ViewProgressBgWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewProgressBgWhiteBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBgWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBgWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_progress_bg_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBgWhiteBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so null is rejected here with a
    // message that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewProgressBgWhiteBinding((RelativeLayout) rootView);
  }
}
