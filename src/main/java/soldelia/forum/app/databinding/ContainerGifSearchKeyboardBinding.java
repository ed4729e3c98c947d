/*
 * Binds the container_gif_search_keyboard layout. Its LinearLayout root contains a plain
 * background view, the app's CustomSearchView, a RelativeLayout and a PagingRecyclerView. Callers
 * either inflate the layout or bind an existing tree, then reach each of these views through a
 * public final field. bind requires all four children and reports the first missing one, in lookup
 * order, through a NullPointerException.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.PagingRecyclerView;

public final class ContainerGifSearchKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View bgGifSearchView;

  @NonNull
  public final CustomSearchView gifSearchView;

  @NonNull
  public final RelativeLayout loGifSearchView;

  @NonNull
  public final PagingRecyclerView rvGifSearchList;

  private ContainerGifSearchKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull View bgGifSearchView, @NonNull CustomSearchView gifSearchView,
      @NonNull RelativeLayout loGifSearchView, @NonNull PagingRecyclerView rvGifSearchList) {
    this.rootView = rootView;
    this.bgGifSearchView = bgGifSearchView;
    this.gifSearchView = gifSearchView;
    this.loGifSearchView = loGifSearchView;
    this.rvGifSearchList = rvGifSearchList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerGifSearchKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerGifSearchKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. When attachToParent is set, the root is added with
    // addView, which appends it as the last child of parent.
    View root = inflater.inflate(R.layout.container_gif_search_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerGifSearchKeyboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bgGifSearchView;
      View bgGifSearchView = ViewBindings.findChildViewById(rootView, id);
      if (bgGifSearchView == null) {
        break missingId;
      }

      id = R.id.gifSearchView;
      // The lookup's result type comes from this declaration. A view with this id that is not a
      // CustomSearchView fails here with a ClassCastException rather than producing null.
      CustomSearchView gifSearchView = ViewBindings.findChildViewById(rootView, id);
      if (gifSearchView == null) {
        break missingId;
      }

      id = R.id.loGifSearchView;
      RelativeLayout loGifSearchView = ViewBindings.findChildViewById(rootView, id);
      if (loGifSearchView == null) {
        break missingId;
      }

      id = R.id.rvGifSearchList;
      PagingRecyclerView rvGifSearchList = ViewBindings.findChildViewById(rootView, id);
      if (rvGifSearchList == null) {
        break missingId;
      }

      // All four lookups have succeeded at this point, so none of the fields passed in can be
      // null.
      return new ContainerGifSearchKeyboardBinding((LinearLayout) rootView, bgGifSearchView,
          gifSearchView, loGifSearchView, rvGifSearchList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
