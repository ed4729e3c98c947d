/*
 * Gives typed access to the fragment_user_topic_vote layout: a RelativeLayout root holding an app
 * bar with toolbar, a SwipeRefreshLayout, a PagingRecyclerView, a LinearLayout with ID empty_view,
 * a header label and a footer with two labels. Every instance is made by bind, which looks up nine
 * children in a fixed order. It either returns a fully populated binding whose fields never change
 * or throws, naming the first missing ID. The inflate overloads only create the view tree and
 * optionally attach it before calling bind.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentUserTopicVoteBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; it must be a RelativeLayout, since bind casts it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout loFooter;

  @NonNull
  public final PagingRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvFooterMore;

  @NonNull
  public final TextView tvHeader;

  private FragmentUserTopicVoteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout loFooter,
      @NonNull PagingRecyclerView rvList, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tvFooter, @NonNull TextView tvFooterMore, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.emptyView = emptyView;
    this.loFooter = loFooter;
    this.rvList = rvList;
    this.swipeLayout = swipeLayout;
    this.tvFooter = tvFooter;
    this.tvFooterMore = tvFooterMore;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserTopicVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserTopicVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; attaching, when requested, is done afterward
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_topic_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserTopicVoteBinding bind(@NonNull View rootView) {
    // Breaks out of the block below with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView, and id holds the current target so that
      // a break leaves it pointing at the missing view.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Some IDs use underscores while the fields are camel case, as with empty_view and
      // swipe_layout; renaming an ID in the layout means changing the matching R.id reference
      // here.
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loFooter;
      LinearLayout loFooter = ViewBindings.findChildViewById(rootView, id);
      if (loFooter == null) {
        break missingId;
      }

      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvFooterMore;
      TextView tvFooterMore = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterMore == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null views; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new FragmentUserTopicVoteBinding((RelativeLayout) rootView, appToolbar, appbar,
          emptyView, loFooter, rvList, swipeLayout, tvFooter, tvFooterMore, tvHeader);
    }
    // The numeric ID becomes its resource name for the message; for example, if only tvHeader is
    // absent, the name ends in id/tvHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
