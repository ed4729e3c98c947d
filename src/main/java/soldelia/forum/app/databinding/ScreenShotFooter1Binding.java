/*
 * Binds the screen_shot_footer_1 layout, a LinearLayout root holding imgIcon, imgQrCode,
 * imgSlogan, tvTid and wrapperQrCode, to typed fields. Either inflate overload builds the tree
 * from that layout and passes the root to bind. bind looks up the five ids in that order and
 * builds the binding only if all of them exist; otherwise it throws NullPointerException naming
 * the first one missing.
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

public final class ScreenShotFooter1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ImageView imgSlogan;

  @NonNull
  public final TextView tvTid;

  @NonNull
  public final LinearLayout wrapperQrCode;

  private ScreenShotFooter1Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
      @NonNull ImageView imgQrCode, @NonNull ImageView imgSlogan, @NonNull TextView tvTid,
      @NonNull LinearLayout wrapperQrCode) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgQrCode = imgQrCode;
    this.imgSlogan = imgSlogan;
    this.tvTid = tvTid;
    this.wrapperQrCode = wrapperQrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenShotFooter1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. Attaching happens later through
   * addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ScreenShotFooter1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_shot_footer_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any addView has already run, so if bind throws, the incomplete footer stays attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ScreenShotFooter1Binding bind(@NonNull View rootView) {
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

      id = R.id.wrapperQrCode;
      LinearLayout wrapperQrCode = ViewBindings.findChildViewById(rootView, id);
      if (wrapperQrCode == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once all five children are found; a root of another
      // type throws ClassCastException here.
      return new ScreenShotFooter1Binding((LinearLayout) rootView, imgIcon, imgQrCode, imgSlogan,
          tvTid, wrapperQrCode);
    }
    // id still holds the last id tried, which is the missing one. For example, if tvTid is absent,
    // imgIcon, imgQrCode and imgSlogan were found first, and R.id.tvTid's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
