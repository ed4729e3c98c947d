/*
 * Holds typed references to the views of the activity_edit_pic_crop layout and builds them in one
 * pass. Either inflate overload reads the layout and hands its root to bind. bind looks up each
 * required child by id, binds the nested bottom menu through its own binding class, and passes the
 * results to the private constructor. If a required child is absent, bind stops at that lookup and
 * throws with the missing id's resource name, so a caller gets either a complete object or none.
 * Every field is final and set once, so a binding does not change after bind returns.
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

public final class ActivityEditPicCropBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBarWrapper;

  /**
   * A binding object for the included bottom menu rather than a raw view; the children of that
   * layout are reached through its own fields.
   */
  @NonNull
  public final CellPhotoEditBottomMenuBinding bottomMenu;

  @NonNull
  public final RelativeLayout bottomToolMenu;

  @NonNull
  public final RelativeLayout canvas;

  @NonNull
  public final IconView imgBack;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final FrameLayout wrapperCanvas;

  @NonNull
  public final LinearLayout wrapperSubTool;

  /**
   * Private, so instances come only from bind, which has already checked that every view passed in
   * was found.
   */
  private ActivityEditPicCropBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBarWrapper, @NonNull CellPhotoEditBottomMenuBinding bottomMenu,
      @NonNull RelativeLayout bottomToolMenu, @NonNull RelativeLayout canvas,
      @NonNull IconView imgBack, @NonNull ImageView imgPhoto, @NonNull FrameLayout wrapperCanvas,
      @NonNull LinearLayout wrapperSubTool) {
    this.rootView = rootView;
    this.bottomBarWrapper = bottomBarWrapper;
    this.bottomMenu = bottomMenu;
    this.bottomToolMenu = bottomToolMenu;
    this.canvas = canvas;
    this.imgBack = imgBack;
    this.imgPhoto = imgPhoto;
    this.wrapperCanvas = wrapperCanvas;
    this.wrapperSubTool = wrapperSubTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPicCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so it can supply layout parameters
   * for the root without adding it; the root is added below only when attachToParent is true.
   */
  @NonNull
  public static ActivityEditPicCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_pic_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPicCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks straight out of this labeled block to the error path, with id still
    // holding the id that was not found.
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
      // The included layout is bound before the later lookups, so an exception from its bind
      // surfaces before the remaining ids here are checked.
      CellPhotoEditBottomMenuBinding bindingBottomMenu = CellPhotoEditBottomMenuBinding.bind(bottomMenu);

      id = R.id.bottomToolMenu;
      RelativeLayout bottomToolMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolMenu == null) {
        break missingId;
      }

      id = R.id.canvas;
      RelativeLayout canvas = ViewBindings.findChildViewById(rootView, id);
      if (canvas == null) {
        break missingId;
      }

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

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityEditPicCropBinding((LinearLayout) rootView, bottomBarWrapper,
          bindingBottomMenu, bottomToolMenu, canvas, imgBack, imgPhoto, wrapperCanvas,
          wrapperSubTool);
    }
    // Reached only by a break. For example, if bottomBarWrapper and bottomMenu are found but
    // bottomToolMenu is not, id is R.id.bottomToolMenu and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
