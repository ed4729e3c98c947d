/*
 * Binds the cell_photo layout, whose FrameLayout root holds an image, its container and a checkbox
 * made of a FrameLayout, an ImageView and a TextView. The inflate overloads inflate the layout and
 * pass it to bind. bind finds each of the five children by id and wraps them with the root in an
 * immutable holder, throwing when any child is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView imgCheckbox;

  @NonNull
  public final TextView tvCheckbox;

  private CellPhotoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout checkbox,
      @NonNull ImageView image, @NonNull FrameLayout imageContainer,
      @NonNull ImageView imgCheckbox, @NonNull TextView tvCheckbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imgCheckbox = imgCheckbox;
    this.tvCheckbox = tvCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_photo, parent, false);
    if (attachToParent) {
      // Adding the view here, rather than letting the inflater attach it, keeps root pointing at
      // the layout's own root view, which is what bind needs and not the parent the inflater would
      // return.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPhotoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out; its id is reported in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one id is ever reported: if
    // both image and tvCheckbox were absent, the break after the image lookup leaves id at
    // R.id.image and the message names that id.
    missingId: {
      id = R.id.checkbox;
      FrameLayout checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imgCheckbox;
      ImageView imgCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckbox == null) {
        break missingId;
      }

      id = R.id.tvCheckbox;
      TextView tvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckbox == null) {
        break missingId;
      }

      return new CellPhotoBinding((FrameLayout) rootView, checkbox, image, imageContainer,
          imgCheckbox, tvCheckbox);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
