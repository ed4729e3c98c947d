/*
 * Binds the user-info layout that shows an avatar, an email and a username to typed final fields.
 * Both inflate overloads inflate the layout, optionally add it to a parent, and delegate to bind.
 * bind finds the three children by ID in order and constructs the binding only once all three
 * resolve; otherwise it throws, naming the first missing ID.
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

import soldelia.forum.app.AvatarView;
import soldelia.forum.app.R;

public final class ViewAuthenticationUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView authenticationAvatar;

  @NonNull
  public final TextView authenticationEmail;

  @NonNull
  public final TextView authenticationUsername;

  /**
   * Private so that instances come only from bind, which has already checked each view for null.
   */
  private ViewAuthenticationUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView authenticationAvatar, @NonNull TextView authenticationEmail,
      @NonNull TextView authenticationUsername) {
    this.rootView = rootView;
    this.authenticationAvatar = authenticationAvatar;
    this.authenticationEmail = authenticationEmail;
    this.authenticationUsername = authenticationUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is used and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_authentication_user_info, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationUserInfoBinding bind(@NonNull View rootView) {
    // Tracks the last ID tried; the throw after the block depends on it to report which view was
    // absent.
    int id;
    missingId: {
      // The AvatarView is looked up by ID like the TextViews, so the layout must contain a view of
      // that type under this ID.
      id = R.id.authentication_avatar;
      AvatarView authenticationAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authenticationAvatar == null) {
        break missingId;
      }

      id = R.id.authentication_email;
      TextView authenticationEmail = ViewBindings.findChildViewById(rootView, id);
      if (authenticationEmail == null) {
        break missingId;
      }

      id = R.id.authentication_username;
      TextView authenticationUsername = ViewBindings.findChildViewById(rootView, id);
      if (authenticationUsername == null) {
        break missingId;
      }

      // Reached only when the avatar, email and username views were all found.
      return new ViewAuthenticationUserInfoBinding((LinearLayout) rootView, authenticationAvatar,
          authenticationEmail, authenticationUsername);
    }
    // Resolves the numeric ID to its resource name so the NullPointerException says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
