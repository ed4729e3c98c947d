/*
 * Wraps the view_home_focus_coverview_vertical_normal layout: a LinearLayout root holding a
 * PagingRecyclerView with id rvList. Either inflate overload ends in bind, which resolves the list
 * by id and returns a binding only when it is found. Otherwise it throws a NullPointerException
 * carrying the missing id's resource name.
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

public final class ViewHomeFocusCoverviewVerticalNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PagingRecyclerView rvList;

  private ViewHomeFocusCoverviewVerticalNormalBinding(@NonNull LinearLayout rootView,
      @NonNull PagingRecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFocusCoverviewVerticalNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFocusCoverviewVerticalNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_focus_coverview_vertical_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFocusCoverviewVerticalNormalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives failed lookups a single exit. break jumps past the return to the
    // code that turns id into a resource name, so id must be assigned before each lookup.
    missingId: {
      id = R.id.rvList;
      PagingRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new ViewHomeFocusCoverviewVerticalNormalBinding((LinearLayout) rootView, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
