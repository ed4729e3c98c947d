/*
 * Binds the cell_admin_reason layout, whose root is itself a single TextView, so no child lookup
 * is needed and binding cannot fail on a missing id. Both the root and tvDisplayName refer to that
 * same TextView.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class CellAdminReasonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; setting text through either changes the one view.
   */
  @NonNull
  public final TextView tvDisplayName;

  private CellAdminReasonBinding(@NonNull TextView rootView, @NonNull TextView tvDisplayName) {
    this.rootView = rootView;
    this.tvDisplayName = tvDisplayName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdminReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdminReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated TextView rather than the parent, which bind
    // casts.
    View root = inflater.inflate(R.layout.cell_admin_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdminReasonBinding bind(@NonNull View rootView) {
    // Without this guard a null root would pass both casts and produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvDisplayName = (TextView) rootView;

    return new CellAdminReasonBinding((TextView) rootView, tvDisplayName);
  }
}
