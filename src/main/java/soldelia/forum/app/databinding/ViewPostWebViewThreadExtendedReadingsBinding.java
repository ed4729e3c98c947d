/*
 * Binds a layout made of a single LinearLayout, exposed both as the root and as
 * threadExtendedReadings, with no child lookups. Inflate creates the layout and hands it to bind,
 * which only checks for null and casts.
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

public final class ViewPostWebViewThreadExtendedReadingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds the same object as rootView, so children added to it become children of the
   * root.
   */
  @NonNull
  public final LinearLayout threadExtendedReadings;

  private ViewPostWebViewThreadExtendedReadingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout threadExtendedReadings) {
    this.rootView = rootView;
    this.threadExtendedReadings = threadExtendedReadings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostWebViewThreadExtendedReadingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostWebViewThreadExtendedReadingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and the addView below attaches it only on request, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_web_view_thread_extended_readings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostWebViewThreadExtendedReadingsBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check covers the only missing-view case. A null
    // root is thrown as a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with a ClassCastException.
    LinearLayout threadExtendedReadings = (LinearLayout) rootView;

    return new ViewPostWebViewThreadExtendedReadingsBinding((LinearLayout) rootView,
        threadExtendedReadings);
  }
}
