/*
 * Binds the fragment_my_block_user_list layout, which holds a toolbar, an app bar, an empty-state
 * container, a paging list and a swipe-refresh wrapper. bind resolves these five children by id in
 * order and hands them to the private constructor. A null lookup leaves the labeled block, and the
 * failing id's resource name is thrown in a NullPointerException. Unlike the magic-items screens,
 * the empty state here is a plain LinearLayout, and the refresh wrapper is the androidx
 * SwipeRefreshLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentMyBlockUserListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A plain LinearLayout with no nested binding, so any children inside it must be found by the
   * caller.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentMyBlockUserListBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout emptyView, @NonNull PagingRecyclerView rvList,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.emptyView = emptyView;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBlockUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBlockUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; with attachToParent true it must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_my_block_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBlockUserListBinding bind(@NonNull View rootView) {
    int id;
    // id records the child being searched for at each step; if appbar is the first one missing,
    // the thrown message names appbar.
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

      id = R.id.empty_view;
      // Looked up with the same empty_view id the magic-items screens use, but typed here as
      // LinearLayout.
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Reached once all five children are present; the cast requires a LinearLayout root.
      return new FragmentMyBlockUserListBinding((LinearLayout) rootView, appToolbar, appbar,
          emptyView, rvList, swipeLayout);
    }
    // Only the first missing child is named, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
