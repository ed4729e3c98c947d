/*
 * Holds typed references to the image, price, price title and title views of the
 * fragment_magic_item_buy_and_use layout. The inflate methods build the tree and end in bind,
 * which requires all four children and a LinearLayout root.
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

public final class FragmentMagicItemBuyAndUseBinding implements ViewBinding {
  /**
   * Kept only as the root; no public field aliases it in this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView purchaseImg;

  @NonNull
  public final TextView purchasePrice;

  @NonNull
  public final TextView purchasePriceTitle;

  @NonNull
  public final TextView purchaseTitle;

  private FragmentMagicItemBuyAndUseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView purchaseImg, @NonNull TextView purchasePrice,
      @NonNull TextView purchasePriceTitle, @NonNull TextView purchaseTitle) {
    this.rootView = rootView;
    this.purchaseImg = purchaseImg;
    this.purchasePrice = purchasePrice;
    this.purchasePriceTitle = purchasePriceTitle;
    this.purchaseTitle = purchaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicItemBuyAndUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicItemBuyAndUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root, which bind needs; parent only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.fragment_magic_item_buy_and_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked before the root is cast, so a tree missing purchaseImg reports that id
   * even when its root is not a LinearLayout.
   */
  @NonNull
  public static FragmentMagicItemBuyAndUseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and reports its resource id.
    int id;
    missingId: {
      id = R.id.purchaseImg;
      ImageView purchaseImg = ViewBindings.findChildViewById(rootView, id);
      if (purchaseImg == null) {
        break missingId;
      }

      id = R.id.purchasePrice;
      TextView purchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasePrice == null) {
        break missingId;
      }

      id = R.id.purchasePriceTitle;
      TextView purchasePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceTitle == null) {
        break missingId;
      }

      id = R.id.purchaseTitle;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, and throws ClassCastException for a
      // root that is not a LinearLayout.
      return new FragmentMagicItemBuyAndUseBinding((LinearLayout) rootView, purchaseImg,
          purchasePrice, purchasePriceTitle, purchaseTitle);
    }
    // id holds the first missing child's id; getResourceName makes it readable for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
