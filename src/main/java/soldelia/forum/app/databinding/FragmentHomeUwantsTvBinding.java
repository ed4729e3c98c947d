/*
 * Wraps the views of the fragment_home_uwants_tv layout in typed final fields, so callers reach
 * the list, the progress stub, the swipe layout and the two sticky header sections without
 * repeated lookups. Both inflate overloads end in bind, which resolves each child by id, wraps the
 * two header sections in their own binding classes and builds the instance. getRoot then returns
 * the CoordinatorLayout root. A missing child makes bind throw, so an instance exists only once
 * all its fields are set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentHomeUwantsTvBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PagingRecyclerView lvHomeList;

  @NonNull
  public final ViewStub progressView;

  /**
   * This field is a nested binding rather than a raw view, so the inner views of the
   * stickyHotVideoSection child are reached through it.
   */
  @NonNull
  public final CellVideoChannelHotHeaderBinding stickyHotVideoSection;

  @NonNull
  public final CellVideoChannelLatestHeaderBinding stickyLatestVideoSection;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentHomeUwantsTvBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PagingRecyclerView lvHomeList, @NonNull ViewStub progressView,
      @NonNull CellVideoChannelHotHeaderBinding stickyHotVideoSection,
      @NonNull CellVideoChannelLatestHeaderBinding stickyLatestVideoSection,
      @NonNull VerticalSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.lvHomeList = lvHomeList;
    this.progressView = progressView;
    this.stickyHotVideoSection = stickyHotVideoSection;
    this.stickyLatestVideoSection = stickyLatestVideoSection;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeUwantsTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params; use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeUwantsTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without attaching the root; the attach is done just below instead. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home_uwants_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeUwantsTvBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one jumps to the error below.
    int id;
    // id always holds the id currently being looked up, so after a break it names the missing
    // child. Lookups run in the order below, so when several children are absent only the first is
    // reported.
    missingId: {
      id = R.id.lvHomeList;
      PagingRecyclerView lvHomeList = ViewBindings.findChildViewById(rootView, id);
      if (lvHomeList == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.stickyHotVideoSection;
      View stickyHotVideoSection = ViewBindings.findChildViewById(rootView, id);
      if (stickyHotVideoSection == null) {
        break missingId;
      }
      // The header binding is made only after the null check above, so its bind is never handed a
      // missing view.
      CellVideoChannelHotHeaderBinding binding_stickyHotVideoSection = CellVideoChannelHotHeaderBinding.bind(stickyHotVideoSection);

      id = R.id.stickyLatestVideoSection;
      View stickyLatestVideoSection = ViewBindings.findChildViewById(rootView, id);
      if (stickyLatestVideoSection == null) {
        break missingId;
      }
      CellVideoChannelLatestHeaderBinding binding_stickyLatestVideoSection = CellVideoChannelLatestHeaderBinding.bind(stickyLatestVideoSection);

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CoordinatorLayout, for
      // example when bind is called on a view from another layout.
      return new FragmentHomeUwantsTvBinding((CoordinatorLayout) rootView, lvHomeList, progressView,
          binding_stickyHotVideoSection, binding_stickyLatestVideoSection, swipeLayout);
    }
    // getResourceName returns the package:type/entry form, so a missing progress stub gives a
    // message ending in :id/progressView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
