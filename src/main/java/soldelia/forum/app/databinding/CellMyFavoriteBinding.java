/*
 * Resolves the cell_my_favorite layout into a binding with a LinearLayout root and eleven required
 * children, among them two ImageView fields, btnFavDel and btnFavNotify. Callers inflate through
 * either overload or pass an existing tree to bind. bind looks up every child in field order and
 * constructs the instance only when none is missing, so holders of a binding can use all fields
 * without null checks.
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

public final class CellMyFavoriteBinding implements ViewBinding {
  /**
   * Only getRoot exposes it; the value is the exact view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFavDel;

  @NonNull
  public final ImageView btnFavNotify;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout llhistoryItem;

  @NonNull
  public final View orangeLine;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvLastReply;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  private CellMyFavoriteBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFavDel,
      @NonNull ImageView btnFavNotify, @NonNull IconView imgGid, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout llhistoryItem, @NonNull View orangeLine,
      @NonNull TextView tvForumName, @NonNull TextView tvLastReply, @NonNull TextView tvSubject,
      @NonNull TextView tvTime, @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.btnFavDel = btnFavDel;
    this.btnFavNotify = btnFavNotify;
    this.imgGid = imgGid;
    this.imgVipIcon = imgVipIcon;
    this.llhistoryItem = llhistoryItem;
    this.orangeLine = orangeLine;
    this.tvForumName = tvForumName;
    this.tvLastReply = tvLastReply;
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
  public static CellMyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params built for that
    // parent; addView below then attaches it when requested, and parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.cell_my_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyFavoriteBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so its value at the throw is the first ID that could
    // not be found.
    int id;
    // Any break leaves this block at once, skipping the remaining lookups and the constructor
    // call; control can only leave the block by a break or the return at its end.
    missingId: {
      id = R.id.btnFavDel;
      ImageView btnFavDel = ViewBindings.findChildViewById(rootView, id);
      if (btnFavDel == null) {
        break missingId;
      }

      id = R.id.btnFavNotify;
      // Second of eleven lookups; if btnFavDel was found but this one is not, id holds
      // R.id.btnFavNotify and the last nine lookups are skipped.
      ImageView btnFavNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnFavNotify == null) {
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

      id = R.id.tvLastReply;
      TextView tvLastReply = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReply == null) {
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

      // The root cast is separate from the child checks: a root that is not a LinearLayout throws
      // ClassCastException here even though all eleven children were found.
      return new CellMyFavoriteBinding((LinearLayout) rootView, btnFavDel, btnFavNotify, imgGid,
          imgVipIcon, llhistoryItem, orangeLine, tvForumName, tvLastReply, tvSubject, tvTime,
          wrapperAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException rather than a resource exception, with the
    // ID's resource name appended to the prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
