/*
 * Keeps typed references to the views of the activity_rewarded_video layout, so callers do not
 * have to look each one up. Both inflate overloads build the view tree and pass it to bind. bind
 * finds each required child by id and stops at the first one that is absent. When every child is
 * found, bind passes them all to the private constructor, which is the only way to get an
 * instance. Every reference is final. rootView and the root field point to the same
 * RelativeLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ActivityRewardedVideoBinding implements ViewBinding {
  /**
   * The outermost view given to bind, returned by getRoot. The public root field holds this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlMissionContainer;

  @NonNull
  public final RelativeLayout rlWatchVideoContainer;

  /**
   * Same object as rootView. bind casts it from the root instead of finding it by id, so no null
   * check covers it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDailyMission;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvResponse;

  @NonNull
  public final TextView tvWatchVideo;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityRewardedVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull View divider, @NonNull ImageView imgIcon,
      @NonNull ImageView imgPlayIcon, @NonNull RelativeLayout progressContainer,
      @NonNull ProgressBar progressView, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlMissionContainer, @NonNull RelativeLayout rlWatchVideoContainer,
      @NonNull RelativeLayout root, @NonNull TextView tvCancel, @NonNull TextView tvDailyMission,
      @NonNull TextView tvMessage, @NonNull TextView tvResponse, @NonNull TextView tvWatchVideo) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.imgIcon = imgIcon;
    this.imgPlayIcon = imgPlayIcon;
    this.progressContainer = progressContainer;
    this.progressView = progressView;
    this.rlContainer = rlContainer;
    this.rlMissionContainer = rlMissionContainer;
    this.rlWatchVideoContainer = rlWatchVideoContainer;
    this.root = root;
    this.tvCancel = tvCancel;
    this.tvDailyMission = tvDailyMission;
    this.tvMessage = tvMessage;
    this.tvResponse = tvResponse;
    this.tvWatchVideo = tvWatchVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The layout_* attributes on the root are then not
    // resolved against a container, and the caller must add getRoot to a window or view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the layout root itself. A non-null
    // parent still supplies its layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_rewarded_video, parent, false);
    // Passing true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardedVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before the lookup. When a lookup returns null, the break
    // leaves id naming that view. Lookups run in this fixed order, and only the first absent view
    // is reported.
    missingId: {
      id = R.id.container;
      // The search runs below rootView. The generic result is cast to the local's declared type,
      // so a view of another class under this id throws ClassCastException.
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rlMissionContainer;
      RelativeLayout rlMissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMissionContainer == null) {
        break missingId;
      }

      id = R.id.rlWatchVideoContainer;
      RelativeLayout rlWatchVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWatchVideoContainer == null) {
        break missingId;
      }

      // Cast instead of lookup. If the layout root is not a RelativeLayout, this throws
      // ClassCastException before the TextView checks below run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDailyMission;
      TextView tvDailyMission = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyMission == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvResponse;
      TextView tvResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvResponse == null) {
        break missingId;
      }

      id = R.id.tvWatchVideo;
      TextView tvWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchVideo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new ActivityRewardedVideoBinding((RelativeLayout) rootView, container, divider,
          imgIcon, imgPlayIcon, progressContainer, progressView, rlContainer, rlMissionContainer,
          rlWatchVideoContainer, root, tvCancel, tvDailyMission, tvMessage, tvResponse,
          tvWatchVideo);
    }
    // Example: if imgPlayIcon is absent, id still holds R.id.imgPlayIcon. getResourceName turns it
    // into its full package:type/entry name, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
