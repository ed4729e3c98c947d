/*
 * Inflates or wraps the buddy-tag layout, binding its RelativeLayout root, the tag text and the
 * delete-button container. bind resolves the two children by id, delete button first, and throws
 * NullPointerException naming the first absent one, so inflate never returns a partial binding.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ViewBuddyTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnTagDelete;

  @NonNull
  public final TextView tvTag;

  private ViewBuddyTagBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnTagDelete, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.btnTagDelete = btnTagDelete;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBuddyTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBuddyTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_buddy_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBuddyTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnTagDelete;
      RelativeLayout btnTagDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnTagDelete == null) {
        break missingId;
      }

      // Only reached once btnTagDelete exists, so with both children absent the error names
      // btnTagDelete, not tvTag.
      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new ViewBuddyTagBinding((RelativeLayout) rootView, btnTagDelete, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
