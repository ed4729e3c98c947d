/*
 * Wraps a layout whose root is a BottomSheetLayout and exposes no child views, only the root
 * through getRoot. The inflate overloads inflate the layout and hand the root to bind, which
 * checks it for null and casts it without any ID lookups.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;
import soldelia.forum.ui.BottomSheetLayout;

public final class ViewBottomSheetBinding implements ViewBinding {
  @NonNull
  private final BottomSheetLayout rootView;

  private ViewBottomSheetBinding(@NonNull BottomSheetLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BottomSheetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the sheet is inflated detached and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; attachToParent true adds it through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetBinding bind(@NonNull View rootView) {
    // Null check comes before the cast, so a null root fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so the only failure left is a root that is not a
    // BottomSheetLayout, which throws ClassCastException.
    return new ViewBottomSheetBinding((BottomSheetLayout) rootView);
  }
}
