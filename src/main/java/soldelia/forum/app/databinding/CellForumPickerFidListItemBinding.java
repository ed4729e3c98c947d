/*
 * Gives typed access to the cell_forum_picker_fid_list_item layout: the same TextView and two line
 * views as the fid list cell, plus a tvBannedMsg TextView. The inflate overloads and bind follow
 * one path. They inflate, look up all four children by id, and then construct the binding or throw
 * for the first absent one.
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

public final class CellForumPickerFidListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fidListTv;

  @NonNull
  public final View orangeLine;

  /**
   * Required like the others: a layout lacking tvBannedMsg fails in bind rather than leaving this
   * null.
   */
  @NonNull
  public final TextView tvBannedMsg;

  @NonNull
  public final View upperLine;

  private CellForumPickerFidListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fidListTv, @NonNull View orangeLine, @NonNull TextView tvBannedMsg,
      @NonNull View upperLine) {
    this.rootView = rootView;
    this.fidListTv = fidListTv;
    this.orangeLine = orangeLine;
    this.tvBannedMsg = tvBannedMsg;
    this.upperLine = upperLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellForumPickerFidListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root layout
    // params come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellForumPickerFidListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_forum_picker_fid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellForumPickerFidListItemBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups stop at the first null. For example, if orange_line and upper_line are both
    // missing, only orange_line is reported, because its check runs second and exits the block.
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

      id = R.id.tvBannedMsg;
      TextView tvBannedMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvBannedMsg == null) {
        break missingId;
      }

      id = R.id.upper_line;
      View upperLine = ViewBindings.findChildViewById(rootView, id);
      if (upperLine == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets each field be final
      // and @NonNull.
      return new CellForumPickerFidListItemBinding((LinearLayout) rootView, fidListTv, orangeLine,
          tvBannedMsg, upperLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
