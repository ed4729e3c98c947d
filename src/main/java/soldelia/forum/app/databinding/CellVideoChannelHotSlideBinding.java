/*
 * Inflates the cell_video_channel_hot_slide layout and binds a CoverView, a SimpleIndicator and an
 * included header. The header is wrapped in its own CellVideoChannelHotHeaderBinding rather than
 * held as a plain view. bind resolves the three in order, runs the nested header bind between the
 * cover and indicator checks, then passes everything to the private constructor.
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

public final class CellVideoChannelHotSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoverView coverView;

  /**
   * A nested binding, so the header's text view is reached as headerTitle.tvSectionTitle.
   */
  @NonNull
  public final CellVideoChannelHotHeaderBinding headerTitle;

  @NonNull
  public final SimpleIndicator indicator;

  private CellVideoChannelHotSlideBinding(@NonNull LinearLayout rootView,
      @NonNull CoverView coverView, @NonNull CellVideoChannelHotHeaderBinding headerTitle,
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
  public static CellVideoChannelHotSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVideoChannelHotSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns this layout's root; the parent only shapes layout
    // params.
    View root = inflater.inflate(R.layout.cell_video_channel_hot_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelHotSlideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      // Looked up as a plain View because its typed fields come from the nested bind below.
      View headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      // A header lacking tvSectionTitle, or with a non-LinearLayout root, throws from the nested
      // bind itself. The error then names that inner id, and the indicator check is never reached.
      CellVideoChannelHotHeaderBinding binding_headerTitle = CellVideoChannelHotHeaderBinding.bind(headerTitle);

      id = R.id.indicator;
      SimpleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new CellVideoChannelHotSlideBinding((LinearLayout) rootView, coverView,
          binding_headerTitle, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
