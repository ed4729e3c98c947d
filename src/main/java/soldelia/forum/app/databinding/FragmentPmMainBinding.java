/*
 * Binds the private message main screen to typed fields: an AppToolbar, an AppBarLayout, a tab
 * indicator inside its container, and a DisablePagingViewPager under a CoordinatorLayout root.
 * inflate creates the tree and passes it to bind. bind checks the five children in order and
 * either builds the binding or throws naming the first absent id. Views nested inside the app bar
 * or the indicator container are still found, because each lookup searches the whole subtree below
 * the root rather than only its direct children.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.NeoTitleTabPageIndicator;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.DisablePagingViewPager;

public final class FragmentPmMainBinding implements ViewBinding {
  /**
   * The CoordinatorLayout root, returned as is by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout indicatorContainer;

  /**
   * Searched from the root and not from indicatorContainer, so a successful bind shows the
   * indicator exists somewhere in the tree but not that it sits inside that container.
   */
  @NonNull
  public final NeoTitleTabPageIndicator indicatorHomepage;

  @NonNull
  public final DisablePagingViewPager viewpager;

  private FragmentPmMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout indicatorContainer,
      @NonNull NeoTitleTabPageIndicator indicatorHomepage,
      @NonNull DisablePagingViewPager viewpager) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.indicatorContainer = indicatorContainer;
    this.indicatorHomepage = indicatorHomepage;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPmMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPmMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens after inflation, and only
    // when asked. Passing true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_pm_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPmMainBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      // The toolbar is checked before the app bar, so if both are absent the error names
      // app_toolbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      RelativeLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.indicatorHomepage;
      NeoTitleTabPageIndicator indicatorHomepage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHomepage == null) {
        break missingId;
      }

      id = R.id.viewpager;
      DisablePagingViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; any other root throws ClassCastException even
      // after all five lookups have succeeded.
      return new FragmentPmMainBinding((CoordinatorLayout) rootView, appToolbar, appbar,
          indicatorContainer, indicatorHomepage, viewpager);
    }
    // The message carries the full resource name, for example ending in id/viewpager when only the
    // pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
