/*
 * Holds references to the root LinearLayout of the cell_post_list_search_popup_right layout and to
 * seven required descendants of it. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by resource ID and constructs the object only when all seven are
 * present; otherwise it throws with the missing ID's resource name.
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

/**
 * Built only through bind, since the constructor is private, so every field is non-null once an
 * instance exists.
 */
public final class CellPostListSearchPopupRightBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each btn TextView has a LinearLayout field with the same suffix. The two are looked up
   * separately, and the class keeps no link between them.
   */
  @NonNull
  public final TextView btnGotoPid;

  @NonNull
  public final TextView btnQuote;

  @NonNull
  public final TextView btnReportThisUser;

  @NonNull
  public final ImageView ivPointer;

  @NonNull
  public final LinearLayout loGotoPid;

  @NonNull
  public final LinearLayout loQuote;

  @NonNull
  public final LinearLayout loReportThisUser;

  private CellPostListSearchPopupRightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGotoPid, @NonNull TextView btnQuote,
      @NonNull TextView btnReportThisUser, @NonNull ImageView ivPointer,
      @NonNull LinearLayout loGotoPid, @NonNull LinearLayout loQuote,
      @NonNull LinearLayout loReportThisUser) {
    this.rootView = rootView;
    this.btnGotoPid = btnGotoPid;
    this.btnQuote = btnQuote;
    this.btnReportThisUser = btnReportThisUser;
    this.ivPointer = ivPointer;
    this.loGotoPid = loGotoPid;
    this.loQuote = loQuote;
    this.loReportThisUser = loReportThisUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostListSearchPopupRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostListSearchPopupRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent, which bind needs,
    // while the parent still supplies layout params. When the flag is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.cell_post_list_search_popup_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostListSearchPopupRightBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the first absent child's ID.
    // For example, without btnQuote the message names btnQuote, even though btnGotoPid matched.
    missingId: {
      id = R.id.btnGotoPid;
      TextView btnGotoPid = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoPid == null) {
        break missingId;
      }

      id = R.id.btnQuote;
      TextView btnQuote = ViewBindings.findChildViewById(rootView, id);
      if (btnQuote == null) {
        break missingId;
      }

      id = R.id.btnReportThisUser;
      TextView btnReportThisUser = ViewBindings.findChildViewById(rootView, id);
      if (btnReportThisUser == null) {
        break missingId;
      }

      id = R.id.ivPointer;
      ImageView ivPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivPointer == null) {
        break missingId;
      }

      id = R.id.loGotoPid;
      LinearLayout loGotoPid = ViewBindings.findChildViewById(rootView, id);
      if (loGotoPid == null) {
        break missingId;
      }

      id = R.id.loQuote;
      LinearLayout loQuote = ViewBindings.findChildViewById(rootView, id);
      if (loQuote == null) {
        break missingId;
      }

      id = R.id.loReportThisUser;
      LinearLayout loReportThisUser = ViewBindings.findChildViewById(rootView, id);
      if (loReportThisUser == null) {
        break missingId;
      }

      return new CellPostListSearchPopupRightBinding((LinearLayout) rootView, btnGotoPid, btnQuote,
          btnReportThisUser, ivPointer, loGotoPid, loQuote, loReportThisUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
