/*
 * Wraps the inflated image gallery layout and keeps typed references to its toolbar and its grid
 * view, so callers need no repeated view lookups. Either inflate overload loads the layout and
 * passes its root to bind. bind looks up both children by id and builds the binding only when both
 * are found. A missing child ends in a NullPointerException naming that id, and the root must be a
 * LinearLayout because bind casts it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentImageGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final GridView gvImgList;

  private FragmentImageGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull GridView gvImgList) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.gvImgList = gvImgList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit parent without
    // attaching the view. Attaching happens just after, and only on request, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageGalleryBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with id set to that child's id.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.gvImgList;
      GridView gvImgList = ViewBindings.findChildViewById(rootView, id);
      if (gvImgList == null) {
        break missingId;
      }

      return new FragmentImageGalleryBinding((LinearLayout) rootView, appToolbar, gvImgList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
