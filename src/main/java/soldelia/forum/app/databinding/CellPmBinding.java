/*
 * Binds the cell_pm layout: a LinearLayout root with an IconView button, four ImageViews (gid, two
 * unread markers, VIP icon), an inner LinearLayout and author, subject and time TextViews. The two
 * inflate overloads funnel into bind, so every binding, however obtained, has passed the same nine
 * id lookups. bind checks them in declaration order and returns a holder with all nine children
 * plus the root, or throws after the first absent id.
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

public final class CellPmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView btnFavDel;

  @NonNull
  public final ImageView imgGid;

  @NonNull
  public final ImageView imgUnreadGrey;

  @NonNull
  public final ImageView imgUnreadRed;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final LinearLayout llhistoryItem;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  private CellPmBinding(@NonNull LinearLayout rootView, @NonNull IconView btnFavDel,
      @NonNull ImageView imgGid, @NonNull ImageView imgUnreadGrey, @NonNull ImageView imgUnreadRed,
      @NonNull ImageView imgVipIcon, @NonNull LinearLayout llhistoryItem, @NonNull TextView tvAuthor,
      @NonNull TextView tvSubject, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnFavDel = btnFavDel;
    this.imgGid = imgGid;
    this.imgUnreadGrey = imgUnreadGrey;
    this.imgUnreadRed = imgUnreadRed;
    this.imgVipIcon = imgVipIcon;
    this.llhistoryItem = llhistoryItem;
    this.tvAuthor = tvAuthor;
    this.tvSubject = tvSubject;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_pm, parent, false);
    // attachToParent true with a null parent fails here, so that combination needs the
    // three-argument call with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPmBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.btnFavDel;
      // btnFavDel is an IconView, not a stock widget, so the id must belong to that class; a view
      // of another type with this id throws ClassCastException at this assignment.
      IconView btnFavDel = ViewBindings.findChildViewById(rootView, id);
      if (btnFavDel == null) {
        break missingId;
      }

      id = R.id.imgGid;
      ImageView imgGid = ViewBindings.findChildViewById(rootView, id);
      if (imgGid == null) {
        break missingId;
      }

      id = R.id.imgUnreadGrey;
      ImageView imgUnreadGrey = ViewBindings.findChildViewById(rootView, id);
      if (imgUnreadGrey == null) {
        break missingId;
      }

      id = R.id.imgUnreadRed;
      ImageView imgUnreadRed = ViewBindings.findChildViewById(rootView, id);
      if (imgUnreadRed == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      // Each failed check breaks out with id still set to the id just tried; for example, if
      // imgVipIcon is absent while the first four lookups succeeded, the message names imgVipIcon
      // and the later ids are never looked up.
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.llhistoryItem;
      LinearLayout llhistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (llhistoryItem == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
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

      // The holder stores the same view objects found above and copies no state, so changes made
      // through its fields show on screen.
      return new CellPmBinding((LinearLayout) rootView, btnFavDel, imgGid, imgUnreadGrey,
          imgUnreadRed, imgVipIcon, llhistoryItem, tvAuthor, tvSubject, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name that getResourceName
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
