/*
 * Collects the views of the fragment_home_latest_threads layout into one object with typed fields:
 * an empty-state text, a progress stub, a paging list and a vertical swipe-refresh container under
 * a CoordinatorLayout root. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up each child by ID and either returns the filled object or throws, naming the first ID it
 * could not find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentHomeLatestThreadsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is reached only through getRoot, so callers
   * attach or return the whole layout rather than a child.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyView;

  /**
   * Holds the ViewStub itself. Once a stub is inflated it is removed from the hierarchy, so this
   * reference then points at a detached view.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvHomeThread;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that all four views
   * exist.
   */
  private FragmentHomeLatestThreadsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyView, @NonNull ViewStub progressView,
      @NonNull PagingRecyclerView rvHomeThread, @NonNull VerticalSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.rvHomeThread = rvHomeThread;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLatestThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and then adds the root by hand. The parent is still passed
   * so the root's layout params are built from it. If attachToParent is true, parent must be
   * non-null or addView throws.
   */
  @NonNull
  public static FragmentHomeLatestThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_latest_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLatestThreadsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the ID that failed.
    // Lookups stop at the first missing view, so the lookup order decides which ID is reported.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvHomeThread;
      PagingRecyclerView rvHomeThread = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeThread == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CoordinatorLayout.
      return new FragmentHomeLatestThreadsBinding((CoordinatorLayout) rootView, emptyView,
          progressView, rvHomeThread, swipeLayout);
    }
    // getResourceName turns the int into a package:type/name string, so the message shows, for
    // example, the empty_view name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
