/*
 * Wraps the activity_qrcode_capture layout: a LinearLayout root with an app toolbar, a camera
 * source preview and a graphic overlay. inflate builds the tree and calls bind. bind looks up the
 * three children in order and either returns the binding or throws, naming the first id not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.barcodereader.ui.CameraSourcePreview;
import soldelia.forum.app.barcodereader.ui.GraphicOverlay;
import soldelia.forum.app.common.AppToolbar;

public final class ActivityQrcodeCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final CameraSourcePreview preview;

  /**
   * Holds the root view itself, so topLayout and getRoot() are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout topLayout;

  private ActivityQrcodeCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull GraphicOverlay graphicOverlay,
      @NonNull CameraSourcePreview preview, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.graphicOverlay = graphicOverlay;
    this.preview = preview;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is a separate step, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_qrcode_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeCaptureBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookup order is app_toolbar, graphicOverlay, then preview; the first one that comes back
      // null ends the block, and id keeps that view's id.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.preview;
      CameraSourcePreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // Not looked up by id: topLayout is the root cast to LinearLayout, which throws
      // ClassCastException if the root is another type.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new ActivityQrcodeCaptureBinding((LinearLayout) rootView, appToolbar, graphicOverlay,
          preview, topLayout);
    }
    // getResourceName turns the numeric id into its resource name, so a missing preview, for
    // example, is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
