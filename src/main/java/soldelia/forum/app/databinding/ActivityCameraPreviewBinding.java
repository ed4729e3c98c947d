/*
 * Binds the camera-preview layout: a RelativeLayout root holding a button wrapper, an image view
 * and three text views. Both inflate overloads end in bind, which looks up each child by id. It
 * builds the binding only when all five are found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityCameraPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnsWrap;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvRetake;

  @NonNull
  public final TextView tvUse;

  private ActivityCameraPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnsWrap, @NonNull ImageView imgPic, @NonNull TextView tvEdit,
      @NonNull TextView tvRetake, @NonNull TextView tvUse) {
    this.rootView = rootView;
    this.btnsWrap = btnsWrap;
    this.imgPic = imgPic;
    this.tvEdit = tvEdit;
    this.tvRetake = tvRetake;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPreviewBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so at the throw it names the first child that was
    // missing. For example, with btns_wrap present and imgPic absent, the message names imgPic and
    // tvEdit is never searched.
    int id;
    missingId: {
      id = R.id.btns_wrap;
      LinearLayout btnsWrap = ViewBindings.findChildViewById(rootView, id);
      if (btnsWrap == null) {
        break missingId;
      }

      id = R.id.imgPic;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvRetake;
      TextView tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.tvUse;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      // This is reached only after all five lookups returned non-null. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityCameraPreviewBinding((RelativeLayout) rootView, btnsWrap, imgPic, tvEdit,
          tvRetake, tvUse);
    }
    // Resolves the id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
