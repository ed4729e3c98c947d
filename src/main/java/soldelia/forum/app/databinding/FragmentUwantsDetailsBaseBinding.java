/*
 * Binds the detail layout fragment_uwants_details_base and exposes its toolbar, title, web content
 * and container views as final fields. The inflate overloads build the tree and delegate to bind.
 * bind resolves the six child views in order and builds the binding only when all are present;
 * otherwise it throws with the first absent view's resource name.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;

public final class FragmentUwantsDetailsBaseBinding implements ViewBinding {
  /**
   * Returned by getRoot; the field root below is the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final RelativeLayout liveVideoContainer;

  /**
   * Holds the ViewStub itself. ViewStub.inflate removes the stub from the hierarchy and returns
   * the new view, so code that needs the inflated view must keep that return value.
   */
  @NonNull
  public final ViewStub progressView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvTitle;

  /**
   * The binding only keeps this reference; it applies no WebView settings.
   */
  @NonNull
  public final WebView wvContent;

  private FragmentUwantsDetailsBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull LinearLayout detailsContainer,
      @NonNull RelativeLayout liveVideoContainer, @NonNull ViewStub progressView,
      @NonNull RelativeLayout root, @NonNull TextView tvTitle, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.detailsContainer = detailsContainer;
    this.liveVideoContainer = liveVideoContainer;
    this.progressView = progressView;
    this.root = root;
    this.tvTitle = tvTitle;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUwantsDetailsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUwantsDetailsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the next line attaches
    // when asked and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_uwants_details_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUwantsDetailsBaseBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id still in "id" for the error message.
    int id;
    missingId: {
      // The id R.id.app_toolbar backs the field appToolbar.
      id = R.id.app_toolbar;
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.liveVideoContainer;
      RelativeLayout liveVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveVideoContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      ViewStub progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Taken by cast, not lookup; a root of another type throws ClassCastException here, after
      // the four earlier children were found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      return new FragmentUwantsDetailsBaseBinding((RelativeLayout) rootView, appToolbar,
          detailsContainer, liveVideoContainer, progressView, root, tvTitle, wvContent);
    }
    // Reached only through a break, so id names the first missing child. For example, if only
    // tvTitle is absent, the message ends in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
