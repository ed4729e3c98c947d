/*
 * Wraps the activity_pm_send layout, a lone FrameLayout root that is also handed out as content.
 * Callers inflate through inflate, which attaches only on request, or bind an existing root; bind
 * only checks for null and casts.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class ActivityPmSendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private ActivityPmSendBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPmSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPmSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pm_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPmSendBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException naming rootView, even though the
    // parameter is annotated NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content and the private root hold the same view, so adding children to content adds them
    // straight under the root; a non-FrameLayout root throws ClassCastException.
    FrameLayout content = (FrameLayout) rootView;

    return new ActivityPmSendBinding((FrameLayout) rootView, content);
  }
}
