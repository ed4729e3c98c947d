/*
 * Binds the cell_home_focus_slide_vertical_cell_web layout. Its LinearLayout root holds a divider,
 * a progress bar, an InterceptRelativeLayout container and a WebView. The inflate overloads
 * inflate the layout and hand the root to bind. bind finds the four children by id, in that order,
 * and returns a holder only if all are present. Otherwise it throws with the name of the first
 * missing one.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.ui.InterceptRelativeLayout;

public final class CellHomeFocusSlideVerticalCellWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final InterceptRelativeLayout rootCellWeb;

  @NonNull
  public final WebView webView;

  private CellHomeFocusSlideVerticalCellWebBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ProgressBar progressView,
      @NonNull InterceptRelativeLayout rootCellWeb, @NonNull WebView webView) {
    this.rootView = rootView;
    this.divider = divider;
    this.progressView = progressView;
    this.rootCellWeb = rootCellWeb;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The WebView inside this layout is created during this inflate call. attachToParent true
    // requires a non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.cell_home_focus_slide_vertical_cell_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeFocusSlideVerticalCellWebBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so after a break the message below names the
    // view that stopped the chain.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rootCellWeb;
      // The view under rootCellWeb must be an InterceptRelativeLayout; a plain RelativeLayout with
      // this id would fail this cast.
      InterceptRelativeLayout rootCellWeb =
          (InterceptRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootCellWeb == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only the LinearLayout root is kept as rootView; rootCellWeb is a separate child and is not
      // what getRoot returns.
      return new CellHomeFocusSlideVerticalCellWebBinding((LinearLayout) rootView, divider,
          progressView, rootCellWeb, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
