/*
 * Binds the cell_adview_extended_reading layout: a RelativeLayout root with a Button, an
 * ImageView, a TextView, a LinearLayout wrapper and a sub-layout reached through its own
 * TvAdLabelNativeAdBinding. cellAdviewAd is the root itself. bind looks children up in a fixed
 * order, wraps the tvAdLabel view in the nested binding as soon as it is found, and throws naming
 * the first id it cannot find.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellAdviewExtendedReadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFbCallToAction;

  @NonNull
  public final RelativeLayout cellAdviewAd;

  @NonNull
  public final ImageView imgAdLogo;

  /**
   * A nested binding rather than a view, so its children are reached through this field's own
   * members; the view behind it is found by id R.id.tvAdLabel under the root.
   */
  @NonNull
  public final TvAdLabelNativeAdBinding tvAdLabel;

  @NonNull
  public final TextView tvSponsorLabel;

  @NonNull
  public final LinearLayout wrapperAdLogo;

  private CellAdviewExtendedReadingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnFbCallToAction, @NonNull RelativeLayout cellAdviewAd,
      @NonNull ImageView imgAdLogo, @NonNull TvAdLabelNativeAdBinding tvAdLabel,
      @NonNull TextView tvSponsorLabel, @NonNull LinearLayout wrapperAdLogo) {
    this.rootView = rootView;
    this.btnFbCallToAction = btnFbCallToAction;
    this.cellAdviewAd = cellAdviewAd;
    this.imgAdLogo = imgAdLogo;
    this.tvAdLabel = tvAdLabel;
    this.tvSponsorLabel = tvSponsorLabel;
    this.wrapperAdLogo = wrapperAdLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdviewExtendedReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdviewExtendedReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated RelativeLayout, not the parent.
    View root = inflater.inflate(R.layout.cell_adview_extended_reading, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdviewExtendedReadingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error path below.
    int id;
    missingId: {
      id = R.id.btnFbCallToAction;
      Button btnFbCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFbCallToAction == null) {
        break missingId;
      }

      // Same object as rootView; a non-RelativeLayout root throws ClassCastException here before
      // later lookups.
      RelativeLayout cellAdviewAd = (RelativeLayout) rootView;

      id = R.id.imgAdLogo;
      ImageView imgAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAdLogo == null) {
        break missingId;
      }

      id = R.id.tvAdLabel;
      // Looked up as plain View because the nested binding's bind, not this method, reads its
      // contents.
      View tvAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLabel == null) {
        break missingId;
      }
      // Runs before tvSponsorLabel and wrapperAdLogo are checked, so any exception from the nested
      // bind surfaces ahead of a missing later child.
      TvAdLabelNativeAdBinding binding_tvAdLabel = TvAdLabelNativeAdBinding.bind(tvAdLabel);

      // Example: with tvAdLabel bound but tvSponsorLabel absent, id becomes R.id.tvSponsorLabel
      // and the message names it; wrapperAdLogo is never searched.
      id = R.id.tvSponsorLabel;
      TextView tvSponsorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsorLabel == null) {
        break missingId;
      }

      id = R.id.wrapperAdLogo;
      LinearLayout wrapperAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdLogo == null) {
        break missingId;
      }

      // Receives the nested binding, not the raw tvAdLabel view.
      return new CellAdviewExtendedReadingBinding((RelativeLayout) rootView, btnFbCallToAction,
          cellAdviewAd, imgAdLogo, binding_tvAdLabel, tvSponsorLabel, wrapperAdLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
