/*
 * Binds the container_forum_picker_search_result layout, a RelativeLayout root holding
 * bottomShadow and the RecyclerView rvSuggestionList. bind looks up those two children by id and
 * throws if either is absent. loSuggestionList is not looked up at all; it is the root itself, so
 * the binding holds the root under two names.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class ContainerForumPickerSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomShadow;

  /**
   * Same object as the one returned by getRoot, so changing its visibility or layout affects the
   * whole inflated tree.
   */
  @NonNull
  public final RelativeLayout loSuggestionList;

  @NonNull
  public final RecyclerView rvSuggestionList;

  private ContainerForumPickerSearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomShadow, @NonNull RelativeLayout loSuggestionList,
      @NonNull RecyclerView rvSuggestionList) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.loSuggestionList = loSuggestionList;
    this.rvSuggestionList = rvSuggestionList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerForumPickerSearchResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerForumPickerSearchResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_forum_picker_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerForumPickerSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomShadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      // Taken directly from the root rather than searched, so it can never be the cause of the
      // missing-view exception below.
      RelativeLayout loSuggestionList = (RelativeLayout) rootView;

      // If bottomShadow was present but this lookup fails, id now holds R.id.rvSuggestionList and
      // the message below names it.
      id = R.id.rvSuggestionList;
      RecyclerView rvSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestionList == null) {
        break missingId;
      }

      return new ContainerForumPickerSearchResultBinding((RelativeLayout) rootView, bottomShadow,
          loSuggestionList, rvSuggestionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
