/*
 * Binds the view_thread_hashtags layout, a LinearLayout root holding a FlowLayout named
 * wrapperTags. Both inflate overloads end in bind, which locates wrapperTags by id and throws a
 * NullPointerException naming the id if it is not found.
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
import soldelia.ui.FlowLayout;

public final class ViewThreadHashtagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the found view to FlowLayout, so the view with this id must be a FlowLayout.
   */
  @NonNull
  public final FlowLayout wrapperTags;

  private ViewThreadHashtagsBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout wrapperTags) {
    this.rootView = rootView;
    this.wrapperTags = wrapperTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreadHashtagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreadHashtagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind. The optional addView
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_thread_hashtags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThreadHashtagsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.wrapperTags;
      FlowLayout wrapperTags = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTags == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after the child is found, so a wrong root type shows
      // up as ClassCastException rather than the missing-view error.
      return new ViewThreadHashtagsBinding((LinearLayout) rootView, wrapperTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
