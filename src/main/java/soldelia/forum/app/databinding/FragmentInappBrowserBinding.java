/*
 * Holds the in-app browser layout's toolbar, loading ProgressBar and WebView as typed fields over
 * a LinearLayout root. inflate loads the layout and calls bind. bind finds the three children in
 * order and builds the binding only when all are present. Otherwise it fails with a
 * NullPointerException naming the first child that is absent.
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
import soldelia.forum.app.common.AppToolbar;

public final class FragmentInappBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final WebView wvContent;

  private FragmentInappBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull ProgressBar pbLoading, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.pbLoading = pbLoading;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInappBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached, and its layout params do not come from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInappBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater choose layout params for parent while leaving
    // attachment to the addView just below. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_inapp_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInappBrowserBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with id set to that child's id.
    int id;
    // The lookups run toolbar, progress bar, then WebView. If both pbLoading and wvContent are
    // missing, the break occurs at pbLoading and only its name reaches the exception.
    missingId: {
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed; a root of any other
      // type throws ClassCastException at this point.
      return new FragmentInappBrowserBinding((LinearLayout) rootView, appToolbar, pbLoading,
          wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
