/*
 * Binds the photo grid layout to typed fields: an AppToolbar, a GridView and a ViewStub under a
 * RelativeLayout root. inflate creates the tree and passes it to bind, which checks the three
 * children in that order and fails on the first that is absent. Calling bind on an existing tree
 * skips inflation but applies the same checks.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentPickPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final GridView gvPhotos;

  /**
   * Holds the stub as found. ViewStub.inflate replaces the stub in its parent, so bind expects to
   * run before the stub is inflated.
   */
  @NonNull
  public final ViewStub progressView;

  private FragmentPickPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull GridView gvPhotos,
      @NonNull ViewStub progressView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.gvPhotos = gvPhotos;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false only sizes the root for that parent; addView
    // below does the attaching when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pick_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickPhotoBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.gvPhotos;
      GridView gvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (gvPhotos == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new FragmentPickPhotoBinding((RelativeLayout) rootView, appToolbar, gvPhotos,
          progressView);
    }
    // For example, a tree with the toolbar and grid but no progressView stub reports progressView;
    // if the toolbar is absent too, app_toolbar is reported instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
