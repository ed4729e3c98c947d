/*
 * Binds the fragment_my_favorite layout, which has a RelativeLayout root, to typed fields for an
 * AppToolbar, an AppBarLayout, the LinearLayout with id empty_view, a PagingRecyclerView and a
 * SwipeRefreshLayout. inflate builds the view tree from the layout resource and passes its root to
 * bind. bind looks up the five children and only then calls the private constructor, so the public
 * fields are never null once an instance exists. Each instance holds references into the one tree
 * it was bound from.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentMyFavoriteBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  @NonNull public final AppToolbar appToolbar;

  @NonNull public final AppBarLayout appbar;

  @NonNull public final LinearLayout emptyView;

  @NonNull public final PagingRecyclerView rvList;

  @NonNull public final SwipeRefreshLayout swipeLayout;

  private FragmentMyFavoriteBinding(@NonNull RelativeLayout rootView,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it while leaving the
    // tree detached; with attachToParent true the root is then added as parent's last child.
    View root = inflater.inflate(R.layout.fragment_my_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyFavoriteBinding bind(@NonNull View rootView) {
    int id;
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

      return new FragmentMyFavoriteBinding((RelativeLayout) rootView, appToolbar, appbar,
          emptyView, rvList, swipeLayout);
    }
    // getResourceName gives the full package:type/entry name of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
