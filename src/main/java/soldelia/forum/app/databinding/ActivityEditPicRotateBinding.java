/*
 * Holds typed references to the views of the activity_edit_pic_rotate layout and builds them in
 * one pass. The inflate overloads read the layout and pass its root to bind. bind finds each
 * required child by id, turns the bottom menu subview into its own nested binding, and hands the
 * results to the private constructor. If any lookup fails, bind throws at once with the resource
 * name of that id, so no partly filled binding is ever returned. Every field is final, so the
 * references are fixed once bind completes.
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

public final class ActivityEditPicRotateBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBarWrapper;

  /**
   * A nested binding for the included bottom menu; its own fields give access to that layout's
   * children.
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
   * Private, so the only way to build one is through bind, after every lookup has succeeded.
   */
  private ActivityEditPicRotateBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to any.
   */
  @NonNull
  public static ActivityEditPicRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater with attach set to false so that it supplies layout
   * parameters only; attaching, when asked, is done separately by addView.
   */
  @NonNull
  public static ActivityEditPicRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_pic_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPicRotateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, leaving id set to
    // the id that was not found.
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
      // surfaces before the remaining ids are checked.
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

      // Casting the root to LinearLayout means a layout with any other root type fails here with
      // ClassCastException, after all children were found.
      return new ActivityEditPicRotateBinding((LinearLayout) rootView, bottomBarWrapper,
          bindingBottomMenu, bottomToolMenu, canvas, imgBack, imgPhoto, wrapperCanvas,
          wrapperSubTool);
    }
    // Reached only through a break. For example, if every lookup succeeds up to imgPhoto, id is
    // R.id.imgPhoto and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
