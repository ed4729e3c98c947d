/*
 * Gives typed access to the root and ten child views of the cell_mine_list_item_land layout. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each child by ID in a
 * fixed order and only then calls the private constructor. A caller that already holds an inflated
 * tree can call bind directly. The fields are final, so an instance keeps the views that were
 * found at bind time.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellMineListItemLandBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind fills it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cellDivider;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout llhistoryItem;

  @NonNull
  public final LinearLayout mainWrapper;

  @NonNull
  public final View orangeLine;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  private CellMineListItemLandBinding(@NonNull LinearLayout rootView, @NonNull View cellDivider,
      @NonNull IconView imgGid, @NonNull ImageView imgVipIcon, @NonNull LinearLayout llhistoryItem,
      @NonNull LinearLayout mainWrapper, @NonNull View orangeLine, @NonNull TextView tvForumName,
      @NonNull TextView tvSubject, @NonNull TextView tvTime,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.cellDivider = cellDivider;
    this.imgGid = imgGid;
    this.imgVipIcon = imgVipIcon;
    this.llhistoryItem = llhistoryItem;
    this.mainWrapper = mainWrapper;
    this.orangeLine = orangeLine;
    this.tvForumName = tvForumName;
    this.tvSubject = tvSubject;
    this.tvTime = tvTime;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMineListItemLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMineListItemLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // attaching it; the attach is done by hand below, so bind always receives this same root.
    View root = inflater.inflate(R.layout.cell_mine_list_item_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMineListItemLandBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when one fails it still holds that ID and the error names the
    // first missing view.
    int id;
    // A failed lookup breaks out of this labelled block, past the return, and falls through to the
    // throw; the block completes only if all ten lookups succeed.
    missingId: {
      id = R.id.cellDivider;
      View cellDivider = ViewBindings.findChildViewById(rootView, id);
      if (cellDivider == null) {
        break missingId;
      }

      id = R.id.imgGid;
      IconView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.llhistoryItem;
      LinearLayout llhistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (llhistoryItem == null) {
        break missingId;
      }

      id = R.id.mainWrapper;
      LinearLayout mainWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainWrapper == null) {
        break missingId;
      }

      id = R.id.orangeLine;
      View orangeLine = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when every child was
      // found.
      return new CellMineListItemLandBinding((LinearLayout) rootView, cellDivider, imgGid,
          imgVipIcon, llhistoryItem, mainWrapper, orangeLine, tvForumName, tvSubject, tvTime,
          wrapperAdContainer);
    }
    // For example, if tvSubject is absent after seven lookups succeed, id equals R.id.tvSubject,
    // and this call yields its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
