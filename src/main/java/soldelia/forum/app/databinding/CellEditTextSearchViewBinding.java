/*
 * Keeps typed references to the parts of the cell_edit_text_search_view layout: two IconViews, an
 * inner LinearLayout and the EditText. The inflate overloads defer to bind, which finds all four
 * children under the root. If one cannot be found, bind throws with the resource name of the first
 * missing child.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellEditTextSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView imgClear;

  @NonNull
  public final IconView imgSearchIcon;

  @NonNull
  public final LinearLayout loSearchView;

  @NonNull
  public final EditText searchView;

  private CellEditTextSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull IconView imgClear, @NonNull IconView imgSearchIcon,
      @NonNull LinearLayout loSearchView, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.imgClear = imgClear;
    this.imgSearchIcon = imgSearchIcon;
    this.loSearchView = loSearchView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditTextSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditTextSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from the parent without adding the root yet.
    View root = inflater.inflate(R.layout.cell_edit_text_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditTextSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgClear;
      // The lookup searches below rootView, so these views may sit at any depth, for example
      // inside loSearchView, but the root itself never matches.
      IconView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.imgSearchIcon;
      IconView imgSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchIcon == null) {
        break missingId;
      }

      id = R.id.loSearchView;
      LinearLayout loSearchView = ViewBindings.findChildViewById(rootView, id);
      if (loSearchView == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The holder keeps the caller's own view objects, so changes made through its fields show on
      // screen.
      return new CellEditTextSearchViewBinding((LinearLayout) rootView, imgClear, imgSearchIcon,
          loSearchView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
