/*
 * Binds the hand-draw layout, whose root is a LinearLayout. bind looks up seven child views by ID
 * in a fixed order. Two of them, bottomMenu and bottomToolMenu, are wrapped in their own binding
 * classes, so callers reach those included layouts through nested bindings rather than raw views.
 * bind is the only place the object is built, and both inflate methods finish by calling it. The
 * first lookup that fails stops the build.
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

public final class ActivityHandDrawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBarWrapper;

  /**
   * Holds the nested binding for the included bottom menu, not the found View itself.
   */
  @NonNull
  public final CellPhotoEditBottomMenuBinding bottomMenu;

  @NonNull
  public final CellEditHandDrawBinding bottomToolMenu;

  @NonNull
  public final IconView imgBack;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final RelativeLayout rlDrawLayer;

  @NonNull
  public final FrameLayout wrapperCanvas;

  /**
   * This constructor is private and is reached only from bind, after every lookup has succeeded,
   * so none of these fields is ever null.
   */
  private ActivityHandDrawBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBarWrapper, @NonNull CellPhotoEditBottomMenuBinding bottomMenu,
      @NonNull CellEditHandDrawBinding bottomToolMenu, @NonNull IconView imgBack,
      @NonNull ImageView imgPhoto, @NonNull RelativeLayout rlDrawLayer,
      @NonNull FrameLayout wrapperCanvas) {
    this.rootView = rootView;
    this.bottomBarWrapper = bottomBarWrapper;
    this.bottomMenu = bottomMenu;
    this.bottomToolMenu = bottomToolMenu;
    this.imgBack = imgBack;
    this.imgPhoto = imgPhoto;
    this.rlDrawLayer = rlDrawLayer;
    this.wrapperCanvas = wrapperCanvas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHandDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, and attaching is done afterwards with addView. If
    // attachToParent is true and parent is null, the addView call throws.
    View root = inflater.inflate(R.layout.activity_hand_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandDrawBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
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
      // The found view is handed to the nested binding before bottomToolMenu is searched for, and
      // the field keeps that binding object.
      CellPhotoEditBottomMenuBinding bindingBottomMenu = CellPhotoEditBottomMenuBinding.bind(bottomMenu);

      id = R.id.bottomToolMenu;
      View bottomToolMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolMenu == null) {
        break missingId;
      }
      // This follows the same pattern as bottomMenu: the field exposes CellEditHandDrawBinding,
      // and callers go through it to reach the included views.
      CellEditHandDrawBinding bindingBottomToolMenu = CellEditHandDrawBinding.bind(bottomToolMenu);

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

      id = R.id.wrapperCanvas;
      FrameLayout wrapperCanvas = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCanvas == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of any type other than LinearLayout
      // throws ClassCastException here.
      return new ActivityHandDrawBinding((LinearLayout) rootView, bottomBarWrapper,
          bindingBottomMenu, bindingBottomToolMenu, imgBack, imgPhoto, rlDrawLayer, wrapperCanvas);
    }
    // id still holds the lookup that failed. For example, if imgBack and imgPhoto are both absent,
    // the break happens while id is R.id.imgBack, so the message names only imgBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
