/*
 * Holds a reference to the single child view of the cell_short_cut_selector_forum layout, a
 * TextView inside a LinearLayout root. inflate creates the layout, and bind checks for the child
 * before constructing the instance.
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

public final class CellShortCutSelectorForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChildForumName;

  private CellShortCutSelectorForumBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvChildForumName) {
    this.rootView = rootView;
    this.tvChildForumName = tvChildForumName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellShortCutSelectorForumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellShortCutSelectorForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root, and the optional attach below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cell_short_cut_selector_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellShortCutSelectorForumBinding bind(@NonNull View rootView) {
    // With only one required child, a missing view is reported directly, with no labeled block to
    // break out of.
    int id = R.id.tvChildForumName;
    TextView tvChildForumName = ViewBindings.findChildViewById(rootView, id);
    if (tvChildForumName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires a LinearLayout root, or it throws ClassCastException.
    return new CellShortCutSelectorForumBinding((LinearLayout) rootView, tvChildForumName);
  }
}
