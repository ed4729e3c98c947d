/*
 * Gives typed access to the cell_forum_picker_subforum_item layout, which has the same four fields
 * and ids as the picker's fid item binding: a TextView, tvBannedMsg and the two line views. A
 * caller inflates through the static methods or binds an existing tree. bind rejects any tree that
 * is missing one of the four ids.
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

public final class CellForumPickerSubforumItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.fid_list_tv. Lookups are confined to this root, so the same id in other cell
   * layouts does not interfere.
   */
  @NonNull
  public final TextView fidListTv;

  @NonNull
  public final View orangeLine;

  @NonNull
  public final TextView tvBannedMsg;

  @NonNull
  public final View upperLine;

  private CellForumPickerSubforumItemBinding(@NonNull LinearLayout rootView,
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
  public static CellForumPickerSubforumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellForumPickerSubforumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never adds the root itself; the boolean below decides. A true value needs a
    // non-null parent, or the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_forum_picker_subforum_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellForumPickerSubforumItemBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out on null. The order fid_list_tv, orange_line, tvBannedMsg, upper_line
    // decides which id the message names.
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

      return new CellForumPickerSubforumItemBinding((LinearLayout) rootView, fidListTv, orangeLine,
          tvBannedMsg, upperLine);
    }
    // Only the id's resource name is added to the text, for example the full name of tvBannedMsg
    // when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
