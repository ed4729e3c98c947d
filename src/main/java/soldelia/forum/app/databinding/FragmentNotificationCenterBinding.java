/*
 * Holds typed references to the eight named views of the fragment_notification_center layout,
 * whose root is a RelativeLayout. inflate builds the view tree and passes it to bind. bind looks
 * each view up by id in a fixed order and either returns a filled binding or throws an exception
 * naming the first id it could not find. Callers use getRoot as the screen's view and the public
 * fields for the toolbar, paging list, refresh layout, empty view, image, header containers and
 * progress stub.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView imgPeach;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final RelativeLayout rlEarnpointsheader;

  @NonNull
  public final RelativeLayout rlFBLikeContainer;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentNotificationCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull LinearLayout emptyView,
      @NonNull ImageView imgPeach, @NonNull ViewStub progressView,
      @NonNull RelativeLayout rlEarnpointsheader, @NonNull RelativeLayout rlFBLikeContainer,
      @NonNull PagingRecyclerView rvList, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.emptyView = emptyView;
    this.imgPeach = imgPeach;
    this.progressView = progressView;
    this.rlEarnpointsheader = rlEarnpointsheader;
    this.rlFBLikeContainer = rlFBLikeContainer;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_center, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. The root is added
    // only after inflation, so bind still receives the inflated root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationCenterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // id is set before every lookup, so breaking out of this block leaves id holding the view that
    // was not found. The binding is built only when all eight lookups return non-null.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.imgPeach;
      ImageView imgPeach = ViewBindings.findChildViewById(rootView, id);
      if (imgPeach == null) {
        break missingId;
      }

      id = R.id.progressView;
      // The field keeps the ViewStub object itself, not any view it might later inflate.
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rlEarnpointsheader;
      RelativeLayout rlEarnpointsheader = ViewBindings.findChildViewById(rootView, id);
      if (rlEarnpointsheader == null) {
        break missingId;
      }

      id = R.id.rlFBLikeContainer;
      RelativeLayout rlFBLikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlFBLikeContainer == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws
      // ClassCastException here instead of returning a binding.
      return new FragmentNotificationCenterBinding((RelativeLayout) rootView, appToolbar,
          emptyView, imgPeach, progressView, rlEarnpointsheader, rlFBLikeContainer, rvList,
          swipeLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if the
    // toolbar, empty view and image are found but progressView is absent, id still equals
    // R.id.progressView, and the message names progressView rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
