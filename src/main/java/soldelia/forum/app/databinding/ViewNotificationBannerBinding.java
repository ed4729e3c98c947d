/*
 * Binds view_notification_banner, a LinearLayout root holding one looked-up TextView, notiText.
 * notiWrap is not searched for; it is the root itself, so getRoot and notiWrap return the same
 * object. The inflate overloads inflate detached, add the view to parent on request, then delegate
 * to bind.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewNotificationBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notiText;

  /**
   * Always the same instance as rootView, since bind assigns both from one cast.
   */
  @NonNull
  public final LinearLayout notiWrap;

  private ViewNotificationBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notiText, @NonNull LinearLayout notiWrap) {
    this.rootView = rootView;
    this.notiText = notiText;
    this.notiWrap = notiWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; attaching is done separately so the
    // inflated root is what bind receives.
    View root = inflater.inflate(R.layout.view_notification_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationBannerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.notiText;
      TextView notiText = ViewBindings.findChildViewById(rootView, id);
      if (notiText == null) {
        break missingId;
      }

      // The root is reused as notiWrap without any id lookup, so it can never be the view reported
      // as missing.
      LinearLayout notiWrap = (LinearLayout) rootView;

      return new ViewNotificationBannerBinding((LinearLayout) rootView, notiText, notiWrap);
    }
    // Only the notiText check can break out, so this message can only ever name notiText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
