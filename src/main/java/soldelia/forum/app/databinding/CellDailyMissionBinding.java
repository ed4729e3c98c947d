/*
 * Keeps typed references to six child views of the cell_daily_mission layout, whose root is a
 * RelativeLayout; one of them is a nested RelativeLayout held as btnAction. The inflate overloads
 * inflate the layout and hand its root to bind. bind resolves the children one by one in
 * declaration order and returns the holder only when all six are present.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellDailyMissionBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it, and bind sets it from the view it was given, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnAction;

  @NonNull
  public final IconView imgActionCompleted;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvTitle;

  private CellDailyMissionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnAction, @NonNull IconView imgActionCompleted,
      @NonNull ImageView imgIcon, @NonNull TextView tvAction, @NonNull TextView tvCoin,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.imgActionCompleted = imgActionCompleted;
    this.imgIcon = imgIcon;
    this.tvAction = tvAction;
    this.tvCoin = tvCoin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDailyMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDailyMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_daily_mission, parent, false);
    // Inflating with attachToRoot false keeps the returned root as the inflated view rather than
    // the parent, so the add happens here; a null parent at this point throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDailyMissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so a layout missing both tvCoin
      // and tvTitle reports only tvCoin.
      id = R.id.btnAction;
      RelativeLayout btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.imgActionCompleted;
      IconView imgActionCompleted = ViewBindings.findChildViewById(rootView, id);
      if (imgActionCompleted == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new CellDailyMissionBinding((RelativeLayout) rootView, btnAction, imgActionCompleted,
          imgIcon, tvAction, tvCoin, tvTitle);
    }
    // getResourceName turns the integer ID back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
