/*
 * Gives typed access to the cell_iap_sku_normal layout: a LinearLayout root with a CardView, a
 * selection image and three text views for price label, description and subject. The inflate
 * overloads inflate the layout unattached, add it to the parent only when asked, and end in bind.
 * bind looks up the five children in a fixed order and stops at the first absent one, throwing
 * with its resource name; only when all five resolve is the binding built.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellIapSkuNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvSkuDesc;

  @NonNull
  public final TextView tvSkuSubject;

  private CellIapSkuNormalBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imgSelected, @NonNull TextView tvPriceLabel, @NonNull TextView tvSkuDesc,
      @NonNull TextView tvSkuSubject) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgSelected = imgSelected;
    this.tvPriceLabel = tvPriceLabel;
    this.tvSkuDesc = tvSkuDesc;
    this.tvSkuSubject = tvSkuSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellIapSkuNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellIapSkuNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching with addView keeps the parent's layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_iap_sku_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellIapSkuNormalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is cardView, imgSelected, tvPriceLabel, tvSkuDesc, tvSkuSubject. If tvPriceLabel
    // and tvSkuSubject are both missing, the message names tvPriceLabel and the later views are
    // never looked up.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvSkuDesc;
      TextView tvSkuDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuDesc == null) {
        break missingId;
      }

      id = R.id.tvSkuSubject;
      TextView tvSkuSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuSubject == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new CellIapSkuNormalBinding((LinearLayout) rootView, cardView, imgSelected,
          tvPriceLabel, tvSkuDesc, tvSkuSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
