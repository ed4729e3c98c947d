/*
 * Binds the authentication title layout, a LinearLayout holding a title, a subtitle and a subtitle
 * action TextView, to typed final fields. The inflate overloads inflate the layout and pass its
 * root to bind, which looks up the three views by ID and builds the binding only when all of them
 * are present.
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

import soldelia.forum.app.R;

public final class ViewAuthenticationTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authenticationSubtitle;

  @NonNull
  public final TextView authenticationSubtitleAction;

  @NonNull
  public final TextView authenticationTitle;

  private ViewAuthenticationTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authenticationSubtitle, @NonNull TextView authenticationSubtitleAction,
      @NonNull TextView authenticationTitle) {
    this.rootView = rootView;
    this.authenticationSubtitle = authenticationSubtitle;
    this.authenticationSubtitleAction = authenticationSubtitleAction;
    this.authenticationTitle = authenticationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthenticationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the caller places getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthenticationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout-parameter context here; attaching happens through addView,
    // and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_authentication_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthenticationTitleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still set to the view
    // that was not found.
    missingId: {
      // Checked first, so a layout that lacks every TextView reports the subtitle ID.
      id = R.id.authentication_subtitle;
      TextView authenticationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSubtitle == null) {
        break missingId;
      }

      id = R.id.authentication_subtitle_action;
      TextView authenticationSubtitleAction = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSubtitleAction == null) {
        break missingId;
      }

      id = R.id.authentication_title;
      TextView authenticationTitle = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view has
      // another type.
      return new ViewAuthenticationTitleBinding((LinearLayout) rootView, authenticationSubtitle,
          authenticationSubtitleAction, authenticationTitle);
    }
    // Converts the failed ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
