/*
 * Binds the layout for a bottom sheet offering three TextView actions under a NestedScrollView
 * root. inflate creates the view tree and delegates to bind, which requires all three text views
 * and stores them in final fields. If any of them is missing, construction stops with an exception
 * naming that view's id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as NestedScrollView, so callers can use scrolling methods without
   * casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView bookmarksItemNotiDisableAll;

  @NonNull
  public final TextView bookmarksItemNotiEnableAll;

  @NonNull
  public final TextView bookmarksItemNotiEnableAuthorOnly;

  private FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding(
      @NonNull NestedScrollView rootView, @NonNull TextView bookmarksItemNotiDisableAll,
      @NonNull TextView bookmarksItemNotiEnableAll,
      @NonNull TextView bookmarksItemNotiEnableAuthorOnly) {
    this.rootView = rootView;
    this.bookmarksItemNotiDisableAll = bookmarksItemNotiDisableAll;
    this.bookmarksItemNotiEnableAll = bookmarksItemNotiEnableAll;
    this.bookmarksItemNotiEnableAuthorOnly = bookmarksItemNotiEnableAuthorOnly;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and then added to parent only when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks_item_noti_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order: disable-all, enable-all, then enable-author-only. The first null breaks
   * out of the labeled block with id still set to that view's id. Example: if only the author-only
   * view is missing, the first two checks pass, id becomes
   * R.id.bookmarks_item_noti_enable_author_only, and the message reports that name.
   */
  @NonNull
  public static FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookmarks_item_noti_disable_all;
      TextView bookmarksItemNotiDisableAll = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemNotiDisableAll == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_noti_enable_all;
      TextView bookmarksItemNotiEnableAll = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemNotiEnableAll == null) {
        break missingId;
      }

      id = R.id.bookmarks_item_noti_enable_author_only;
      TextView bookmarksItemNotiEnableAuthorOnly = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksItemNotiEnableAuthorOnly == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type surfaces as
      // a ClassCastException.
      return new FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding((NestedScrollView) rootView,
          bookmarksItemNotiDisableAll, bookmarksItemNotiEnableAll,
          bookmarksItemNotiEnableAuthorOnly);
    }
    // Converts the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
