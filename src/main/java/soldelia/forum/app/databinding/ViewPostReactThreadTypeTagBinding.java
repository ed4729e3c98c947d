/*
 * Wraps the inflated tag layout, whose root is a FrameLayout, and holds typed references to its
 * delete-button RelativeLayout and its tag TextView. Both inflate overloads end in bind. Callers
 * can also pass an existing view straight to bind, which looks up each child by id and fails at
 * once if either child is absent.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewPostReactThreadTypeTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout btnTagDelete;

  @NonNull
  public final TextView tvTag;

  private ViewPostReactThreadTypeTagBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout btnTagDelete, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.btnTagDelete = btnTagDelete;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostReactThreadTypeTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostReactThreadTypeTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so parent only supplies layout params. The
    // explicit addView below does the attach, so when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.view_post_react_thread_type_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostReactThreadTypeTagBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. If a lookup fails, the break leaves id holding
    // that id, for example R.id.tvTag when btnTagDelete exists but tvTag does not. The exception
    // below then names that view.
    missingId: {
      id = R.id.btnTagDelete;
      RelativeLayout btnTagDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnTagDelete == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ViewPostReactThreadTypeTagBinding((FrameLayout) rootView, btnTagDelete, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
