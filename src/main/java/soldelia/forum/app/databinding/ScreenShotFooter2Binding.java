/*
 * Binds the screen_shot_footer_2 layout to typed fields: a RelativeLayout root with imgIcon,
 * imgQrCode, imgSlogan, tvTid and loBg, which is a RelativeLayout of its own. The inflate
 * overloads build the layout and give its root to bind. bind resolves the five ids in a fixed
 * order and either builds the binding or throws NullPointerException with the first missing id's
 * resource name.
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

import soldelia.forum.app.R;

public final class ScreenShotFooter2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ImageView imgSlogan;

  /**
   * loBg is looked up by its own id, separately from rootView, even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout loBg;

  @NonNull
  public final TextView tvTid;

  private ScreenShotFooter2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIcon,
      @NonNull ImageView imgQrCode, @NonNull ImageView imgSlogan, @NonNull RelativeLayout loBg,
      @NonNull TextView tvTid) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgQrCode = imgQrCode;
    this.imgSlogan = imgSlogan;
    this.loBg = loBg;
    this.tvTid = tvTid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenShotFooter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while inflating with attach false gives the root layout params based on parent
   * but keeps it detached. attachToParent true then needs a non-null parent for addView.
   */
  @NonNull
  public static ScreenShotFooter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_shot_footer_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenShotFooter2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgQrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.imgSlogan;
      ImageView imgSlogan = ViewBindings.findChildViewById(rootView, id);
      if (imgSlogan == null) {
        break missingId;
      }

      // loBg is checked after imgSlogan and before tvTid, so if both loBg and tvTid are absent,
      // the message names loBg.
      id = R.id.loBg;
      RelativeLayout loBg = ViewBindings.findChildViewById(rootView, id);
      if (loBg == null) {
        break missingId;
      }

      id = R.id.tvTid;
      TextView tvTid = ViewBindings.findChildViewById(rootView, id);
      if (tvTid == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every child is found, so a root of another type
      // throws ClassCastException here.
      return new ScreenShotFooter2Binding((RelativeLayout) rootView, imgIcon, imgQrCode, imgSlogan,
          loBg, tvTid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
