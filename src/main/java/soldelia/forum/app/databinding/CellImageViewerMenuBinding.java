/*
 * Gives typed access to the image-viewer menu cell: a RelativeLayout root holding six icon views,
 * a nested RelativeLayout under the root id, and a photo-number text view. Either inflate overload
 * inflates the layout unattached, adds it to the parent only when asked, and ends in bind. bind
 * resolves the eight children in declaration order and throws with the resource name of the first
 * one missing, so a returned binding has every field set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellImageViewerMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView imgBack;

  @NonNull
  public final IconView imgDownload;

  @NonNull
  public final IconView imgEdit;

  @NonNull
  public final IconView imgFinish;

  @NonNull
  public final IconView imgLandToPid;

  @NonNull
  public final IconView imgSwitchMode;

  /**
   * Found under R.id.root by searching rootView's children, so it is a separate view from the one
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvPhotoNum;

  private CellImageViewerMenuBinding(@NonNull RelativeLayout rootView, @NonNull IconView imgBack,
      @NonNull IconView imgDownload, @NonNull IconView imgEdit, @NonNull IconView imgFinish,
      @NonNull IconView imgLandToPid, @NonNull IconView imgSwitchMode,
      @NonNull RelativeLayout root, @NonNull TextView tvPhotoNum) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgDownload = imgDownload;
    this.imgEdit = imgEdit;
    this.imgFinish = imgFinish;
    this.imgLandToPid = imgLandToPid;
    this.imgSwitchMode = imgSwitchMode;
    this.root = root;
    this.tvPhotoNum = tvPhotoNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImageViewerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attach false, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellImageViewerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_image_viewer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellImageViewerMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If imgEdit and tvPhotoNum are both missing, imgBack and imgDownload resolve, the break at
    // imgEdit fires, and the message names imgEdit; tvPhotoNum is never looked up.
    missingId: {
      id = R.id.imgBack;
      IconView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      IconView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      IconView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgFinish;
      IconView imgFinish = ViewBindings.findChildViewById(rootView, id);
      if (imgFinish == null) {
        break missingId;
      }

      id = R.id.imgLandToPid;
      IconView imgLandToPid = ViewBindings.findChildViewById(rootView, id);
      if (imgLandToPid == null) {
        break missingId;
      }

      id = R.id.imgSwitchMode;
      IconView imgSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitchMode == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tvPhotoNum;
      TextView tvPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNum == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout as the layout root; any other type throws
      // ClassCastException.
      return new CellImageViewerMenuBinding((RelativeLayout) rootView, imgBack, imgDownload, imgEdit,
          imgFinish, imgLandToPid, imgSwitchMode, root, tvPhotoNum);
    }
    // getResourceName turns the numeric id left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
