/*
 * Binds the view_post_list_footer_further_action layout: a LinearLayout root exposed both through
 * getRoot and as the root field, plus a PagingRecyclerView. bind casts the root before searching,
 * then finds the list beneath it and creates the binding. A missing list throws a
 * NullPointerException with the list's resource name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.PagingRecyclerView;

public final class ViewPostListFooterFurtherActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PagingRecyclerView rvFurtherTopics;

  private ViewPostListFooterFurtherActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull PagingRecyclerView rvFurtherTopics) {
    this.rootView = rootView;
    this.root = root;
    this.rvFurtherTopics = rvFurtherTopics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostListFooterFurtherActionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives a detached root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostListFooterFurtherActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; a true attachToParent then adds it
    // to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.view_post_list_footer_further_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostListFooterFurtherActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is taken from rootView, not looked up by ID, because findChildViewById searches
      // only below the root; a non-LinearLayout root throws ClassCastException before any lookup.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rvFurtherTopics;
      // Searches the root's descendants; a view with this ID of another type throws
      // ClassCastException on assignment.
      PagingRecyclerView rvFurtherTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvFurtherTopics == null) {
        break missingId;
      }

      // root and rootView are the same object, so either field reaches the same LinearLayout.
      return new ViewPostListFooterFurtherActionBinding((LinearLayout) rootView, root,
          rvFurtherTopics);
    }
    // Only R.id.rvFurtherTopics can reach this point, so the message always names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
