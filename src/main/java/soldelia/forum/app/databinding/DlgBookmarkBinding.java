/*
 * Holds the two subscribe option rows of the dlg_bookmark layout, whose root is a LinearLayout.
 * Callers inflate the layout or pass an existing view to bind. bind looks up btnSubscribeAll first
 * and btnSubscribeAuthorOnly second, then either returns both with the root or throws naming the
 * first one that is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class DlgBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout rather than a Button class. The lookup in bind throws ClassCastException
   * if the view with this id is of another class.
   */
  @NonNull
  public final LinearLayout btnSubscribeAll;

  @NonNull
  public final LinearLayout btnSubscribeAuthorOnly;

  private DlgBookmarkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnSubscribeAll,
      @NonNull LinearLayout btnSubscribeAuthorOnly) {
    this.rootView = rootView;
    this.btnSubscribeAll = btnSubscribeAll;
    this.btnSubscribeAuthorOnly = btnSubscribeAuthorOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_bookmark, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order fixes which id is reported: when both rows are missing, the message names
    // btnSubscribeAll.
    missingId: {
      id = R.id.btnSubscribeAll;
      LinearLayout btnSubscribeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeAll == null) {
        break missingId;
      }

      id = R.id.btnSubscribeAuthorOnly;
      LinearLayout btnSubscribeAuthorOnly = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeAuthorOnly == null) {
        break missingId;
      }

      // Casting the root means the layout must keep a LinearLayout at its top.
      return new DlgBookmarkBinding((LinearLayout) rootView, btnSubscribeAll, btnSubscribeAuthorOnly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
