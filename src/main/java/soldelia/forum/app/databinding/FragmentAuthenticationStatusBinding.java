/*
 * Gives typed access to the toolbar and nine ListItemView rows of the
 * fragment_authentication_status layout, which sit under a LinearLayout root. Either inflate
 * overload passes the new root to bind. bind looks up the ten children in the written order and
 * returns an instance only when every one is present. The first missing id ends the search and is
 * named in the thrown exception.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.common.ListItemView;

public final class FragmentAuthenticationStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All nine rows share the ListItemView type and differ only in the id each one was found under.
   */
  @NonNull
  public final ListItemView accountBlock;

  @NonNull
  public final ListItemView accountDelete;

  @NonNull
  public final ListItemView accountPassword;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ListItemView bindApple;

  @NonNull
  public final ListItemView bindEmail;

  @NonNull
  public final ListItemView bindFacebook;

  @NonNull
  public final ListItemView bindGoogle;

  @NonNull
  public final ListItemView bindOpenPass;

  @NonNull
  public final ListItemView bindPhone;

  /**
   * Nine parameters share the ListItemView type, so the compiler cannot catch two swapped
   * arguments. bind passes them in exactly the order declared here.
   */
  private FragmentAuthenticationStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ListItemView accountBlock, @NonNull ListItemView accountDelete,
      @NonNull ListItemView accountPassword, @NonNull AppToolbar appToolbar,
      @NonNull ListItemView bindApple, @NonNull ListItemView bindEmail,
      @NonNull ListItemView bindFacebook, @NonNull ListItemView bindGoogle,
      @NonNull ListItemView bindOpenPass, @NonNull ListItemView bindPhone) {
    this.rootView = rootView;
    this.accountBlock = accountBlock;
    this.accountDelete = accountDelete;
    this.accountPassword = accountPassword;
    this.appToolbar = appToolbar;
    this.bindApple = bindApple;
    this.bindEmail = bindEmail;
    this.bindFacebook = bindFacebook;
    this.bindGoogle = bindGoogle;
    this.bindOpenPass = bindOpenPass;
    this.bindPhone = bindPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root view that was given to bind, unchanged, on every call.
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes the layout params. The addView below
    // attaches and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_authentication_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationStatusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks out with id set to that view. All ten must be found to reach
    // the return.
    missingId: {
      id = R.id.account_block;
      ListItemView accountBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountBlock == null) {
        break missingId;
      }

      id = R.id.account_delete;
      ListItemView accountDelete = ViewBindings.findChildViewById(rootView, id);
      if (accountDelete == null) {
        break missingId;
      }

      id = R.id.account_password;
      ListItemView accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      // The toolbar is looked up fourth, between the account rows and the bind rows. If it and a
      // later row are both absent, app_toolbar is the one reported.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.bind_apple;
      ListItemView bindApple = ViewBindings.findChildViewById(rootView, id);
      if (bindApple == null) {
        break missingId;
      }

      id = R.id.bind_email;
      ListItemView bindEmail = ViewBindings.findChildViewById(rootView, id);
      if (bindEmail == null) {
        break missingId;
      }

      id = R.id.bind_facebook;
      ListItemView bindFacebook = ViewBindings.findChildViewById(rootView, id);
      if (bindFacebook == null) {
        break missingId;
      }

      id = R.id.bind_google;
      ListItemView bindGoogle = ViewBindings.findChildViewById(rootView, id);
      if (bindGoogle == null) {
        break missingId;
      }

      id = R.id.bind_open_pass;
      ListItemView bindOpenPass = ViewBindings.findChildViewById(rootView, id);
      if (bindOpenPass == null) {
        break missingId;
      }

      id = R.id.bind_phone;
      ListItemView bindPhone = ViewBindings.findChildViewById(rootView, id);
      if (bindPhone == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a LinearLayout, even after all
      // ten lookups succeed.
      return new FragmentAuthenticationStatusBinding((LinearLayout) rootView, accountBlock,
          accountDelete, accountPassword, appToolbar, bindApple, bindEmail, bindFacebook,
          bindGoogle, bindOpenPass, bindPhone);
    }
    // The message carries the full resource name of the failed id. For example, a missing phone
    // row gives a message ending in id/bind_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
