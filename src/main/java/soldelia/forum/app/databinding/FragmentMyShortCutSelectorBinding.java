/*
 * Binds the fragment_my_short_cut_selector layout to typed fields under a RelativeLayout root.
 * These are an AppToolbar, a FrameLayout and a LinearLayout with ids loSearch and loSearchView, an
 * AnimatedExpandableListView and a CustomSearchView. Either inflate overload produces the tree and
 * hands it to bind. bind is the only place the private constructor is called, and it calls it only
 * after finding all five children.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.AnimatedExpandableListView;
import soldelia.forum.ui.CustomSearchView;

public final class FragmentMyShortCutSelectorBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  /**
   * The toolbar is found under the id headerOffset, not app_toolbar as in the other bindings here,
   * so the field carries that id's name.
   */
  @NonNull public final AppToolbar headerOffset;

  @NonNull public final FrameLayout loSearch;

  @NonNull public final LinearLayout loSearchView;

  @NonNull public final AnimatedExpandableListView lvList;

  @NonNull public final CustomSearchView searchView;

  private FragmentMyShortCutSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar headerOffset, @NonNull FrameLayout loSearch,
      @NonNull LinearLayout loSearchView, @NonNull AnimatedExpandableListView lvList,
      @NonNull CustomSearchView searchView) {
    this.rootView = rootView;
    this.headerOffset = headerOffset;
    this.loSearch = loSearch;
    this.loSearchView = loSearchView;
    this.lvList = lvList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyShortCutSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyShortCutSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached with parent used only for layout params; a true
    // attachToParent then adds the root through addView, so parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_my_short_cut_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyShortCutSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerOffset;
      AppToolbar headerOffset = ViewBindings.findChildViewById(rootView, id);
      if (headerOffset == null) {
        break missingId;
      }

      id = R.id.loSearch;
      FrameLayout loSearch = ViewBindings.findChildViewById(rootView, id);
      if (loSearch == null) {
        break missingId;
      }

      id = R.id.loSearchView;
      LinearLayout loSearchView = ViewBindings.findChildViewById(rootView, id);
      if (loSearchView == null) {
        break missingId;
      }

      id = R.id.lvList;
      AnimatedExpandableListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new FragmentMyShortCutSelectorBinding((RelativeLayout) rootView, headerOffset, loSearch,
          loSearchView, lvList, searchView);
    }
    // Only the first missing id is reported; once that view exists in the layout, binding again
    // may report the next missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
