/*
 * Gives typed access to the fragment_forums_menu layout: a search field with its icon and wrapper,
 * a discuss row, and three RecyclerViews. inflate produces the hierarchy and passes it to bind.
 * bind checks seven ids in order and either returns a fully filled binding or throws for the first
 * missing one. Nothing here sets adapters, text or listeners; the binding only holds references to
 * the views.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class FragmentForumsMenuBinding implements ViewBinding {
  /**
   * This is the layout's top view, returned by getRoot; bind's cast requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout forumsMenuDiscuss;

  @NonNull
  public final RecyclerView forumsMenuFidsFilterList;

  @NonNull
  public final RecyclerView forumsMenuFidsList;

  @NonNull
  public final RecyclerView forumsMenuGidsList;

  @NonNull
  public final AppCompatEditText forumsMenuSearch;

  @NonNull
  public final IconView forumsMenuSearchIcon;

  @NonNull
  public final LinearLayout forumsMenuSearchWrap;

  /**
   * The three RecyclerView parameters share a type, so their order must match the call in bind:
   * filter list, fids list, then gids list. Swapped arguments would still compile but cross the
   * lists.
   */
  private FragmentForumsMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout forumsMenuDiscuss,
      @NonNull RecyclerView forumsMenuFidsFilterList,
      @NonNull RecyclerView forumsMenuFidsList, @NonNull RecyclerView forumsMenuGidsList,
      @NonNull AppCompatEditText forumsMenuSearch, @NonNull IconView forumsMenuSearchIcon,
      @NonNull LinearLayout forumsMenuSearchWrap) {
    this.rootView = rootView;
    this.forumsMenuDiscuss = forumsMenuDiscuss;
    this.forumsMenuFidsFilterList = forumsMenuFidsFilterList;
    this.forumsMenuFidsList = forumsMenuFidsList;
    this.forumsMenuGidsList = forumsMenuGidsList;
    this.forumsMenuSearch = forumsMenuSearch;
    this.forumsMenuSearchIcon = forumsMenuSearchIcon;
    this.forumsMenuSearchWrap = forumsMenuSearchWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot returns the layout root instead of parent. The addView call
    // then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forums_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumsMenuBinding bind(@NonNull View rootView) {
    // On break, id holds the id of the view that was not found.
    int id;
    missingId: {
      // The ids here are snake_case while the fields are camelCase. A null from findChildViewById
      // leaves id at forums_menu_discuss and skips the remaining lookups.
      id = R.id.forums_menu_discuss;
      LinearLayout forumsMenuDiscuss = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuDiscuss == null) {
        break missingId;
      }

      id = R.id.forums_menu_fids_filter_list;
      RecyclerView forumsMenuFidsFilterList = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuFidsFilterList == null) {
        break missingId;
      }

      id = R.id.forums_menu_fids_list;
      RecyclerView forumsMenuFidsList = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuFidsList == null) {
        break missingId;
      }

      id = R.id.forums_menu_gids_list;
      RecyclerView forumsMenuGidsList = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuGidsList == null) {
        break missingId;
      }

      id = R.id.forums_menu_search;
      // A view with this id that is an EditText but not an AppCompatEditText fails the cast with
      // ClassCastException instead of the missing-view error.
      AppCompatEditText forumsMenuSearch = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuSearch == null) {
        break missingId;
      }

      id = R.id.forums_menu_search_icon;
      IconView forumsMenuSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuSearchIcon == null) {
        break missingId;
      }

      id = R.id.forums_menu_search_wrap;
      LinearLayout forumsMenuSearchWrap = ViewBindings.findChildViewById(rootView, id);
      if (forumsMenuSearchWrap == null) {
        break missingId;
      }

      return new FragmentForumsMenuBinding((LinearLayout) rootView, forumsMenuDiscuss,
          forumsMenuFidsFilterList, forumsMenuFidsList, forumsMenuGidsList, forumsMenuSearch,
          forumsMenuSearchIcon, forumsMenuSearchWrap);
    }
    // getResourceName gives package:id/name, so a missing search wrapper produces a message ending
    // in id/forums_menu_search_wrap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
