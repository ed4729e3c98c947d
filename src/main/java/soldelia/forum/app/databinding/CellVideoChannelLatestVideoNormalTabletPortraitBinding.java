/*
 * Gives typed access to the views of the cell_video_channel_latest_video_normal_tablet_portrait
 * layout. It uses the same lookup scheme as the normal latest-video cell, but with ten views and
 * no majorContainer. Both inflate overloads lead to bind, which searches for each id in a fixed
 * order and builds the binding only when all ten are present. A missing id ends the search at once
 * and is reported as a NullPointerException carrying its resource name, so callers never receive a
 * binding with a null field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellVideoChannelLatestVideoNormalTabletPortraitBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to LinearLayout there; getRoot hands it out for
   * attaching or for returning from an adapter.
   */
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

  @NonNull
  public final RelativeLayout rlSubject;

  @NonNull
  public final View selectLineGalleryMode;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final IconView videoType;

  @NonNull
  public final LinearLayout wrapperAdContainer;

  /**
   * Private and called only by bind, so every argument has already been checked against null.
   */
  private CellVideoChannelLatestVideoNormalTabletPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgCover, @NonNull ImageView imgVipIcon,
      @NonNull RelativeLayout rlImgCover, @NonNull RelativeLayout rlSubject,
      @NonNull View selectLineGalleryMode, @NonNull TextView tvSubject,
      @NonNull TextView tvUsername, @NonNull IconView videoType,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgVipIcon = imgVipIcon;
    this.rlImgCover = rlImgCover;
    this.rlSubject = rlSubject;
    this.selectLineGalleryMode = selectLineGalleryMode;
    this.tvSubject = tvSubject;
    this.tvUsername = tvUsername;
    this.videoType = videoType;
    this.wrapperAdContainer = wrapperAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so root layout parameters from the XML are not
   * applied against any container.
   */
  @NonNull
  public static CellVideoChannelLatestVideoNormalTabletPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is never passed to the inflater; the root is added with addView afterwards,
   * which needs parent to be non-null when the flag is true, and bind then runs on the attached
   * view.
   */
  @NonNull
  public static CellVideoChannelLatestVideoNormalTabletPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_video_channel_latest_video_normal_tablet_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoChannelLatestVideoNormalTabletPortraitBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null: with imgAvatar, imgCover and imgVipIcon present but
    // rlImgCover absent, id is R.id.rlImgCover when the block is left, and the remaining six ids
    // are never looked up.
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

      id = R.id.rlSubject;
      RelativeLayout rlSubject = ViewBindings.findChildViewById(rootView, id);
      if (rlSubject == null) {
        break missingId;
      }

      id = R.id.selectLineGalleryMode;
      View selectLineGalleryMode = ViewBindings.findChildViewById(rootView, id);
      if (selectLineGalleryMode == null) {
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

      id = R.id.videoType;
      IconView videoType = ViewBindings.findChildViewById(rootView, id);
      if (videoType == null) {
        break missingId;
      }

      id = R.id.wrapperAdContainer;
      LinearLayout wrapperAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdContainer == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new CellVideoChannelLatestVideoNormalTabletPortraitBinding((LinearLayout) rootView,
          imgAvatar, imgCover, imgVipIcon, rlImgCover, rlSubject, selectLineGalleryMode, tvSubject,
          tvUsername, videoType, wrapperAdContainer);
    }
    // Converts the failing numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
