/*
 * Binds the view_post_list_footer_extended_reading_list_normal layout: a LinearLayout root holding
 * two plain Views, a PagingRecyclerView and a title TextView. inflate builds the tree and bind
 * resolves the four children by ID in the order divider, rvFurtherTopics, tvFurtherTopicsLine,
 * tvFurtherTopicsTitle. The constructor runs only when all four are found. Field names and types
 * match ViewPostListFooterExtendedReadingListVerticalBinding, so code can handle both footers the
 * same way, but each class inflates its own layout resource.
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
import soldelia.forum.ui.PagingRecyclerView;

public final class ViewPostListFooterExtendedReadingListNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final PagingRecyclerView rvFurtherTopics;

  @NonNull
  public final View tvFurtherTopicsLine;

  @NonNull
  public final TextView tvFurtherTopicsTitle;

  private ViewPostListFooterExtendedReadingListNormalBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull PagingRecyclerView rvFurtherTopics,
      @NonNull View tvFurtherTopicsLine, @NonNull TextView tvFurtherTopicsTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.rvFurtherTopics = rvFurtherTopics;
    this.tvFurtherTopicsLine = tvFurtherTopicsLine;
    this.tvFurtherTopicsTitle = tvFurtherTopicsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostListFooterExtendedReadingListNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostListFooterExtendedReadingListNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root is what bind receives; attaching, if
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_post_list_footer_extended_reading_list_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostListFooterExtendedReadingListNormalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from this block skips the constructor; id then holds the ID of the lookup that
    // failed.
    missingId: {
      id = R.id.divider;
      // Each lookup searches below the root only; if rootView is not a ViewGroup, this first
      // lookup already returns null.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rvFurtherTopics;
      // The generic return type is cast on assignment, so a view with this ID that is not a
      // PagingRecyclerView throws ClassCastException rather than null.
      PagingRecyclerView rvFurtherTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvFurtherTopics == null) {
        break missingId;
      }

      id = R.id.tvFurtherTopicsLine;
      View tvFurtherTopicsLine = ViewBindings.findChildViewById(rootView, id);
      if (tvFurtherTopicsLine == null) {
        break missingId;
      }

      id = R.id.tvFurtherTopicsTitle;
      TextView tvFurtherTopicsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFurtherTopicsTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is a container other than LinearLayout.
      return new ViewPostListFooterExtendedReadingListNormalBinding((LinearLayout) rootView,
          divider, rvFurtherTopics, tvFurtherTopicsLine, tvFurtherTopicsTitle);
    }
    // For example, if divider and rvFurtherTopics are found but tvFurtherTopicsLine is not, id
    // holds R.id.tvFurtherTopicsLine and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
