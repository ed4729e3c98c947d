/*
 * Binds the vertical further-topics cell layout to typed fields under a LinearLayout root. The
 * fields are an ad container, an image container with cover and play-icon images, and a subject
 * TextView. Both inflate overloads end in bind, which resolves the five children by id,
 * ad_container first and tvSubject last, and throws if any is absent. Unlike the other
 * further-topics binding it has no content TextView.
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

public final class CellPostlistFurtherTopicsVerticalBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Looked up under the resource id ad_container, not adContainer, so a missing-view message shows
   * that underscored name.
   */
  @NonNull public final LinearLayout adContainer;
  @NonNull public final RelativeLayout imgContainer;
  @NonNull public final ImageView imgCover;
  @NonNull public final ImageView imgPlayIcon;
  @NonNull public final TextView tvSubject;

  private CellPostlistFurtherTopicsVerticalBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout adContainer,
      @NonNull RelativeLayout imgContainer,
      @NonNull ImageView imgCover,
      @NonNull ImageView imgPlayIcon,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.imgContainer = imgContainer;
    this.imgCover = imgCover;
    this.imgPlayIcon = imgPlayIcon;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPostlistFurtherTopicsVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPostlistFurtherTopicsVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root, not the parent. Attaching by hand
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_postlist_further_topics_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPostlistFurtherTopicsVerticalBinding bind(@NonNull View rootView) {
    // id tracks the view being checked when the chain stops. If ad_container is absent, the
    // message names it and none of the image or text views are looked up.
    int id;
    id = R.id.ad_container;
    LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
    if (adContainer != null) {
      id = R.id.imgContainer;
      RelativeLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer != null) {
        id = R.id.imgCover;
        ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
        if (imgCover != null) {
          id = R.id.imgPlayIcon;
          ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
          if (imgPlayIcon != null) {
            id = R.id.tvSubject;
            TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
            if (tvSubject != null) {
              return new CellPostlistFurtherTopicsVerticalBinding(
                  (LinearLayout) rootView, adContainer, imgContainer, imgCover, imgPlayIcon,
                  tvSubject);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
