/*
 * Gives typed access to the cell_forum_filter layout, whose RelativeLayout root holds a single
 * CheckBox. inflate creates the tree and calls bind, which returns an instance only when that
 * CheckBox is found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellForumFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbForum;

  private CellForumFilterBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbForum) {
    this.rootView = rootView;
    this.cbForum = cbForum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellForumFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellForumFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_forum_filter, parent, false);
    // The parent was used only for layout params during inflation; adding the root here, after
    // inflate returned it, is what attaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellForumFilterBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the block has a single exit: either the CheckBox is found and
    // wrapped, or id is R.id.cbForum when the exception is built.
    missingId: {
      id = R.id.cbForum;
      CheckBox cbForum = ViewBindings.findChildViewById(rootView, id);
      if (cbForum == null) {
        break missingId;
      }

      return new CellForumFilterBinding((RelativeLayout) rootView, cbForum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
