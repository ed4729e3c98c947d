/*
 * Binds the video channel layout: a CoordinatorLayout root holding a paging list, a
 * swipe-to-refresh wrapper, a progress stub and an included header section. bind looks up the four
 * children in order and throws with the first missing one's resource name. For the included header
 * it builds a nested CellVideoChannelLatestHeaderBinding from the found view, so callers reach the
 * header's views through that binding.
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

public final class FragmentVideoChannelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PagingRecyclerView lvHomeFocus;

  @NonNull
  public final ViewStub progressView;

  /**
   * Holds a binding rather than a view; it is built from the view found under
   * R.id.stickyLatestVideoSection.
   */
  @NonNull
  public final CellVideoChannelLatestHeaderBinding stickyLatestVideoSection;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeLayout;

  private FragmentVideoChannelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PagingRecyclerView lvHomeFocus, @NonNull ViewStub progressView,
      @NonNull CellVideoChannelLatestHeaderBinding stickyLatestVideoSection,
      @NonNull VerticalSwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.lvHomeFocus = lvHomeFocus;
    this.progressView = progressView;
    this.stickyLatestVideoSection = stickyLatestVideoSection;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoChannelBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      id = R.id.lvHomeFocus;
      PagingRecyclerView lvHomeFocus = ViewBindings.findChildViewById(rootView, id);
      if (lvHomeFocus == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.stickyLatestVideoSection;
      // Looked up as a plain View because only the nested bind needs it; a null here stops bind
      // before the nested bind runs.
      View stickyLatestVideoSection = ViewBindings.findChildViewById(rootView, id);
      if (stickyLatestVideoSection == null) {
        break missingId;
      }
      // Runs before swipe_layout is checked, so any failure from the nested bind surfaces ahead of
      // a missing swipe_layout.
      CellVideoChannelLatestHeaderBinding binding_stickyLatestVideoSection = CellVideoChannelLatestHeaderBinding.bind(stickyLatestVideoSection);

      // R.id.swipe_layout backs the field swipeLayout.
      id = R.id.swipe_layout;
      VerticalSwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only here, after every lookup; a root of another type
      // throws ClassCastException at this point.
      return new FragmentVideoChannelBinding((CoordinatorLayout) rootView, lvHomeFocus,
          progressView, binding_stickyLatestVideoSection, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
