/*
 * Binds the fragment_home_news layout: a CoordinatorLayout root with an empty-state text, a
 * PagingRecyclerView held as lvHomeNews, a progress stub and a vertical swipe-refresh container.
 * inflate creates the views and calls bind. bind finds each child by ID, builds the object only
 * when all four are present, and otherwise throws with the first missing ID's name.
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

public final class FragmentHomeNewsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the only way to reach the whole tree from this object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyView;

  /**
   * Declared as a PagingRecyclerView and looked up under the lvHomeNews ID. Changing the view's
   * class in the layout breaks the typed assignment in bind.
   */
  @NonNull
  public final PagingRecyclerView lvHomeNews;

  /**
   * A ViewStub reference. After the stub is inflated, this field still points at the stub, not at
   * the view that replaced it.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  /**
   * Constructor arguments follow the field order, which differs from the lookup order in bind. The
   * return statement passes them by position to match.
   */
  private FragmentHomeNewsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView emptyView,
      @NonNull PagingRecyclerView lvHomeNews, @NonNull ViewStub progressView,
      @NonNull VerticalSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.lvHomeNews = lvHomeNews;
    this.progressView = progressView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added to parent only when asked, so a true flag with a
   * null parent fails at addView.
   */
  @NonNull
  public static FragmentHomeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Any failed lookup breaks out with id set to that lookup's ID, and skips the
    // return.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.lvHomeNews;
      PagingRecyclerView lvHomeNews = ViewBindings.findChildViewById(rootView, id);
      if (lvHomeNews == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root cast fails with ClassCastException
      // if the root is not a CoordinatorLayout.
      return new FragmentHomeNewsBinding((CoordinatorLayout) rootView, emptyView, lvHomeNews,
          progressView, swipeLayout);
    }
    // The missing ID is reported as a resource name string, and the exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
