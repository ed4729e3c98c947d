/*
 * Binds the child views of the cell_notification_center layout to typed fields for a notification
 * list cell. Inflating through either overload or wrapping an existing view both lead to bind,
 * which looks up each required child by id and builds the binding only when all are present;
 * otherwise it throws naming the first missing id. The fields are final, so a binding cannot be
 * pointed at another view tree.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellNotificationCenterBinding implements ViewBinding {
  /**
   * Outer view returned by getRoot; it is not the same as rootCell, which is a separate
   * RelativeLayout found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final ImageView imgType;

  /**
   * A RelativeLayout found beneath the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout rootCell;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final LinearLayout wrapperViews;

  /**
   * Private so instances come only from bind, after every child has been found.
   */
  private CellNotificationCenterBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout footer, @NonNull ImageView imgNew, @NonNull ImageView imgType,
      @NonNull RelativeLayout rootCell, @NonNull TextView tvDate, @NonNull TextView tvSubject,
      @NonNull LinearLayout wrapperAdContainer, @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footer = footer;
    this.imgNew = imgNew;
    this.imgType = imgType;
    this.rootCell = rootCell;
    this.tvDate = tvDate;
    this.tvSubject = tvSubject;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperViews = wrapperViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root is inflated without layout params taken from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the cell root; with true
    // LayoutInflater.inflate would return the parent.
    View root = inflater.inflate(R.layout.cell_notification_center, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNotificationCenterBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one leaves its id for the error below.
    int id;
    // Leaving this block by break skips the return and reaches the throw, so a binding is built
    // only when all lookups succeed.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imgNew;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.imgType;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.rootCell;
      RelativeLayout rootCell = ViewBindings.findChildViewById(rootView, id);
      if (rootCell == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      id = R.id.wrapperViews;
      LinearLayout wrapperViews = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViews == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found; a root that is not a
      // LinearLayout raises ClassCastException at this point.
      return new CellNotificationCenterBinding((LinearLayout) rootView, cardView, footer, imgNew,
          imgType, rootCell, tvDate, tvSubject, wrapperAdContainer, wrapperViews);
    }
    // For example, with cardView present but footer absent, id holds R.id.footer and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
