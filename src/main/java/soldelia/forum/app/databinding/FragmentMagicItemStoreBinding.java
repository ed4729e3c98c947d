/*
 * Binds the store screen's layout: a LinearLayout root holding a toolbar, a coin area made of two
 * LinearLayouts and three TextViews, a RecyclerView and a SwipeRefreshLayout. inflate creates the
 * tree from the layout resource and hands its root to bind, which resolves all eight children by
 * id before it builds the holder. If any child is absent, no holder is made, and a
 * NullPointerException names the first missing id in lookup order.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

/**
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_item_store.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicItemStoreBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the single view a caller places on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final LinearLayout coinEarnBtn;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView coinTitle;

  @NonNull
  public final TextView coinTransaction;

  @NonNull
  public final LinearLayout coinWrap;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout refreshView;

  /**
   * The argument order matches the lookup order in bind. Swapping two views of the same type, such
   * as the TextViews, would still compile but would bind the wrong widgets.
   */
  private FragmentMagicItemStoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull LinearLayout coinEarnBtn,
      @NonNull TextView coinText, @NonNull TextView coinTitle, @NonNull TextView coinTransaction,
      @NonNull LinearLayout coinWrap, @NonNull RecyclerView listView,
      @NonNull SwipeRefreshLayout refreshView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.coinEarnBtn = coinEarnBtn;
    this.coinText = coinText;
    this.coinTitle = coinTitle;
    this.coinTransaction = coinTransaction;
    this.coinWrap = coinWrap;
    this.listView = listView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater never attaches the root. When attaching is
    // asked for, it happens in the next step, using the params the parent supplied.
    View root = inflater.inflate(R.layout.fragment_magic_item_store, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicItemStoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      // Each check comes after its own id assignment. If coinText were missing, id would still be
      // R.id.coinText at the break, and later ids such as listView would go unchecked.
      id = R.id.coinEarnBtn;
      LinearLayout coinEarnBtn = ViewBindings.findChildViewById(rootView, id);
      if (coinEarnBtn == null) {
        break missingId;
      }

      id = R.id.coinText;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.coinTitle;
      TextView coinTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinTitle == null) {
        break missingId;
      }

      id = R.id.coinTransaction;
      TextView coinTransaction = ViewBindings.findChildViewById(rootView, id);
      if (coinTransaction == null) {
        break missingId;
      }

      id = R.id.coinWrap;
      LinearLayout coinWrap = ViewBindings.findChildViewById(rootView, id);
      if (coinWrap == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refreshView;
      SwipeRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root type would
      // throw ClassCastException here instead of the missing-id exception.
      return new FragmentMagicItemStoreBinding((LinearLayout) rootView, appToolbar, coinEarnBtn,
          coinText, coinTitle, coinTransaction, coinWrap, listView, refreshView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
