/*
 * Binds the live personalize edit layout. Its root is itself the FrameLayout exposed as container,
 * so bind does no child lookup. Inflating goes through bind, which only checks the root and casts
 * it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ActivityHomeLivePersonalizeEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityHomeLivePersonalizeEditBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeLivePersonalizeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeLivePersonalizeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does it afterwards, so attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_home_live_personalize_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeLivePersonalizeEditBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check is what stops a null root from yielding a binding
    // with null fields. The message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and container end up as the same object.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityHomeLivePersonalizeEditBinding((FrameLayout) rootView, container);
  }
}
