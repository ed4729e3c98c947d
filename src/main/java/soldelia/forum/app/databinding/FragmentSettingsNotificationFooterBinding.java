/*
 * Wraps a layout whose root is itself the footer TextView, so there are no child lookups. bind
 * casts the root and uses it both for getRoot and for settingsNotificationFooter.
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

public final class FragmentSettingsNotificationFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView settingsNotificationFooter;

  private FragmentSettingsNotificationFooterBinding(@NonNull TextView rootView,
      @NonNull TextView settingsNotificationFooter) {
    this.rootView = rootView;
    this.settingsNotificationFooter = settingsNotificationFooter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNotificationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsNotificationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_notification_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsNotificationFooterBinding bind(@NonNull View rootView) {
    // With no child IDs to check, this test is what turns a null root into a NullPointerException
    // named rootView. The @NonNull annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the footer view itself, so the same reference fills both constructor arguments.
    // The cast throws ClassCastException if the layout root is not a TextView.
    TextView settingsNotificationFooter = (TextView) rootView;

    return new FragmentSettingsNotificationFooterBinding((TextView) rootView,
        settingsNotificationFooter);
  }
}
