package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.R;

/**
 * Binds the three required children of fragment_any_mind_videos. The root must be a FlexboxLayout,
 * and every child must exist, or bind() throws.
 */
public final class FragmentAnyMindVideosBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final WebView anymindVideosWebView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout btnCancel;

  private FragmentAnyMindVideosBinding(@NonNull FlexboxLayout rootView,
      @NonNull WebView anymindVideosWebView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout btnCancel) {
    this.rootView = rootView;
    this.anymindVideosWebView = anymindVideosWebView;
    this.bottomBar = bottomBar;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnyMindVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnyMindVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind() gets the layout's own root, not parent.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_any_mind_videos, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnyMindVideosBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so the error names the first view that was not found.
    int id;
    missingId: {
      id = R.id.anymindVideosWebView;
      WebView anymindVideosWebView = ViewBindings.findChildViewById(rootView, id);
      if (anymindVideosWebView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      LinearLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is ever changed away from
      // FlexboxLayout.
      return new FragmentAnyMindVideosBinding((FlexboxLayout) rootView, anymindVideosWebView,
          bottomBar, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
