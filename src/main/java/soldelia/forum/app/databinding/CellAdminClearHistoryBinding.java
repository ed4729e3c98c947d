/*
 * Binds the cell_admin_clear_history layout, where the root LinearLayout is itself the clear
 * button. Neither inflate overload nor bind looks up any child views.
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

public final class CellAdminClearHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, cast from the root in bind.
   */
  @NonNull
  public final LinearLayout btnClear;

  private CellAdminClearHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnClear) {
    this.rootView = rootView;
    this.btnClear = btnClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdminClearHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdminClearHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_admin_clear_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdminClearHistoryBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this is the only check, and it gives a null root a named
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout; any other type throws ClassCastException.
    LinearLayout btnClear = (LinearLayout) rootView;

    return new CellAdminClearHistoryBinding((LinearLayout) rootView, btnClear);
  }
}
