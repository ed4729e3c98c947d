/*
 * Binds the fragment_magic_my_items_history layout. inflate creates the tree, bind resolves five
 * required children by id in a fixed order, and the constructor fixes them as final public fields.
 * If any lookup returns null, the labeled block is left early and the first missing id is reported
 * through a NullPointerException. The empty-state child is wrapped in the same
 * ViewEmptyMagicMyItemsBinding type used by the items screen, and the root must be a LinearLayout.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.VerticalSwipeRefreshLayout;

public final class FragmentMagicMyItemsHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ViewEmptyMagicMyItemsBinding emptyView;

  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  private FragmentMagicMyItemsHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull ViewEmptyMagicMyItemsBinding emptyView,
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
  public static FragmentMagicMyItemsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicMyItemsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_magic_my_items_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicMyItemsHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup so that after a break it still identifies the child
    // that was not found.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The empty-state view is wrapped immediately, before progressView and the later children
      // are checked.
      ViewEmptyMagicMyItemsBinding binding_emptyView = ViewEmptyMagicMyItemsBinding.bind(emptyView);

      id = R.id.progressView;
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

      // Runs only after all five lookups succeed; a root that is not a LinearLayout fails the cast
      // here.
      return new FragmentMagicMyItemsHistoryBinding((LinearLayout) rootView, appToolbar,
          binding_emptyView, progressView, rvList, swipeLayout);
    }
    // Converts the failing id into its resource name, so the message identifies the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
