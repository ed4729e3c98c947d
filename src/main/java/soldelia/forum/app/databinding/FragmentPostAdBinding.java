/*
 * Wraps the fragment_post_ad layout, whose LinearLayout root is itself the only exposed view, so
 * binding needs no id lookups.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class FragmentPostAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout postWebViewAdWrap;

  private FragmentPostAdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout postWebViewAdWrap) {
    this.rootView = rootView;
    this.postWebViewAdWrap = postWebViewAdWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostAdBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup follows that would fail on a null root; a null rootView
    // throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // postWebViewAdWrap and rootView are the same object; a root of any type other than
    // LinearLayout throws ClassCastException here.
    LinearLayout postWebViewAdWrap = (LinearLayout) rootView;

    return new FragmentPostAdBinding((LinearLayout) rootView, postWebViewAdWrap);
  }
}
