/*
 * Gives typed access to a slide section made of a CoverView, an included header and a
 * SimpleIndicator under a LinearLayout root. bind finds the three views in order. It wraps the
 * header view in a CellVideoChannelUwantstvHeaderBinding by calling that class's bind, so the
 * header's own children are checked as part of building this binding. A missing view at either
 * level ends in a NullPointerException naming its id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.CoverView;
import soldelia.forum.ui.SimpleIndicator;

public final class CellVideoChannelUwantstvSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoverView coverView;

  /**
   * A nested binding rather than a view; its getRoot is the view found under R.id.headerTitle.
   */
  @NonNull
  public final CellVideoChannelUwantstvHeaderBinding headerTitle;

  @NonNull
  public final SimpleIndicator indicator;

  private CellVideoChannelUwantstvSlideBinding(@NonNull LinearLayout rootView,
      @NonNull CoverView coverView, @NonNull CellVideoChannelUwantstvHeaderBinding headerTitle,
      @NonNull SimpleIndicator indicator) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.headerTitle = headerTitle;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVideoChannelUwantstvSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVideoChannelUwantstvSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_video_channel_uwantstv_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelUwantstvSlideBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // headerTitle is only checked for presence here; its children are checked by the nested
      // bind.
      id = R.id.headerTitle;
      View headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      // Throws on its own if imageView or tvSectionTitle is missing inside the header, naming that
      // child's id, and at that point indicator has not been looked up yet.
      CellVideoChannelUwantstvHeaderBinding binding_headerTitle = CellVideoChannelUwantstvHeaderBinding.bind(headerTitle);

      id = R.id.indicator;
      SimpleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new CellVideoChannelUwantstvSlideBinding((LinearLayout) rootView, coverView,
          binding_headerTitle, indicator);
    }
    // id can only be coverView, headerTitle or indicator here, since a failure inside the header
    // throws from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
