/*
 * Binds the screen_shot_header_1 layout, a LinearLayout root with imgHeaderIcon and tvHeader, to
 * typed fields. Inflation goes through the three-argument inflate, which hands the detached or
 * attached root to bind. bind finds both children and builds the binding, or throws
 * NullPointerException naming the missing id.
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

public final class ScreenShotHeader1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHeaderIcon;

  @NonNull
  public final TextView tvHeader;

  private ScreenShotHeader1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgHeaderIcon, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.imgHeaderIcon = imgHeaderIcon;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root comes back detached.
   */
  @NonNull
  public static ScreenShotHeader1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenShotHeader1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_shot_header_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenShotHeader1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // imgHeaderIcon is checked first, so if both children are missing only imgHeaderIcon is named.
    missingId: {
      id = R.id.imgHeaderIcon;
      ImageView imgHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderIcon == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Both children are confirmed before the LinearLayout cast, which throws ClassCastException
      // for any other root type.
      return new ScreenShotHeader1Binding((LinearLayout) rootView, imgHeaderIcon, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
