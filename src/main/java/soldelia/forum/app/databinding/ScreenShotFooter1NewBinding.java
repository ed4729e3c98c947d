/*
 * Binds the screen_shot_footer_1_new layout, whose root is a RelativeLayout, to fields for
 * imgIcon, imgQrCode, imgSlogan and tvTid. The inflate overloads build the tree and hand the root
 * to bind, which checks those four ids in order and throws NullPointerException naming the first
 * absent one. It uses the same id names as ScreenShotFooter1Binding but has no wrapperQrCode and a
 * different root type.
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

public final class ScreenShotFooter1NewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ImageView imgSlogan;

  @NonNull
  public final TextView tvTid;

  /**
   * Private, so bind is the only caller and every field arrives non-null.
   */
  private ScreenShotFooter1NewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIcon,
      @NonNull ImageView imgQrCode, @NonNull ImageView imgSlogan, @NonNull TextView tvTid) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgQrCode = imgQrCode;
    this.imgSlogan = imgSlogan;
    this.tvTid = tvTid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenShotFooter1NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so bind receives the RelativeLayout root rather than parent; addView then
   * attaches it when asked, which needs parent to be non-null.
   */
  @NonNull
  public static ScreenShotFooter1NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_shot_footer_1_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenShotFooter1NewBinding bind(@NonNull View rootView) {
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

      id = R.id.tvTid;
      TextView tvTid = ViewBindings.findChildViewById(rootView, id);
      if (tvTid == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a root of another type throws ClassCastException
      // only after all four lookups pass.
      return new ScreenShotFooter1NewBinding((RelativeLayout) rootView, imgIcon, imgQrCode,
          imgSlogan, tvTid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
