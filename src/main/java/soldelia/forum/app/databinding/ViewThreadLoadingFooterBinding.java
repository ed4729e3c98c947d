/*
 * Binds the view_thread_loading_footer layout, whose root is a RelativeLayout and which exposes no
 * child views. inflate creates the tree, and bind only checks and casts the root.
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

public final class ViewThreadLoadingFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewThreadLoadingFooterBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreadLoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreadLoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_thread_loading_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Hands over the layout root, not parent, since attach was false above.
    return bind(root);
  }

  @NonNull
  public static ViewThreadLoadingFooterBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure here is a null root, reported as a
    // NullPointerException naming rootView. A root that is not a RelativeLayout fails at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewThreadLoadingFooterBinding((RelativeLayout) rootView);
  }
}
