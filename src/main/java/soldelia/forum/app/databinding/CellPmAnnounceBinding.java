/*
 * Binds the cell_pm_announce layout: a LinearLayout root holding grey and red unread ImageViews,
 * an inner LinearLayout, author, subject and time TextViews, and a LinearLayout around the time.
 * inflate inflates the layout, attaches it to the parent only when asked, and calls bind. bind
 * checks the seven children one after another and keeps the id under test in id, so when a lookup
 * returns null the labeled break lands at code that reports exactly that id. The returned holder
 * keeps the root private behind getRoot and exposes the children as public final fields.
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

import soldelia.forum.app.R;

public final class CellPmAnnounceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgUnreadGrey;

  @NonNull
  public final ImageView imgUnreadRed;

  @NonNull
  public final LinearLayout llhistoryItem;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout wrapperTime;

  private CellPmAnnounceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgUnreadGrey,
      @NonNull ImageView imgUnreadRed, @NonNull LinearLayout llhistoryItem,
      @NonNull TextView tvAuthor, @NonNull TextView tvSubject, @NonNull TextView tvTime,
      @NonNull LinearLayout wrapperTime) {
    this.rootView = rootView;
    this.imgUnreadGrey = imgUnreadGrey;
    this.imgUnreadRed = imgUnreadRed;
    this.llhistoryItem = llhistoryItem;
    this.tvAuthor = tvAuthor;
    this.tvSubject = tvSubject;
    this.tvTime = tvTime;
    this.wrapperTime = wrapperTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPmAnnounceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the view is neither attached nor given
    // parent-based LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPmAnnounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_pm_announce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPmAnnounceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out; its id is reported in the exception.
    int id;
    missingId: {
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

      // tvTime and wrapperTime are each looked up from the root; the code does not check that one
      // sits inside the other.
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.wrapperTime;
      LinearLayout wrapperTime = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTime == null) {
        break missingId;
      }

      return new CellPmAnnounceBinding((LinearLayout) rootView, imgUnreadGrey, imgUnreadRed,
          llhistoryItem, tvAuthor, tvSubject, tvTime, wrapperTime);
    }
    // The name is resolved only on failure, so the success path does no resource-table lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled as an unchecked NullPointerException, so callers need no try block, but
    // a layout lacking one of these ids crashes at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
