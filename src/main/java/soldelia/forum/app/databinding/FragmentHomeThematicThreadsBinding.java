/*
 * Binds the fragment_home_thematic_threads layout: a CoordinatorLayout root with an empty-state
 * text, a progress stub, a paging list, a vertical swipe-refresh container and a sticky header
 * section. The header is held as its own CellHomeThematicHeaderBinding, so the header's inner
 * views are reached through that nested object. bind finds every child by ID in order, wraps the
 * header with the nested bind call, and throws with the first missing ID if any lookup fails.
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

public final class FragmentHomeThematicThreadsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvHomeThread;

  /**
   * Holds a binding object rather than a View. Its view is the one found under the
   * stickyThematicHeaderSection ID, wrapped by CellHomeThematicHeaderBinding.bind.
   */
  @NonNull
  public final CellHomeThematicHeaderBinding stickyThematicHeaderSection;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  /**
   * Private, and called only from bind once all five parts exist. The header argument is the
   * nested binding, not the raw view.
   */
  private FragmentHomeThematicThreadsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyView, @NonNull ViewStub progressView,
      @NonNull PagingRecyclerView rvHomeThread,
      @NonNull CellHomeThematicHeaderBinding stickyThematicHeaderSection,
      @NonNull VerticalSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.rvHomeThread = rvHomeThread;
    this.stickyThematicHeaderSection = stickyThematicHeaderSection;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeThematicThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeThematicThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, so a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_home_thematic_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeThematicThreadsBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress. A break therefore carries the first missing ID to
    // the error code below.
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

      id = R.id.stickyThematicHeaderSection;
      // Looked up as a plain View, because only the nested binding needs the concrete type of the
      // header's root.
      View stickyThematicHeaderSection = ViewBindings.findChildViewById(rootView, id);
      if (stickyThematicHeaderSection == null) {
        break missingId;
      }
      // Runs before the swipe_layout lookup. Any exception thrown by the nested bind propagates
      // from here, and in that case a missing swipe_layout is not reported.
      CellHomeThematicHeaderBinding binding_stickyThematicHeaderSection = CellHomeThematicHeaderBinding.bind(stickyThematicHeaderSection);

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The assembled object keeps the nested header binding. The root cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentHomeThematicThreadsBinding((CoordinatorLayout) rootView, emptyView,
          progressView, rvHomeThread, binding_stickyThematicHeaderSection, swipeLayout);
    }
    // Reports the failed view by resource name. This covers only this class's own lookups, not
    // failures inside the nested header bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
