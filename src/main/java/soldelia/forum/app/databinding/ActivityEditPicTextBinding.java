/*
 * Holds typed references to the views of the activity_edit_pic_text layout and builds them in one
 * pass. The inflate overloads read the layout and hand its root to bind. bind looks up each
 * required child in a fixed order and produces two nested bindings, one for the bottom menu and
 * one for the font style panel, from their subviews. It then passes the results to the private
 * constructor. A missing child ends bind with an exception naming that id, so callers receive
 * either a complete binding or none. Every field is final and assigned once.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;

public final class ActivityEditPicTextBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBarWrapper;

  /**
   * A nested binding for the included bottom menu rather than a raw view.
   */
  @NonNull
  public final CellPhotoEditBottomMenuBinding bottomMenu;

  @NonNull
  public final RelativeLayout bottomToolMenu;

  /**
   * A nested binding for the included font style panel; its children are reached through its own
   * fields.
   */
  @NonNull
  public final CellPhotoEditFontStyleBinding fontStyleView;

  @NonNull
  public final IconView imgBack;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final RelativeLayout rlDrawLayer;

  @NonNull
  public final RelativeLayout textViewContainer;

  @NonNull
  public final FrameLayout wrapperCanvas;

  @NonNull
  public final LinearLayout wrapperSubTool;

  /**
   * Private, so instances come only from bind once all nine child lookups have succeeded.
   */
  private ActivityEditPicTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBarWrapper, @NonNull CellPhotoEditBottomMenuBinding bottomMenu,
      @NonNull RelativeLayout bottomToolMenu,
      @NonNull CellPhotoEditFontStyleBinding fontStyleView, @NonNull IconView imgBack,
      @NonNull ImageView imgPhoto, @NonNull RelativeLayout rlDrawLayer,
      @NonNull RelativeLayout textViewContainer, @NonNull FrameLayout wrapperCanvas,
      @NonNull LinearLayout wrapperSubTool) {
    this.rootView = rootView;
    this.bottomBarWrapper = bottomBarWrapper;
    this.bottomMenu = bottomMenu;
    this.bottomToolMenu = bottomToolMenu;
    this.fontStyleView = fontStyleView;
    this.imgBack = imgBack;
    this.imgPhoto = imgPhoto;
    this.rlDrawLayer = rlDrawLayer;
    this.textViewContainer = textViewContainer;
    this.wrapperCanvas = wrapperCanvas;
    this.wrapperSubTool = wrapperSubTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPicTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent with attach set to false so the root takes that parent's layout
   * parameters; it is added to the parent below only if attachToParent is true.
   */
  @NonNull
  public static ActivityEditPicTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_pic_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPicTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.bottomBarWrapper;
      LinearLayout bottomBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarWrapper == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      View bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }
      // Bound before the later lookups, so an exception from the bottom menu's own bind comes
      // before the remaining ids are checked.
      CellPhotoEditBottomMenuBinding bindingBottomMenu = CellPhotoEditBottomMenuBinding.bind(bottomMenu);

      id = R.id.bottomToolMenu;
      RelativeLayout bottomToolMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolMenu == null) {
        break missingId;
      }

      id = R.id.fontStyleView;
      View fontStyleView = ViewBindings.findChildViewById(rootView, id);
      if (fontStyleView == null) {
        break missingId;
      }
      // The font style panel is bound at this point in the sequence, so the ids after it are
      // checked only if both its lookup and its own bind succeed.
      CellPhotoEditFontStyleBinding bindingFontStyleView = CellPhotoEditFontStyleBinding.bind(fontStyleView);

      id = R.id.imgBack;
      IconView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.rlDrawLayer;
      RelativeLayout rlDrawLayer = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawLayer == null) {
        break missingId;
      }

      id = R.id.textViewContainer;
      RelativeLayout textViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (textViewContainer == null) {
        break missingId;
      }

      id = R.id.wrapperCanvas;
      FrameLayout wrapperCanvas = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCanvas == null) {
        break missingId;
      }

      id = R.id.wrapperSubTool;
      LinearLayout wrapperSubTool = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSubTool == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // every child was found.
      return new ActivityEditPicTextBinding((LinearLayout) rootView, bottomBarWrapper,
          bindingBottomMenu, bottomToolMenu, bindingFontStyleView, imgBack, imgPhoto, rlDrawLayer,
          textViewContainer, wrapperCanvas, wrapperSubTool);
    }
    // Reached only through a break. For example, if all lookups pass up to rlDrawLayer and it is
    // absent, id is R.id.rlDrawLayer and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
