/*
 * Gives typed access to the views of the cell_quote_list_popup_right layout: a LinearLayout root
 * holding three TextViews, an ImageView and three LinearLayouts. Both inflate overloads lead to
 * the three-argument one, which inflates the layout and passes the new root to bind. bind can also
 * be called directly on a view inflated elsewhere. bind builds the binding only after every child
 * id resolves, so a returned binding never holds a missing view.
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
 * The constructor is private, so the only instances are the ones bind returns, and each field is
 * set once.
 */
public final class CellQuoteListPopupRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments is null here.
   */
  private CellQuoteListPopupRightBinding(@NonNull LinearLayout rootView,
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
  public static CellQuoteListPopupRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuoteListPopupRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which bind needs; the parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.cell_quote_list_popup_right, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuoteListPopupRightBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several views are absent only the first in this
      // sequence is named in the exception.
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

      // The cast requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new CellQuoteListPopupRightBinding((LinearLayout) rootView, btnGotoPid, btnQuote,
          btnReportThisUser, ivPointer, loGotoPid, loQuote, loReportThisUser);
    }
    // id still holds the last id assigned, which is the one that failed; getResourceName gives its
    // full package:type/entry name, so a missing btnQuote produces a message ending in
    // id/btnQuote.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
