/*
 * Binds the cell_photo_edit_font_style layout, a LinearLayout root with a ListView of font styles
 * and cancel and confirm TextViews. Inflating always goes through bind, which resolves the three
 * children by id in a fixed order and returns them with the root, or throws NullPointerException
 * naming the first id not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class CellPhotoEditFontStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvFontStyle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private CellPhotoEditFontStyleBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvFontStyle, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.lvFontStyle = lvFontStyle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPhotoEditFontStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no LayoutParams of its own, so a container that
    // adds it later supplies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPhotoEditFontStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_photo_edit_font_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPhotoEditFontStyleBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.lvFontStyle;
      // Only the root's descendants are searched, so a view with this id that sits outside this
      // hierarchy counts as missing.
      ListView lvFontStyle = ViewBindings.findChildViewById(rootView, id);
      if (lvFontStyle == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so every field of the new holder is
      // non-null.
      return new CellPhotoEditFontStyleBinding((LinearLayout) rootView, lvFontStyle, tvCancel,
          tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
