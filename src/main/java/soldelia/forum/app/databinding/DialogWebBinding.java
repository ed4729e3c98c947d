/*
 * Wraps the dialog_web layout. inflate creates the view and hands it to bind, which resolves the
 * container, the close view and the WebView by id. bind then returns a holder with those three
 * references plus the RelativeLayout root. Any missing child stops binding with an exception
 * naming the missing id.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class DialogWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlWebContainer;

  /**
   * Declared as a plain View, so any view class carrying the v_close id satisfies the binding.
   */
  @NonNull
  public final View vClose;

  @NonNull
  public final WebView webView;

  private DialogWebBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlWebContainer,
      @NonNull View vClose, @NonNull WebView webView) {
    this.rootView = rootView;
    this.rlWebContainer = rlWebContainer;
    this.vClose = vClose;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the failure message names the first child not found. For
    // example, it reports webView when the container and close view exist but the WebView does
    // not.
    int id;
    missingId: {
      id = R.id.rl_web_container;
      RelativeLayout rlWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWebContainer == null) {
        break missingId;
      }

      id = R.id.v_close;
      View vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new DialogWebBinding((RelativeLayout) rootView, rlWebContainer, vClose, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
