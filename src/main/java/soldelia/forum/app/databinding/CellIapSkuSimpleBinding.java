/*
 * Gives typed access to the cell_iap_sku_simple layout, which binds the same five child ids and
 * view types as CellIapSkuNormalBinding: a CardView, a selection image, and price-label,
 * description and subject text views under a LinearLayout root. Either inflate overload inflates
 * the layout, attaches it only when asked, and finishes in bind. bind builds the binding only
 * after every child resolves, and otherwise throws with the resource name of the first missing id.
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

public final class CellIapSkuSimpleBinding implements ViewBinding {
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

  private CellIapSkuSimpleBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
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
  public static CellIapSkuSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellIapSkuSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does it, so a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.cell_iap_sku_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellIapSkuSimpleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run cardView, imgSelected, tvPriceLabel, tvSkuDesc, tvSkuSubject. With only
    // tvSkuDesc missing, the first three succeed and the message names tvSkuDesc.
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

      // The cast requires the layout root to be a LinearLayout.
      return new CellIapSkuSimpleBinding((LinearLayout) rootView, cardView, imgSelected,
          tvPriceLabel, tvSkuDesc, tvSkuSubject);
    }
    // getResourceName maps the numeric id held in id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
