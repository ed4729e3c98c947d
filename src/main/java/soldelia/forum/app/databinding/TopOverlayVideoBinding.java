/*
 * Binds the top overlay video layout: a LinearLayout root, also exposed as
 * containerOverlayVideoView, with a LinearLayout container for the app's VideoWebView, a live
 * popup TextView and a LinearLayout named videoView. inflate loads the layout unattached, can add
 * it to a parent, and calls bind. bind takes the root by a cast, then looks up four children by id
 * in order, throwing with the name of the first id not found.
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
import soldelia.forum.ui.VideoWebView;

public final class TopOverlayVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerOverlayVideoView;

  @NonNull
  public final LinearLayout containerWvVideo;

  @NonNull
  public final TextView tvLivePopup;

  @NonNull
  public final LinearLayout videoView;

  @NonNull
  public final VideoWebView wvVideo;

  private TopOverlayVideoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerOverlayVideoView, @NonNull LinearLayout containerWvVideo,
      @NonNull TextView tvLivePopup, @NonNull LinearLayout videoView,
      @NonNull VideoWebView wvVideo) {
    this.rootView = rootView;
    this.containerOverlayVideoView = containerOverlayVideoView;
    this.containerWvVideo = containerWvVideo;
    this.tvLivePopup = tvLivePopup;
    this.videoView = videoView;
    this.wvVideo = wvVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopOverlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopOverlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the LinearLayout root rather than the parent, which bind casts.
    View root = inflater.inflate(R.layout.top_overlay_video, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopOverlayVideoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before id is assigned; since a cast never breaks out of the block, every
      // break below comes after id is set, and a root that is not a LinearLayout throws
      // ClassCastException instead.
      LinearLayout containerOverlayVideoView = (LinearLayout) rootView;

      id = R.id.containerWvVideo;
      LinearLayout containerWvVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerWvVideo == null) {
        break missingId;
      }

      id = R.id.tvLivePopup;
      TextView tvLivePopup = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePopup == null) {
        break missingId;
      }

      id = R.id.videoView;
      LinearLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The view with id wvVideo must be a VideoWebView, or this assignment throws
      // ClassCastException.
      id = R.id.wvVideo;
      VideoWebView wvVideo = ViewBindings.findChildViewById(rootView, id);
      if (wvVideo == null) {
        break missingId;
      }

      return new TopOverlayVideoBinding((LinearLayout) rootView, containerOverlayVideoView,
          containerWvVideo, tvLivePopup, videoView, wvVideo);
    }
    // Reached only after a break. If tvLivePopup is missing, containerWvVideo was found, id is
    // R.id.tvLivePopup, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
