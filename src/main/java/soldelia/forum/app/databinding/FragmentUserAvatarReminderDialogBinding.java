/*
 * Binds the avatar reminder dialog layout. inflate builds the tree from
 * R.layout.fragment_user_avatar_reminder_dialog and hands the root to bind. bind resolves the
 * close and more controls, the upload button, three OutlineImageView avatars, their container and
 * the header. All eight lookups must succeed before the root is cast and stored, so a returned
 * binding has no null field. The first missing id aborts with a NullPointerException naming it,
 * and getRoot() and the public rootView field return the same view.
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

import soldelia.forum.app.R;
import soldelia.forum.ui.OutlineImageView;

public final class FragmentUserAvatarReminderDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot(); holds the same RelativeLayout as the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final LinearLayout btnUploadAvatar;

  @NonNull
  public final OutlineImageView imgAvatarLeft;

  @NonNull
  public final OutlineImageView imgAvatarMiddle;

  @NonNull
  public final OutlineImageView imgAvatarRight;

  @NonNull
  public final RelativeLayout loAvatars;

  @NonNull
  public final RelativeLayout loHeader;

  /**
   * Not found by lookup: bind assigns the cast root here, because the child search skips the root
   * itself.
   */
  @NonNull
  public final RelativeLayout rootView;

  private FragmentUserAvatarReminderDialogBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView btnClose, @NonNull TextView btnMore,
      @NonNull LinearLayout btnUploadAvatar, @NonNull OutlineImageView imgAvatarLeft,
      @NonNull OutlineImageView imgAvatarMiddle, @NonNull OutlineImageView imgAvatarRight,
      @NonNull RelativeLayout loAvatars, @NonNull RelativeLayout loHeader,
      @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.btnUploadAvatar = btnUploadAvatar;
    this.imgAvatarLeft = imgAvatarLeft;
    this.imgAvatarMiddle = imgAvatarMiddle;
    this.imgAvatarRight = imgAvatarRight;
    this.loAvatars = loAvatars;
    this.loHeader = loHeader;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentUserAvatarReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAvatarReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView gives the same tree as
    // attaching directly, but keeps the returned root the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_user_avatar_reminder_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAvatarReminderDialogBinding bind(@NonNull View rootView) {
    int id;
    // If imgAvatarMiddle is missing, the break leaves id at R.id.imgAvatarMiddle, so the error
    // names only the middle image even though imgAvatarLeft was found.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnUploadAvatar;
      LinearLayout btnUploadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadAvatar == null) {
        break missingId;
      }

      id = R.id.imgAvatarLeft;
      OutlineImageView imgAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarLeft == null) {
        break missingId;
      }

      id = R.id.imgAvatarMiddle;
      OutlineImageView imgAvatarMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarMiddle == null) {
        break missingId;
      }

      id = R.id.imgAvatarRight;
      OutlineImageView imgAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarRight == null) {
        break missingId;
      }

      id = R.id.loAvatars;
      RelativeLayout loAvatars = ViewBindings.findChildViewById(rootView, id);
      if (loAvatars == null) {
        break missingId;
      }

      id = R.id.loHeader;
      RelativeLayout loHeader = ViewBindings.findChildViewById(rootView, id);
      if (loHeader == null) {
        break missingId;
      }

      // Cast only after every lookup succeeds, so a wrong root type shows up as a
      // ClassCastException once all children have been found.
      RelativeLayout rootViewLayout = (RelativeLayout) rootView;

      // rootViewLayout is passed twice, once for getRoot() and once for the rootView field.
      return new FragmentUserAvatarReminderDialogBinding(rootViewLayout, btnClose,
          btnMore, btnUploadAvatar, imgAvatarLeft, imgAvatarMiddle, imgAvatarRight, loAvatars,
          loHeader, rootViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
