/*
 * Gives typed access to the cell_fid_list_item layout: a TextView and two plain View fields for
 * the orange_line and upper_line ids. The static inflate overloads create the tree and delegate to
 * bind, which requires all three children.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellFidListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fidListTv;

  /**
   * Typed as plain View, so bind accepts any widget under this id and only checks that it exists.
   */
  @NonNull
  public final View orangeLine;

  @NonNull
  public final View upperLine;

  private CellFidListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView fidListTv,
      @NonNull View orangeLine, @NonNull View upperLine) {
    this.rootView = rootView;
    this.fidListTv = fidListTv;
    this.orangeLine = orangeLine;
    this.upperLine = upperLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFidListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFidListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_fid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFidListItemBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and id records the current one, so a missing view is reported by
    // that id alone even if later ones are also absent.
    int id;
    missingId: {
      id = R.id.fid_list_tv;
      TextView fidListTv = ViewBindings.findChildViewById(rootView, id);
      if (fidListTv == null) {
        break missingId;
      }

      id = R.id.orange_line;
      View orangeLine = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine == null) {
        break missingId;
      }

      id = R.id.upper_line;
      View upperLine = ViewBindings.findChildViewById(rootView, id);
      if (upperLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching getRoot's return type.
      return new CellFidListItemBinding((LinearLayout) rootView, fidListTv, orangeLine, upperLine);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
