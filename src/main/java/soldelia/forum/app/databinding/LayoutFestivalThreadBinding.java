/*
 * Binds the festival thread block: a LinearLayout root with a horizontal scroller, an icon, a
 * title and a more label. Both inflate forms share one path. The parameterless form passes no
 * parent and no attachment, and both finish in bind. bind resolves the four children by id in a
 * fixed order and returns a binding only once all are found, so every public field is non-null
 * from the start.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class LayoutFestivalThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is exposed as the framework HorizontalScrollView, so the view under this id can be
   * any subclass of it.
   */
  @NonNull
  public final HorizontalScrollView hvFestival;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  private LayoutFestivalThreadBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView hvFestival, @NonNull ImageView imgIcon,
      @NonNull TextView tvMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.hvFestival = hvFestival;
    this.imgIcon = imgIcon;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFestivalThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFestivalThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. The parent serves only for the root's layout params, and
    // attaching is done once below if requested.
    View root = inflater.inflate(R.layout.layout_festival_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent above stays there.
    return bind(root);
  }

  @NonNull
  public static LayoutFestivalThreadBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing; id then names it.
    int id;
    missingId: {
      // The check order fixes which id is reported. For example, with hvFestival and tvTitle both
      // missing, the exception names hvFestival.
      id = R.id.hvFestival;
      HorizontalScrollView hvFestival = ViewBindings.findChildViewById(rootView, id);
      if (hvFestival == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the given root is not a LinearLayout.
      return new LayoutFestivalThreadBinding((LinearLayout) rootView, hvFestival, imgIcon, tvMore,
          tvTitle);
    }
    // This line is reached only after a break, so id still holds the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
