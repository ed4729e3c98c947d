/*
 * Wraps the inflated fragment_post_web_view_list layout in one object with typed references to its
 * app bar, toolbar, post list with pull-to-refresh, page indicator, thread header, swipe-thread
 * view, footer and ad containers, quick reply view, and two nested sub-bindings. Callers either
 * inflate the layout with one of the inflate methods or pass an already inflated root to bind.
 * Both paths end in bind, which looks up each child by id once and hands them all to the private
 * constructor. After that the fields are final, so later code reads views directly instead of
 * repeating id lookups, and getRoot gives the top FrameLayout to attach or return.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.post.PostWebViewPageIndicatorView;
import soldelia.forum.app.post.PostWebViewSwipeThreadView;
import soldelia.forum.app.post.PostWebViewThreadHeaderView;
import soldelia.forum.keyboard.QuickReplyView;

public final class FragmentPostWebViewListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout's root to FrameLayout, so the layout's top view
   * must be a FrameLayout or binding fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout appBarLayoutContent;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final QuickReplyView postQuickReply;

  /**
   * Holds the binding for the overlay found under postQuickReplyOverlay, built by
   * FragmentOverlayBinding.bind, so callers reach the overlay's own children through this object
   * rather than through a raw view.
   */
  @NonNull
  public final FragmentOverlayBinding postQuickReplyOverlay;

  @NonNull
  public final FrameLayout postQuickReplyWrap;

  @NonNull
  public final LinearLayout postWebViewFooterWrap;

  @NonNull
  public final LinearLayout postWebViewGuestAdWrap;

  @NonNull
  public final RecyclerView postWebViewList;

  @NonNull
  public final PostWebViewPageIndicatorView postWebViewPageIndicatorView;

  @NonNull
  public final SwipeRefreshLayout postWebViewRefresh;

  @NonNull
  public final PostWebViewSwipeThreadView postWebViewSwipeThread;

  @NonNull
  public final PostWebViewThreadHeaderView postWebViewThreadHeaderView;

  @NonNull
  public final LinearLayout statusBarBackground;

  /**
   * Also a nested binding, made from the view with id swipe_layout. It is separate from
   * postWebViewSwipeThread, which holds the custom view itself.
   */
  @NonNull
  public final ViewPostWebViewSwipeThreadBinding swipeLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null
   * from the moment the object exists.
   */
  private FragmentPostWebViewListBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout appBarLayoutContent,
      @NonNull AppToolbar appToolbar, @NonNull QuickReplyView postQuickReply,
      @NonNull FragmentOverlayBinding postQuickReplyOverlay,
      @NonNull FrameLayout postQuickReplyWrap, @NonNull LinearLayout postWebViewFooterWrap,
      @NonNull LinearLayout postWebViewGuestAdWrap, @NonNull RecyclerView postWebViewList,
      @NonNull PostWebViewPageIndicatorView postWebViewPageIndicatorView,
      @NonNull SwipeRefreshLayout postWebViewRefresh,
      @NonNull PostWebViewSwipeThreadView postWebViewSwipeThread,
      @NonNull PostWebViewThreadHeaderView postWebViewThreadHeaderView,
      @NonNull LinearLayout statusBarBackground,
      @NonNull ViewPostWebViewSwipeThreadBinding swipeLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarLayoutContent = appBarLayoutContent;
    this.appToolbar = appToolbar;
    this.postQuickReply = postQuickReply;
    this.postQuickReplyOverlay = postQuickReplyOverlay;
    this.postQuickReplyWrap = postQuickReplyWrap;
    this.postWebViewFooterWrap = postWebViewFooterWrap;
    this.postWebViewGuestAdWrap = postWebViewGuestAdWrap;
    this.postWebViewList = postWebViewList;
    this.postWebViewPageIndicatorView = postWebViewPageIndicatorView;
    this.postWebViewRefresh = postWebViewRefresh;
    this.postWebViewSwipeThread = postWebViewSwipeThread;
    this.postWebViewThreadHeaderView = postWebViewThreadHeaderView;
    this.statusBarBackground = statusBarBackground;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * must add it to a view tree itself.
   */
  @NonNull
  public static FragmentPostWebViewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostWebViewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from the parent's type. The
    // false keeps the root detached, so attaching depends on attachToParent alone.
    View root = inflater.inflate(R.layout.fragment_post_web_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostWebViewListBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The labeled block works as an early exit. Each break skips the constructor call and leaves
    // id set to the view that was not found. For example, if the list is absent but the eight
    // lookups before it succeed, id ends as R.id.postWebViewList.
    missingId: {
      id = R.id.appBarLayout;
      // The lookup's generic return type is taken from the variable's type, so a view of a
      // different class under this id fails at this assignment with a ClassCastException rather
      // than returning null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayoutContent;
      LinearLayout appBarLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutContent == null) {
        break missingId;
      }

      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.postQuickReply;
      QuickReplyView postQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (postQuickReply == null) {
        break missingId;
      }

      id = R.id.postQuickReplyOverlay;
      // Taken as a plain View and turned into its own binding below; the field keeps that binding,
      // not this view.
      View postQuickReplyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (postQuickReplyOverlay == null) {
        break missingId;
      }
      FragmentOverlayBinding binding_postQuickReplyOverlay = FragmentOverlayBinding.bind(postQuickReplyOverlay);

      id = R.id.postQuickReplyWrap;
      FrameLayout postQuickReplyWrap = ViewBindings.findChildViewById(rootView, id);
      if (postQuickReplyWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewFooterWrap;
      LinearLayout postWebViewFooterWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewFooterWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewGuestAdWrap;
      LinearLayout postWebViewGuestAdWrap = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewGuestAdWrap == null) {
        break missingId;
      }

      id = R.id.postWebViewList;
      RecyclerView postWebViewList = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewList == null) {
        break missingId;
      }

      id = R.id.postWebViewPageIndicatorView;
      PostWebViewPageIndicatorView postWebViewPageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewPageIndicatorView == null) {
        break missingId;
      }

      id = R.id.postWebViewRefresh;
      SwipeRefreshLayout postWebViewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewRefresh == null) {
        break missingId;
      }

      id = R.id.postWebViewSwipeThread;
      PostWebViewSwipeThreadView postWebViewSwipeThread = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewSwipeThread == null) {
        break missingId;
      }

      id = R.id.postWebViewThreadHeaderView;
      PostWebViewThreadHeaderView postWebViewThreadHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (postWebViewThreadHeaderView == null) {
        break missingId;
      }

      id = R.id.status_bar_background;
      LinearLayout statusBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      // Treated like the overlay above: the raw view only feeds
      // ViewPostWebViewSwipeThreadBinding.bind, and the constructor receives the resulting
      // binding.
      View swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }
      ViewPostWebViewSwipeThreadBinding binding_swipeLayout = ViewPostWebViewSwipeThreadBinding.bind(swipeLayout);

      // Reached only when all fifteen lookups found a view; the root cast here is where a layout
      // whose top view is not a FrameLayout would fail.
      return new FragmentPostWebViewListBinding((FrameLayout) rootView, appBarLayout,
          appBarLayoutContent, appToolbar, postQuickReply, binding_postQuickReplyOverlay,
          postQuickReplyWrap, postWebViewFooterWrap, postWebViewGuestAdWrap, postWebViewList,
          postWebViewPageIndicatorView, postWebViewRefresh, postWebViewSwipeThread,
          postWebViewThreadHeaderView, statusBarBackground, binding_swipeLayout);
    }
    // Runs only after a break. getResourceName turns the numeric id into its readable
    // package:type/entry name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
