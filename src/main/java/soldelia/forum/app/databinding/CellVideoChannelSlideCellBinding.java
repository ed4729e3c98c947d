/*
 * Gives typed access to the cell_video_channel_slide_cell layout. Its RelativeLayout root holds a
 * cover image, a play icon, a duration image and text, a label container, a live tag and a subject
 * text. Both inflate overloads lead to bind, which checks seven ids in a fixed order and builds
 * the binding only when all are present. The first absent id is reported as a NullPointerException
 * with its resource name, so no field of a returned binding is null.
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

public final class CellVideoChannelSlideCellBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout cells, this root is a RelativeLayout, and bind casts the view it
   * receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgDuration;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final LinearLayout loLabel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLiveVideoTag;

  @NonNull
  public final TextView tvSubject;

  /**
   * Only bind calls this, after all seven lookups have returned non-null views.
   */
  private CellVideoChannelSlideCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCover, @NonNull ImageView imgDuration, @NonNull ImageView imgPlayIcon,
      @NonNull LinearLayout loLabel, @NonNull TextView tvDuration,
      @NonNull TextView tvLiveVideoTag, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgDuration = imgDuration;
    this.imgPlayIcon = imgPlayIcon;
    this.loLabel = loLabel;
    this.tvDuration = tvDuration;
    this.tvLiveVideoTag = tvLiveVideoTag;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVideoChannelSlideCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only controls the addView below; the inflater is always told not to attach, so
   * the root is added once, and a true flag needs a non-null parent.
   */
  @NonNull
  public static CellVideoChannelSlideCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_video_channel_slide_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelSlideCellBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The block is left at the first missing view, with id naming it: with imgCover, imgDuration
    // and imgPlayIcon found but loLabel missing, id is R.id.loLabel and the last three ids are
    // skipped.
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgDuration;
      ImageView imgDuration = ViewBindings.findChildViewById(rootView, id);
      if (imgDuration == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.loLabel;
      LinearLayout loLabel = ViewBindings.findChildViewById(rootView, id);
      if (loLabel == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvLiveVideoTag;
      TextView tvLiveVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveVideoTag == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, after every lookup
      // has passed.
      return new CellVideoChannelSlideCellBinding((RelativeLayout) rootView, imgCover, imgDuration,
          imgPlayIcon, loLabel, tvDuration, tvLiveVideoTag, tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
