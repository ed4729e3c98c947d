/*
 * Binds the views of the search users list header layout to typed fields, so callers reach the
 * indicator View and the header TextView without their own lookups. inflate builds the tree from
 * R.layout.fragment_search_users_list_header and hands its root to bind. bind finds both children
 * by ID and returns a binding. bind can also wrap a tree inflated elsewhere.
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

/**
 * Only bind creates instances, because the constructor is private, and it does so after both
 * lookups succeed, so neither public field is ever null.
 */
public final class FragmentSearchUsersListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View searchUsersListHeaderIndicator;

  @NonNull
  public final TextView searchUsersListHeaderText;

  private FragmentSearchUsersListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View searchUsersListHeaderIndicator, @NonNull TextView searchUsersListHeaderText) {
    this.rootView = rootView;
    this.searchUsersListHeaderIndicator = searchUsersListHeaderIndicator;
    this.searchUsersListHeaderText = searchUsersListHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUsersListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchUsersListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added. Attaching happens below, so parent must be non-null whenever attachToParent is
    // true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search_users_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUsersListHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.searchUsersListHeaderIndicator;
      View searchUsersListHeaderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersListHeaderIndicator == null) {
        break missingId;
      }

      id = R.id.searchUsersListHeaderText;
      TextView searchUsersListHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersListHeaderText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentSearchUsersListHeaderBinding((LinearLayout) rootView,
          searchUsersListHeaderIndicator, searchUsersListHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
