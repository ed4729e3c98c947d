/*
 * Holds direct references to the views of the fragment_bookmarks_item layout: a FrameLayout root
 * with thirteen required descendant views. Both inflate overloads create the view tree and pass it
 * to bind. bind looks up every view by id once and hands them to the private constructor, so
 * callers reach the children through final fields instead of repeated lookups. A binding exists
 * only when every lookup succeeds; otherwise bind throws and no partially filled object is
 * created.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.bookmark.BookmarksItemCheckboxView;
import soldelia.forum.app.menu.forums.FidBookmarkBtnView;
import soldelia.forum.ui.PostImageGridListView;

public final class FragmentBookmarksItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bookmarksAdWrap;

  @NonNull
  public final TextView bookmarksItemDesc;

  @NonNull
  public final IconView bookmarksItemIconAction;

  @NonNull
  public final FidBookmarkBtnView bookmarksItemIconBookmark;

  @NonNull
  public final IconView bookmarksItemIconGid;

  @NonNull
  public final ImageView bookmarksItemInfoBadge;

  @NonNull
  public final TextView bookmarksItemInfoDate;

  @NonNull
  public final TextView bookmarksItemInfoUser;

  @NonNull
  public final LinearLayout bookmarksItemInfoWrap;

  @NonNull
  public final TextView bookmarksItemTitle;

  @NonNull
  public final PostImageGridListView bookmarksItemTitleImgs;

  @NonNull
  public final LinearLayout bookmarksItemWrap;

  /**
   * The same id is also looked up by the fragment_bookmarks_list binding; each binding searches
   * only beneath its own root view.
   */
  @NonNull
  public final BookmarksItemCheckboxView bookmarksTidEditCheckbox;

  private FragmentBookmarksItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bookmarksAdWrap, @NonNull TextView bookmarksItemDesc,
      @NonNull IconView bookmarksItemIconAction,
      @NonNull FidBookmarkBtnView bookmarksItemIconBookmark,
      @NonNull IconView bookmarksItemIconGid, @NonNull ImageView bookmarksItemInfoBadge,
      @NonNull TextView bookmarksItemInfoDate, @NonNull TextView bookmarksItemInfoUser,
      @NonNull LinearLayout bookmarksItemInfoWrap, @NonNull TextView bookmarksItemTitle,
      @NonNull PostImageGridListView bookmarksItemTitleImgs,
      @NonNull LinearLayout bookmarksItemWrap,
      @NonNull BookmarksItemCheckboxView bookmarksTidEditCheckbox) {
    this.rootView = rootView;
    this.bookmarksAdWrap = bookmarksAdWrap;
    this.bookmarksItemDesc = bookmarksItemDesc;
    this.bookmarksItemIconAction = bookmarksItemIconAction;
    this.bookmarksItemIconBookmark = bookmarksItemIconBookmark;
    this.bookmarksItemIconGid = bookmarksItemIconGid;
    this.bookmarksItemInfoBadge = bookmarksItemInfoBadge;
    this.bookmarksItemInfoDate = bookmarksItemInfoDate;
    this.bookmarksItemInfoUser = bookmarksItemInfoUser;
    this.bookmarksItemInfoWrap = bookmarksItemInfoWrap;
    this.bookmarksItemTitle = bookmarksItemTitle;
    this.bookmarksItemTitleImgs = bookmarksItemTitleImgs;
    this.bookmarksItemWrap = bookmarksItemWrap;
    this.bookmarksTidEditCheckbox = bookmarksTidEditCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no container, the inflater cannot derive layout
   * params for the root from a parent.
   */
  @NonNull
  public static FragmentBookmarksItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater build the root's layout params from
   * parent while leaving the view detached. Attachment is then done here by addView, so parent
   * must be non-null whenever attachToParent is true. Binding happens after attachment in either
   * case.
   */
  @NonNull
  public static FragmentBookmarksItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view beneath rootView in a fixed order and returns a binding only when all
   * thirteen are present. id is set before each lookup, so breaking out of the labeled block
   * leaves it holding the first id that was not found. Example: the ad wrap lookup succeeds, then
   * id becomes R.id.bookmarks_item_desc; if that view is absent, the null check breaks out and the
   * exception names bookmarks_item_desc. Lookups after the first failure are never attempted.
   */
  @NonNull
  public static FragmentBookmarksItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookmarks_ad_wrap;
      LinearLayout bookmarksAdWrap = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksAdWrap == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_desc;
      TextView bookmarksItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemDesc == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_icon_action;
      IconView bookmarksItemIconAction = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemIconAction == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_icon_bookmark;
      FidBookmarkBtnView bookmarksItemIconBookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemIconBookmark == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_icon_gid;
      IconView bookmarksItemIconGid = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemIconGid == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_info_badge;
      ImageView bookmarksItemInfoBadge = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemInfoBadge == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_info_date;
      TextView bookmarksItemInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemInfoDate == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_info_user;
      TextView bookmarksItemInfoUser = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemInfoUser == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_info_wrap;
      LinearLayout bookmarksItemInfoWrap = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemInfoWrap == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_title;
      TextView bookmarksItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemTitle == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_title_imgs;
      PostImageGridListView bookmarksItemTitleImgs = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemTitleImgs == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_wrap;
      LinearLayout bookmarksItemWrap = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemWrap == null) {
        break missingId;
      }

      id = R.id.bookmarks_tid_edit_checkbox;
      BookmarksItemCheckboxView bookmarksTidEditCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksTidEditCheckbox == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root that is not a FrameLayout fails here
      // with a ClassCastException rather than a missing-view error.
      return new FragmentBookmarksItemBinding((FrameLayout) rootView, bookmarksAdWrap,
          bookmarksItemDesc, bookmarksItemIconAction, bookmarksItemIconBookmark,
          bookmarksItemIconGid, bookmarksItemInfoBadge, bookmarksItemInfoDate,
          bookmarksItemInfoUser, bookmarksItemInfoWrap, bookmarksItemTitle,
          bookmarksItemTitleImgs, bookmarksItemWrap, bookmarksTidEditCheckbox);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
