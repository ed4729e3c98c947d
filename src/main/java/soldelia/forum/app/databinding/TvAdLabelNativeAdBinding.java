/*
 * Wraps the tv_ad_label_native_ad layout, whose root is a single TextView, so the binding holds
 * only that root and does no child lookups.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soldelia.forum.app.R;

public final class TvAdLabelNativeAdBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvAdLabelNativeAdBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvAdLabelNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvAdLabelNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_ad_label_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvAdLabelNativeAdBinding bind(@NonNull View rootView) {
    // With no children to find, this null guard and the TextView cast below are the only checks; a
    // root of another type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvAdLabelNativeAdBinding((TextView) rootView);
  }
}
