/*
 * Binds the avatar picker dialog layout to typed fields. inflate builds the tree from
 * R.layout.fragment_user_avatar_picker_dialog and passes its root to bind. bind resolves the
 * close, submit and upload controls, the header, the dialog container, the list and the header
 * text. Lookups run in a fixed order and stop at the first missing view, which is reported by
 * resource name in a NullPointerException. The root itself is exposed twice, by getRoot() and by
 * the public rootView field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentUserAvatarPickerDialogBinding implements ViewBinding {
  /**
   * Backs getRoot(); the trailing underscore keeps it apart from the public rootView field, which
   * bind fills with the same object.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout btnUploadAvatar;

  @NonNull
  public final RelativeLayout loHeader;

  @NonNull
  public final LinearLayout rootDialog;

  /**
   * Same object as rootView_: bind casts the root into both slots instead of searching for it,
   * since ViewBindings.findChildViewById skips the view it is called on.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvHeader;

  private FragmentUserAvatarPickerDialogBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView btnClose, @NonNull TextView btnSubmit,
      @NonNull LinearLayout btnUploadAvatar, @NonNull RelativeLayout loHeader,
      @NonNull LinearLayout rootDialog, @NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvList, @NonNull TextView tvHeader) {
    this.rootView_ = rootView_;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.btnUploadAvatar = btnUploadAvatar;
    this.loHeader = loHeader;
    this.rootDialog = rootDialog;
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentUserAvatarPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAvatarPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only borrows the parent's layout params;
    // the view is added by hand below when asked, and the returned root stays the inflated layout
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_user_avatar_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAvatarPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view just tried, so the
    // error names the first missing one; e.g. a missing rvList gives a message ending in its
    // resource name.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnUploadAvatar;
      LinearLayout btnUploadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadAvatar == null) {
        break missingId;
      }

      id = R.id.loHeader;
      RelativeLayout loHeader = ViewBindings.findChildViewById(rootView, id);
      if (loHeader == null) {
        break missingId;
      }

      id = R.id.rootDialog;
      LinearLayout rootDialog = ViewBindings.findChildViewById(rootView, id);
      if (rootDialog == null) {
        break missingId;
      }

      // The cast sits between lookups, so with a root that is not a RelativeLayout a missing
      // rvList or tvHeader is never reported; the ClassCastException comes first.
      RelativeLayout rootViewLayout = (RelativeLayout) rootView;

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new FragmentUserAvatarPickerDialogBinding(rootViewLayout, btnClose,
          btnSubmit, btnUploadAvatar, loHeader, rootDialog, rootViewLayout, rvList, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
