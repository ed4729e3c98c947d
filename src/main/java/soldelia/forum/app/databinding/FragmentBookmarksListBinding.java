/*
 * Binds the fragment_bookmarks_list layout: a FrameLayout root containing a RecyclerView, a
 * SwipeRefreshLayout, and groups of edit and filter views, thirteen required views in all. inflate
 * builds the tree and calls bind. bind resolves every view by id in a fixed order and passes them
 * to the private constructor. Callers then work through the public final fields. A binding is
 * never returned with a missing view: the first absent id aborts bind with an exception naming it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.bookmark.BookmarksItemCheckboxView;

public final class FragmentBookmarksListBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bookmarksList;

  @NonNull
  public final SwipeRefreshLayout bookmarksListRefresh;

  /**
   * Shares its id with the checkbox in the fragment_bookmarks_item binding; this lookup searches
   * only beneath this layout's root.
   */
  @NonNull
  public final BookmarksItemCheckboxView bookmarksTidEditCheckbox;

  @NonNull
  public final FrameLayout bookmarksTidEditFooterNoti;

  @NonNull
  public final FrameLayout bookmarksTidEditFooterRemove;

  @NonNull
  public final LinearLayout bookmarksTidEditFooterWrap;

  @NonNull
  public final TextView bookmarksTidEditNoti;

  @NonNull
  public final TextView bookmarksTidEditNotiCancel;

  @NonNull
  public final LinearLayout bookmarksTidEditWrap;

  @NonNull
  public final TextView bookmarksTidFilterNotiAll;

  @NonNull
  public final TextView bookmarksTidFilterNotiNotSubscribed;

  @NonNull
  public final TextView bookmarksTidFilterNotiSubscribed;

  @NonNull
  public final LinearLayout bookmarksTidFilterNotiWrap;

  /**
   * Only bind calls this, after checking each argument for null, so every field is non-null for
   * the binding's lifetime.
   */
  private FragmentBookmarksListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bookmarksList,
      @NonNull SwipeRefreshLayout bookmarksListRefresh,
      @NonNull BookmarksItemCheckboxView bookmarksTidEditCheckbox,
      @NonNull FrameLayout bookmarksTidEditFooterNoti,
      @NonNull FrameLayout bookmarksTidEditFooterRemove,
      @NonNull LinearLayout bookmarksTidEditFooterWrap, @NonNull TextView bookmarksTidEditNoti,
      @NonNull TextView bookmarksTidEditNotiCancel, @NonNull LinearLayout bookmarksTidEditWrap,
      @NonNull TextView bookmarksTidFilterNotiAll,
      @NonNull TextView bookmarksTidFilterNotiNotSubscribed,
      @NonNull TextView bookmarksTidFilterNotiSubscribed,
      @NonNull LinearLayout bookmarksTidFilterNotiWrap) {
    this.rootView = rootView;
    this.bookmarksList = bookmarksList;
    this.bookmarksListRefresh = bookmarksListRefresh;
    this.bookmarksTidEditCheckbox = bookmarksTidEditCheckbox;
    this.bookmarksTidEditFooterNoti = bookmarksTidEditFooterNoti;
    this.bookmarksTidEditFooterRemove = bookmarksTidEditFooterRemove;
    this.bookmarksTidEditFooterWrap = bookmarksTidEditFooterWrap;
    this.bookmarksTidEditNoti = bookmarksTidEditNoti;
    this.bookmarksTidEditNotiCancel = bookmarksTidEditNotiCancel;
    this.bookmarksTidEditWrap = bookmarksTidEditWrap;
    this.bookmarksTidFilterNotiAll = bookmarksTidFilterNotiAll;
    this.bookmarksTidFilterNotiNotSubscribed = bookmarksTidFilterNotiNotSubscribed;
    this.bookmarksTidFilterNotiSubscribed = bookmarksTidFilterNotiSubscribed;
    this.bookmarksTidFilterNotiWrap = bookmarksTidFilterNotiWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but attach set to false lets the inflater derive the root's layout
   * params from parent. The explicit addView then performs attachment, so parent must be non-null
   * when attachToParent is true. bind always runs on the inflated root, whether it was attached or
   * not.
   */
  @NonNull
  public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the thirteen views in the order they are declared. id is assigned before each lookup,
   * so a break leaves it on the first failing view. Example: if the list and refresh layout are
   * found but the edit checkbox is not, id is R.id.bookmarks_tid_edit_checkbox when control leaves
   * the block, and the exception names that view. No later lookups run.
   */
  @NonNull
  public static FragmentBookmarksListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookmarks_list;
      RecyclerView bookmarksList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksList == null) {
        break missingId;
      }

      id = R.id.bookmarks_list_refresh;
      SwipeRefreshLayout bookmarksListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksListRefresh == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_checkbox;
      BookmarksItemCheckboxView bookmarksTidEditCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditCheckbox == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_footer_noti;
      FrameLayout bookmarksTidEditFooterNoti = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditFooterNoti == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_footer_remove;
      FrameLayout bookmarksTidEditFooterRemove = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditFooterRemove == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_footer_wrap;
      LinearLayout bookmarksTidEditFooterWrap = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditFooterWrap == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_noti;
      TextView bookmarksTidEditNoti = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditNoti == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_noti_cancel;
      TextView bookmarksTidEditNotiCancel = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditNotiCancel == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_wrap;
      LinearLayout bookmarksTidEditWrap = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditWrap == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_filter_noti_all;
      TextView bookmarksTidFilterNotiAll = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidFilterNotiAll == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_filter_noti_not_subscribed;
      TextView bookmarksTidFilterNotiNotSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidFilterNotiNotSubscribed == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_filter_noti_subscribed;
      TextView bookmarksTidFilterNotiSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidFilterNotiSubscribed == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_filter_noti_wrap;
      LinearLayout bookmarksTidFilterNotiWrap = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidFilterNotiWrap == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root must be a FrameLayout or the
      // cast throws.
      return new FragmentBookmarksListBinding((FrameLayout) rootView, bookmarksList,
          bookmarksListRefresh, bookmarksTidEditCheckbox, bookmarksTidEditFooterNoti,
          bookmarksTidEditFooterRemove, bookmarksTidEditFooterWrap, bookmarksTidEditNoti,
          bookmarksTidEditNotiCancel, bookmarksTidEditWrap, bookmarksTidFilterNotiAll,
          bookmarksTidFilterNotiNotSubscribed, bookmarksTidFilterNotiSubscribed,
          bookmarksTidFilterNotiWrap);
    }
    // Runs only after a break. getResourceName gives the package:type/entry form of the missing id
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
