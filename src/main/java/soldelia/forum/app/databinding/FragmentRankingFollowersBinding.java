/*
 * Binds the fragment_ranking_followers layout: a LinearLayout root holding a progress placeholder,
 * a RecyclerView and a SwipeRefreshLayout. Callers either inflate the layout, which then runs
 * bind, or call bind on an existing tree. bind resolves the three ids in order and throws a
 * NullPointerException naming the first one not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentRankingFollowersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a ViewStub, so the field keeps the stub object; once the stub inflates it is replaced
   * in the hierarchy, and this reference no longer points to the visible progress view.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final RecyclerView rvFollowerRanking;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentRankingFollowersBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub progressView, @NonNull RecyclerView rvFollowerRanking,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.rvFollowerRanking = rvFollowerRanking;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ranking_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingFollowersBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // Lookups run progressView, then rvFollowerRanking, then swipeLayout; if two of them are
    // missing, only the earlier one is reported.
    missingId: {
      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvFollowerRanking;
      RecyclerView rvFollowerRanking = ViewBindings.findChildViewById(rootView, id);
      if (rvFollowerRanking == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRankingFollowersBinding((LinearLayout) rootView, progressView,
          rvFollowerRanking, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
