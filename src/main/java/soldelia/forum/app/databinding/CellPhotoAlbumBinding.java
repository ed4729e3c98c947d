/*
 * Binds the cell_photo_album layout, whose RelativeLayout root holds a cover ImageView and an
 * album-name TextView: both inflate overloads end in bind, and bind can also take an already
 * inflated view, returning a holder of final fields or throwing if either child is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvAlbumName;

  private CellPhotoAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCover,
      @NonNull TextView tvAlbumName) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.tvAlbumName = tvAlbumName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPhotoAlbumBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of any other type throws
      // ClassCastException here.
      return new CellPhotoAlbumBinding((RelativeLayout) rootView, imgCover, tvAlbumName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
