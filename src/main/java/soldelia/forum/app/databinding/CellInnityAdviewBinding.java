/*
 * Binds the ad-view cell, whose root FrameLayout is also exposed as adContainer, so the two names
 * refer to one view. The inflate overloads inflate the layout, attach it only when asked, and end
 * in bind, which needs no child lookups.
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

public final class CellInnityAdviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout adContainer;

  private CellInnityAdviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellInnityAdviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellInnityAdviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_innity_adview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellInnityAdviewBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else rejects null, so this check runs before the FrameLayout
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout adContainer = (FrameLayout) rootView;

    return new CellInnityAdviewBinding((FrameLayout) rootView, adContainer);
  }
}
