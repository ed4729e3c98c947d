/*
 * Binds the fragment_ranking_topics layout, which has a FrameLayout root, a progress ViewStub, a
 * PagingRecyclerView and a SwipeRefreshLayout. inflate builds the view tree and passes it to bind.
 * bind finds the three ids in order and builds the binding through the private constructor when
 * all of them exist; otherwise it throws a NullPointerException with the missing id's name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentRankingTopicsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a ViewStub, so after it inflates it leaves the hierarchy, and this field still refers
   * to the stub rather than the progress view.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final PagingRecyclerView rvRankThread;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentRankingTopicsBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub progressView, @NonNull PagingRecyclerView rvRankThread,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.rvRankThread = rvRankThread;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_ranking_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingTopicsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvRankThread;
      PagingRecyclerView rvRankThread = ViewBindings.findChildViewById(rootView, id);
      if (rvRankThread == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout, unlike the followers layout, whose root is a
      // LinearLayout.
      return new FragmentRankingTopicsBinding((FrameLayout) rootView, progressView, rvRankThread,
          swipeLayout);
    }
    // If rvRankThread is absent, id still holds R.id.rvRankThread here, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
