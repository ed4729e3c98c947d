/*
 * Keeps typed references to the controls of the cell_edit_hand_draw layout: three LinearLayouts
 * held as btnClear, btnRedo and btnUndo, plus two SeekBars. Callers get an instance from either
 * inflate overload, which inflates the layout and calls bind. They can also pass an existing view
 * to bind, which checks all five children before building the holder.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellEditHandDrawBinding implements ViewBinding {
  /**
   * Final and set once in the constructor, like the view fields below, so a binding stays tied to
   * the view tree it was built from.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnClear;

  @NonNull
  public final LinearLayout btnRedo;

  @NonNull
  public final LinearLayout btnUndo;

  @NonNull
  public final SeekBar sbColorPicker;

  @NonNull
  public final SeekBar sbThicknessPicker;

  /**
   * Private, so every instance comes through bind and has all five views non-null.
   */
  private CellEditHandDrawBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnClear,
      @NonNull LinearLayout btnRedo, @NonNull LinearLayout btnUndo,
      @NonNull SeekBar sbColorPicker, @NonNull SeekBar sbThicknessPicker) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.sbColorPicker = sbColorPicker;
    this.sbThicknessPicker = sbThicknessPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditHandDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditHandDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_edit_hand_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static CellEditHandDrawBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the shared error path after this block, so the only way to
    // succeed is through the single return inside it.
    missingId: {
      id = R.id.btnClear;
      LinearLayout btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      LinearLayout btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      LinearLayout btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.sbColorPicker;
      SeekBar sbColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (sbColorPicker == null) {
        break missingId;
      }

      id = R.id.sbThicknessPicker;
      SeekBar sbThicknessPicker = ViewBindings.findChildViewById(rootView, id);
      if (sbThicknessPicker == null) {
        break missingId;
      }

      return new CellEditHandDrawBinding((LinearLayout) rootView, btnClear, btnRedo, btnUndo,
          sbColorPicker, sbThicknessPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
