/*
 * Binds the fragment_bookmarks_item_empty layout, a LinearLayout root holding one required
 * TextView. The views follow the same path as the other bindings: inflate builds the tree, and
 * bind checks and stores the text view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentBookmarksItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarksItemEmptyText;

  private FragmentBookmarksItemEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookmarksItemEmptyText) {
    this.rootView = rootView;
    this.bookmarksItemEmptyText = bookmarksItemEmptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; when attachToParent is true it must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static FragmentBookmarksItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single view to check there is no labeled block, and a missing text view goes straight
   * to the exception. The root must be a LinearLayout for the cast to succeed.
   */
  @NonNull
  public static FragmentBookmarksItemEmptyBinding bind(@NonNull View rootView) {
    TextView bookmarksItemEmptyText = ViewBindings.findChildViewById(rootView, R.id.bookmarks_item_empty_text);
    if (bookmarksItemEmptyText != null) {
      return new FragmentBookmarksItemEmptyBinding((LinearLayout) rootView,
          bookmarksItemEmptyText);
    }

    String id = rootView.getResources().getResourceName(R.id.bookmarks_item_empty_text);
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
