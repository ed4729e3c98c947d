/*
 * Binds the view_fid_bookmark_btn layout: a LinearLayout root holding one required IconView,
 * bookmark. inflate builds the tree and calls bind. bind resolves bookmark and either returns the
 * holder or throws, naming the id.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ViewFidBookmarkBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView bookmark;

  private ViewFidBookmarkBtnBinding(@NonNull LinearLayout rootView, @NonNull IconView bookmark) {
    this.rootView = rootView;
    this.bookmark = bookmark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFidBookmarkBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFidBookmarkBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.view_fid_bookmark_btn, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFidBookmarkBtnBinding bind(@NonNull View rootView) {
    // Breaks out of missingId holding the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.bookmark;
      // The result type is taken from the assignment. A view with this id that is not an IconView
      // gives ClassCastException, not the missing-id error.
      IconView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewFidBookmarkBtnBinding((LinearLayout) rootView, bookmark);
    }
    // Reached only when bookmark was not found below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
