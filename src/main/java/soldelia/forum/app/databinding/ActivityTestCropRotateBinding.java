/*
 * Wraps the activity_test_crop_rotate layout and holds typed references to eight named views
 * inside it. Two of them, bottomMenu and bottomToolMenu, are kept as nested bindings of their own
 * layouts rather than as raw views. Callers get an instance from either inflate overload, which
 * builds the view tree and hands its root to bind, or from bind on a tree that already exists.
 * bind resolves every view once, up front, so each public field is set for the object's whole
 * lifetime. A missing id therefore fails when binding, not at first use.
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

public final class ActivityTestCropRotateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomBarWrapper;

    @NonNull
    public final CellPhotoEditBottomMenuBinding bottomMenu;

    /**
     * Built the same way from the view under R.id.bottomToolMenu, using
     * CellEditToolCropBinding.bind.
     */
    @NonNull
    public final CellEditToolCropBinding bottomToolMenu;

    @NonNull
    public final RelativeLayout canvas;

    @NonNull
    public final RelativeLayout editorLayer;

    @NonNull
    public final IconView imgBack;

    @NonNull
    public final ImageView imgPhoto;

    @NonNull
    public final RelativeLayout wrapperCanvas;

    private ActivityTestCropRotateBinding(@NonNull LinearLayout rootView,
                                          @NonNull LinearLayout bottomBarWrapper,
                                          @NonNull CellPhotoEditBottomMenuBinding bottomMenu,
                                          @NonNull CellEditToolCropBinding bottomToolMenu,
                                          @NonNull RelativeLayout canvas,
                                          @NonNull RelativeLayout editorLayer,
                                          @NonNull IconView imgBack,
                                          @NonNull ImageView imgPhoto,
                                          @NonNull RelativeLayout wrapperCanvas) {
        this.rootView = rootView;
        this.bottomBarWrapper = bottomBarWrapper;
        this.bottomMenu = bottomMenu;
        this.bottomToolMenu = bottomToolMenu;
        this.canvas = canvas;
        this.editorLayer = editorLayer;
        this.imgBack = imgBack;
        this.imgPhoto = imgPhoto;
        this.wrapperCanvas = wrapperCanvas;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestCropRotateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestCropRotateBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflates with attachToParent false even when attaching, so parent only supplies layout
        // params here and attachment happens below through addView. parent must be non-null when
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_test_crop_rotate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestCropRotateBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, and any miss breaks out of this labeled block.
        // On exit, id therefore names the first view that was not found, and later ids are never
        // checked. For example, if canvas is absent, id is R.id.canvas and editorLayer is not
        // looked up.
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
            // The nested binding is made as soon as its view is found, before the remaining
            // lookups run.
            CellPhotoEditBottomMenuBinding bottomMenuBinding = CellPhotoEditBottomMenuBinding.bind(bottomMenu);

            id = R.id.bottomToolMenu;
            View bottomToolMenu = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolMenu == null) {
                break missingId;
            }
            CellEditToolCropBinding bottomToolMenuBinding = CellEditToolCropBinding.bind(bottomToolMenu);

            id = R.id.canvas;
            RelativeLayout canvas = ViewBindings.findChildViewById(rootView, id);
            if (canvas == null) {
                break missingId;
            }

            id = R.id.editorLayer;
            RelativeLayout editorLayer = ViewBindings.findChildViewById(rootView, id);
            if (editorLayer == null) {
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
            RelativeLayout wrapperCanvas = ViewBindings.findChildViewById(rootView, id);
            if (wrapperCanvas == null) {
                break missingId;
            }

            // The root is cast only after all eight lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here rather than being reported as a missing
            // id.
            return new ActivityTestCropRotateBinding((LinearLayout) rootView, bottomBarWrapper,
                    bottomMenuBinding, bottomToolMenuBinding, canvas, editorLayer, imgBack, imgPhoto,
                    wrapperCanvas);
        }
        // Reached only through break. getResourceName gives the full package:id/name form, so a
        // missing canvas yields a message ending in id/canvas.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
