/*
 * Binds the view_post_list_footer_extended_reading layout, whose only bound view is its
 * LinearLayout root. bind looks up no children, so it succeeds for any LinearLayout and exposes
 * that view twice: through getRoot and as rootExtendedReading. The inflate overloads reach it the
 * same way the other layout bindings do.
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

public final class ViewPostListFooterExtendedReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootExtendedReading;

  private ViewPostListFooterExtendedReadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootExtendedReading) {
    this.rootView = rootView;
    this.rootExtendedReading = rootExtendedReading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostListFooterExtendedReadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostListFooterExtendedReadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned; the parent, which
    // must be non-null when attachToParent is true, is joined afterwards.
    View root = inflater.inflate(R.layout.view_post_list_footer_extended_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostListFooterExtendedReadingBinding bind(@NonNull View rootView) {
    // Without a child lookup there is no missing ID to report, so a null root is rejected here
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootExtendedReading is the root itself, so both fields refer to one object; a root of any
    // other type throws ClassCastException here.
    LinearLayout rootExtendedReading = (LinearLayout) rootView;

    return new ViewPostListFooterExtendedReadingBinding((LinearLayout) rootView,
        rootExtendedReading);
  }
}
