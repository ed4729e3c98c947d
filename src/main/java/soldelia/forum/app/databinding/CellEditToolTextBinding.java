/*
 * Gives typed access to the views of the cell_edit_tool_text layout: an add-text row, three
 * IconView buttons and a seek bar. The inflate methods build the view tree and pass its root to
 * bind. bind looks up each required child by id and either returns a filled instance or throws,
 * naming the first id it could not find.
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

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellEditToolTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAddText;

  @NonNull
  public final IconView imgChangeStyle;

  @NonNull
  public final IconView imgDelText;

  @NonNull
  public final IconView imgEditText;

  @NonNull
  public final SeekBar sbPicker;

  private CellEditToolTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAddText,
      @NonNull IconView imgChangeStyle, @NonNull IconView imgDelText,
      @NonNull IconView imgEditText, @NonNull SeekBar sbPicker) {
    this.rootView = rootView;
    this.btnAddText = btnAddText;
    this.imgChangeStyle = imgChangeStyle;
    this.imgDelText = imgDelText;
    this.imgEditText = imgEditText;
    this.sbPicker = sbPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditToolTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditToolTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout's own root rather than the parent,
    // which is what bind needs, while the parent still supplies layout params. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_edit_tool_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditToolTextBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block, and id keeps the last id tried, so the error
    // names the first missing view in lookup order.
    missingId: {
      id = R.id.btnAddText;
      LinearLayout btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.imgChangeStyle;
      IconView imgChangeStyle = ViewBindings.findChildViewById(rootView, id);
      if (imgChangeStyle == null) {
        break missingId;
      }

      id = R.id.imgDelText;
      IconView imgDelText = ViewBindings.findChildViewById(rootView, id);
      if (imgDelText == null) {
        break missingId;
      }

      id = R.id.imgEditText;
      IconView imgEditText = ViewBindings.findChildViewById(rootView, id);
      if (imgEditText == null) {
        break missingId;
      }

      id = R.id.sbPicker;
      SeekBar sbPicker = ViewBindings.findChildViewById(rootView, id);
      if (sbPicker == null) {
        break missingId;
      }

      return new CellEditToolTextBinding((LinearLayout) rootView, btnAddText, imgChangeStyle,
          imgDelText, imgEditText, sbPicker);
    }
    // For example, if imgDelText is absent, the first two lookups succeed, the third breaks out
    // with id set to R.id.imgDelText, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
