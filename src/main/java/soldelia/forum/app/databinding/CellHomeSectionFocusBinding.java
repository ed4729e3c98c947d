/*
 * Binds the section-focus cell, whose layout exposes no child views, so the binding holds only its
 * LinearLayout root. Both inflate overloads inflate the layout and end in bind.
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

public final class CellHomeSectionFocusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CellHomeSectionFocusBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeSectionFocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeSectionFocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation; addView below attaches the root only when asked.
    View root = inflater.inflate(R.layout.cell_home_section_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeSectionFocusBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would reject a null view, so bind checks it here before
    // the LinearLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellHomeSectionFocusBinding((LinearLayout) rootView);
  }
}
