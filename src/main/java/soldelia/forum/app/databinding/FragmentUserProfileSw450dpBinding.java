/*
 * Wraps the fragment_user_profile_sw450dp layout, whose root is a LinearLayout, and exposes only
 * its AppToolbar child. Each inflate call ends in bind, which throws a NullPointerException naming
 * app_toolbar when that child is absent.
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

public final class FragmentUserProfileSw450dpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  private FragmentUserProfileSw450dpBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileSw450dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileSw450dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike the binding for fragment_user_profile, this layout yields no app bar or scroll view
    // reference, only the toolbar, and its root is a LinearLayout rather than a CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_user_profile_sw450dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileSw450dpBinding bind(@NonNull View rootView) {
    // Breaks out of the block below with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The only required lookup, so any missing-view error from this class names app_toolbar.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout, or a
      // ClassCastException is thrown here.
      return new FragmentUserProfileSw450dpBinding((LinearLayout) rootView, appToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
