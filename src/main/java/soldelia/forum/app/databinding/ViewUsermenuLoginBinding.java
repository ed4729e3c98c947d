/*
 * Holds typed references to the seven child views of the view_usermenu_login layout, whose root
 * must be a FrameLayout. Both inflate overloads create the layout and pass it to bind, which looks
 * each view up by ID in a fixed order and either builds the binding or throws on the first missing
 * ID. The fields never change after construction, and getRoot returns the root that bind received.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewUsermenuLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnLoginRegLogin;

  @NonNull
  public final ImageView imgAvatarLogin;

  @NonNull
  public final ImageView imgCoverLogin;

  @NonNull
  public final ImageView imgOnlineLogin;

  @NonNull
  public final ProgressBar progressViewAvatarLogin;

  @NonNull
  public final FrameLayout wrapperAvatarLogin;

  @NonNull
  public final FrameLayout wrapperUserDataLogin;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewUsermenuLoginBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnLoginRegLogin, @NonNull ImageView imgAvatarLogin,
      @NonNull ImageView imgCoverLogin, @NonNull ImageView imgOnlineLogin,
      @NonNull ProgressBar progressViewAvatarLogin, @NonNull FrameLayout wrapperAvatarLogin,
      @NonNull FrameLayout wrapperUserDataLogin) {
    this.rootView = rootView;
    this.btnLoginRegLogin = btnLoginRegLogin;
    this.imgAvatarLogin = imgAvatarLogin;
    this.imgCoverLogin = imgCoverLogin;
    this.imgOnlineLogin = imgOnlineLogin;
    this.progressViewAvatarLogin = progressViewAvatarLogin;
    this.wrapperAvatarLogin = wrapperAvatarLogin;
    this.wrapperUserDataLogin = wrapperUserDataLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUsermenuLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUsermenuLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so its layout params are generated for the root, but attaches manually below;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_usermenu_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUsermenuLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out past the return, leaving id set to the view
    // that was missing so the code after the block can name it.
    missingId: {
      id = R.id.btnLoginReg_login;
      ImageView btnLoginRegLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginRegLogin == null) {
        break missingId;
      }

      id = R.id.imgAvatar_login;
      ImageView imgAvatarLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarLogin == null) {
        break missingId;
      }

      id = R.id.imgCover_login;
      ImageView imgCoverLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverLogin == null) {
        break missingId;
      }

      id = R.id.imgOnline_login;
      ImageView imgOnlineLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgOnlineLogin == null) {
        break missingId;
      }

      id = R.id.progressViewAvatar_login;
      ProgressBar progressViewAvatarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressViewAvatarLogin == null) {
        break missingId;
      }

      id = R.id.wrapperAvatar_login;
      FrameLayout wrapperAvatarLogin = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAvatarLogin == null) {
        break missingId;
      }

      id = R.id.wrapperUserData_login;
      FrameLayout wrapperUserDataLogin = ViewBindings.findChildViewById(rootView, id);
      if (wrapperUserDataLogin == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewUsermenuLoginBinding((FrameLayout) rootView, btnLoginRegLogin, imgAvatarLogin,
          imgCoverLogin, imgOnlineLogin, progressViewAvatarLogin, wrapperAvatarLogin,
          wrapperUserDataLogin);
    }
    // Example: if btnLoginReg_login and imgAvatar_login are found but imgCover_login is not, id
    // still holds R.id.imgCover_login and the message ends with its full name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
