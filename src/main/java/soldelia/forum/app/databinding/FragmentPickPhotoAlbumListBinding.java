/*
 * Binds the photo album list layout, a LinearLayout root holding an AppToolbar and a ListView, to
 * typed fields. inflate creates the tree and passes it to bind. bind fills both fields, or throws
 * naming the first child it could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentPickPhotoAlbumListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ListView lvAlbums;

  private FragmentPickPhotoAlbumListBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull ListView lvAlbums) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.lvAlbums = lvAlbums;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickPhotoAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickPhotoAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still gives the root layout params from a non-null parent, and
    // it keeps bind working on the new root rather than on the parent. Attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pick_photo_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickPhotoAlbumListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.lvAlbums;
      ListView lvAlbums = ViewBindings.findChildViewById(rootView, id);
      if (lvAlbums == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException even
      // when both children were found.
      return new FragmentPickPhotoAlbumListBinding((LinearLayout) rootView, appToolbar, lvAlbums);
    }
    // The id is app_toolbar if that view is absent, and lvAlbums only when the toolbar was found
    // but the list was not, so the message never lists both.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
