/*
 * Binds cell_threadlist_sticky_thead_more, a layout whose LinearLayout root has no children that
 * callers need to reach, so the binding holds only the root. inflate builds the tree and bind
 * wraps it after a cast.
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

public final class CellThreadlistStickyTheadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CellThreadlistStickyTheadMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadlistStickyTheadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadlistStickyTheadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; addView attaches, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_threadlist_sticky_thead_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadlistStickyTheadMoreBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so null is rejected here by hand before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellThreadlistStickyTheadMoreBinding((LinearLayout) rootView);
  }
}
