/*
 * Holds direct references to the views of the purchase-success layout: a LinearLayout root with
 * two TextViews and an ImageView. Both inflate overloads end in bind, which finds each child by id
 * in a fixed order and either builds the holder or throws, naming the first id it could not find.
 * The fields are final and set once, so a holder always reflects the tree it was bound to.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

/**
 * An immutable class that holds a reference to a {@link View} with a {@code fragment_magic_item_buy_success.xml}
 * layout file, and prebound fields with all the valid IDs for this file.
 */
public final class FragmentMagicItemBuySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView purchaseSuccessDesc;

  @NonNull
  public final ImageView purchaseSuccessImg;

  @NonNull
  public final TextView purchaseSuccessTitle;

  /**
   * Private, so an instance exists only after bind has found every child non-null.
   */
  private FragmentMagicItemBuySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView purchaseSuccessDesc, @NonNull ImageView purchaseSuccessImg,
      @NonNull TextView purchaseSuccessTitle) {
    this.rootView = rootView;
    this.purchaseSuccessDesc = purchaseSuccessDesc;
    this.purchaseSuccessImg = purchaseSuccessImg;
    this.purchaseSuccessTitle = purchaseSuccessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemBuySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemBuySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that its layout params apply to the root. Attaching
    // is left to the next step, so bind sees the same tree whether the root is attached or not.
    View root = inflater.inflate(R.layout.fragment_magic_item_buy_success, parent, false);
    // When the flag is true the parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicItemBuySuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.purchaseSuccessDesc;
      TextView purchaseSuccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessDesc == null) {
        break missingId;
      }

      id = R.id.purchaseSuccessImg;
      ImageView purchaseSuccessImg = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessImg == null) {
        break missingId;
      }

      id = R.id.purchaseSuccessTitle;
      TextView purchaseSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessTitle == null) {
        break missingId;
      }

      return new FragmentMagicItemBuySuccessBinding((LinearLayout) rootView, purchaseSuccessDesc,
          purchaseSuccessImg, purchaseSuccessTitle);
    }
    // Only reached through a break, so id holds the first lookup that failed. If the image were
    // absent, the message would name purchaseSuccessImg and the title would never be searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
