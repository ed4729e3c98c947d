/*
 * Keeps typed references to the nine child views of the cell_edit_tool_crop layout under a
 * RelativeLayout root. These are five ImageViews held by ratio-named fields, an IconView, a plain
 * View and two LinearLayouts. Both inflate overloads inflate the layout and pass its root to bind,
 * which resolves the nine children in a fixed order. A missing child stops bind with an exception
 * naming it, so a returned binding has every field set.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellEditToolCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCustom;

  @NonNull
  public final ImageView imgFourThree;

  @NonNull
  public final IconView imgReverseRatio;

  @NonNull
  public final ImageView imgSixteenNine;

  @NonNull
  public final ImageView imgSquare;

  @NonNull
  public final ImageView imgThreeTwo;

  /**
   * Typed only as View, so bind accepts a view of any class that carries this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout lyReverse;

  @NonNull
  public final LinearLayout wrapperRatio;

  /**
   * Parameter order matches the order of lookups in bind; adding a view means changing the field,
   * the parameter and the lookup together.
   */
  private CellEditToolCropBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCustom,
      @NonNull ImageView imgFourThree, @NonNull IconView imgReverseRatio,
      @NonNull ImageView imgSixteenNine, @NonNull ImageView imgSquare,
      @NonNull ImageView imgThreeTwo, @NonNull View line, @NonNull LinearLayout lyReverse,
      @NonNull LinearLayout wrapperRatio) {
    this.rootView = rootView;
    this.imgCustom = imgCustom;
    this.imgFourThree = imgFourThree;
    this.imgReverseRatio = imgReverseRatio;
    this.imgSixteenNine = imgSixteenNine;
    this.imgSquare = imgSquare;
    this.imgThreeTwo = imgThreeTwo;
    this.line = line;
    this.lyReverse = lyReverse;
    this.wrapperRatio = wrapperRatio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditToolCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is left detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditToolCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_edit_tool_crop, parent, false);
    // With attachToParent true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditToolCropBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the current step; for example, if every lookup through imgSquare succeeds
    // and imgThreeTwo is absent, the break leaves id as R.id.imgThreeTwo.
    missingId: {
      id = R.id.imgCustom;
      ImageView imgCustom = ViewBindings.findChildViewById(rootView, id);
      if (imgCustom == null) {
        break missingId;
      }

      id = R.id.imgFourThree;
      ImageView imgFourThree = ViewBindings.findChildViewById(rootView, id);
      if (imgFourThree == null) {
        break missingId;
      }

      id = R.id.imgReverseRatio;
      IconView imgReverseRatio = ViewBindings.findChildViewById(rootView, id);
      if (imgReverseRatio == null) {
        break missingId;
      }

      id = R.id.imgSixteenNine;
      ImageView imgSixteenNine = ViewBindings.findChildViewById(rootView, id);
      if (imgSixteenNine == null) {
        break missingId;
      }

      id = R.id.imgSquare;
      ImageView imgSquare = ViewBindings.findChildViewById(rootView, id);
      if (imgSquare == null) {
        break missingId;
      }

      id = R.id.imgThreeTwo;
      ImageView imgThreeTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgThreeTwo == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lyReverse;
      LinearLayout lyReverse = ViewBindings.findChildViewById(rootView, id);
      if (lyReverse == null) {
        break missingId;
      }

      id = R.id.wrapperRatio;
      LinearLayout wrapperRatio = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRatio == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast fails with ClassCastException if the
      // root is not a RelativeLayout.
      return new CellEditToolCropBinding((RelativeLayout) rootView, imgCustom, imgFourThree,
          imgReverseRatio, imgSixteenNine, imgSquare, imgThreeTwo, line, lyReverse, wrapperRatio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
