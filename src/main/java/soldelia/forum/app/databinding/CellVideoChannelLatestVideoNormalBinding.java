/*
 * Gives typed access to the views of the cell_video_channel_latest_video_normal layout. Both
 * inflate overloads end in bind, which looks up eleven child views by id in a fixed order. It
 * passes them to the private constructor only when every one is found. The first id that cannot be
 * found stops the lookups and becomes a NullPointerException naming that id, so a returned binding
 * never holds a null field. An instance keeps nothing but these final references, and getRoot
 * returns the LinearLayout the lookups ran under.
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

public final class CellVideoChannelLatestVideoNormalBinding implements ViewBinding {
  /**
   * Set from the view handed to bind, which is cast to LinearLayout there, so the layout's root
   * element must be one.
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
  public final LinearLayout majorContainer;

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

  private CellVideoChannelLatestVideoNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgCover, @NonNull ImageView imgVipIcon,
      @NonNull LinearLayout majorContainer, @NonNull RelativeLayout rlImgCover,
      @NonNull RelativeLayout rlSubject, @NonNull View selectLineGalleryMode,
      @NonNull TextView tvSubject, @NonNull TextView tvUsername, @NonNull IconView videoType,
      @NonNull LinearLayout wrapperAdContainer) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgVipIcon = imgVipIcon;
    this.majorContainer = majorContainer;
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
   * With no parent, the root's layout parameters from the XML are not resolved against a
   * container, and the view is left unattached.
   */
  @NonNull
  public static CellVideoChannelLatestVideoNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets matching layout parameters;
   * attaching is done by the addView below, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CellVideoChannelLatestVideoNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_video_channel_latest_video_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view carrying these ids, not just one made by inflate; a lookup that finds
   * nothing yields null, which is turned into the exception below.
   */
  @NonNull
  public static CellVideoChannelLatestVideoNormalBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // A failed lookup leaves id holding the id that failed: if imgAvatar is found but imgCover is
    // not, id equals R.id.imgCover on leaving the block, and imgVipIcon and the later ids are
    // never searched.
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

      id = R.id.majorContainer;
      LinearLayout majorContainer = ViewBindings.findChildViewById(rootView, id);
      if (majorContainer == null) {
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

      // The cast runs after all eleven lookups succeed, so a root of another type fails with
      // ClassCastException, not with the missing-view error.
      return new CellVideoChannelLatestVideoNormalBinding((LinearLayout) rootView, imgAvatar,
          imgCover, imgVipIcon, majorContainer, rlImgCover, rlSubject, selectLineGalleryMode,
          tvSubject, tvUsername, videoType, wrapperAdContainer);
    }
    // getResourceName turns the number into its full package:type/entry name, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
