/*
 * Binds the fragment_user_profile layout, whose root is a CoordinatorLayout, to typed fields for
 * its toolbar, app bar and NestedScrollView. Both inflate overloads end in bind, which looks up
 * each of the three children by ID and constructs the binding only when all are found. Otherwise
 * it throws, naming the first one that is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentUserProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentUserProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned rather than parent; parent may still
    // supply layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // Breaks out of the block below with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order app_toolbar, appbar, scrollView, searching only among the root's
      // descendants, and the first null ends the chain.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentUserProfileBinding((CoordinatorLayout) rootView, appToolbar, appbar,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
