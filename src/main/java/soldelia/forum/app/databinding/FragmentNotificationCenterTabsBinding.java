/*
 * Holds typed references to the fragment_notification_center_tabs layout under a CoordinatorLayout
 * root: toolbar, app bar, an image, an indicator container with its tab indicator, and a view
 * pager. inflate builds the view tree and hands it to bind. bind resolves the six ids in order and
 * either returns the filled binding or throws naming the first id that is missing.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentNotificationCenterTabsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView imgPersonalNew;

  @NonNull
  public final RelativeLayout indicatorContainer;

  @NonNull
  public final NeoTitleTabPageIndicator indicatorHomepage;

  @NonNull
  public final DisablePagingViewPager viewpager;

  private FragmentNotificationCenterTabsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull ImageView imgPersonalNew, @NonNull RelativeLayout indicatorContainer,
      @NonNull NeoTitleTabPageIndicator indicatorHomepage,
      @NonNull DisablePagingViewPager viewpager) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.imgPersonalNew = imgPersonalNew;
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
  public static FragmentNotificationCenterTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationCenterTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_center_tabs, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    // The root is attached only after inflation finishes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationCenterTabsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // id always holds the current lookup's id, so a break carries the missing one out of the
    // block. For example, if app_toolbar, appbar and imgPersonalNew resolve but indicatorContainer
    // does not, the message names indicatorContainer.
    missingId: {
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

      id = R.id.imgPersonalNew;
      ImageView imgPersonalNew = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonalNew == null) {
        break missingId;
      }

      // The container and the indicator are looked up separately, so each id has to exist in the
      // layout even if one view encloses the other.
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
      // The pager is typed as DisablePagingViewPager, so the view at this id must be of that
      // class.
      DisablePagingViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout. A layout with a different root type throws
      // ClassCastException here.
      return new FragmentNotificationCenterTabsBinding((CoordinatorLayout) rootView, appToolbar,
          appbar, imgPersonalNew, indicatorContainer, indicatorHomepage, viewpager);
    }
    // getResourceName returns the package:type/entry name of the failed id, which makes the
    // exception readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
