/*
 * Inflates the cell_video_channel_hot_slide_cell layout, whose root is a RelativeLayout, and
 * exposes a cover ImageView, three IconViews and three TextViews. inflate builds the tree, bind
 * verifies each of the seven children in turn, and the private constructor stores them as final
 * fields for the caller to fill. getRoot returns the root typed as RelativeLayout, matching the
 * cast in bind.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellVideoChannelHotSlideCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final IconView imgPlayIcon;

  @NonNull
  public final IconView imgReply;

  @NonNull
  public final IconView imgView;

  @NonNull
  public final TextView tvNumReply;

  @NonNull
  public final TextView tvNumView;

  @NonNull
  public final TextView tvSubject;

  /**
   * Only bind calls this, with every view already checked for null.
   */
  private CellVideoChannelHotSlideCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCover, @NonNull IconView imgPlayIcon, @NonNull IconView imgReply,
      @NonNull IconView imgView, @NonNull TextView tvNumReply, @NonNull TextView tvNumView,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgPlayIcon = imgPlayIcon;
    this.imgReply = imgReply;
    this.imgView = imgView;
    this.tvNumReply = tvNumReply;
    this.tvNumView = tvNumView;
    this.tvSubject = tvSubject;
  }

  /**
   * Typed as RelativeLayout so callers can use its layout methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVideoChannelHotSlideCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVideoChannelHotSlideCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the cell root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.cell_video_channel_hot_slide_cell, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelHotSlideCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The order of lookups fixes which id gets reported: with imgReply and tvSubject both missing,
    // the message names imgReply.
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      IconView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.imgReply;
      IconView imgReply = ViewBindings.findChildViewById(rootView, id);
      if (imgReply == null) {
        break missingId;
      }

      id = R.id.imgView;
      IconView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.tvNumReply;
      TextView tvNumReply = ViewBindings.findChildViewById(rootView, id);
      if (tvNumReply == null) {
        break missingId;
      }

      id = R.id.tvNumView;
      TextView tvNumView = ViewBindings.findChildViewById(rootView, id);
      if (tvNumView == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here; a LinearLayout root would throw
      // ClassCastException.
      return new CellVideoChannelHotSlideCellBinding((RelativeLayout) rootView, imgCover,
          imgPlayIcon, imgReply, imgView, tvNumReply, tvNumView, tvSubject);
    }
    // Turns the remembered int id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
