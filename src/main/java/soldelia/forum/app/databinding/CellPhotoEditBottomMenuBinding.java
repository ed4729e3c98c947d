/*
 * Binds the cell_photo_edit_bottom_menu layout, a RelativeLayout root containing four LinearLayout
 * buttons, four IconView icons and a plain View called line. The inflate overloads inflate the
 * layout without attaching it, add it to the parent only when asked, and hand it to bind. bind
 * casts the root, then looks up the nine children in declaration order and returns a holder of
 * final fields, or throws naming the first id it could not find. Unlike the other children,
 * bottomMenu is not looked up: it is the root itself.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class CellPhotoEditBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomMenu;

  @NonNull
  public final LinearLayout btnCropRotate;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final LinearLayout btnDraw;

  @NonNull
  public final LinearLayout btnText;

  @NonNull
  public final IconView imgCrop;

  @NonNull
  public final IconView imgDraw;

  @NonNull
  public final IconView imgFinish;

  @NonNull
  public final IconView imgText;

  @NonNull
  public final View line;

  private CellPhotoEditBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomMenu, @NonNull LinearLayout btnCropRotate,
      @NonNull LinearLayout btnDownload, @NonNull LinearLayout btnDraw,
      @NonNull LinearLayout btnText, @NonNull IconView imgCrop, @NonNull IconView imgDraw,
      @NonNull IconView imgFinish, @NonNull IconView imgText, @NonNull View line) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.btnCropRotate = btnCropRotate;
    this.btnDownload = btnDownload;
    this.btnDraw = btnDraw;
    this.btnText = btnText;
    this.imgCrop = imgCrop;
    this.imgDraw = imgDraw;
    this.imgFinish = imgFinish;
    this.imgText = imgText;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPhotoEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPhotoEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_photo_edit_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPhotoEditBottomMenuBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out; its id is reported in the exception.
    int id;
    missingId: {
      // bottomMenu is the root view itself, so bottomMenu and getRoot() return the same object;
      // this cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      RelativeLayout bottomMenu = (RelativeLayout) rootView;

      id = R.id.btnCropRotate;
      LinearLayout btnCropRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnCropRotate == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      LinearLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnDraw;
      LinearLayout btnDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnDraw == null) {
        break missingId;
      }

      id = R.id.btnText;
      LinearLayout btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.imgCrop;
      // findChildViewById hands back the view as whatever type the local variable names, so an id
      // that exists on a view that is not an IconView fails with ClassCastException rather than
      // with the missing-id exception.
      IconView imgCrop = ViewBindings.findChildViewById(rootView, id);
      if (imgCrop == null) {
        break missingId;
      }

      id = R.id.imgDraw;
      IconView imgDraw = ViewBindings.findChildViewById(rootView, id);
      if (imgDraw == null) {
        break missingId;
      }

      id = R.id.imgFinish;
      IconView imgFinish = ViewBindings.findChildViewById(rootView, id);
      if (imgFinish == null) {
        break missingId;
      }

      id = R.id.imgText;
      IconView imgText = ViewBindings.findChildViewById(rootView, id);
      if (imgText == null) {
        break missingId;
      }

      id = R.id.line;
      // line is typed as plain View, so a view of any class with this id satisfies the lookup;
      // only its absence fails it.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root is cast a second time and passed both as rootView and as bottomMenu.
      return new CellPhotoEditBottomMenuBinding((RelativeLayout) rootView, bottomMenu,
          btnCropRotate, btnDownload, btnDraw, btnText, imgCrop, imgDraw, imgFinish, imgText, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
