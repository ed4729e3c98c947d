/*
 * Binds the view_app_footer layout by inflating it straight into a caller-supplied parent, which
 * then serves as the root. There is only one inflate, inflate(inflater, parent), and its parent is
 * required. bind searches that parent for the footer container, two version text views and a
 * FlowLayout, in that order. It throws a NullPointerException naming the first id not found.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;
import soldelia.ui.FlowLayout;

public final class ViewAppFooterBinding implements ViewBinding {
  /**
   * Plain View because the root is whatever container the caller passed, not a view this layout
   * creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout loFooter;

  @NonNull
  public final TextView tvBetaVersion;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final FlowLayout wrapperApis;

  private ViewAppFooterBinding(@NonNull View rootView, @NonNull LinearLayout loFooter,
      @NonNull TextView tvBetaVersion, @NonNull TextView tvVersionName,
      @NonNull FlowLayout wrapperApis) {
    this.rootView = rootView;
    this.loFooter = loFooter;
    this.tvBetaVersion = tvBetaVersion;
    this.tvVersionName = tvVersionName;
    this.wrapperApis = wrapperApis;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null parent this attaches the inflated views to it and returns the parent. The
    // result is therefore not needed, and bind(parent) reaches the new children.
    inflater.inflate(R.layout.view_app_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAppFooterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.loFooter;
      LinearLayout loFooter = ViewBindings.findChildViewById(rootView, id);
      if (loFooter == null) {
        break missingId;
      }

      id = R.id.tvBetaVersion;
      TextView tvBetaVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBetaVersion == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.wrapperApis;
      FlowLayout wrapperApis = ViewBindings.findChildViewById(rootView, id);
      if (wrapperApis == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type is accepted as root.
      return new ViewAppFooterBinding(rootView, loFooter, tvBetaVersion, tvVersionName,
          wrapperApis);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
