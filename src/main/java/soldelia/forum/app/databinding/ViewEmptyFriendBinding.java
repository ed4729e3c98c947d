/*
 * Wraps the view_empty_friend layout, whose LinearLayout root has no child referenced by id, so
 * the holder keeps only the root. inflate builds the tree and passes it to bind, which checks for
 * null and casts.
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

public final class ViewEmptyFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewEmptyFriendBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the root, and the optional addView follows.
    View root = inflater.inflate(R.layout.view_empty_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyFriendBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime. A null root is rejected here with the parameter name as
    // the message, instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ViewEmptyFriendBinding((LinearLayout) rootView);
  }
}
