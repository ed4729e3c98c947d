/*
 * Binds a post-list layout whose root is a CoordinatorLayout, exposing fifteen public view fields,
 * one of which, rootPostList, is the root itself. Callers get an instance only through inflate or
 * bind. bind checks fourteen child ids in a fixed order, fills rootPostList by casting the root,
 * and passes everything to the private constructor. If any lookup fails, it throws with the first
 * missing id's resource name instead of returning a partial holder.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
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
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.ui.LlmFastScroller;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.PostPageControlView;

public final class FragmentEarnPointsTutorialPostlistBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as rootPostList, so both names reach one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView bubbleReply;

  @NonNull
  public final LinearLayout fabPageControl;

  @NonNull
  public final LlmFastScroller fastscroller;

  @NonNull
  public final QuickReplyView footerQuickReply;

  @NonNull
  public final ImageView imgReply;

  @NonNull
  public final PostPageControlView loPageControl;

  @NonNull
  public final PagingRecyclerView lvPost;

  @NonNull
  public final RelativeLayout overlaySubject;

  /**
   * Refers to the stub, not to whatever it inflates into; once the stub is inflated it leaves the
   * hierarchy but this field still holds it.
   */
  @NonNull
  public final ViewStub progressView;

  /**
   * Not a child lookup: bind assigns the root cast to CoordinatorLayout, so this always equals
   * getRoot().
   */
  @NonNull
  public final CoordinatorLayout rootPostList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvTotalPage;

  private FragmentEarnPointsTutorialPostlistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull AppBarLayout appbar,
      @NonNull ImageView bubbleReply, @NonNull LinearLayout fabPageControl,
      @NonNull LlmFastScroller fastscroller, @NonNull QuickReplyView footerQuickReply,
      @NonNull ImageView imgReply, @NonNull PostPageControlView loPageControl,
      @NonNull PagingRecyclerView lvPost, @NonNull RelativeLayout overlaySubject,
      @NonNull ViewStub progressView, @NonNull CoordinatorLayout rootPostList,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView tvCurrentPage,
      @NonNull TextView tvTotalPage) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.appbar = appbar;
    this.bubbleReply = bubbleReply;
    this.fabPageControl = fabPageControl;
    this.fastscroller = fastscroller;
    this.footerQuickReply = footerQuickReply;
    this.imgReply = imgReply;
    this.loPageControl = loPageControl;
    this.lvPost = lvPost;
    this.overlaySubject = overlaySubject;
    this.progressView = progressView;
    this.rootPostList = rootPostList;
    this.swipeLayout = swipeLayout;
    this.tvCurrentPage = tvCurrentPage;
    this.tvTotalPage = tvTotalPage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarnPointsTutorialPostlistBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarnPointsTutorialPostlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, if given, only shapes layout parameters, and
    // addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_earn_points_tutorial_postlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarnPointsTutorialPostlistBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the error names the earliest missing view in this order; if
    // both lvPost and tvTotalPage are absent, the message names lvPost only.
    missingId: {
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

      id = R.id.bubble_reply;
      ImageView bubbleReply = ViewBindings.findChildViewById(rootView, id);
      if (bubbleReply == null) {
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

      id = R.id.footerQuickReply;
      QuickReplyView footerQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (footerQuickReply == null) {
        break missingId;
      }

      id = R.id.imgReply;
      ImageView imgReply = ViewBindings.findChildViewById(rootView, id);
      if (imgReply == null) {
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
      RelativeLayout overlaySubject = ViewBindings.findChildViewById(rootView, id);
      if (overlaySubject == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only beneath rootView and would not match
      // the root's own id; a root of another type throws ClassCastException here, before
      // swipe_layout is checked.
      CoordinatorLayout rootPostList = (CoordinatorLayout) rootView;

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

      // The same root object is passed twice, once as the getRoot view and once as rootPostList.
      return new FragmentEarnPointsTutorialPostlistBinding((CoordinatorLayout) rootView, appToolbar,
          appbar, bubbleReply, fabPageControl, fastscroller, footerQuickReply, imgReply,
          loPageControl, lvPost, overlaySubject, progressView, rootPostList, swipeLayout,
          tvCurrentPage, tvTotalPage);
    }
    // Reached only by a break out of the block, with id holding the failed lookup; getResourceName
    // turns it into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
