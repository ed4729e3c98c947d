/*
 * Inflates view_lore_main_logo straight into a caller-supplied parent and binds the single
 * required child, ivLogo, found under it. The binding's root is that parent, not a view of its
 * own, so getRoot returns whatever container the caller passed in.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewLoreMainLogoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLogo;

  private ViewLoreMainLogoBinding(@NonNull View rootView, @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoreMainLogoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit runtime check, since the annotation alone does not stop a null parent, and both the
    // inflation and bind need it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so the search in bind runs over parent
    // and not over a detached view.
    inflater.inflate(R.layout.view_lore_main_logo, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLoreMainLogoBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      return new ViewLoreMainLogoBinding(rootView, ivLogo);
    }
    // Turns the numeric id into its full resource name for the message, in the form
    // package:id/ivLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
