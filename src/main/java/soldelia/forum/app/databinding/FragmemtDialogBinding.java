/*
 * Binds the fragmemt_dialog layout, a RelativeLayout holding a message text, two text-based
 * buttons in a btns row, a divider, an IconView and a progress bar. inflate and bind form one
 * path: inflation yields a root view, and bind resolves eight children by id in declaration order.
 * The holder is built only when all eight are present. A missing child ends binding with a
 * NullPointerException that carries the missing id's resource name, and a root that is not a
 * RelativeLayout fails the final cast.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmemtDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnCancel and btnConfirm are TextViews, so a layout using an unrelated view class for these
   * ids fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout btns;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View divider;

  /**
   * IconView is an app class, and bind requires the view with id imgIcon to be one.
   */
  @NonNull
  public final IconView imgIcon;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView tvMessage;

  private FragmemtDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull LinearLayout btns, @NonNull RelativeLayout container,
      @NonNull View divider, @NonNull IconView imgIcon, @NonNull ProgressBar progressView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btns = btns;
    this.container = container;
    this.divider = divider;
    this.imgIcon = imgIcon;
    this.progressView = progressView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmemtDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmemtDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmemt_dialog, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmemtDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null breaks out. For example, with btnCancel
    // present but btnConfirm and btns missing, only btnConfirm is named in the message.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btns;
      LinearLayout btns = ViewBindings.findChildViewById(rootView, id);
      if (btns == null) {
        break missingId;
      }

      id = R.id.container;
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
      IconView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a RelativeLayout.
      return new FragmemtDialogBinding((RelativeLayout) rootView, btnCancel, btnConfirm, btns,
          container, divider, imgIcon, progressView, tvMessage);
    }
    // The name is resolved only on failure, so the normal path does no resource-name work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
