/*
 * Holds typed references to the views of the view_custom_bottomsheet_dialog layout, whose root is
 * a LinearLayout. Both inflate overloads build the view tree from that layout and hand it to bind.
 * bind looks up each of the seven required children by id and wraps them, with the root, in one
 * immutable holder. bind can also be used on a tree inflated elsewhere, as long as its root is a
 * LinearLayout and all seven ids appear beneath it.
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

public final class ViewCustomBottomsheetDialogBinding implements ViewBinding {
  /**
   * The top of the view tree: the same object bind received, and the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bgBubble;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnGoTo;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvMessage;

  private ViewCustomBottomsheetDialogBinding(@NonNull LinearLayout rootView, @NonNull View bgBubble,
      @NonNull TextView btnClose, @NonNull TextView btnGoTo, @NonNull ImageView imgIcon,
      @NonNull LinearLayout layoutButtons, @NonNull View topLine, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.bgBubble = bgBubble;
    this.btnClose = btnClose;
    this.btnGoTo = btnGoTo;
    this.imgIcon = imgIcon;
    this.layoutButtons = layoutButtons;
    this.topLine = topLine;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to build layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout params that
    // suit parent. Attaching is done just below instead, so that inflate returns the layout's own
    // root rather than parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.view_custom_bottomsheet_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomBottomsheetDialogBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    // The lookups run in field order, and each one assigns id before searching, so a break leaves
    // id naming the view that failed. For example, if bgBubble and btnClose are found but btnGoTo
    // is not, the block exits with id equal to R.id.btnGoTo and no later view is looked up.
    missingId: {
      id = R.id.bgBubble;
      View bgBubble = ViewBindings.findChildViewById(rootView, id);
      if (bgBubble == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnGoTo;
      TextView btnGoTo = ViewBindings.findChildViewById(rootView, id);
      if (btnGoTo == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException here, even after all seven lookups succeed.
      return new ViewCustomBottomsheetDialogBinding((LinearLayout) rootView, bgBubble, btnClose,
          btnGoTo, imgIcon, layoutButtons, topLine, tvMessage);
    }
    // getResourceName returns the full name in package:type/entry form, so in the example above
    // the message ends in id/btnGoTo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
