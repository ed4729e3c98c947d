/*
 * Binds the lore main layout, a single FrameLayout that serves as both root and container. bind
 * needs no lookup, and inflate only adds optional attaching to a parent.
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

public final class ActivityLoreMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This refers to the same FrameLayout as the root.
   */
  @NonNull
  public final FrameLayout container;

  private ActivityLoreMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoreMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoreMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; addView handles that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lore_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoreMainBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check keeps a null root from producing a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    return new ActivityLoreMainBinding((FrameLayout) rootView, container);
  }
}
