/*
 * Binds the fragment_home_thread layout: a CoordinatorLayout root with an empty-state text, a
 * progress stub, a paging thread list and a vertical swipe-refresh container. Both inflate
 * overloads create the tree and go through bind. bind resolves the four children by ID in order
 * and returns the object only when every one is found, otherwise throwing a NullPointerException
 * that names the missing ID.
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

public final class FragmentHomeThreadBinding implements ViewBinding {
  /**
   * Private root, handed out through getRoot for the caller to place in the hierarchy.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyView;

  /**
   * Refers to the stub itself. After inflating, the stub leaves its parent, and this field is not
   * updated.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvHomeThread;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  /**
   * Every field is final and set once here. Only bind calls this, after its null checks.
   */
  private FragmentHomeThreadBinding(@NonNull CoordinatorLayout rootView,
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
  public static FragmentHomeThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not passed to the inflater. The root is added below instead, which requires a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_home_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeThreadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go empty_view, progressView, rvHomeThread, swipe_layout. id is set before each, so a
    // break leaves it on the first one absent.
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

      // Reached only after all four checks pass. The cast requires the root to be a
      // CoordinatorLayout.
      return new FragmentHomeThreadBinding((CoordinatorLayout) rootView, emptyView, progressView,
          rvHomeThread, swipeLayout);
    }
    // The resource name of the failed ID goes into the message, so the exception identifies the
    // view without decoding an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
