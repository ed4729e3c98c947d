/*
 * Gives typed access to the cell_mine_list_item layout: a LinearLayout root and ten children found
 * by id. The children are three LinearLayouts, two plain Views, an IconView, an ImageView and
 * three TextViews. inflate creates the tree and always goes through bind. bind checks the ten ids
 * one by one and throws a NullPointerException naming the first one that has no view. Every field
 * other than the root comes from a child lookup.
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

public final class CellMineListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cellDivider;

  /**
   * Declared as IconView, so the view with this id must be that class or a subclass for bind to
   * succeed.
   */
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

  /**
   * Its id is checked last in bind, so it is reported as missing only when all nine earlier
   * children were found.
   */
  @NonNull
  public final LinearLayout wrapperAdContainer;

  private CellMineListItemBinding(@NonNull LinearLayout rootView, @NonNull View cellDivider,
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
  public static CellMineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against it even though
    // attaching is left to addView. A set attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.cell_mine_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMineListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All ten lookups share the one id variable. For example, with mainWrapper missing, the fifth
    // check breaks with id equal to R.id.mainWrapper, and the five later lookups never run.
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

      // The constructor receives the views in field order. The root is cast to LinearLayout, which
      // throws ClassCastException if the layout's root is another type.
      return new CellMineListItemBinding((LinearLayout) rootView, cellDivider, imgGid, imgVipIcon,
          llhistoryItem, mainWrapper, orangeLine, tvForumName, tvSubject, tvTime, wrapperAdContainer);
    }
    // Turns the numeric id of the missing child into its resource name so the exception message
    // identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
