/*
 * Holds typed references to the seven child views of the cell_short_cut_selector layout, whose
 * root is a RelativeLayout. inflate creates that view tree and passes the root to bind. bind
 * resolves each child by id, stops at the first one missing, and otherwise constructs the instance
 * with every field non-null.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.menu.forums.FidBookmarkBtnView;

public final class CellShortCutSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A FidBookmarkBtnView from soldelia.forum.app.menu.forums, so the view with this id must have
   * that type or a subtype.
   */
  @NonNull
  public final FidBookmarkBtnView cbFavGid;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final IconView imgGid;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView tvFavCount;

  @NonNull
  public final TextView tvForumName;

  /**
   * Typed only as View, so any view type under this id is accepted.
   */
  @NonNull
  public final View view1;

  /**
   * Private; bind is the sole caller and passes only views it has checked against null.
   */
  private CellShortCutSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull FidBookmarkBtnView cbFavGid, @NonNull ImageView imgArrow, @NonNull IconView imgGid,
      @NonNull LinearLayout linearLayout1, @NonNull TextView tvFavCount,
      @NonNull TextView tvForumName, @NonNull View view1) {
    this.rootView = rootView;
    this.cbFavGid = cbFavGid;
    this.imgArrow = imgArrow;
    this.imgGid = imgGid;
    this.linearLayout1 = linearLayout1;
    this.tvFavCount = tvFavCount;
    this.tvForumName = tvForumName;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellShortCutSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellShortCutSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind.
    View root = inflater.inflate(R.layout.cell_short_cut_selector, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellShortCutSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.cbFavGid;
      FidBookmarkBtnView cbFavGid = ViewBindings.findChildViewById(rootView, id);
      if (cbFavGid == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgGid;
      IconView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.tvFavCount;
      TextView tvFavCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavCount == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new CellShortCutSelectorBinding((RelativeLayout) rootView, cbFavGid, imgArrow, imgGid,
          linearLayout1, tvFavCount, tvForumName, view1);
    }
    // id holds the first child that failed, shown by its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
