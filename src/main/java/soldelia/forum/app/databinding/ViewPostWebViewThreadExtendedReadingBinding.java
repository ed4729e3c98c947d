/*
 * Binds one extended-reading item layout to an image, a play icon image and a title text. Its
 * LinearLayout root is also exposed as threadExtendedReadingWrap. Inflate builds the layout and
 * passes it to bind, which checks the three children by id in order and throws on the first absent
 * one. Because the wrap field is the root itself, getRoot and threadExtendedReadingWrap return the
 * same object.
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

public final class ViewPostWebViewThreadExtendedReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView threadExtendedReadingImg;

  @NonNull
  public final ImageView threadExtendedReadingPlayIcon;

  @NonNull
  public final TextView threadExtendedReadingTitle;

  @NonNull
  public final LinearLayout threadExtendedReadingWrap;

  private ViewPostWebViewThreadExtendedReadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView threadExtendedReadingImg,
      @NonNull ImageView threadExtendedReadingPlayIcon,
      @NonNull TextView threadExtendedReadingTitle,
      @NonNull LinearLayout threadExtendedReadingWrap) {
    this.rootView = rootView;
    this.threadExtendedReadingImg = threadExtendedReadingImg;
    this.threadExtendedReadingPlayIcon = threadExtendedReadingPlayIcon;
    this.threadExtendedReadingTitle = threadExtendedReadingTitle;
    this.threadExtendedReadingWrap = threadExtendedReadingWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostWebViewThreadExtendedReadingBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostWebViewThreadExtendedReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params. The attach happens
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_post_web_view_thread_extended_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostWebViewThreadExtendedReadingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If the image is found but the play icon is not, the break
    // leaves id as R.id.threadExtendedReadingPlayIcon, the title lookup is skipped, and the
    // exception names the play icon.
    missingId: {
      id = R.id.threadExtendedReadingImg;
      ImageView threadExtendedReadingImg = ViewBindings.findChildViewById(rootView, id);
      if (threadExtendedReadingImg == null) {
        break missingId;
      }

      id = R.id.threadExtendedReadingPlayIcon;
      ImageView threadExtendedReadingPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (threadExtendedReadingPlayIcon == null) {
        break missingId;
      }

      id = R.id.threadExtendedReadingTitle;
      TextView threadExtendedReadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (threadExtendedReadingTitle == null) {
        break missingId;
      }

      // No lookup or id assignment happens here because the root is reused. A missing-id failure
      // can therefore only name one of the three children above.
      LinearLayout threadExtendedReadingWrap = (LinearLayout) rootView;

      // The root is cast to LinearLayout twice, once for rootView and once via the wrap variable.
      // A root of another type fails with ClassCastException, at the cast that builds the wrap
      // variable, after the child checks pass.
      return new ViewPostWebViewThreadExtendedReadingBinding((LinearLayout) rootView,
          threadExtendedReadingImg, threadExtendedReadingPlayIcon, threadExtendedReadingTitle,
          threadExtendedReadingWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
