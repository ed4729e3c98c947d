/*
 * Binds the views of the cell_thread_gallery_thematic layout to final typed fields. The inflate
 * overloads build the tree and hand its root to bind. bind looks up each of fourteen required
 * children in turn and returns an instance only if all are present; otherwise it throws with the
 * name of the first missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * The fields root and rootView are different views: rootView is the LinearLayout handed to bind,
 * while root is a FrameLayout found among its descendants.
 */
public final class CellThreadGalleryThematicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final RelativeLayout rlImgCover;

  /**
   * Descendant FrameLayout with the id root; this is not the object getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvHomeCellFidLabel;

  @NonNull
  public final TextView tvLastPostTime;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final ImageView videoType;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  @NonNull
  public final LinearLayout wrapperLastPostTime;

  @NonNull
  public final LinearLayout wrapperViews;

  /**
   * Private, so only bind constructs instances, and it does so after every lookup has succeeded.
   */
  private CellThreadGalleryThematicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgCover, @NonNull ImageView imgVipIcon,
      @NonNull RelativeLayout rlImgCover, @NonNull FrameLayout root,
      @NonNull TextView tvHomeCellFidLabel, @NonNull TextView tvLastPostTime,
      @NonNull TextView tvSubject, @NonNull TextView tvUsername, @NonNull TextView tvViews,
      @NonNull ImageView videoType, @NonNull LinearLayout wrapperAdContainer,
      @NonNull LinearLayout wrapperLastPostTime, @NonNull LinearLayout wrapperViews) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgVipIcon = imgVipIcon;
    this.rlImgCover = rlImgCover;
    this.root = root;
    this.tvHomeCellFidLabel = tvHomeCellFidLabel;
    this.tvLastPostTime = tvLastPostTime;
    this.tvSubject = tvSubject;
    this.tvUsername = tvUsername;
    this.tvViews = tvViews;
    this.videoType = videoType;
    this.wrapperAdContainer = wrapperAdContainer;
    this.wrapperLastPostTime = wrapperLastPostTime;
    this.wrapperViews = wrapperViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellThreadGalleryThematicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellThreadGalleryThematicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand instead, so the
    // returned view is always the inflated root and never parent.
    View root = inflater.inflate(R.layout.cell_thread_gallery_thematic, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellThreadGalleryThematicBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error below can name it after a break.
    int id;
    missingId: {
      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.rlImgCover;
      RelativeLayout rlImgCover = ViewBindings.findChildViewById(rootView, id);
      if (rlImgCover == null) {
        break missingId;
      }

      id = R.id.root;
      // A FrameLayout with the id root inside the tree, distinct from rootView; a view of another
      // type carrying this id would fail this assignment with ClassCastException.
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tvHomeCellFidLabel;
      TextView tvHomeCellFidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeCellFidLabel == null) {
        break missingId;
      }

      id = R.id.tvLastPostTime;
      TextView tvLastPostTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPostTime == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.videoType;
      ImageView videoType = ViewBindings.findChildViewById(rootView, id);
      if (videoType == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      id = R.id.wrapperLastPostTime;
      LinearLayout wrapperLastPostTime = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLastPostTime == null) {
        break missingId;
      }

      id = R.id.wrapperViews;
      LinearLayout wrapperViews = ViewBindings.findChildViewById(rootView, id);
      if (wrapperViews == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast requires the tree's root to be a
      // LinearLayout.
      return new CellThreadGalleryThematicBinding((LinearLayout) rootView, imgAvatar, imgCover,
          imgVipIcon, rlImgCover, root, tvHomeCellFidLabel, tvLastPostTime, tvSubject, tvUsername,
          tvViews, videoType, wrapperAdContainer, wrapperLastPostTime, wrapperViews);
    }
    // Example: if wrapperLastPostTime is missing, id still holds R.id.wrapperLastPostTime, and the
    // thrown message ends with package:id/wrapperLastPostTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
