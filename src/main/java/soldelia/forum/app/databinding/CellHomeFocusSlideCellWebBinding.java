/*
 * Binds a layout whose root is an InterceptRelativeLayout to a ProgressBar and a WebView, both
 * required. Inflate creates the tree and delegates to bind, which checks progressView before
 * webView and throws on the first missing one. GetRoot returns the root under its own class rather
 * than as a plain View, so callers reach its specific methods without a cast.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.InterceptRelativeLayout;

public final class CellHomeFocusSlideCellWebBinding implements ViewBinding {
  @NonNull
  private final InterceptRelativeLayout rootView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final WebView webView;

  private CellHomeFocusSlideCellWebBinding(@NonNull InterceptRelativeLayout rootView,
      @NonNull ProgressBar progressView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public InterceptRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeFocusSlideCellWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideCellWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_focus_slide_cell_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideCellWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Unlike the other bindings here, the root is cast to InterceptRelativeLayout, so this bind
      // fails with a ClassCastException if given a tree rooted in another class.
      return new CellHomeFocusSlideCellWebBinding((InterceptRelativeLayout) rootView, progressView,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
