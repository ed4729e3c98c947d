/*
 * Binds the indicator layout, whose root LinearLayout is itself the indicator view, so getRoot and
 * the indicator field return the same object. inflate loads the layout and passes its root to
 * bind, which performs no child lookups.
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

public final class FragmentIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicator;

  private FragmentIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives layout params for parent without attaching; the
    // addView that follows attaches only on request.
    View root = inflater.inflate(R.layout.fragment_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndicatorBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException naming the parameter, before any
    // cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The indicator is the root itself, so a root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout indicator = (LinearLayout) rootView;

    return new FragmentIndicatorBinding((LinearLayout) rootView, indicator);
  }
}
