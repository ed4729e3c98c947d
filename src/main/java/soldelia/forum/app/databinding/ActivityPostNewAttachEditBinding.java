/*
 * Wraps the activity_post_new_attach_edit layout: a photo view inside a canvas and its wrapper, a
 * back icon, a sub-tool wrapper, a bottom tool menu and a bottom bar. The bottom bar also contains
 * an included layout that gets its own nested binding. inflate builds the tree and calls bind,
 * which finds each view by id in a fixed order. bind either returns a binding with every field set
 * or throws with the resource name of the first id not found.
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

public final class ActivityPostNewAttachEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBarWrapper;

  /**
   * Not a plain view but a nested binding for the included bottom menu layout, built by bind from
   * the view found at R.id.bottomMenu.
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

  private ActivityPostNewAttachEditBinding(@NonNull LinearLayout rootView,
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
  public static ActivityPostNewAttachEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostNewAttachEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachToParent alone decides; passing true requires a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_post_new_attach_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostNewAttachEditBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottomBarWrapper;
      LinearLayout bottomBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarWrapper == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      // Looked up as a plain View, since only its presence is checked here; typing it is left to
      // the nested binding built next.
      View bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, before the later lookups. If a
      // later view is missing, this binding is discarded and the exception names that later id.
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

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // the lookups have already succeeded.
      return new ActivityPostNewAttachEditBinding((LinearLayout) rootView, bottomBarWrapper,
          bindingBottomMenu, bottomToolMenu, canvas, imgBack, imgPhoto, wrapperCanvas,
          wrapperSubTool);
    }
    // Because checks run in order, a layout missing both canvas and imgPhoto reports only
    // R.id.canvas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
