/*
 * Binds the fragment_rewarded_video layout: a RelativeLayout that is both the root and the
 * container field, plus one nested child whose own views are wrapped in a ViewProgressBinding.
 * Either inflate overload inflates the layout and calls bind, which checks that the nested child
 * exists before wrapping it.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soldelia.forum.app.R;

public final class FragmentRewardedVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * A binding of its own rather than a View, so its inner views are reached through this object's
   * fields.
   */
  @NonNull
  public final ViewProgressBinding progressView;

  private FragmentRewardedVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ViewProgressBinding progressView) {
    this.rootView = rootView;
    this.container = container;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept false so the returned view is the layout root; addView attaches it
    // instead, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewarded_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardedVideoBinding bind(@NonNull View rootView) {
    // The root doubles as the container field; a root that is not a RelativeLayout makes this cast
    // throw.
    RelativeLayout container = (RelativeLayout) rootView;

    int id = R.id.progressView;
    View progressView = ViewBindings.findChildViewById(rootView, id);
    if (progressView == null) {
      // Only one child is required here, so the error is thrown directly, with no labeled block to
      // track which id failed.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The nested binding checks its own required views and may throw for those as well.
    ViewProgressBinding binding_progressView = ViewProgressBinding.bind(progressView);

    return new FragmentRewardedVideoBinding((RelativeLayout) rootView, container, binding_progressView
        );
  }
}
