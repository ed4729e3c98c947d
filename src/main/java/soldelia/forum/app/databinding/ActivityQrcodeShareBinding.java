/*
 * Wraps the activity_qrcode_share layout: a RelativeLayout root containing the imgQrCode image.
 * The root is held twice, once privately for getRoot and once as the public field rootView. bind
 * finds imgQrCode or throws with its resource name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityQrcodeShareBinding implements ViewBinding {
  /**
   * Backs getRoot(). It is named rootLayout here because rootView is taken by the public field
   * below.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView imgQrCode;

  /**
   * Public and the same object as rootLayout: bind passes the root for both, so callers can reach
   * the root through either this field or getRoot().
   */
  @NonNull
  public final RelativeLayout rootView;

  private ActivityQrcodeShareBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView imgQrCode, @NonNull RelativeLayout rootView) {
    this.rootLayout = rootLayout;
    this.imgQrCode = imgQrCode;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityQrcodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qrcode_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeShareBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.imgQrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      // The root cast to RelativeLayout becomes the public rootView field; a root of another type
      // throws ClassCastException.
      RelativeLayout rootViewLayout = (RelativeLayout) rootView;

      return new ActivityQrcodeShareBinding((RelativeLayout) rootView, imgQrCode, rootViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
