/*
 * Binds the fragment_username_tag layout to typed fields: a toolbar, a search bar holding a
 * CustomSearchView, a PagingRecyclerView of users and a tvEmpty label. inflate creates the view
 * tree and hands it to bind, which looks up the children by ID and throws, naming the first one
 * missing.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.PagingRecyclerView;

public final class FragmentUsernameTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  /**
   * Same object as rootView, exposed as a public field; bind fills it by casting rather than by
   * lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PagingRecyclerView rvUserList;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final RelativeLayout searchbar;

  @NonNull
  public final TextView tvEmpty;

  private FragmentUsernameTagBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull LinearLayout root,
      @NonNull PagingRecyclerView rvUserList, @NonNull CustomSearchView searchView,
      @NonNull RelativeLayout searchbar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.root = root;
    this.rvUserList = rvUserList;
    this.searchView = searchView;
    this.searchbar = searchbar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsernameTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsernameTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own LinearLayout comes back; a non-null parent only
    // lends it layout parameters unless attachToParent adds it.
    View root = inflater.inflate(R.layout.fragment_username_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsernameTagBinding bind(@NonNull View rootView) {
    // Breaks out of the block below with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      // The root is taken by cast rather than through findChildViewById, which searches only
      // descendants and would not return the root itself. No null check is needed, since rootView
      // is non-null.
      LinearLayout root = (LinearLayout) rootView;

      // The root cast does not set id, so a later error still reports whichever lookup below fails
      // first.
      id = R.id.rvUserList;
      PagingRecyclerView rvUserList = ViewBindings.findChildViewById(rootView, id);
      if (rvUserList == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchbar;
      RelativeLayout searchbar = ViewBindings.findChildViewById(rootView, id);
      if (searchbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // rootView is passed twice, once for the private field behind getRoot and once for the
      // public root field, so both refer to one view.
      return new FragmentUsernameTagBinding((LinearLayout) rootView, appToolbar, root, rvUserList,
          searchView, searchbar, tvEmpty);
    }
    // Converts the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
