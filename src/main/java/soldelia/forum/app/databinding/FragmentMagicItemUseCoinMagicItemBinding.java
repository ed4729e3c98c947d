/*
 * Wraps the coin-item-use result layout, whose LinearLayout root holds a result TextView and a
 * LinearLayout wrapper, in an object with one final field for each view. inflate produces the tree
 * and defers to bind. bind resolves the text first and the wrapper second, and throws with the
 * first id it cannot find.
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
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_item_use_coin_magic_item.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicItemUseCoinMagicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coinMagicItemResult;

  @NonNull
  public final LinearLayout coinMagicItemResultWrap;

  /**
   * Reachable only from bind, after both lookups have returned non-null views.
   */
  private FragmentMagicItemUseCoinMagicItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView coinMagicItemResult, @NonNull LinearLayout coinMagicItemResultWrap) {
    this.rootView = rootView;
    this.coinMagicItemResult = coinMagicItemResult;
    this.coinMagicItemResultWrap = coinMagicItemResultWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemUseCoinMagicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemUseCoinMagicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take its params from that parent, while any
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_magic_item_use_coin_magic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicItemUseCoinMagicItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.coinMagicItemResult;
      TextView coinMagicItemResult = ViewBindings.findChildViewById(rootView, id);
      if (coinMagicItemResult == null) {
        break missingId;
      }

      // Checked only if the result text was found. With both views absent, the exception names
      // coinMagicItemResult, not the wrapper.
      id = R.id.coinMagicItemResultWrap;
      LinearLayout coinMagicItemResultWrap = ViewBindings.findChildViewById(rootView, id);
      if (coinMagicItemResultWrap == null) {
        break missingId;
      }

      return new FragmentMagicItemUseCoinMagicItemBinding((LinearLayout) rootView,
          coinMagicItemResult, coinMagicItemResultWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
