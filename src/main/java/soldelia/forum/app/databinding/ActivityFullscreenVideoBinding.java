/*
 * Holds typed references to the activity_fullscreen_video layout, whose RelativeLayout root is
 * kept privately and also exposed as a public field. bind finds rlWebView by id, and if it is
 * absent throws with that id's resource name. Otherwise it passes the root twice, once for each of
 * the two root fields.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityFullscreenVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that the public rootView field holds.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlWebView;

  /**
   * The layout root under a public name, identical to rootLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  private ActivityFullscreenVideoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rlWebView, @NonNull RelativeLayout rootView) {
    this.rootLayout = rootLayout;
    this.rlWebView = rlWebView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFullscreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters during inflation and gets the root through addView only
   * when attachToParent is true.
   */
  @NonNull
  public static ActivityFullscreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fullscreen_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.rlWebView;
      RelativeLayout rlWebView = ViewBindings.findChildViewById(rootView, id);
      if (rlWebView == null) {
        break missingId;
      }

      // The trailing underscore keeps this local apart from the rootView parameter; a root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      return new ActivityFullscreenVideoBinding((RelativeLayout) rootView, rlWebView, rootView_);
    }
    // Reached only if rlWebView is missing, so the message always ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
