/*
 * Binds the bookmark item checkbox layout: an inner LinearLayout found by ID, and the root
 * LinearLayout exposed a second time as the wrapping view. Both inflate overloads delegate to
 * bind, which needs only one lookup. That makes the inner checkbox the only child that can be
 * reported as missing.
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

public final class ViewBookmarksItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Inner checkbox container; the only field that bind resolves by ID.
   */
  @NonNull
  public final LinearLayout bookmarksTidEditCheckbox;

  /**
   * Refers to the same object as rootView, so a change made through this field also changes what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout bookmarksTidEditCheckboxWrap;

  private ViewBookmarksItemCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bookmarksTidEditCheckbox,
      @NonNull LinearLayout bookmarksTidEditCheckboxWrap) {
    this.rootView = rootView;
    this.bookmarksTidEditCheckbox = bookmarksTidEditCheckbox;
    this.bookmarksTidEditCheckboxWrap = bookmarksTidEditCheckboxWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookmarksItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookmarksItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout-parameter context only; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_bookmarks_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookmarksItemCheckboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The one ID checked; if it is absent, the exception reports it.
      id = R.id.bookmarks_tid_edit_checkbox;
      LinearLayout bookmarksTidEditCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditCheckbox == null) {
        break missingId;
      }

      // The root layout itself serves as the wrap view
      LinearLayout bookmarksTidEditCheckboxWrap = (LinearLayout) rootView;

      // The same cast rootView fills both the root and the wrap arguments, and a root that is not
      // a LinearLayout fails with ClassCastException.
      return new ViewBookmarksItemCheckboxBinding((LinearLayout) rootView,
          bookmarksTidEditCheckbox, bookmarksTidEditCheckboxWrap);
    }
    // Resource name of the checkbox ID, used for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
