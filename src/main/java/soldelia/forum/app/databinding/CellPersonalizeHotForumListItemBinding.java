/*
 * Binds a hot-forum list item, whose root LinearLayout also serves as the rootCell field, to typed
 * fields for a bookmark button, an icon and a name label. Both inflate overloads hand the view
 * tree to bind, which looks up the children by id and throws naming the first one that is absent.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.menu.forums.FidBookmarkBtnView;

public final class CellPersonalizeHotForumListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast view here and to rootCell.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FidBookmarkBtnView btnAdd;

  @NonNull
  public final IconView imgIcon;

  /**
   * The root view itself, not a child found by id.
   */
  @NonNull
  public final LinearLayout rootCell;

  @NonNull
  public final TextView tvName;

  private CellPersonalizeHotForumListItemBinding(@NonNull LinearLayout rootView,
      @NonNull FidBookmarkBtnView btnAdd, @NonNull IconView imgIcon, @NonNull LinearLayout rootCell,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.imgIcon = imgIcon;
    this.rootCell = rootCell;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPersonalizeHotForumListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPersonalizeHotForumListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the cell root, not the parent, reaches bind; attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.cell_personalize_hot_forum_list_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPersonalizeHotForumListItemBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one leaves its id for the error below.
    int id;
    missingId: {
      id = R.id.btnAdd;
      FidBookmarkBtnView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      IconView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // The root is cast before tvName is looked up, so a root that is not a LinearLayout fails
      // with ClassCastException even if tvName is also missing.
      LinearLayout rootCell = (LinearLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new CellPersonalizeHotForumListItemBinding((LinearLayout) rootView, btnAdd, imgIcon,
          rootCell, tvName);
    }
    // Reached only by a break; for example, a missing imgIcon leaves R.id.imgIcon in id, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
