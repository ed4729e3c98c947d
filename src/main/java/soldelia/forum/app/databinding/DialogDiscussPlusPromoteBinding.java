/*
 * Binds the dialog_discuss_plus_promote layout, a LinearLayout root with two ImageViews below it.
 * inflate creates the tree and forwards it to bind, which finds both images or throws. The
 * constructor runs only after both lookups pass, so every returned binding has all three
 * references set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class DialogDiscussPlusPromoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogCloseBtn;

  @NonNull
  public final ImageView dialogDiscussPlus;

  private DialogDiscussPlusPromoteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogCloseBtn, @NonNull ImageView dialogDiscussPlus) {
    this.rootView = rootView;
    this.dialogCloseBtn = dialogCloseBtn;
    this.dialogDiscussPlus = dialogDiscussPlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscussPlusPromoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and then calling addView separately means a true
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static DialogDiscussPlusPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_discuss_plus_promote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscussPlusPromoteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // When a lookup fails, the break leaves its ID in id. So a layout lacking dialog_close_btn
    // reports that ID, and one lacking only dialog_discuss_plus reports the second.
    missingId: {
      id = R.id.dialog_close_btn;
      ImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.dialog_discuss_plus;
      ImageView dialogDiscussPlus = ViewBindings.findChildViewById(rootView, id);
      if (dialogDiscussPlus == null) {
        break missingId;
      }

      // The root is cast directly, so bind also needs rootView to be a LinearLayout and otherwise
      // throws ClassCastException.
      return new DialogDiscussPlusPromoteBinding((LinearLayout) rootView, dialogCloseBtn,
          dialogDiscussPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
