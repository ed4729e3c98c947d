/*
 * Holds typed references to the views of the buddy list layout: a toolbar, an empty-state section,
 * a progress stub, a paging list and a swipe-refresh container. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child in a fixed order, wraps
 * the empty-state section in its own binding class, and only then calls the private constructor.
 * The object keeps nothing but these final references, taken once at bind time.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentBuddyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ViewEmptyFriendBinding emptyView;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvBuddies;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentBuddyListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull ViewEmptyFriendBinding emptyView,
      @NonNull ViewStub progressView, @NonNull PagingRecyclerView rvBuddies,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.rvBuddies = rvBuddies;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuddyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuddyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent while still returning the inflated root, which bind needs. With true it would return
    // the parent instead.
    View root = inflater.inflate(R.layout.fragment_buddy_list, parent, false);
    // A true flag requires a non-null parent; addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuddyListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and falling through to the
    // throw below. Views found before the failure are discarded.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      ViewEmptyFriendBinding binding_emptyView = ViewEmptyFriendBinding.bind(emptyView);

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvBuddies;
      PagingRecyclerView rvBuddies = ViewBindings.findChildViewById(rootView, id);
      if (rvBuddies == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException, not the missing-view error.
      return new FragmentBuddyListBinding((RelativeLayout) rootView, appToolbar, binding_emptyView,
          progressView, rvBuddies, swipeLayout);
    }
    // id still holds the ID of the first lookup that failed. If emptyView is absent, the message
    // ends with a resource name of the form package:id/emptyView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
