/*
 * Binds the vertical indicator layout, where the root LinearLayout doubles as the indicator field,
 * so both references point to one view. inflate loads the layout and passes the root to bind,
 * which only checks it for null and casts it.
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

public final class FragmentIndicatorVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicator;

  private FragmentIndicatorVerticalBinding(@NonNull LinearLayout rootView,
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
  public static FragmentIndicatorVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndicatorVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets parent supply layout params, and attaching is left
    // to the addView below. That addView runs only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_indicator_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndicatorVerticalBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is made: the indicator is the root cast to LinearLayout, and any other root type
    // throws ClassCastException.
    LinearLayout indicator = (LinearLayout) rootView;

    return new FragmentIndicatorVerticalBinding((LinearLayout) rootView, indicator);
  }
}
