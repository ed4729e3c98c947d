/*
 * Wraps the view_username_update_confirm layout, whose root must be a LinearLayout, and exposes
 * its single TextView tvUpdateUsername. Inflating always goes through bind, which checks that the
 * TextView exists before the private constructor runs, and otherwise throws a NullPointerException
 * naming the resource.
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

public final class ViewUsernameUpdateConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUpdateUsername;

  private ViewUsernameUpdateConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUpdateUsername) {
    this.rootView = rootView;
    this.tvUpdateUsername = tvUpdateUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUsernameUpdateConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUsernameUpdateConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_username_update_confirm, parent, false);
    // attachToParent true needs a non-null parent, because the view is added to it only after
    // inflation with attachment switched off.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUsernameUpdateConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvUpdateUsername;
      TextView tvUpdateUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateUsername == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the bound view is any other type,
      // even when tvUpdateUsername is found.
      return new ViewUsernameUpdateConfirmBinding((LinearLayout) rootView, tvUpdateUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
