/*
 * Gives typed access to the cell_video_channel_list_cell layout: a LinearLayout root holding a
 * cover image, a play icon, a subject text and an ad wrapper. Both inflate overloads end in bind,
 * which checks the four child ids in order and throws a NullPointerException naming the first one
 * it cannot find. The cell field is the root view itself rather than a looked-up child.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellVideoChannelListCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind fills both from one cast of the same view.
   */
  @NonNull
  public final LinearLayout cell;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  private CellVideoChannelListCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cell, @NonNull ImageView imgCover, @NonNull ImageView imgPlayIcon,
      @NonNull TextView tvSubject, @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.cell = cell;
    this.imgCover = imgCover;
    this.imgPlayIcon = imgPlayIcon;
    this.tvSubject = tvSubject;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVideoChannelListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; the root is added with addView
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static CellVideoChannelListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_video_channel_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelListCellBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // If imgCover and imgPlayIcon are found but tvSubject is not, id is R.id.tvSubject on leaving
    // the block, and wrapperAdContainer is never searched.
    missingId: {
      // The root is used as cell directly instead of being looked up, and this cast throws
      // ClassCastException before any lookup if the root is not a LinearLayout.
      LinearLayout cell = (LinearLayout) rootView;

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

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      return new CellVideoChannelListCellBinding((LinearLayout) rootView, cell, imgCover,
          imgPlayIcon, tvSubject, wrapperAdContainer);
    }
    // id holds the lookup that failed, and it is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
