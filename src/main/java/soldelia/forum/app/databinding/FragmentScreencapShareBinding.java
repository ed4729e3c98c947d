/*
 * Binds the fragment_screencap_share layout: an ImageView, a close IconView, a share TextView and
 * two plain Views, all under a RelativeLayout. The inflate overloads inflate the layout and call
 * bind, which finds each child by id and stops at the first one missing. The root is held twice:
 * in the private rootLayout, which getRoot returns, and in the public rootView field.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentScreencapShareBinding implements ViewBinding {
  /**
   * Named rootLayout because the public field is called rootView; both hold the same
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final IconView imgClose;

  @NonNull
  public final ImageView imgScreenCap;

  /**
   * Despite the name this is a public field, not the private root, and it refers to the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View touchLayer;

  @NonNull
  public final TextView tvShareScreenCap;

  @NonNull
  public final View viewShadow;

  private FragmentScreencapShareBinding(@NonNull RelativeLayout rootLayout,
      @NonNull IconView imgClose, @NonNull ImageView imgScreenCap, @NonNull RelativeLayout rootView,
      @NonNull View touchLayer, @NonNull TextView tvShareScreenCap, @NonNull View viewShadow) {
    this.rootLayout = rootLayout;
    this.imgClose = imgClose;
    this.imgScreenCap = imgScreenCap;
    this.rootView = rootView;
    this.touchLayer = touchLayer;
    this.tvShareScreenCap = tvShareScreenCap;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentScreencapShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreencapShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so that bind gets the layout's root and not the parent; addView then
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_screencap_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScreencapShareBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.imgClose;
      IconView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgScreenCap;
      ImageView imgScreenCap = ViewBindings.findChildViewById(rootView, id);
      if (imgScreenCap == null) {
        break missingId;
      }

      // The tree's top view is the root field; a root of another class makes this cast throw
      // ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.touchLayer;
      View touchLayer = ViewBindings.findChildViewById(rootView, id);
      if (touchLayer == null) {
        break missingId;
      }

      id = R.id.tvShareScreenCap;
      TextView tvShareScreenCap = ViewBindings.findChildViewById(rootView, id);
      if (tvShareScreenCap == null) {
        break missingId;
      }

      id = R.id.viewShadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // The constructor's first argument fills the private rootLayout and its fourth fills the
      // public rootView, so both receive the same view.
      return new FragmentScreencapShareBinding((RelativeLayout) rootView, imgClose, imgScreenCap,
          rootLayout, touchLayer, tvShareScreenCap, viewShadow);
    }
    // Example: if imgClose is found but imgScreenCap is not, id still equals R.id.imgScreenCap,
    // and getResourceName renders it as package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
