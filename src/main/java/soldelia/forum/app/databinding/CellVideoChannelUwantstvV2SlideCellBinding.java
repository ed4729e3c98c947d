/*
 * Holds direct references to the views of the cell_video_channel_uwantstv_v2_slide_cell layout so
 * callers don't have to look them up repeatedly. Both inflate overloads inflate the layout and
 * pass the result to bind. bind finds imgCover, imgPlayIcon, tvLiveVideoTag and tvSubject by id
 * and builds the instance through the private constructor only after all four are found. Because
 * of that check, every public field can carry @NonNull.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellVideoChannelUwantstvV2SlideCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final TextView tvLiveVideoTag;

  @NonNull
  public final TextView tvSubject;

  private CellVideoChannelUwantstvV2SlideCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCover, @NonNull ImageView imgPlayIcon,
      @NonNull TextView tvLiveVideoTag, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgPlayIcon = imgPlayIcon;
    this.tvLiveVideoTag = tvLiveVideoTag;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVideoChannelUwantstvV2SlideCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVideoChannelUwantstvV2SlideCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build the root's
    // layout params from that parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.cell_video_channel_uwantstv_v2_slide_cell, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelUwantstvV2SlideCellBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the first view
    // that was not found. For example, if imgCover exists but the play icon does not, id is
    // R.id.imgPlayIcon.
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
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

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // a ClassCastException.
      return new CellVideoChannelUwantstvV2SlideCellBinding((ConstraintLayout) rootView, imgCover,
          imgPlayIcon, tvLiveVideoTag, tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
