/*
 * Gives typed access to the fragment_search_users_list layout: a toolbar, a text input, a
 * RecyclerView and a SwipeRefreshLayout, all under a LinearLayout root. Both inflate methods end
 * in bind, which looks up the four ids in a fixed order. bind builds the instance only when all
 * four are found; otherwise it throws, naming the first absent id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentSearchUsersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final EditText searchUsersInput;

  @NonNull
  public final RecyclerView searchUsersList;

  @NonNull
  public final SwipeRefreshLayout searchUsersRefresh;

  private FragmentSearchUsersListBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull EditText searchUsersInput,
      @NonNull RecyclerView searchUsersList,
      @NonNull SwipeRefreshLayout searchUsersRefresh) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.searchUsersInput = searchUsersInput;
    this.searchUsersList = searchUsersList;
    this.searchUsersRefresh = searchUsersRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; parent, when given, only
    // supplies layout params, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_search_users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUsersListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // The layout id is app_toolbar, while the field is appToolbar.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.searchUsersInput;
      EditText searchUsersInput = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersInput == null) {
        break missingId;
      }

      id = R.id.searchUsersList;
      RecyclerView searchUsersList = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersList == null) {
        break missingId;
      }

      id = R.id.searchUsersRefresh;
      // Found under the root like the other views, not as the root itself; a SwipeRefreshLayout at
      // the root would be skipped by this search.
      SwipeRefreshLayout searchUsersRefresh = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new FragmentSearchUsersListBinding((LinearLayout) rootView, appToolbar,
          searchUsersInput, searchUsersList, searchUsersRefresh);
    }
    // For example, if the toolbar and input are found but searchUsersList is not, the break leaves
    // id at R.id.searchUsersList, and the message names that entry; searchUsersRefresh is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
