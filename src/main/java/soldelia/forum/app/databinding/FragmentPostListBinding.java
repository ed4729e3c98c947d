/*
 * Turns the post-list layout resource into a view tree and holds typed references to its parts.
 * Both inflate methods build the tree and pass its root to bind. bind looks up each required child
 * by id and stops at the first one it cannot find; if all are present, it returns one immutable
 * holder. Callers then reach the toolbar, paged post list, page controls, refresh layout, footers
 * and the nested subject binding through public final fields, and reach the tree itself through
 * getRoot. Instances share no state, and each bind call walks the tree again and returns a new
 * holder.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.PostPageControlView;

/**
 * Holds one inflated post-list tree. Every field is assigned once, in the private constructor, and
 * only bind calls that constructor after every lookup has succeeded, so no field is ever null.
 */
public final class FragmentPostListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout fabPageControl;

  @NonNull
  public final LlmFastScroller fastscroller;

  @NonNull
  public final LinearLayout footerQuickReplyContainer;

  @NonNull
  public final LinearLayout loExtendedReadingSuggestion;

  @NonNull
  public final PostPageControlView loPageControl;

  @NonNull
  public final PagingRecyclerView lvPost;

  /**
   * Exposes the included subject cell as its own binding rather than as a raw view, so its inner
   * views are reached through this object's fields.
   */
  @NonNull
  public final CellPostSubjectBinding overlaySubject;

  /**
   * Holds the stub itself; once a ViewStub is inflated it is replaced in the hierarchy, so the
   * inflated view has to come from that inflation, not from this field.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final RelativeLayout rlWebView;

  @NonNull
  public final CoordinatorLayout rootPostList;

  @NonNull
  public final LinearLayout statusBarBackground;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvTotalPage;

  @NonNull
  public final LinearLayout wrapperFooter;

  @NonNull
  public final RelativeLayout wrapperPopularView;

  private FragmentPostListBinding(@NonNull FrameLayout rootView, @NonNull AppToolbar appToolbar,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout fabPageControl,
      @NonNull LlmFastScroller fastscroller, @NonNull LinearLayout footerQuickReplyContainer,
      @NonNull LinearLayout loExtendedReadingSuggestion,
      @NonNull PostPageControlView loPageControl, @NonNull PagingRecyclerView lvPost,
      @NonNull CellPostSubjectBinding overlaySubject, @NonNull ViewStub progressView,
      @NonNull RelativeLayout rlWebView, @NonNull CoordinatorLayout rootPostList,
      @NonNull LinearLayout statusBarBackground, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tvCurrentPage, @NonNull TextView tvTotalPage,
      @NonNull LinearLayout wrapperFooter, @NonNull RelativeLayout wrapperPopularView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.fabPageControl = fabPageControl;
    this.fastscroller = fastscroller;
    this.footerQuickReplyContainer = footerQuickReplyContainer;
    this.loExtendedReadingSuggestion = loExtendedReadingSuggestion;
    this.loPageControl = loPageControl;
    this.lvPost = lvPost;
    this.overlaySubject = overlaySubject;
    this.progressView = progressView;
    this.rlWebView = rlWebView;
    this.rootPostList = rootPostList;
    this.statusBarBackground = statusBarBackground;
    this.swipeLayout = swipeLayout;
    this.tvCurrentPage = tvCurrentPage;
    this.tvTotalPage = tvTotalPage;
    this.wrapperFooter = wrapperFooter;
    this.wrapperPopularView = wrapperPopularView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the exact view bind received; every field points into this tree.
    return rootView;
  }

  @NonNull
  public static FragmentPostListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root receives layout params that suit it; attaching is
    // always left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_post_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null or this call
      // throws before any binding happens.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPostListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    // Each lookup sets id before searching and breaks out of this block on null, so after the
    // block id names the first missing view; the order of the lookups decides which view is
    // reported when several are absent.
    missingId: {
      id = R.id.app_toolbar;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fabPageControl;
      LinearLayout fabPageControl = ViewBindings.findChildViewById(rootView, id);
      if (fabPageControl == null) {
        break missingId;
      }

      id = R.id.fastscroller;
      LlmFastScroller fastscroller = ViewBindings.findChildViewById(rootView, id);
      if (fastscroller == null) {
        break missingId;
      }

      id = R.id.footerQuickReplyContainer;
      LinearLayout footerQuickReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerQuickReplyContainer == null) {
        break missingId;
      }

      id = R.id.loExtendedReadingSuggestion;
      LinearLayout loExtendedReadingSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (loExtendedReadingSuggestion == null) {
        break missingId;
      }

      id = R.id.loPageControl;
      PostPageControlView loPageControl = ViewBindings.findChildViewById(rootView, id);
      if (loPageControl == null) {
        break missingId;
      }

      id = R.id.lvPost;
      PagingRecyclerView lvPost = ViewBindings.findChildViewById(rootView, id);
      if (lvPost == null) {
        break missingId;
      }

      id = R.id.overlaySubject;
      View overlaySubject = ViewBindings.findChildViewById(rootView, id);
      if (overlaySubject == null) {
        break missingId;
      }
      // Fetched above as a plain View because only its nested binding is stored; the inner bind
      // runs only once the view itself has been found.
      CellPostSubjectBinding binding_overlaySubject = CellPostSubjectBinding.bind(overlaySubject);

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rlWebView;
      RelativeLayout rlWebView = ViewBindings.findChildViewById(rootView, id);
      if (rlWebView == null) {
        break missingId;
      }

      id = R.id.rootPostList;
      CoordinatorLayout rootPostList = ViewBindings.findChildViewById(rootView, id);
      if (rootPostList == null) {
        break missingId;
      }

      id = R.id.status_bar_background;
      LinearLayout statusBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvCurrentPage;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tvTotalPage;
      TextView tvTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPage == null) {
        break missingId;
      }

      id = R.id.wrapperFooter;
      LinearLayout wrapperFooter = ViewBindings.findChildViewById(rootView, id);
      if (wrapperFooter == null) {
        break missingId;
      }

      id = R.id.wrapperPopularView;
      RelativeLayout wrapperPopularView = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPopularView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the given root must be a FrameLayout, or this
      // cast throws ClassCastException after all the lookups.
      return new FragmentPostListBinding((FrameLayout) rootView, appToolbar, appbar, fabPageControl,
          fastscroller, footerQuickReplyContainer, loExtendedReadingSuggestion, loPageControl,
          lvPost, binding_overlaySubject, progressView, rlWebView, rootPostList,
          statusBarBackground, swipeLayout, tvCurrentPage, tvTotalPage, wrapperFooter,
          wrapperPopularView);
    }
    // Reached only through a break. For example, if lvPost is the first null lookup, id still
    // holds R.id.lvPost, and the message ends with that id's full resource name in package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
