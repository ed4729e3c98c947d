/*
 * Binds the my-threads list layout: a LinearLayout root with a toolbar, a RelativeLayout, a
 * ViewStub, a PagingRecyclerView and a VerticalSwipeRefreshLayout. inflate creates the tree and
 * passes its root to bind, which finds the five children by id in the same order the constructor
 * takes them. Any missing child stops binding and raises a NullPointerException carrying that id's
 * resource name, so a holder never has a null field.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

/**
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_list_my_threads.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicListMyThreadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final RelativeLayout emptyView;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it removes itself from the hierarchy, so
   * this reference then points at a view no longer in the tree.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  private FragmentMagicListMyThreadsBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull RelativeLayout emptyView,
      @NonNull ViewStub progressView, @NonNull PagingRecyclerView rvList,
      @NonNull VerticalSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicListMyThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form, in which the caller attaches getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicListMyThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root always comes back detached and
    // is added below only on request.
    View root = inflater.inflate(R.layout.fragment_magic_list_my_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicListMyThreadsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches only the root's children and their descendants, not the root
      // itself, so a root carrying this id would not count.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressView;
      // The found view is cast to the variable's type without a check, so a view of another class
      // under this id would throw ClassCastException here.
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new FragmentMagicListMyThreadsBinding((LinearLayout) rootView, appToolbar, emptyView,
          progressView, rvList, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
