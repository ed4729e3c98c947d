/*
 * Binds the cell_adview_browser layout: a RelativeLayout root with a Button, a LinearLayout body,
 * an ImageView, a TextView and a LinearLayout wrapper, each found by id. cellAdviewAd is the root
 * itself rather than a looked-up child, so it and rootView are the same object. inflate creates
 * the tree and passes it to bind, which resolves the five looked-up children in a fixed order and
 * throws naming the first one absent, so a returned binding has every field set.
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

public final class CellAdviewBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFbCallToAction;

  /**
   * Same object as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout cellAdviewAd;

  @NonNull
  public final LinearLayout cellAdviewBody;

  @NonNull
  public final ImageView imgAdLogo;

  @NonNull
  public final TextView tvSponsorLabel;

  @NonNull
  public final LinearLayout wrapperAdLogo;

  private CellAdviewBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnFbCallToAction, @NonNull RelativeLayout cellAdviewAd,
      @NonNull LinearLayout cellAdviewBody, @NonNull ImageView imgAdLogo,
      @NonNull TextView tvSponsorLabel, @NonNull LinearLayout wrapperAdLogo) {
    this.rootView = rootView;
    this.btnFbCallToAction = btnFbCallToAction;
    this.cellAdviewAd = cellAdviewAd;
    this.cellAdviewBody = cellAdviewBody;
    this.imgAdLogo = imgAdLogo;
    this.tvSponsorLabel = tvSponsorLabel;
    this.wrapperAdLogo = wrapperAdLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdviewBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdviewBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated RelativeLayout itself rather than the parent, which bind needs
    // for its cast and search.
    View root = inflater.inflate(R.layout.cell_adview_browser, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdviewBrowserBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error path below.
    int id;
    missingId: {
      // id is set before every lookup so the error path below reports the one that failed.
      id = R.id.btnFbCallToAction;
      Button btnFbCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFbCallToAction == null) {
        break missingId;
      }

      // Throws ClassCastException right here if the root is not a RelativeLayout, before the
      // remaining children are searched.
      RelativeLayout cellAdviewAd = (RelativeLayout) rootView;

      id = R.id.cellAdviewBody;
      LinearLayout cellAdviewBody = ViewBindings.findChildViewById(rootView, id);
      if (cellAdviewBody == null) {
        break missingId;
      }

      id = R.id.imgAdLogo;
      ImageView imgAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAdLogo == null) {
        break missingId;
      }

      id = R.id.tvSponsorLabel;
      TextView tvSponsorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsorLabel == null) {
        break missingId;
      }

      // Example: if btnFbCallToAction, cellAdviewBody, imgAdLogo and tvSponsorLabel are all found
      // but wrapperAdLogo is not, id is R.id.wrapperAdLogo and the message names it.
      id = R.id.wrapperAdLogo;
      LinearLayout wrapperAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAdLogo == null) {
        break missingId;
      }

      return new CellAdviewBrowserBinding((RelativeLayout) rootView, btnFbCallToAction,
          cellAdviewAd, cellAdviewBody, imgAdLogo, tvSponsorLabel, wrapperAdLogo);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
